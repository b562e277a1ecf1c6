/*
 * Stand-in for the host platform: how the conversion of one source bill went: its id and, when
 * it failed, the reason.
 */
package kd.bos.entity.botp.runtime;

public class SourceBillReport {

	private final Object billId;

	private final String failMessage;

	public SourceBillReport(Object billId, String failMessage) {
		this.billId = billId;
		this.failMessage = failMessage;
	}

	public Object getBillId() {
		return billId;
	}

	/** Null when the bill converted. */
	public String getFailMessage() {
		return failMessage;
	}
}
