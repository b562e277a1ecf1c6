/*
 * Names the amount rounding rules by code and pairs each with an integer held in round, which
 * getRound returns. The label is loaded anew on every getName call.
 */
package kd.tmc.fbp.common.enums;

import kd.sdk.annotation.SdkDeprecated;

/**
 * 金额进位规则
 */
@SdkDeprecated
public enum  RoundRuleEnum {

    rounded("rounded", 4, new MultiLangEnumBridge("四舍五入", "RoundRuleEnum_0", "tmc-cfm-common")),
    carry("carry", 0, new MultiLangEnumBridge("无条件进位", "RoundRuleEnum_1", "tmc-cfm-common")),
    give("give", 1, new MultiLangEnumBridge("无条件舍去", "RoundRuleEnum_2", "tmc-cfm-common"));

    private String value;
    /**
     * This integer is fixed per constant and is not the ordinal: rounded carries 4, carry 0 and
     * give 1.
     */
    private int round;
    private MultiLangEnumBridge name;

    RoundRuleEnum(String value, int round, MultiLangEnumBridge name){
        this.value = value;
        this.round = round;
        this.name = name;
    }

    public String getValue(){
        return this.value;
    }

    public String getName(){
        return this.name.loadKDString();
    }

    public int getRound(){
        return this.round;
    }
}
