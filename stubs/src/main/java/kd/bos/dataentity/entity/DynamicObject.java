/*
 * Stand-in for the host platform: a record of a dynamic type. Values are read and written by
 * property name ("x_id" for the id of reference x, "a.b" through references); unset values read as
 * their type's default. The stand-in's storage loads and saves these objects.
 */
package kd.bos.dataentity.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicCollectionProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.property.BasedataProp;

/**
 * Holds values in a map under each property's declared name. get tries, in order, a declared
 * property (creating and keeping an empty entry collection on first read, a multi-select one when
 * the item type has a BasedataProp named fbasedataid, and giving a DynamicProperty's default when
 * unset), then "x_id" (0L when x is unset), then a dotted path, and else throws
 * IllegalArgumentException. set turns a non-object value of a reference into a record through
 * refOf.
 */
public class DynamicObject extends DataEntityBase implements Serializable {

	private static final long serialVersionUID = 1L;

	private final DynamicObjectType type;

	private final Map<String, Object> values = new HashMap<>();

	private final DataEntityState state = new DataEntityState();

	public DynamicObject(DynamicObjectType type) {
		this.type = type;
	}

	@Override
	public DynamicObjectType getDataEntityType() {
		return type;
	}

	public DynamicObjectType getDynamicObjectType() {
		return type;
	}

	@Override
	public DataEntityState getDataEntityState() {
		return state;
	}

	@Override
	public Object getPkValue() {
		IDataEntityProperty pk = type.getPrimaryKey();
		return pk == null ? null : get(pk.getName());
	}

	public boolean containsProperty(String name) {
		return type.getProperty(name) != null;
	}

	public Object get(String name) {
		IDataEntityProperty p = type.getProperties().get(name);
		if (p != null) {
			Object v = values.get(p.getName());
			if (v == null && p instanceof DynamicCollectionProperty) {
				DynamicObjectType itemType = ((DynamicCollectionProperty) p).getDynamicCollectionItemPropertyType();
				v = itemType.getProperties().get("fbasedataid") instanceof BasedataProp
						? new MulBasedataDynamicObjectCollection(itemType, this) : new DynamicObjectCollection(itemType, this);
				values.put(p.getName(), v);
			}
			return v == null && p instanceof DynamicProperty ? ((DynamicProperty) p).getDefaultValue() : v;
		}
		BasedataProp ref = refOfId(name);
		if (ref != null) {
			DynamicObject o = (DynamicObject) get(ref.getName());
			return o == null ? 0L : o.getPkValue();
		}
		int dot = name.indexOf('.');
		if (dot > 0) {
			Object head = get(name.substring(0, dot));
			if (head == null || head instanceof DynamicObject) {
				return head == null ? null : ((DynamicObject) head).get(name.substring(dot + 1));
			}
		}
		throw new IllegalArgumentException(type.getName() + " has no property " + name);
	}

	public void set(String name, Object value) {
		IDataEntityProperty p = type.getProperties().get(name);
		if (p == null) {
			BasedataProp ref = refOfId(name);
			if (ref == null) {
				throw new IllegalArgumentException(type.getName() + " has no property " + name);
			}
			if (!Objects.equals(get(name), value)) {
				set(ref.getName(), value == null ? null : ref.refOf(value));
			}
			return;
		}
		if (p instanceof BasedataProp && value != null && !(value instanceof DynamicObject)) {
			value = ((BasedataProp) p).refOf(value);
		}
		values.put(p.getName(), value);
	}

	/** The reference property whose id the name "x_id" stands for, or null. */
	private BasedataProp refOfId(String name) {
		if (!name.endsWith("_id")) {
			return null;
		}
		IDataEntityProperty p = type.getProperties().get(name.substring(0, name.length() - 3));
		return p instanceof BasedataProp ? (BasedataProp) p : null;
	}

	public String getString(String name) {
		Object v = get(name);
		return v == null ? null : v.toString();
	}

	public long getLong(String name) {
		Object v = get(name);
		if (v instanceof String) {
			return ((String) v).trim().isEmpty() ? 0L : Long.parseLong(((String) v).trim());
		}
		return v == null ? 0L : ((Number) v).longValue();
	}

	public int getInt(String name) {
		return (int) getLong(name);
	}

	public BigDecimal getBigDecimal(String name) {
		Object v = get(name);
		if (v == null || v instanceof BigDecimal) {
			return v == null ? BigDecimal.ZERO : (BigDecimal) v;
		}
		return new BigDecimal(v.toString().trim());
	}

	public boolean getBoolean(String name) {
		Object v = get(name);
		if (v instanceof Boolean) {
			return (Boolean) v;
		}
		if (v instanceof Number) {
			return ((Number) v).intValue() != 0;
		}
		return v != null && ("1".equals(v.toString().trim()) || "true".equalsIgnoreCase(v.toString().trim()));
	}

	public Date getDate(String name) {
		return (Date) get(name);
	}

	public DynamicObject getDynamicObject(String name) {
		return (DynamicObject) get(name);
	}

	public DynamicObjectCollection getDynamicObjectCollection(String name) {
		return (DynamicObjectCollection) get(name);
	}
}
