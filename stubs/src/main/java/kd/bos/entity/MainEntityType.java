/*
 * Stand-in for the host platform: the type of a bill or base data record, stored in the table its
 * alias names (primary key id in column fid), with its app, main org property, DB route and
 * display name. Registered at set-up through EntityMetadataCache.register.
 */
package kd.bos.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicCollectionProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;

public class MainEntityType extends DynamicObjectType {

	private static final long serialVersionUID = 1L;

	private String appId;

	private String mainOrg;

	private String dbRouteKey;

	private LocaleString displayName;

	public MainEntityType(String name, String alias) {
		super(name);
		setAlias(alias);
		DynamicProperty id = new DynamicProperty("id", Long.class);
		id.setAlias("fid");
		registerProperty(id);
	}

	/** The property of that name on this type or on any of its entries, or null. */
	public IDataEntityProperty findProperty(String propName) {
		return findProperty(this, propName);
	}

	private static IDataEntityProperty findProperty(DynamicObjectType type, String propName) {
		IDataEntityProperty p = type.getProperty(propName);
		for (int i = 0; p == null && i < type.getProperties().size(); i++) {
			if (type.getProperties().get(i) instanceof DynamicCollectionProperty) {
				p = findProperty(((DynamicCollectionProperty) type.getProperties().get(i)).getDynamicCollectionItemPropertyType(), propName);
			}
		}
		return p;
	}

	/** The properties that hold a value of their own (not entries), by name. */
	public Map<String, IDataEntityProperty> getFields() {
		Map<String, IDataEntityProperty> fields = new LinkedHashMap<>();
		for (IDataEntityProperty p : getProperties()) {
			if (!(p instanceof DynamicCollectionProperty)) {
				fields.put(p.getName(), p);
			}
		}
		return fields;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getMainOrg() {
		return mainOrg;
	}

	public void setMainOrg(String mainOrg) {
		this.mainOrg = mainOrg;
	}

	public String getDBRouteKey() {
		return dbRouteKey;
	}

	public void setDBRouteKey(String dbRouteKey) {
		this.dbRouteKey = dbRouteKey;
	}

	public LocaleString getDisplayName() {
		return displayName != null ? displayName : new LocaleString(getName());
	}

	public void setDisplayName(LocaleString displayName) {
		this.displayName = displayName;
	}
}
