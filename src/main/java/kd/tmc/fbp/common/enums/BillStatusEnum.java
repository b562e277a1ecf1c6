/*
 * Bill status codes, each a single letter stored on bills, paired with a localized display name.
 * The static getName turns a stored code into text, and the is* helpers test a code against one
 * status. The letters are not in sequence with the declaration order: REJECT is "J", and the codes
 * jump to "P", "R", "S" and "T".
 */
package kd.tmc.fbp.common.enums;

import kd.sdk.annotation.SdkDeprecated;

/**
 * 单据状态
 */
public enum BillStatusEnum {
    SAVE(new MultiLangEnumBridge("暂存","BillStatusEnum_0","tmc-fbp-common"), "A"),	//暂存
    SUBMIT(new MultiLangEnumBridge("已提交","BillStatusEnum_1","tmc-fbp-common"), "B"),	//已提交
    AUDIT(new MultiLangEnumBridge("已审核","BillStatusEnum_2","tmc-fbp-common"), "C"),	//已审核
    PAYED(new MultiLangEnumBridge("已付款","BillStatusEnum_3","tmc-fbp-common"), "D"),	//已付款
    BEING(new MultiLangEnumBridge("银企处理中","BillStatusEnum_4","tmc-fbp-common"), "E"),	//银企处理中
    REPAY(new MultiLangEnumBridge("已失败重付","BillStatusEnum_5","tmc-fbp-common"), "F"),	//已失败重付
    AACCEPT(new MultiLangEnumBridge("已受理","BillStatusEnum_6","tmc-fbp-common"), "G"),	//已受理
    HANDLE(new MultiLangEnumBridge("处理","BillStatusEnum_7","tmc-fbp-common"), "H"),    //处理
    AUDITING(new MultiLangEnumBridge("审核中","BillStatusEnum_8","tmc-fbp-common"), "I"),    //审核中
    PAYING(new MultiLangEnumBridge("付款处理中","BillStatusEnum_9","tmc-fbp-common"), "P"),    //付款处理中
    REVIEW(new MultiLangEnumBridge("复核","BillStatusEnum_10","tmc-fbp-common"), "R"),    //复核
    DISCARD(new MultiLangEnumBridge("作废","BillStatusEnum_11","tmc-fbp-common"), "S"),    //作废
    BIT_BACK(new MultiLangEnumBridge("已打回","BillStatusEnum_12","tmc-fbp-common"), "T"),    //已打回
    REJECT(new MultiLangEnumBridge("驳回", "BillStatusEnum_13", "tmc-fbp-common"), "J");    //驳回


    /**
     * Holds the default text, resource key and resource project; the text is resolved only when
     * getName is called.
     */
    private MultiLangEnumBridge bridge;
    private String value;

    BillStatusEnum(MultiLangEnumBridge bridge, String value){
        this.bridge=bridge;
        this.value = value;
    }

    /**
     * Resolves the display name at call time, so the text follows the current language.
     */
    public String getName() {
        return bridge.loadKDString();
    }

    @SdkDeprecated
    public String getValue() {
        return this.value;
    }

    /**
     * Linear scan that compares each status's code with the argument and returns the first
     * matching display name. For example, "C" gives the name of AUDIT. An unmatched or null code
     * gives null, not an empty string.
     */
    public static String getName(String value) {
        String name = null;
        for(BillStatusEnum status : BillStatusEnum.values()){
            if(status.getValue().equals(value)) {
                name = status.getName();
                break;
            }
        }
        return name;
    }

    /**
     * Each is* check calls equals on the constant's code, so a null argument returns false instead
     * of throwing.
     */
    public static boolean isSave(String value) { return SAVE.value.equals(value);}

    public static boolean isSubmit(String value) { return SUBMIT.value.equals(value);}

    public static boolean isAudit(String value) { return AUDIT.value.equals(value);}

    public static boolean isPayed(String value) { return PAYED.value.equals(value);}

    public static boolean isBeing(String value) { return BEING.value.equals(value);}

    public static boolean isHandle(String value) { return HANDLE.value.equals(value);}

    public static boolean isAuditing(String value) { return AUDITING.value.equals(value);}

    public static boolean isPaying(String value) { return PAYING.value.equals(value);}

    public static boolean isReject(String value) { return REJECT.value.equals(value); }
}
