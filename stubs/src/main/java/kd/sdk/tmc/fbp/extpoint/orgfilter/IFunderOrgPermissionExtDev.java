/*
 * Stand-in for the host platform: the extension point that decides whether an entity's fund-org
 * permission filter applies and which orgs a draw may use; implementations are registered with
 * PluginProxy.
 */
package kd.sdk.tmc.fbp.extpoint.orgfilter;

import java.util.List;

public interface IFunderOrgPermissionExtDev {

	boolean isCtrOrgPermissionExtDev(String entityName);

	List<Long> getDrawBillAuthOrgIdList(List<Long> srcAuthOrgIds, List<Long> tagAuthOrgIds, String srcEntity, String tagEntity);
}
