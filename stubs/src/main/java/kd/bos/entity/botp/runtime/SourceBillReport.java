/*
 * Stand-in for the host platform: the report of one source bill's conversion: its id.
 */
package kd.bos.entity.botp.runtime;

public class SourceBillReport {

	private final Object billId;

	public SourceBillReport(Object billId) {
		this.billId = billId;
	}

	public Object getBillId() {
		return billId;
	}
}
