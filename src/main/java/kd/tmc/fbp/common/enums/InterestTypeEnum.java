/*
 * Interest rate types for financing business, each with a stored code and a localized name. The
 * static getName maps a code to display text, and the is* helpers classify a code. isFixed also
 * accepts the range type, so callers that branch on isFixed handle range rates on the fixed path.
 */
package kd.tmc.fbp.common.enums;

import java.util.Arrays;

/**
 * 融资业务-计息方式
 */
public enum InterestTypeEnum {
    FIXED("fixed", new MultiLangEnumBridge("固定利率","InterestTypeEnum_0","tmc-fbp-common")),	//固定利率
    FLOAT("float", new MultiLangEnumBridge("浮动利率","InterestTypeEnum_1","tmc-fbp-common")),	//浮动利率
    AGREE("agree", new MultiLangEnumBridge("协议利率","InterestTypeEnum_2","tmc-fbp-common")),	//协议利率
    RANGE("range", new MultiLangEnumBridge("区间利率","InterestTypeEnum_3","tmc-fbp-common"));	//区间利率

    private String value;
    private MultiLangEnumBridge name;

    InterestTypeEnum(String value, MultiLangEnumBridge name){
        this.value = value;
        this.name = name;
    }

    public String getValue() {return value;}

    public String getName() { return name.loadKDString(); }

    /**
     * Streams the constants and returns the first matching name, or "" when nothing matches. A
     * null value also gives "", because each comparison runs as getValue().equals(value).
     */
    public static String getName(String value){
        return Arrays.stream(values())
                .filter(e -> e.getValue().equals(value))
                .map(e -> e.getName())
                .findFirst()
                .orElse("");
    }

    /**
     * Example: isFixed("range") is true, and isRange("range") is also true; isFixed("float") is
     * false.
     */
    public static boolean isFixed(String interestType) { return FIXED.getValue().equals(interestType) || RANGE.getValue().equals(interestType); }

    public static boolean isFloat(String interestType) { return FLOAT.getValue().equals(interestType); }

    public static boolean isAgree(String interestType) { return AGREE.getValue().equals(interestType); }

    /**
     * This is the only check that tells range apart from fixed, since isFixed accepts both.
     */
    public static boolean isRange(String interestType) { return RANGE.getValue().equals(interestType); }
}
