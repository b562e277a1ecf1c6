/*
 * Stand-in for the host platform: org view types by function; the view type is the treetype of
 * the org views (bos_org_viewschema) of that function.
 */
package kd.bos.servicehelper.org.model;

public enum OrgViewTypeEnum {

	IS_BANKROLL("08");

	private final String viewType;

	OrgViewTypeEnum(String viewType) {
		this.viewType = viewType;
	}

	public String getViewType() {
		return viewType;
	}
}
