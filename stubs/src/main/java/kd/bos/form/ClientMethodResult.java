/*
 * Stand-in for the host platform: what a client method (e.g. a signature) gave back.
 */
package kd.bos.form;

public class ClientMethodResult {

	private final boolean success;

	private final Object result;

	public ClientMethodResult(boolean success, Object result) {
		this.success = success;
		this.result = result;
	}

	public boolean getSuccess() {
		return success;
	}

	public Object getResult() {
		return result;
	}
}
