/*
 * Stand-in for the host platform: an operation's error about one record.
 */
package kd.bos.entity.operate.result;

import java.io.Serializable;

import kd.bos.entity.validate.ErrorLevel;

public class OperateErrorInfo implements IOperateInfo, Serializable {

	private static final long serialVersionUID = 1L;

	private Object pkValue;

	private String message;

	private ErrorLevel level = ErrorLevel.Error;

	public OperateErrorInfo() {
	}

	public OperateErrorInfo(Object pkValue, String message) {
		this.pkValue = pkValue;
		this.message = message;
	}

	@Override
	public Object getPkValue() {
		return pkValue;
	}

	public void setPkValue(Object pkValue) {
		this.pkValue = pkValue;
	}

	@Override
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public ErrorLevel getLevel() {
		return level;
	}

	public void setLevel(ErrorLevel level) {
		this.level = level;
	}
}
