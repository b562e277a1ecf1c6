/*
 * Stand-in for the host platform: the type of entry rows, kept in their own table (alias) with
 * the row id in fentryid, the parent's id in fid and the row number in fseq.
 */
package kd.bos.entity;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;

public class EntryType extends DynamicObjectType {

	private static final long serialVersionUID = 1L;

	public EntryType(String name, String alias) {
		super(name);
		setAlias(alias);
		DynamicProperty id = new DynamicProperty("id", Long.class);
		id.setAlias("fentryid");
		registerProperty(id);
		registerProperty(new DynamicProperty("seq", Integer.class));
	}
}
