/*
 * Kinds of schedule that can be generated, each by a string key; "RevenuePlan" starts with a
 * capital letter, unlike the other two.
 */
package kd.tmc.fbp.common.enums;

import kd.sdk.annotation.SdkDeprecated;

/**
 * 生成计划表类型
 */
@SdkDeprecated
public enum IntPlanTypeEnum {
    INT_PLAN("intPlan"),
    REPAY_PLAN("repayPlan"),
    REVENUE_PLAN("RevenuePlan");

    private String value;

    IntPlanTypeEnum(String value) {
        this.value = value;
    }

    public String getValue(){
        return this.value;
    }
}
