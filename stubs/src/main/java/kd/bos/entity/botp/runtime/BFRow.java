/*
 * Stand-in for the host platform: a linked bill as the tracker lists it.
 */
package kd.bos.entity.botp.runtime;

import java.io.Serializable;

public class BFRow implements Serializable {

	private static final long serialVersionUID = 1L;

	private final BFRowId id;

	public BFRow(BFRowId id) {
		this.id = id;
	}

	public BFRowId getId() {
		return id;
	}
}
