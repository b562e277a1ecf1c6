/*
 * Stand-in for the host platform: opens a list of a bill's rows, with its filter.
 */
package kd.bos.list;

import kd.bos.form.FormShowParameter;

public class ListShowParameter extends FormShowParameter {

	private String billFormId;

	private final ListFilterParameter listFilterParameter = new ListFilterParameter();

	public String getBillFormId() {
		return billFormId;
	}

	public void setBillFormId(String billFormId) {
		this.billFormId = billFormId;
	}

	public void setMultiSelect(boolean multiSelect) {
	}

	public void setIsolationOrg(boolean isolationOrg) {
	}

	public void setUseOrgId(long useOrgId) {
	}

	public ListFilterParameter getListFilterParameter() {
		return listFilterParameter;
	}
}
