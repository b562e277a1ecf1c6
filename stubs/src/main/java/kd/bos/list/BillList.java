/*
 * Stand-in for the host platform: the list control of a bill list page: its entity and the rows
 * picked in it (getSelectedRows can be added to, as the user would pick).
 */
package kd.bos.list;

import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.form.control.Control;

public class BillList extends Control {

	private final String entityId;

	private final ListSelectedRowCollection selectedRows = new ListSelectedRowCollection();

	public BillList(String key, String entityId) {
		super(key);
		this.entityId = entityId;
	}

	public MainEntityType getEntityType() {
		return EntityMetadataCache.getDataEntityType(entityId);
	}

	public ListSelectedRowCollection getSelectedRows() {
		return selectedRows;
	}
}
