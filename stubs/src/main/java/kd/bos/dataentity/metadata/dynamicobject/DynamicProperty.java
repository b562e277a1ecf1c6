/*
 * Stand-in for the host platform: a simple property (text, number, date, flag) of a dynamic type,
 * stored in the column named by its alias. Values live on the DynamicObject.
 */
package kd.bos.dataentity.metadata.dynamicobject;

import java.io.Serializable;
import java.math.BigDecimal;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.IDataEntityType;

public class DynamicProperty implements IDataEntityProperty, Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

	private String alias;

	private Class<?> propertyType;

	private DynamicObjectType parent;

	public DynamicProperty() {
	}

	public DynamicProperty(String name, Class<?> propertyType) {
		this.name = name;
		this.propertyType = propertyType;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getAlias() {
		return alias != null ? alias : "f" + name;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	@Override
	public Class<?> getPropertyType() {
		return propertyType;
	}

	@Override
	public LocaleString getDisplayName() {
		return new LocaleString(name);
	}

	@Override
	public IDataEntityType getParent() {
		return parent;
	}

	void setParent(DynamicObjectType parent) {
		this.parent = parent;
	}

	@Override
	public Object getValueFast(Object dataEntity) {
		return ((DynamicObject) dataEntity).get(name);
	}

	@Override
	public void setValueFast(Object dataEntity, Object value) {
		((DynamicObject) dataEntity).set(name, value);
	}

	/** The value an unset property reads as: 0 for numbers, false for flags, "" for text. */
	public Object getDefaultValue() {
		if (propertyType == Long.class) {
			return 0L;
		}
		if (propertyType == Integer.class) {
			return 0;
		}
		if (propertyType == BigDecimal.class) {
			return BigDecimal.ZERO;
		}
		if (propertyType == Boolean.class) {
			return Boolean.FALSE;
		}
		return propertyType == String.class ? "" : null;
	}
}
