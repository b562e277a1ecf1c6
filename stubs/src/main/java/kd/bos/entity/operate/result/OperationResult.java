/*
 * Stand-in for the host platform: the outcome of an operation: success, message, the ids it
 * succeeded on and its errors.
 */
package kd.bos.entity.operate.result;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OperationResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean success;

	private String message;

	private boolean needSign;

	private boolean showMessage = true;

	private List<Object> successPkIds = new ArrayList<>();

	private final List<OperateErrorInfo> allErrorInfo = new ArrayList<>();

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public List<Object> getSuccessPkIds() {
		return successPkIds;
	}

	public void setSuccessPkIds(List<Object> successPkIds) {
		this.successPkIds = successPkIds;
	}

	/** The errors, to read or add to. */
	public List<OperateErrorInfo> getAllErrorInfo() {
		return allErrorInfo;
	}

	/** A copy of the errors and validation messages. */
	public List<IOperateInfo> getAllErrorOrValidateInfo() {
		return new ArrayList<>(allErrorInfo);
	}

	public boolean isNeedSign() {
		return needSign;
	}

	public void setNeedSign(boolean needSign) {
		this.needSign = needSign;
	}

	public boolean isShowMessage() {
		return showMessage;
	}

	public void setShowMessage(boolean showMessage) {
		this.showMessage = showMessage;
	}
}
