/*
 * Stand-in for the host platform: loads whole records from the stand-in's store (ORM). The
 * "FromCache" forms read the store the same way. Field lists are accepted and every property is
 * read.
 */
package kd.bos.servicehelper;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.data.BusinessDataReader;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;

/**
 * Every load creates a new ORM and reads through it, either by ids through load(Object[], type) or
 * by filters through the ORM's filtered load, which keeps only the first top ids when top is not
 * negative. The single-record forms give the first result or null. The map forms key the records
 * by primary key in load order.
 */
public class BusinessDataServiceHelper {

	public static DynamicObject newDynamicObject(String entityName) {
		return new DynamicObject(EntityMetadataCache.getDataEntityType(entityName));
	}

	public static DynamicObject[] load(Object[] pks, DynamicObjectType type) {
		return ORM.create().load(pks, type);
	}

	public static DynamicObject[] load(String entityName, String selectProperties, QFilter[] filters) {
		return load(entityName, selectProperties, filters, null, -1);
	}

	public static DynamicObject[] load(String entityName, String selectProperties, QFilter[] filters, String orderBy) {
		return load(entityName, selectProperties, filters, orderBy, -1);
	}

	public static DynamicObject[] load(String entityName, String selectProperties, QFilter[] filters, String orderBy, int top) {
		return ORM.create().load(entityName, filters, orderBy, top);
	}

	/** The record of that id, or null. */
	public static DynamicObject loadSingle(Object pk, String entityName) {
		DynamicObject[] objs = load(new Object[]{pk}, EntityMetadataCache.getDataEntityType(entityName));
		return objs.length == 0 ? null : objs[0];
	}

	public static DynamicObject loadSingle(Object pk, String entityName, String selectProperties) {
		return loadSingle(pk, entityName);
	}

	public static DynamicObject loadSingle(Object pk, DynamicObjectType type) {
		return loadSingle(pk, type.getName());
	}

	/** The first matching record, or null. */
	public static DynamicObject loadSingle(String entityName, String selectProperties, QFilter[] filters) {
		DynamicObject[] objs = load(entityName, selectProperties, filters, null, 1);
		return objs.length == 0 ? null : objs[0];
	}

	public static DynamicObject loadSingle(String entityName, QFilter[] filters) {
		return loadSingle(entityName, null, filters);
	}

	public static DynamicObject loadSingleFromCache(Object pk, String entityName) {
		return loadSingle(pk, entityName);
	}

	public static DynamicObject loadSingleFromCache(Object pk, String entityName, String selectProperties) {
		return loadSingle(pk, entityName);
	}

	public static DynamicObject loadSingleFromCache(Object pk, DynamicObjectType type) {
		return loadSingle(pk, type.getName());
	}

	public static DynamicObject loadSingleFromCache(String entityName, QFilter[] filters) {
		return loadSingle(entityName, null, filters);
	}

	public static DynamicObject loadSingleFromCache(String entityName, String selectProperties, QFilter[] filters) {
		return loadSingle(entityName, selectProperties, filters);
	}

	/** The records by id. */
	public static Map<Object, DynamicObject> loadFromCache(Object[] pks, String entityName) {
		return byId(load(pks, EntityMetadataCache.getDataEntityType(entityName)));
	}

	public static Map<Object, DynamicObject> loadFromCache(Object[] pks, DynamicObjectType type) {
		return byId(load(pks, type));
	}

	public static Map<Object, DynamicObject> loadFromCache(String entityName, QFilter[] filters) {
		return byId(load(entityName, null, filters));
	}

	public static Map<Object, DynamicObject> loadFromCache(String entityName, String selectProperties, QFilter[] filters) {
		return byId(load(entityName, selectProperties, filters));
	}

	public static Map<Object, DynamicObject> loadFromCache(DynamicObjectType type, QFilter[] filters) {
		return byId(load(type.getName(), null, filters));
	}

	private static Map<Object, DynamicObject> byId(DynamicObject[] objs) {
		Map<Object, DynamicObject> map = new LinkedHashMap<>();
		for (DynamicObject o : objs) {
			map.put(o.getPkValue(), o);
		}
		return map;
	}

	/** Fills the references of the objects with the whole referenced records. */
	public static void loadRefence(Object[] dataEntities, DynamicObjectType type) {
		BusinessDataReader.loadRefence(dataEntities, type);
	}
}
