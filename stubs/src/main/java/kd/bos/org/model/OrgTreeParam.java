/*
 * Stand-in for the host platform: what an org tree lookup asks for: the org view, the node whose
 * children are wanted and whether disabled orgs count.
 */
package kd.bos.org.model;

public class OrgTreeParam {

	private Long orgViewId;

	private Long id;

	private boolean includeDisable;

	public Long getOrgViewId() {
		return orgViewId;
	}

	public void setOrgViewId(Long orgViewId) {
		this.orgViewId = orgViewId;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public boolean isIncludeDisable() {
		return includeDisable;
	}

	public void setIncludeDisable(boolean includeDisable) {
		this.includeDisable = includeDisable;
	}
}
