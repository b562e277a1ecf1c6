/*
 * Stand-in for the host platform: the entity types known to the platform. The stand-in holds the
 * types given at set-up through register.
 */
package kd.bos.entity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDException;

public class EntityMetadataCache {

	private static final Map<String, MainEntityType> TYPES = new ConcurrentHashMap<>();

	/** Set-up: makes the type known under its name; its tables are created on first use. */
	public static MainEntityType register(MainEntityType type) {
		TYPES.put(type.getName(), type);
		return type;
	}

	/** The registered type, or null. */
	public static MainEntityType find(String entityName) {
		return entityName == null ? null : TYPES.get(entityName);
	}

	public static MainEntityType getDataEntityType(String entityName) {
		MainEntityType type = find(entityName);
		if (type == null) {
			throw new KDException(new ErrorCode("bos.metadata", "entity %s is not registered"), entityName);
		}
		return type;
	}
}
