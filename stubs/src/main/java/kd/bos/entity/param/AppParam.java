/*
 * Stand-in for the host platform: names the app parameters to read: app, view type, org and
 * account book (a batch read is given its orgs apart).
 */
package kd.bos.entity.param;

import java.util.List;

public class AppParam {

	private String appId;

	private String viewType;

	private Long orgId;

	private Long actBookId = 0L;

	public AppParam() {
	}

	public AppParam(String appNumber, String appId, String viewType, List<Long> orgIds, Long actBookId, Long unitId) {
		this.appId = appId;
		this.viewType = viewType;
		this.actBookId = actBookId;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getViewType() {
		return viewType;
	}

	public void setViewType(String viewType) {
		this.viewType = viewType;
	}

	public Long getOrgId() {
		return orgId;
	}

	public void setOrgId(Long orgId) {
		this.orgId = orgId;
	}

	public Long getActBookId() {
		return actBookId;
	}
}
