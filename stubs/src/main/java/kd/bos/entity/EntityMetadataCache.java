/*
 * Stand-in for the host platform: the entity types known to the platform. The stand-in holds the
 * types given at set-up through register, and the host's own attachment entity.
 */
package kd.bos.entity;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.entity.botp.runtime.TableDefine;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDException;
import kd.bos.servicehelper.AttachmentServiceHelper;

public class EntityMetadataCache {

	private static final Map<String, MainEntityType> TYPES = new ConcurrentHashMap<>();

	static {
		register(AttachmentServiceHelper.attachmentType());
	}

	/** Set-up: makes the type known under its name; its tables are created on first use. */
	public static MainEntityType register(MainEntityType type) {
		TYPES.put(type.getName(), type);
		return type;
	}

	/** The registered types. */
	public static Collection<MainEntityType> getRegistered() {
		return TYPES.values();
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

	/** The tracker and link tables of the entity's bills. */
	public static LinkSetElement getLinkSet(String entityName) {
		return LinkSetElement.of(getDataEntityType(entityName));
	}

	public static TableDefine loadTableDefine(Long tableId) {
		return TableDefine.load(tableId);
	}

	public static TableDefine loadTableDefine(String entityName, String entryKey) {
		return TableDefine.load(entityName, entryKey);
	}

	public static TableDefine loadMainTableDefine(String entityName) {
		return TableDefine.load(entityName, entityName);
	}
}
