/*
 * Stand-in for the host platform: a base data pick list about to open, with the parameter it opens
 * with.
 */
package kd.bos.form.field.events;

import java.util.EventObject;

import kd.bos.form.FormShowParameter;

public class BeforeF7SelectEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private final FormShowParameter formShowParameter;

	public BeforeF7SelectEvent(Object source, FormShowParameter formShowParameter) {
		super(source);
		this.formShowParameter = formShowParameter;
	}

	public FormShowParameter getFormShowParameter() {
		return formShowParameter;
	}
}
