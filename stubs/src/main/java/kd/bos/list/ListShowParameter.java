/*
 * Stand-in for the host platform: opens a list of a bill's rows, with its filter and org isolation.
 */
package kd.bos.list;

import kd.bos.form.FormShowParameter;

public class ListShowParameter extends FormShowParameter {

	private String billFormId;

	private boolean multiSelect;

	private boolean isolationOrg;

	private long useOrgId;

	private final ListFilterParameter listFilterParameter = new ListFilterParameter();

	public String getBillFormId() {
		return billFormId;
	}

	public void setBillFormId(String billFormId) {
		this.billFormId = billFormId;
	}

	public boolean isMultiSelect() {
		return multiSelect;
	}

	public void setMultiSelect(boolean multiSelect) {
		this.multiSelect = multiSelect;
	}

	public boolean isIsolationOrg() {
		return isolationOrg;
	}

	public void setIsolationOrg(boolean isolationOrg) {
		this.isolationOrg = isolationOrg;
	}

	public long getUseOrgId() {
		return useOrgId;
	}

	public void setUseOrgId(long useOrgId) {
		this.useOrgId = useOrgId;
	}

	public ListFilterParameter getListFilterParameter() {
		return listFilterParameter;
	}
}
