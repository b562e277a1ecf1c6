/*
 * Holds factory methods for the report-query error codes, each returning a fresh ErrorCode that
 * pairs a fixed code string with a message localized through ResManager when the method is called.
 */
package kd.tmc.fbp.common.errorcode;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.ErrorCode;
import kd.sdk.annotation.SdkDeprecated;

public class RptQingErrorCode {
    /**
     * Marked deprecated for SDK users, as is BEGINDATE_AFTER, while the two company checks stay
     * current.
     */
    @SdkDeprecated
    public ErrorCode DEFINEDATE_NULL() {
        return ErrorCodeUtils.create("DEFINEDATE_NULL", ResManager.loadKDString("自定义时间范围不能为空。","RptQingErrorCode_0","tmc-fbp-common"));
    }

    public ErrorCode COMPANY_NULL() {
        return ErrorCodeUtils.create("COMPANY_NULL", ResManager.loadKDString("申请公司不能为空。","RptQingErrorCode_1","tmc-fbp-common"));
    }

    public ErrorCode OPENORG_NULL() {
        return ErrorCodeUtils.create("OPENORG_NULL", ResManager.loadKDString("开户公司不能为空。","RptQingErrorCode_2","tmc-fbp-common"));
    }

    @SdkDeprecated
    public ErrorCode BEGINDATE_AFTER() {
        return ErrorCodeUtils.create("BEGINDATE_AFTER", ResManager.loadKDString("开始日期应小于结束日期。","RptQingErrorCode_3","tmc-fbp-common"));
    }
}
