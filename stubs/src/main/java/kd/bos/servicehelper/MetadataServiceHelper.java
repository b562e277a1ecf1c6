/*
 * Stand-in for the host platform: the entity types registered at set-up (EntityMetadataCache).
 */
package kd.bos.servicehelper;

import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;

public class MetadataServiceHelper {

	public static MainEntityType getDataEntityType(String entityName) {
		return EntityMetadataCache.getDataEntityType(entityName);
	}
}
