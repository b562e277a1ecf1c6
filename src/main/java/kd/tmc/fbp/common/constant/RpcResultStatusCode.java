package kd.tmc.fbp.common.constant;

import kd.sdk.annotation.SdkDeprecated;

/**
 * Rpc接口返回状态码
 */
@SdkDeprecated
public enum RpcResultStatusCode {
    /**
     * 接口调用成功
     */
    SUCCESS,
    /**
     * 同步方式调用远程接口引起的业务问题（单向信息或申请等）
     */
    ERROR,
    /**
     * 协同预算扣减失败，补偿事务回退协同预算
     */
    ROLLBACK;
}
