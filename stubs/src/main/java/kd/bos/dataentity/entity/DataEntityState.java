/*
 * Stand-in for the host platform: the state of a data entity; here whether it was read from the
 * database (set by the stand-in's storage when it loads or saves the record).
 */
package kd.bos.dataentity.entity;

import java.io.Serializable;

public class DataEntityState implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean fromDatabase;

	public boolean getFromDatabase() {
		return fromDatabase;
	}

	public void setFromDatabase(boolean fromDatabase) {
		this.fromDatabase = fromDatabase;
	}
}
