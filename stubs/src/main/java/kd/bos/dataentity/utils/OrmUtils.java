/*
 * Stand-in for the host platform: copies a data entity with its entries; references are shared.
 */
package kd.bos.dataentity.utils;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicCollectionProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;

public class OrmUtils {

	/** A new object of the type with the same values; with clearPrimaryKeyValue the copy and its rows get no ids. */
	public static Object clone(Object dataEntity, IDataEntityType type, boolean onlyDbProperty, boolean clearPrimaryKeyValue) {
		DynamicObject src = (DynamicObject) dataEntity;
		DynamicObject copy = new DynamicObject((DynamicObjectType) type);
		for (IDataEntityProperty p : type.getProperties()) {
			if (p instanceof DynamicCollectionProperty) {
				DynamicObjectCollection rows = copy.getDynamicObjectCollection(p.getName());
				for (DynamicObject row : src.getDynamicObjectCollection(p.getName())) {
					rows.add((DynamicObject) clone(row, row.getDataEntityType(), onlyDbProperty, clearPrimaryKeyValue));
				}
			} else if (!(clearPrimaryKeyValue && p == ((DynamicObjectType) type).getPrimaryKey())) {
				copy.set(p.getName(), src.get(p.getName()));
			}
		}
		return copy;
	}
}
