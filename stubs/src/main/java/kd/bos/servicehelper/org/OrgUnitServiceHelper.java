/*
 * Stand-in for the host platform: org trees answered from the org records in the store: the orgs
 * (bos_org, with enable), the org views (bos_org_viewschema: number, treetype = the org function
 * of the view, e.g. "08" fund, "01" admin) and their structure rows (bos_org_structure: view, org,
 * parent, empty at the root; sortcode orders children). An org has a function when it sits in a
 * view of that treetype. Admin-org relations are the org relations from function "01" (see
 * OrgServiceHelper).
 */
package kd.bos.servicehelper.org;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.tree.TreeNode;
import kd.bos.org.model.OrgTreeParam;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class OrgUnitServiceHelper {

	private static final String STRUCTURE = "bos_org_structure";

	private static DynamicObjectCollection structure(QFilter filter, String fields) {
		return QueryServiceHelper.query(STRUCTURE, fields, filter.toArray(), "sortcode");
	}

	/** org id -> parent id (0 at the root) of the structure rows matching the filter. */
	private static Map<Long, Long> parents(QFilter filter) {
		Map<Long, Long> parents = new LinkedHashMap<>();
		for (DynamicObject row : structure(filter, "org,parent")) {
			parents.put(row.getLong("org"), row.getLong("parent"));
		}
		return parents;
	}

	public static boolean checkOrgFunction(Long orgId, String orgFunction) {
		return QueryServiceHelper.exists(STRUCTURE, new QFilter("org", "=", orgId).and("view.treetype", "=", orgFunction).toArray());
	}

	/** The orgs related to the given admin orgs, after the given orgs themselves when includeSelf. */
	public static List<Long> getAdminOrgRelation(List<Long> orgIds, boolean includeSelf) {
		List<Long> ids = new ArrayList<>(includeSelf ? orgIds : new ArrayList<>());
		ids.addAll(OrgServiceHelper.related("01", null, orgIds));
		return ids;
	}

	/** The direct superiors of the org in the views of that type. */
	public static List<Long> getSuperiorOrgs(String viewType, long orgId) {
		List<Long> superiors = new ArrayList<>();
		for (DynamicObject row : structure(new QFilter("view.treetype", "=", viewType).and("org", "=", orgId), "parent")) {
			if (row.getLong("parent") != 0 && !superiors.contains(row.getLong("parent"))) {
				superiors.add(row.getLong("parent"));
			}
		}
		return superiors;
	}

	/** For each org, its superiors in the view of that number, nearest first. */
	public static Map<Long, List<Long>> getAllSuperiorOrgs(String viewNumber, List<Long> orgIds) {
		Map<Long, Long> parents = parents(new QFilter("view.number", "=", viewNumber));
		Map<Long, List<Long>> superiors = new HashMap<>();
		for (Long orgId : orgIds) {
			List<Long> chain = new ArrayList<>();
			for (Long p = parents.get(orgId); p != null && p != 0 && !p.equals(orgId) && !chain.contains(p); p = parents.get(p)) {
				chain.add(p);
			}
			superiors.put(orgId, chain);
		}
		return superiors;
	}

	/** Every org below the given ones in the view (a new mutable list), the given ones first when includeSelf. */
	public static List<Long> getAllSubordinateOrgs(Long orgViewId, List<Long> orgIds, boolean includeSelf, boolean includeDisable) {
		Map<Long, Long> parents = parents(new QFilter("view", "=", orgViewId));
		List<Long> orgs = new ArrayList<>(orgIds);
		for (int i = 0; i < orgs.size(); i++) {
			for (Map.Entry<Long, Long> e : parents.entrySet()) {
				if (e.getValue().equals(orgs.get(i)) && !orgs.contains(e.getKey())) {
					orgs.add(e.getKey());
				}
			}
		}
		orgs = new ArrayList<>(orgs.subList(includeSelf ? 0 : orgIds.size(), orgs.size()));
		if (!includeDisable) {
			List<Long> enabled = new ArrayList<>();
			QueryServiceHelper.query("bos_org", "id", new QFilter("enable", "=", "1").toArray()).forEach(o -> enabled.add(o.getLong("id")));
			orgs.retainAll(enabled);
		}
		return orgs;
	}

	/** The direct children of param's org in its view, each as a map with id (Long) and name. */
	public static List<Map<String, Object>> getTreeChildrenMap(OrgTreeParam param) {
		QFilter filter = new QFilter("view", "=", param.getOrgViewId()).and("parent", "=", param.getId());
		if (!param.isIncludeDisable()) {
			filter.and("org.enable", "=", "1");
		}
		List<Map<String, Object>> children = new ArrayList<>();
		for (DynamicObject row : structure(filter, "org,org.name")) {
			Map<String, Object> child = new HashMap<>();
			child.put("id", row.getLong("org"));
			child.put("name", row.getString("org.name"));
			children.add(child);
		}
		return children;
	}

	/** The root org of param's view, or null when the view has no rows. */
	public static TreeNode getTreeRootNodeById(OrgTreeParam param) {
		for (DynamicObject row : structure(new QFilter("view", "=", param.getOrgViewId()), "org,org.name,parent")) {
			if (row.getLong("parent") == 0) {
				return new TreeNode(row.getString("org"), row.getString("org.name"));
			}
		}
		return null;
	}
}
