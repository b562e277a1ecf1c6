/*
 * Wraps an ErrorCode in a KDBizException subtype, with optional format arguments and an optional
 * cause, so it can be told apart when caught. All work is passed to the superclass constructors.
 */
package kd.tmc.fbp.common.exception;

import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDBizException;
import kd.sdk.annotation.SdkDeprecated;

@SdkDeprecated
public class TmcBizException extends KDBizException {
    private static final long serialVersionUID = 2074001980319304833L;

    /**
     * The varargs here fill the ErrorCode message placeholders. The cause comes first so the stack
     * of the original failure is kept.
     */
    public TmcBizException(Throwable cause, ErrorCode errorCode, Object... args) {
        super(cause, errorCode, args);
    }

    public TmcBizException(ErrorCode errorCode) {
        super(errorCode);
    }

    public TmcBizException(ErrorCode errorCode, Object... args) {
        super(errorCode, args);
    }

}
