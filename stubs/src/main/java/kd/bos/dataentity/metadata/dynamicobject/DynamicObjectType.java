/*
 * Stand-in for the host platform: the type of a dynamic object: name, table (alias), parent type
 * and properties. addFields is the stand-in's set-up member that declares properties from a short
 * text (see its comment); EntityMetadataCache.register makes a main type known.
 */
package kd.bos.dataentity.metadata.dynamicobject;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;
import kd.bos.entity.EntryType;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.EntryProp;

public class DynamicObjectType implements IDataEntityType, Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

	private String alias;

	private IDataEntityType parent;

	private final DataEntityPropertyCollection properties = new DataEntityPropertyCollection();

	public DynamicObjectType() {
	}

	public DynamicObjectType(String name) {
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	public String getExtendName() {
		return name;
	}

	@Override
	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	@Override
	public IDataEntityType getParent() {
		return parent;
	}

	public void setParent(IDataEntityType parent) {
		this.parent = parent;
	}

	@Override
	public DataEntityPropertyCollection getProperties() {
		return properties;
	}

	/**
	 * The property of that name; "x_id" names the id of the base data reference x. Null when there
	 * is none.
	 */
	public IDataEntityProperty getProperty(String propName) {
		IDataEntityProperty p = properties.get(propName);
		if (p == null && propName.endsWith("_id")
				&& properties.get(propName.substring(0, propName.length() - 3)) instanceof BasedataProp) {
			DynamicProperty idProp = new DynamicProperty(propName, Object.class);
			idProp.setParent(this);
			return idProp;
		}
		return p;
	}

	public IDataEntityProperty getPrimaryKey() {
		return properties.get("id");
	}

	/** Adds the property, replacing one of the same name. */
	public void registerProperty(IDataEntityProperty prop) {
		properties.remove(properties.get(prop.getName()));
		properties.add(prop);
		if (prop instanceof DynamicProperty) {
			((DynamicProperty) prop).setParent(this);
		}
		if (prop instanceof DynamicCollectionProperty) {
			((DynamicCollectionProperty) prop).getDynamicCollectionItemPropertyType().setParent(this);
		}
	}

	/**
	 * Set-up: declares properties from a comma list. Forms: {@code name} (text),
	 * {@code name:long|int|decimal|date|bool|string} ({@code id:string} gives text ids),
	 * {@code name@baseEntity} (base data reference, column f+name+id), {@code name*baseEntity}
	 * (multi-select base data, rows in table alias_name holding fbasedataid),
	 * {@code name[:table](fields)} (entry rows with id and seq, in that table or alias_name).
	 */
	@SuppressWarnings("unchecked")
	public <T extends DynamicObjectType> T addFields(String spec) {
		for (String item : splitTop(spec)) {
			int b = item.indexOf('(');
			if (b > 0) {
				String[] head = item.substring(0, b).split(":");
				EntryType entry = new EntryType(head[0], head.length > 1 ? head[1] : alias + "_" + head[0]);
				entry.addFields(item.substring(b + 1, item.lastIndexOf(')')));
				registerProperty(new EntryProp(head[0], entry));
			} else if (item.contains("*")) {
				String[] nb = item.split("\\*");
				EntryType rows = new EntryType(nb[0], alias + "_" + nb[0]);
				BasedataProp ref = new BasedataProp("fbasedataid", nb[1]);
				ref.setAlias("fbasedataid");
				rows.registerProperty(ref);
				registerProperty(new DynamicCollectionProperty(nb[0], rows));
			} else if (item.contains("@")) {
				String[] nb = item.split("@");
				registerProperty(new BasedataProp(nb[0], nb[1]));
			} else {
				String[] nt = item.split(":");
				DynamicProperty p = new DynamicProperty(nt[0], typeOf(nt.length > 1 ? nt[1] : "string"));
				IDataEntityProperty old = properties.get(nt[0]);
				if (old != null) {
					p.setAlias(old.getAlias());
				}
				registerProperty(p);
			}
		}
		return (T) this;
	}

	private static Class<?> typeOf(String t) {
		switch (t) {
			case "long": return Long.class;
			case "int": return Integer.class;
			case "decimal": return BigDecimal.class;
			case "date": return Date.class;
			case "bool": return Boolean.class;
			case "string": return String.class;
			default: throw new IllegalArgumentException("unknown property type " + t);
		}
	}

	private static List<String> splitTop(String spec) {
		List<String> items = new ArrayList<>();
		int depth = 0;
		int start = 0;
		for (int i = 0; i <= spec.length(); i++) {
			char c = i < spec.length() ? spec.charAt(i) : ',';
			depth += c == '(' ? 1 : c == ')' ? -1 : 0;
			if (c == ',' && depth == 0) {
				String item = spec.substring(start, i).trim();
				if (!item.isEmpty()) {
					items.add(item);
				}
				start = i + 1;
			}
		}
		return items;
	}
}
