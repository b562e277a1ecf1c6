/*
 * Stand-in for the host platform: a base data pick list about to open, with the parameter it opens
 * with and the row it opens for.
 */
package kd.bos.form.field.events;

import java.util.EventObject;

import kd.bos.form.FormShowParameter;

public class BeforeF7SelectEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private final FormShowParameter formShowParameter;

	private final int row;

	public BeforeF7SelectEvent(Object source, FormShowParameter formShowParameter, int row) {
		super(source);
		this.formShowParameter = formShowParameter;
		this.row = row;
	}

	public FormShowParameter getFormShowParameter() {
		return formShowParameter;
	}

	public int getRow() {
		return row;
	}
}
