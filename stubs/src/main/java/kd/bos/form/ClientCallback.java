/*
 * Stand-in for the host platform: a call back from the client; here only its signature kinds.
 */
package kd.bos.form;

public class ClientCallback {

	public enum SignClientType {
		Secondry
	}
}
