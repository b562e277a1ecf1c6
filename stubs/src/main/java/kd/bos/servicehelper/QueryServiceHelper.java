/*
 * Stand-in for the host platform: flat query rows from the stand-in's store (ORM), keyed by the
 * selected names as written; references come back as their ids.
 */
package kd.bos.servicehelper;

import java.util.List;

import kd.bos.algo.DataSet;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;

public class QueryServiceHelper {

	public static DynamicObjectCollection query(String entityName, String selectFields, QFilter[] filters) {
		return query(entityName, selectFields, filters, null, -1);
	}

	public static DynamicObjectCollection query(String entityName, String selectFields, QFilter[] filters, String orderBys) {
		return query(entityName, selectFields, filters, orderBys, -1);
	}

	public static DynamicObjectCollection query(String entityName, String selectFields, QFilter[] filters, String orderBys, int top) {
		return ORM.create().query(entityName, selectFields, filters, orderBys, top);
	}

	public static DynamicObjectCollection query(String algoKey, String entityName, String selectFields, QFilter[] filters, String orderBys, int top) {
		return query(entityName, selectFields, filters, orderBys, top);
	}

	/** The first row, or null. */
	public static DynamicObject queryOne(String entityName, String selectFields, QFilter[] filters) {
		DynamicObjectCollection rows = query(entityName, selectFields, filters, null, 1);
		return rows.isEmpty() ? null : rows.get(0);
	}

	public static DataSet queryDataSet(String algoKey, String entityName, String selectFields, QFilter[] filters, String orderBys) {
		return queryDataSet(algoKey, entityName, selectFields, filters, orderBys, -1);
	}

	public static DataSet queryDataSet(String algoKey, String entityName, String selectFields, QFilter[] filters, String orderBys, int top) {
		return ORM.create().queryDataSet(algoKey, entityName, selectFields, filters, orderBys, top);
	}

	public static boolean exists(String entityName, QFilter[] filters) {
		return ORM.create().exists(entityName, filters);
	}

	public static boolean exists(String entityName, Object pk) {
		return exists(entityName, new QFilter("id", "=", pk).toArray());
	}

	public static List<Object> queryPrimaryKeys(String entityName, QFilter[] filters, String orderBys, int top) {
		return ORM.create().queryPrimaryKeys(entityName, filters, orderBys, top);
	}
}
