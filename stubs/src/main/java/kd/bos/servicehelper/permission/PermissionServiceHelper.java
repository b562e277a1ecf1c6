/*
 * Stand-in for the host platform: function permissions answered from the grants and roles given
 * at set-up (grant, setRoles). A grant gives a user a permission item on an entity of an app,
 * either on the listed orgs or on all orgs. An app is named by its id or its number.
 */
package kd.bos.servicehelper.permission;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import kd.bos.entity.AppInfo;
import kd.bos.entity.AppMetadataCache;
import kd.bos.permission.api.HasPermOrgResult;
import kd.bos.servicehelper.org.OrgUnitServiceHelper;

public class PermissionServiceHelper {

	private record Grant(long userId, String appId, String entityNum, String permItemId, List<Long> orgIds) {
	}

	private static final List<Grant> GRANTS = new CopyOnWriteArrayList<>();

	private static final Map<Long, Set<String>> ROLES = new ConcurrentHashMap<>();

	/** Set-up: grants the permission item on the app's entity on these orgs; null orgIds means all orgs. */
	public static void grant(long userId, String appId, String entityNum, String permItemId, List<Long> orgIds) {
		GRANTS.add(new Grant(userId, appId, entityNum, permItemId, orgIds));
	}

	/** Set-up: the roles the user holds. */
	public static void setRoles(long userId, String... roleIds) {
		ROLES.put(userId, new HashSet<>(List.of(roleIds)));
	}

	/** 1 when the user holds the permission item on the org, else 0. */
	public static int checkFunctionPermission(String appId, long userId, long orgId, String entityNum, String permItemId) {
		HasPermOrgResult result = getAllPermOrgs(userId, null, appId, entityNum, permItemId);
		return result.hasAllOrgPerm() || result.getHasPermOrgs().contains(orgId) ? 1 : 0;
	}

	/** The granted orgs, only those with the view type's function when one is given; or all orgs. */
	public static HasPermOrgResult getAllPermOrgs(Long userId, String viewType, String appId, String entityNum, String permItemId) {
		boolean all = false;
		Set<Long> orgIds = new LinkedHashSet<>();
		for (Grant g : GRANTS) {
			if (g.userId() == userId && sameApp(g.appId(), appId) && Objects.equals(g.entityNum(), entityNum)
					&& Objects.equals(g.permItemId(), permItemId)) {
				all |= g.orgIds() == null;
				orgIds.addAll(g.orgIds() == null ? List.of() : g.orgIds());
			}
		}
		if (viewType != null) {
			orgIds.removeIf(orgId -> !OrgUnitServiceHelper.checkOrgFunction(orgId, viewType));
		}
		return new HasPermOrgResult(all, new ArrayList<>(orgIds));
	}

	private static boolean sameApp(String a, String b) {
		AppInfo infoA = a == null ? null : AppMetadataCache.getAppInfo(a);
		AppInfo infoB = b == null ? null : AppMetadataCache.getAppInfo(b);
		return Objects.equals(a, b) || infoA != null && infoB != null && infoA.getId().equals(infoB.getId());
	}

	public static Set<String> getRolesByUser(Long userId) {
		return ROLES.getOrDefault(userId, new HashSet<>());
	}
}
