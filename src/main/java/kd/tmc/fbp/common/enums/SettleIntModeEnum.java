/*
 * Lists the interest settlement modes ykx, lsbq and gdpljx by code. getEnumByValue resolves a code
 * to its constant, and the isXxx helpers test a code against one mode.
 */
package kd.tmc.fbp.common.enums;

import java.util.Arrays;

import kd.sdk.annotation.SdkDeprecated;

/**
 * 利息结算方式枚举
 */
@SdkDeprecated
public enum SettleIntModeEnum {

    ykx("ykx", new MultiLangEnumBridge("预扣息", "SettleIntModeEnum_0", "tmc-cfm-common")),
    lsbq("lsbq", new MultiLangEnumBridge("利随本清", "SettleIntModeEnum_1", "tmc-cfm-common")),
    gdpljx("gdpljx", new MultiLangEnumBridge("固定频率结息", "SettleIntModeEnum_2", "tmc-cfm-common")),
            /**
             * The lone semicolon after a trailing comma ends the constant list, so a new mode can
             * be added above it without editing the separator.
             */
            ;
    private String value;
    private MultiLangEnumBridge name;

    SettleIntModeEnum(String value, MultiLangEnumBridge name){
        this.value = value;
        this.name = name;
    }

    public String getName(){
        return this.name.loadKDString();
    }

    public String getValue(){
        return this.value;
    }

    /**
     * Returns null for an unknown or null code instead of throwing, so callers must check the
     * result.
     */
    public static SettleIntModeEnum getEnumByValue(String value){
        return Arrays.stream(SettleIntModeEnum.values()).filter(e -> e.getValue().equals(value)).findFirst().orElse(null);
    }

    public static boolean isYkx(String value) {
        return SettleIntModeEnum.ykx.getValue().equals(value);
    }

    public static boolean isLsbq(String value) {
        return SettleIntModeEnum.lsbq.getValue().equals(value);
    }

    public static boolean isGdpljx(String value) {
        return SettleIntModeEnum.gdpljx.getValue().equals(value);
    }
}
