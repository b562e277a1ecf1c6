/*
 * Lists the loan repayment methods by stored code, each with a localized label. getByValue
 * resolves a code to its constant, and the static isXxx helpers test a code against one constant.
 * isHbfx groups the three equal-amount methods into a single test.
 */
package kd.tmc.fbp.common.enums;

import java.util.Arrays;

import kd.sdk.annotation.SdkDeprecated;

/**
 * 用于区分还归还方式
 */
public enum  RepaymentWayEnum{
    //到期还本，利随本清
    bqhblsbq("bqhblsbq", new MultiLangEnumBridge("到期还本，利随本清","RepaymentWayEnum_0","tmc-fbp-common"))
    //定期还本，利随本清
    ,dqhblsbq("dqhblsbq",new MultiLangEnumBridge("定期还本，利随本清","RepaymentWayEnum_1","tmc-fbp-common"))
    //到期还本，定期还息
    ,bqhbdqhx("bqhbdqhx",new MultiLangEnumBridge("到期还本，定期还息","RepaymentWayEnum_2","tmc-fbp-common"))
    //定期还本，定期还息
    ,dqhbdqhx("dqhbdqhx",new MultiLangEnumBridge("定期还本，定期还息","RepaymentWayEnum_3","tmc-fbp-common"))
    //等额本息
    ,debx("debx",new MultiLangEnumBridge("等额本息","RepaymentWayEnum_4","tmc-fbp-common"))
    //等额本金
    ,debj("debj",new MultiLangEnumBridge("等额本金","RepaymentWayEnum_5","tmc-fbp-common"))
    //等本等息
    ,dbdx("dbdx",new MultiLangEnumBridge("等本等息","RepaymentWayEnum_6","tmc-fbp-common"))
    //自定义还款
    ,zdyhk("zdyhk",new MultiLangEnumBridge("自定义还款","RepaymentWayEnum_7","tmc-fbp-common"))
    ,zhye("zhye",new MultiLangEnumBridge("账户余额","RepaymentWayEnum_8","tmc-fbp-common"))

    ,zhyeNew("zhyeNew",new MultiLangEnumBridge("账户余额(新)","RepaymentWayEnum_9","tmc-fbp-common"))
    ;

    /**
     * This is the code stored on records, and every isXxx helper compares against this field
     * directly.
     */
    private String value;
    private MultiLangEnumBridge name;

    private RepaymentWayEnum(String value, MultiLangEnumBridge name){
        this.value=value;
        this.name=name;
    }

    public String getName(){
        return this.name.loadKDString();
    }

    @SdkDeprecated
    public String getValue() {
        return this.value;
    }

    @SdkDeprecated
    public static RepaymentWayEnum getByValue(String value) {
        return Arrays.stream(RepaymentWayEnum.values()).filter(e -> e.getValue().equals(value)).findFirst().orElse(null);
    }

    /**
     * True when the code is dbdx, debj or debx, and false for every other method and for null.
     */
    public static boolean isHbfx(String value){
        return RepaymentWayEnum.isDbdx(value) || RepaymentWayEnum.isDebj(value) || RepaymentWayEnum.isDebx(value);
    }

    /**
     * equals is called on the constant's code, so null input gives false rather than throwing.
     */
    public static boolean isBqhblsbq(String value){
        return RepaymentWayEnum.bqhblsbq.value.equals(value);
    }

    public static boolean isDqhblsbq(String value){
        return RepaymentWayEnum.dqhblsbq.value.equals(value);
    }

    public static boolean isBqhbdqhx(String value){
        return RepaymentWayEnum.bqhbdqhx.value.equals(value);
    }

    public static boolean isDqhbdqhx(String value){
        return RepaymentWayEnum.dqhbdqhx.value.equals(value);
    }

    public static boolean isDebx(String value){
        return RepaymentWayEnum.debx.value.equals(value);
    }

    public static boolean isDebj(String value){
        return RepaymentWayEnum.debj.value.equals(value);
    }

    public static boolean isDbdx(String value){
        return RepaymentWayEnum.dbdx.value.equals(value);
    }

    public static boolean isZdyhk(String value){
        return RepaymentWayEnum.zdyhk.value.equals(value);
    }

    public static boolean isZhye(String value){
        return RepaymentWayEnum.zhye.value.equals(value);
    }

    /**
     * zhyeNew matches only its own code "zhyeNew", so isZhye("zhyeNew") is false and the two
     * account-balance methods stay separate.
     */
    public static boolean isZhyeNew(String value){
        return RepaymentWayEnum.zhyeNew.value.equals(value);
    }
}
