/*
 * Stand-in for the host platform: writes records to the stand-in's store (ORM), in one transaction.
 */
package kd.bos.servicehelper.operation;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.ORM;

public class SaveServiceHelper {

	/** Saves the records (new ones get ids) and gives them back. */
	public static Object[] save(DynamicObject[] dataEntities) {
		ORM.create().save(dataEntities);
		return dataEntities;
	}
}
