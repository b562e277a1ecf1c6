/*
 * Five adjustment constants, each pairing a bridge with a code equal to its own constant name. The
 * lookups scan values() comparing codes, and the isX helpers compare one constant's code with the
 * argument.
 */
package kd.tmc.fbp.common.enums;

import java.util.Arrays;

public enum AdjustMethodEnum {
    forward(new MultiLangEnumBridge("延后","AdjustMethodEnum_0","tmc-fbp-common"), "forward"),
    ad_forward(new MultiLangEnumBridge("调整延后","AdjustMethodEnum_1","tmc-fbp-common"), "ad_forward"),
    backward(new MultiLangEnumBridge("提前","AdjustMethodEnum_2","tmc-fbp-common"), "backward"),
    ad_backward(new MultiLangEnumBridge("调整提前","AdjustMethodEnum_3","tmc-fbp-common"), "ad_backward"),
    no_adjust(new MultiLangEnumBridge("不调整","AdjustMethodEnum_4","tmc-fbp-common"), "no_adjust");

    private MultiLangEnumBridge name;
    private String value;

    AdjustMethodEnum(MultiLangEnumBridge name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return  name.loadKDString();
    }

    public String getValue() {
        return value;
    }
    
    public static String getName(String value) {
        // Stream form of the same scan. For example, getName("backward") finds backward and
        // returns its bridge text, while a code that no constant has yields null.
        return  Arrays.stream(AdjustMethodEnum.values()).filter(e -> e.getValue().equals(value)).map(e -> e.getName()).findFirst().orElse(null);
    }
    
    /**
     * Same scan, but it returns the constant instead of its name. It returns null when nothing
     * matches, so callers must check the result before use.
     */
    public static AdjustMethodEnum getEnumByValue(String value) {
    	AdjustMethodEnum adjustMethodEnum = null;
        for (AdjustMethodEnum status : AdjustMethodEnum.values()) {
            if (status.getValue().equals(value)) {
            	adjustMethodEnum = status;
                break;
            }
        }
        return adjustMethodEnum;
    }
    
    public static boolean isForward(String value) {
        // Calls equals on the constant's code, so a null argument gives false instead of throwing.
        return forward.value.equals(value);
    }

    public static boolean isAdForward(String value) {
        return ad_forward.value.equals(value);
    }
    
    public static boolean isBackward(String value) {
        return backward.value.equals(value);
    }
    
    public static boolean isAdBackward(String value) {
        return ad_backward.value.equals(value);
    }
    
    public static boolean isNoAdjust(String value) {
        return no_adjust.value.equals(value);
    }
}
