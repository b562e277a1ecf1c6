/*
 * Carries the outcome of a remote call as a status code, a message and an optional ErrorCode.
 * Success is judged only by the status code, so a result that has a message or error code set
 * still reports success while its status is SUCCESS.
 */
package kd.tmc.fbp.common.constant;

import java.io.Serializable;

import kd.bos.exception.ErrorCode;
import kd.sdk.annotation.SdkDeprecated;

public class RpcResult implements Serializable {

    private static final long serialVersionUID = -1090990794168737598L;

    /**
     * 结果标识
     */
    private RpcResultStatusCode statusCode;

    /**
     * 错误码描述
     */
    private ErrorCode errCode;

    /**
     * 结果描述信息
     */
    private String message;

    public RpcResult() {
        // A default-constructed result is a success with an empty message and a null errCode.
        this(RpcResultStatusCode.SUCCESS, "");
    }

    /**
     * 是否成功
     */
    public boolean isSuccess() {
        // Reference comparison is enough for an enum constant, and a null status counts as a
        // failure.
        return RpcResultStatusCode.SUCCESS == statusCode;
    }

    public RpcResult(RpcResultStatusCode statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }

    public RpcResultStatusCode getStatusCode() {
        return statusCode;
    }

    @SdkDeprecated
    public void setStatusCode(RpcResultStatusCode statusCode) {
        this.statusCode = statusCode;
    }

    public String getMessage() {
        return message;
    }

    @SdkDeprecated
    public void setMessage(String message) {
        this.message = message;
    }

    public ErrorCode getErrCode() {
        return errCode;
    }

    public void setErrCode(ErrorCode errCode) {
        this.errCode = errCode;
    }

}
