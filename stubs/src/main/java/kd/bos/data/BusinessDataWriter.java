/*
 * Stand-in for the host platform: writes records of a type to the stand-in's store.
 */
package kd.bos.data;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.servicehelper.operation.SaveServiceHelper;

public class BusinessDataWriter {

	public static Object[] save(DynamicObjectType type, Object[] dataEntities) {
		DynamicObject[] objs = new DynamicObject[dataEntities.length];
		System.arraycopy(dataEntities, 0, objs, 0, objs.length);
		return SaveServiceHelper.save(objs);
	}
}
