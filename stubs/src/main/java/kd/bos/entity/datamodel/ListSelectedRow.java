/*
 * Stand-in for the host platform: one row picked in a list: the bill's key and, for an entry
 * list, the entry row's key.
 */
package kd.bos.entity.datamodel;

public class ListSelectedRow {

	private Object primaryKeyValue;

	private Object entryPrimaryKeyValue;

	public ListSelectedRow() {
	}

	public ListSelectedRow(Object primaryKeyValue) {
		this.primaryKeyValue = primaryKeyValue;
	}

	public Object getPrimaryKeyValue() {
		return primaryKeyValue;
	}

	public void setPrimaryKeyValue(Object primaryKeyValue) {
		this.primaryKeyValue = primaryKeyValue;
	}

	public Object getEntryPrimaryKeyValue() {
		return entryPrimaryKeyValue;
	}

	public void setEntryPrimaryKeyValue(Object entryPrimaryKeyValue) {
		this.entryPrimaryKeyValue = entryPrimaryKeyValue;
	}
}
