/*
 * Stand-in for the host platform: one message of a conversion check; its text is the message.
 */
package kd.bos.entity.botp.runtime;

public class ConvertReport {

	private final String message;

	public ConvertReport(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		return message;
	}
}
