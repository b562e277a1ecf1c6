/*
 * Stand-in for the host platform: the data of a form: its bill, read and written by field name.
 * A field of an entry is read and written at a row (at row 0 when none is given).
 */
package kd.bos.entity.datamodel;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.entity.MainEntityType;

public interface IDataModel {

	DynamicObject getDataEntity();

	MainEntityType getDataEntityType();

	IDataEntityProperty getProperty(String name);

	Object getValue(String name);

	Object getValue(String name, int row);

	void setValue(String name, Object value);

	void setValue(String name, Object value, int row);

	void setValue(String name, Object value, int row, int parentRow);

	/** Until endInit, values are set without change events. */
	void beginInit();

	void endInit();

	boolean getDataChanged();

	void setDataChanged(boolean changed);

	void deleteEntryData(String entryName);
}
