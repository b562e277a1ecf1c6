/*
 * Stand-in for the host platform: the base of data entities. It gives the primary key, the type
 * and the state (loaded from the database or new) of a record.
 */
package kd.bos.dataentity.entity;

import kd.bos.dataentity.metadata.IDataEntityType;

public abstract class DataEntityBase {

	public abstract Object getPkValue();

	public abstract IDataEntityType getDataEntityType();

	public abstract DataEntityState getDataEntityState();
}
