/*
 * Stand-in for the host platform: the rows of an entry, of a multi-select base data field or of a
 * query result, all of one item type.
 */
package kd.bos.dataentity.entity;

import java.util.ArrayList;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;

public class DynamicObjectCollection extends ArrayList<DynamicObject> {

	private static final long serialVersionUID = 1L;

	private DynamicObjectType dynamicObjectType;

	public DynamicObjectCollection() {
	}

	public DynamicObjectCollection(DynamicObjectType dynamicObjectType, Object parent) {
		this.dynamicObjectType = dynamicObjectType;
	}

	public DynamicObjectType getDynamicObjectType() {
		return dynamicObjectType;
	}

	/** Appends a new row of the item type, numbered after the rows before it. */
	public DynamicObject addNew() {
		DynamicObject row = new DynamicObject(dynamicObjectType);
		if (dynamicObjectType.getProperties().containsKey("seq")) {
			row.set("seq", size() + 1);
		}
		add(row);
		return row;
	}
}
