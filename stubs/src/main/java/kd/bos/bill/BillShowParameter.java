/*
 * Stand-in for the host platform: opens one bill by primary key, or a cached new bill by page id.
 */
package kd.bos.bill;

import kd.bos.form.FormShowParameter;

public class BillShowParameter extends FormShowParameter {

	private Object pkId;

	private String cachePageId;

	public Object getPkId() {
		return pkId;
	}

	public void setPkId(Object pkId) {
		this.pkId = pkId;
	}

	public String getCachePageId() {
		return cachePageId;
	}

	public void setCachePageId(String cachePageId) {
		this.cachePageId = cachePageId;
	}

	/** Sets the status by its number (see OperationStatus.getValue). */
	public void setStatusValue(int value) {
		for (OperationStatus s : OperationStatus.values()) {
			if (s.getValue() == value) {
				setStatus(s);
				return;
			}
		}
		throw new IllegalArgumentException("No operation status " + value);
	}
}
