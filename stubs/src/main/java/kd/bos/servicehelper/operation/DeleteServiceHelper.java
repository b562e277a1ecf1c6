/*
 * Stand-in for the host platform: deletes records with their entries from the stand-in's store.
 */
package kd.bos.servicehelper.operation;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.orm.ORM;

public class DeleteServiceHelper {

	/** Deletes the records of those ids; gives how many there were. */
	public static int delete(DynamicObjectType type, Object[] pks) {
		return ORM.create().delete(type, pks);
	}
}
