/*
 * Stand-in for the host platform: org-to-org relations answered from the store: bos_org_orgrelation
 * rows (fromorg, toorg, typerelation) whose type relation (bos_org_typerelation: fromtype, totype)
 * names the org function of each side, e.g. "08" fund, "10" accounting, "01" admin. A relation
 * links its two orgs both ways.
 */
package kd.bos.servicehelper.org;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class OrgServiceHelper {

	/** The first org of function toType related to the org of function fromType, or defaultOrgId. */
	public static Long getToOrg(String fromType, String toType, long orgId, long defaultOrgId) {
		List<Long> to = related(fromType, toType, Collections.singletonList(orgId));
		return to.isEmpty() ? defaultOrgId : to.get(0);
	}

	/** The orgs related to the given orgs of function type; otherType, when given, is the other side's. */
	static List<Long> related(String type, String otherType, List<Long> orgIds) {
		List<Long> ids = new ArrayList<>();
		for (String[] side : new String[][] { { "from", "to" }, { "to", "from" } }) {
			QFilter filter = new QFilter("typerelation." + side[0] + "type", "=", type).and(side[0] + "org", "in", orgIds);
			if (otherType != null) {
				filter.and("typerelation." + side[1] + "type", "=", otherType);
			}
			for (DynamicObject row : QueryServiceHelper.query("bos_org_orgrelation", side[1] + "org", filter.toArray())) {
				ids.add(row.getLong(side[1] + "org"));
			}
		}
		return ids;
	}
}
