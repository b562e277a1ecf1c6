/*
 * Stand-in for the host platform: the unchecked error thrown for an operation that is not
 * supported; it carries the message only.
 */
package com.kingdee.bos.ctrl.reportone.r1.form.engine.x.common.exception;

public class UnsupportedException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public UnsupportedException(String message) {
		super(message);
	}
}
