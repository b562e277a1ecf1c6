/*
 * Stand-in for the host platform: the rows of a multi-select base data field; each row holds the
 * chosen record in fbasedataid.
 */
package kd.bos.dataentity.entity;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;

public class MulBasedataDynamicObjectCollection extends DynamicObjectCollection {

	private static final long serialVersionUID = 1L;

	public MulBasedataDynamicObjectCollection(DynamicObjectType dynamicObjectType, Object parent) {
		super(dynamicObjectType, parent);
	}
}
