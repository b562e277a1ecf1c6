/*
 * Stand-in for the host platform: the client finished a signature asked for under the callback id;
 * carries the client's result and the clear text that was signed.
 */
package kd.bos.form;

import java.util.EventObject;

public class SignCallbackEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private final String callbackId;

	private final ClientMethodResult result;

	private final String clearText;

	public SignCallbackEvent(Object source, String callbackId, ClientMethodResult result, String clearText) {
		super(source);
		this.callbackId = callbackId;
		this.result = result;
		this.clearText = clearText;
	}

	public String getCallbackId() {
		return callbackId;
	}

	public ClientMethodResult getResult() {
		return result;
	}

	public String getClearText() {
		return clearText;
	}
}
