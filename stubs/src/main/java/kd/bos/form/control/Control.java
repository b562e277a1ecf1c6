/*
 * Stand-in for the host platform: a control of a form, found on its view by key. Controls hold
 * what they were set to, so a caller reads it back; nothing is drawn.
 */
package kd.bos.form.control;

public class Control {

	private final String key;

	public Control(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
