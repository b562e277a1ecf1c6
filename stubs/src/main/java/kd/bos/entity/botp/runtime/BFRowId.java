/*
 * Stand-in for the host platform: a bill in the link records: its main table id and bill id.
 */
package kd.bos.entity.botp.runtime;

import java.io.Serializable;

public class BFRowId implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Long mainTableId;

	private final Long billId;

	public BFRowId(Long mainTableId, Long billId) {
		this.mainTableId = mainTableId;
		this.billId = billId;
	}

	public Long getMainTableId() {
		return mainTableId;
	}

	public Long getBillId() {
		return billId;
	}
}
