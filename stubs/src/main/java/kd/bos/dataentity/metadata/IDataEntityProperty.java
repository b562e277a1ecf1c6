/*
 * Stand-in for the host platform: a property of a data entity type, reading and writing its value
 * on an entity.
 */
package kd.bos.dataentity.metadata;

import kd.bos.dataentity.entity.LocaleString;

public interface IDataEntityProperty {

	String getName();

	/** The column the property is stored in. */
	String getAlias();

	Class<?> getPropertyType();

	LocaleString getDisplayName();

	IDataEntityType getParent();

	Object getValueFast(Object dataEntity);

	void setValueFast(Object dataEntity, Object value);
}
