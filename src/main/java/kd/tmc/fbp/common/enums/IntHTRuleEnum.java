/*
 * Rules for whether the first and last day of a period count when interest is computed. Each rule
 * carries a symbol string holding two comparison operators, for the start bound and the end bound.
 * Its names load from the tmc-cfm-common resource project, unlike the other enums here.
 */
package kd.tmc.fbp.common.enums;

import kd.sdk.annotation.SdkDeprecated;

/**
 * 计息头尾规则
 */
@SdkDeprecated
public enum IntHTRuleEnum {
    /**
     * The symbol is "start operator,end operator": for example ">=,<" keeps the start day and
     * drops the end day.
     */
    headnotail("headnotail",">=,<", new MultiLangEnumBridge("算头不算尾","IntHTRuleEnum_0","tmc-cfm-common")),	//算头不算尾
    noheadtail("noheadtail",">,<=", new MultiLangEnumBridge("算尾不算头", "IntHTRuleEnum_1","tmc-cfm-common")),	//算尾不算头
    headtail("headtail",">=,<=", new MultiLangEnumBridge("算头又算尾", "IntHTRuleEnum_2","tmc-cfm-common")),	//算头又算尾
    noheadnotail("noheadnotail",">,<", new MultiLangEnumBridge("头尾都不算", "IntHTRuleEnum_3","tmc-cfm-common"));	//头尾都不算

    private String value;
    private String symbol;
    private MultiLangEnumBridge name;

    IntHTRuleEnum(String value, String symbol, MultiLangEnumBridge name){
        this.value = value;
        this.symbol = symbol;
        this.name=name;
    }

    public String getValue() { return this.value; }

    public String getName() { return this.name.loadKDString(); }

    public String getSymbol() { return this.symbol; }

    /**
     * Returns true for the two rules whose end operator is "<", the rules that leave out the last
     * day. A null or unknown rule returns false.
     */
    public static boolean isNoTail(String intHTRule) { return headnotail.getValue().equals(intHTRule) || noheadnotail.getValue().equals(intHTRule); }

}
