/*
 * Collects the shared error codes of the treasury module. One static template passes a caller
 * message straight through. The instance getters build a new ErrorCode on every call, from a fixed
 * code string and a message loaded from the tmc-fbp-common resource bundle, so the text follows
 * the current locale. Several messages hold format placeholders that the thrower fills in.
 */
package kd.tmc.fbp.common.errorcode;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.ErrorCode;

/**
 * @description: Tmc异常信息
 */
public class TmcErrorCode {

    /**
     * Built once at class load with the bare "%s" message, so the whole text comes from the
     * arguments supplied when it is thrown.
     */
    public static final ErrorCode COMMON = ErrorCodeUtils.create("COMMON", "%s");

    /**单据不存在*/
    public ErrorCode BILL_NOT_EXISTS() {
        return ErrorCodeUtils.create("BILL_NOT_EXISTS", ResManager.loadKDString("单据不存在。","TmcErrorCode_0","tmc-fbp-common"));
    }
    
    /**BOTP转换规则不存在*/
    public ErrorCode BOTP_NOT_EXISTS() {
        return ErrorCodeUtils.create("BOTP_NOT_EXISTS", ResManager.loadKDString("未定义BOTP转换规则。","TmcErrorCode_1","tmc-fbp-common"));
    }

    /**字段非空校验，场景参数*/
    public ErrorCode BILL_CANNOT_NULL() {
        // The "%s" is left unfilled here, so the thrower must pass the field name as the argument,
        // for example "申请日期不能为空。".
        return ErrorCodeUtils.create("BILL_CANNOT_NULL", ResManager.loadKDString("%s不能为空。","TmcErrorCode_2","tmc-fbp-common"));
    }

    public ErrorCode VALUE_CANNOT_NULL() {
        return ErrorCodeUtils.create("VALUE_CANNOT_NULL", ResManager.loadKDString("值不能为空。","TmcErrorCode_12","tmc-fbp-common"));
    }

    public ErrorCode VALUE_CANNOT_NULL_NEW() {
        // Same idea as BILL_CANNOT_NULL, but the placeholder sits inside quotation marks, so the
        // field name shows quoted.
        return ErrorCodeUtils.create("VALUE_CANNOT_NULL_NEW", ResManager.loadKDString("“%s”值不能为空。","TmcErrorCode_13","tmc-fbp-common"));
    }
    
    /**单据不存在编码规则*/
    public ErrorCode BILL_NOTEXIST_CODERULE() {
        return ErrorCodeUtils.create("BILL_NOTEXIST_CODERULE", ResManager.loadKDString("%s不存在编码规则。","TmcErrorCode_3","tmc-fbp-common"));
    }

    /**单据排他锁定*/
    public ErrorCode BILL_MUTEX_LOCK() {
        return ErrorCodeUtils.create("BILL_MUTEX_LOCK", ResManager.loadKDString("单据被其他操作锁定。","TmcErrorCode_4","tmc-fbp-common"));
    }
    
    /**没有新增权限*/
    public ErrorCode NOT_ADDNEWPERM() {
        return ErrorCodeUtils.create("NOT_ADDNEWPERM", ResManager.loadKDString("您没有新增权限。","TmcErrorCode_5","tmc-fbp-common"));
    }
    
    /**不支持批量，请重新选择数据*/
    public ErrorCode BATCH_OP_ERROR() {
        return ErrorCodeUtils.create("BATCH_OP_ERROR", ResManager.loadKDString("不支持批量操作，请重新选择数据。","TmcErrorCode_6","tmc-fbp-common"));
    }
    
    /**无权限的组织*/
    public ErrorCode NOT_PERMORG() {
        return ErrorCodeUtils.create("NOT_PERMORG", ResManager.loadKDString("您没有有权限的组织。","TmcErrorCode_7","tmc-fbp-common"));
    }

    public ErrorCode HASNOPERM() {
        // Takes three positional arguments in order, giving two leading values and the permission
        // name that fills %3$s.
        return ErrorCodeUtils.create("HASNOPERM", ResManager.loadKDString("您没有%1$s %2$s的%3$s权限。","TmcErrorCode_8","tmc-fbp-common"));
    }

    /**付款金额应大于零*/
    public ErrorCode AMT_MORETHANZERO() {
        return ErrorCodeUtils.create("AMT_MORETHANZERO", ResManager.loadKDString("付款金额应大于零。","TmcErrorCode_9","tmc-fbp-common"));
    }

    /**只有已审核状态的单据允许提交银企*/
    public ErrorCode COMMITBE_STATUS() {
        return ErrorCodeUtils.create("COMMITBE_STATUS", ResManager.loadKDString("只有已审核状态的单据允许提交银企。","TmcErrorCode_10","tmc-fbp-common"));
    }

    public ErrorCode COMMITBE_CANNOT_BATCH() {
        return ErrorCodeUtils.create("COMMITBE_CANNOT_BATCH", ResManager.loadKDString("单据不支持批量提交银企。","TmcErrorCode_11","tmc-fbp-common"));
    }

    /**单据排他锁定（带单据编号）*/
    public ErrorCode BILL_MUTEX_LOCK_WITH_NUMBER(String billNo) {
        // Reuses the BILL_MUTEX_LOCK code but formats the message at once, so the bill number is
        // already in the text. A null billNo prints as "null".
        return ErrorCodeUtils.create("BILL_MUTEX_LOCK",
                String.format(
                        ResManager.loadKDString("单据%s被其他操作锁定，请稍后再试。",
                        "TmcErrorCode_14","tmc-fbp-common"),
                        billNo
                )
        );
    }

    public ErrorCode NOT_MATCH_FOREXQUOTE(){
        // Loads its text from the tmc-tbp-common project under key TcErrorCode_12, not from this
        // class's usual bundle.
        return ErrorCodeUtils.create("NOT_MATCH_FOREXQUOTE", ResManager.loadKDString("请选择市场。","TcErrorCode_12","tmc-tbp-common"));
    }

}
