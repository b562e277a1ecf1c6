/*
 * Stand-in for the host platform: fills the referenced records of objects from the stand-in's
 * store: each base data reference that holds only an id gets the whole record.
 */
package kd.bos.data;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicCollectionProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.property.BasedataProp;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class BusinessDataReader {

	public static void loadRefence(Object[] dataEntities, DynamicObjectType type) {
		for (Object o : dataEntities) {
			DynamicObject obj = (DynamicObject) o;
			for (IDataEntityProperty p : type.getProperties()) {
				if (p instanceof DynamicCollectionProperty) {
					loadRefence(obj.getDynamicObjectCollection(p.getName()).toArray(),
							((DynamicCollectionProperty) p).getDynamicCollectionItemPropertyType());
				} else if (p instanceof BasedataProp && obj.get(p.getName()) != null
						&& EntityMetadataCache.find(((BasedataProp) p).getBaseEntityId()) != null) {
					DynamicObject ref = BusinessDataServiceHelper.loadSingle(obj.getDynamicObject(p.getName()).getPkValue(),
							((BasedataProp) p).getBaseEntityId());
					if (ref != null) {
						obj.set(p.getName(), ref);
					}
				}
			}
		}
	}
}
