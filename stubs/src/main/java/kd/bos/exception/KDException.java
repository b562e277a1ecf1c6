/*
 * Stand-in for the host platform: the host's runtime exception. Its message is the error code's
 * message formatted with the arguments (String.format); without a template it is the arguments joined.
 */
package kd.bos.exception;

public class KDException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public KDException(ErrorCode errorCode, Object... args) {
		super(format(errorCode, args));
	}

	public KDException(Throwable cause, ErrorCode errorCode, Object... args) {
		super(format(errorCode, args), cause);
	}

	static String format(ErrorCode errorCode, Object... args) {
		String template = errorCode == null ? null : errorCode.getMessage();
		if (template == null) {
			StringBuilder sb = new StringBuilder();
			for (Object arg : args == null ? new Object[0] : args) {
				sb.append(arg);
			}
			return sb.toString();
		}
		return args == null || args.length == 0 ? template : String.format(template, args);
	}
}
