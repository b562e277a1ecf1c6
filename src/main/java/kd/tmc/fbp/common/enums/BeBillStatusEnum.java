/*
 * Nine bill status constants whose two-letter codes equal their constant names, each with a bridge
 * for the displayed text. getEnum is the single code lookup that getName builds on, and the isXX
 * helpers each test a code against one constant.
 */
package kd.tmc.fbp.common.enums;

import java.util.Arrays;

import kd.sdk.annotation.SdkDeprecated;

public enum BeBillStatusEnum {
    
    OP(new MultiLangEnumBridge("准备提交","BeBillStatusEnum_0","tmc-fbp-common"), "OP"),
    OS(new MultiLangEnumBridge("银企处理中","BeBillStatusEnum_1","tmc-fbp-common"), "OS"),
    OF(new MultiLangEnumBridge("银企异常","BeBillStatusEnum_2","tmc-fbp-common"), "OF"),
    BP(new MultiLangEnumBridge("银行处理中","BeBillStatusEnum_3","tmc-fbp-common"), "BP"),
    TS(new MultiLangEnumBridge("交易成功","BeBillStatusEnum_4","tmc-fbp-common"), "TS"),
    TF(new MultiLangEnumBridge("交易失败","BeBillStatusEnum_5","tmc-fbp-common"), "TF"),
    NC(new MultiLangEnumBridge("交易未确认","BeBillStatusEnum_6","tmc-fbp-common"), "NC"),
    PS(new MultiLangEnumBridge("部分成功","BeBillStatusEnum_7","tmc-fbp-common"), "PS"),
    SF(new MultiLangEnumBridge("提交失败","BeBillStatusEnum_8","tmc-fbp-common"), "SF");
    
    private MultiLangEnumBridge bridge;
    
    private String value;
    
    BeBillStatusEnum(MultiLangEnumBridge bridge, String value) {
        this.bridge = bridge;
        this.value = value;
    }
    
    public String getName() {
        return this.bridge.loadKDString();
    }

    @SdkDeprecated
    public String getValue() {
        return value;
    }
    
    public static BeBillStatusEnum getEnum(String value) {
        // Returns the first constant whose code equals the argument. Since the codes are unique,
        // at most one can match, and the result is null for unknown or null input.
        return Arrays.stream(values()).filter(e -> e.getValue().equals(value)).findFirst().orElse(null);
    }
    
    public static String getName(String value) {
        // Delegates to getEnum and guards against its null result, so getName("ZZ") returns null
        // instead of throwing. getName("TS") returns TS's bridge text.
        BeBillStatusEnum statusEnum = getEnum(value);
        return statusEnum != null ? statusEnum.getName() : null;
    }

    public static boolean isOP(String value) {
        // Each helper calls equals on the fixed constant's code, so a null argument returns false.
        // These helpers compare codes directly and do not go through getEnum.
        return OP.value.equals(value);
    }

    public static boolean isOS(String value) {
        return OS.value.equals(value);
    }

    public static boolean isBP(String value) {
        return BP.value.equals(value);
    }

    public static boolean isTS(String value) {
        return TS.value.equals(value);
    }

    public static boolean isTF(String value) {
        return TF.value.equals(value);
    }
    
    public static boolean isNC(String value) {
        return NC.value.equals(value);
    }

    public static boolean isOF(String value) {
        return OF.value.equals(value);
    }
    
    public static boolean isPS(String value) {
        return PS.value.equals(value);
    }
    
    public static boolean isSF(String value) {
        return SF.value.equals(value);
    }
}
