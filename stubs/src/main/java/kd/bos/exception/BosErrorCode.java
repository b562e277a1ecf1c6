/*
 * Stand-in for the host platform: the host's own error codes, those the code uses.
 */
package kd.bos.exception;

public class BosErrorCode {

	public static final ErrorCode beans = new ErrorCode("bos.beans", "%s");
}
