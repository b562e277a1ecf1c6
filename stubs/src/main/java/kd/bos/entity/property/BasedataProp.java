/*
 * Stand-in for the host platform: a reference to a base data record of another entity, stored as
 * its id in column f + name + id; the value on the object is the referenced record.
 */
package kd.bos.entity.property;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.EntityMetadataCache;

public class BasedataProp extends DynamicProperty {

	private static final long serialVersionUID = 1L;

	private String baseEntityId;

	public BasedataProp(String name, String baseEntityId) {
		super(name, DynamicObject.class);
		this.baseEntityId = baseEntityId;
		setAlias("f" + name + "id");
	}

	public String getBaseEntityId() {
		return baseEntityId;
	}

	/** The type of the referenced records: the registered entity, else a type with only an id. */
	public DynamicObjectType getComplexType() {
		DynamicObjectType type = EntityMetadataCache.find(baseEntityId);
		return type != null ? type : new DynamicObjectType(baseEntityId).addFields("id:long");
	}

	/** The referenced record of that id. */
	public DynamicObject refOf(Object id) {
		DynamicObject ref = new DynamicObject(getComplexType());
		ref.set("id", id);
		return ref;
	}
}
