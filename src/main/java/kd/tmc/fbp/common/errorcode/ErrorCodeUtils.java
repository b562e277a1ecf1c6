/*
 * Builds ErrorCode objects from a code and a message. The message is kept as given, placeholders
 * unfilled, so the thrower formats it with its own arguments.
 */
package kd.tmc.fbp.common.errorcode;

import kd.bos.exception.ErrorCode;

public class ErrorCodeUtils {

    public static ErrorCode create(String code, String message) {
        return new ErrorCode(code, message);
    }
}
