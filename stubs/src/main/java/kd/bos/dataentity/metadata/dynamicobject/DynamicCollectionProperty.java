/*
 * Stand-in for the host platform: a property holding rows of an item type (an entry or a
 * multi-select base data field).
 */
package kd.bos.dataentity.metadata.dynamicobject;

import kd.bos.dataentity.entity.DynamicObjectCollection;

public class DynamicCollectionProperty extends DynamicProperty {

	private static final long serialVersionUID = 1L;

	private DynamicObjectType itemType;

	public DynamicCollectionProperty() {
	}

	public DynamicCollectionProperty(String name, DynamicObjectType itemType) {
		super(name, DynamicObjectCollection.class);
		this.itemType = itemType;
	}

	public DynamicObjectType getDynamicCollectionItemPropertyType() {
		return itemType;
	}
}
