/*
 * Stand-in for the host platform: builds the parameter that opens a bill's rows as a modal list to
 * pick from.
 */
package kd.bos.form;

import kd.bos.list.ListShowParameter;

public class ShowFormHelper {

	public static ListShowParameter createShowListForm(String billFormId, boolean isMultiSelect) {
		ListShowParameter p = new ListShowParameter();
		p.setFormId("bos_listf7");
		p.setBillFormId(billFormId);
		p.setMultiSelect(isMultiSelect);
		p.getOpenStyle().setShowType(ShowType.Modal);
		return p;
	}
}
