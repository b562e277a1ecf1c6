/*
 * Stand-in for the host platform: the business exception shown to the user. Its message is the
 * error code's message formatted with the arguments, or the plain message given.
 */
package kd.bos.exception;

public class KDBizException extends KDException {

	private static final long serialVersionUID = 1L;

	public KDBizException(String message) {
		super(new ErrorCode("bos.biz", message));
	}

	public KDBizException(ErrorCode errorCode, Object... args) {
		super(errorCode, args);
	}

	public KDBizException(Throwable cause, ErrorCode errorCode, Object... args) {
		super(cause, errorCode, args);
	}
}
