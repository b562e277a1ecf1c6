/*
 * Stand-in for the host platform: the editor of a field; keeps whether it must be input.
 */
package kd.bos.form.field;

import kd.bos.form.control.Control;

public class FieldEdit extends Control {

	private boolean mustInput;

	public FieldEdit(String key) {
		super(key);
	}

	public boolean isMustInput() {
		return mustInput;
	}

	public void setMustInput(boolean mustInput) {
		this.mustInput = mustInput;
	}
}
