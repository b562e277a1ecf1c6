/*
 * Maps stored confirmation-status codes to display names: each constant pairs a
 * MultiLangEnumBridge label with a string code, and the static helpers find a constant by that
 * code.
 */
package kd.tmc.fbp.common.enums;

import kd.bos.dataentity.utils.StringUtils;
import kd.sdk.annotation.SdkDeprecated;

public enum ReceredtypeEnum {
    /**
     * The codes do not follow declaration order. ACCOUNTED is "3" while CONFIRMING is "1", and no
     * constant uses "2".
     */
    Pending(new MultiLangEnumBridge("待确认", "ReceredtypeEnum_1", "tmc-fbp-common"), "0"),
    ACCOUNTED(new MultiLangEnumBridge("已确认", "ReceredtypeEnum_3", "tmc-fbp-common"), "3"),
    CONFIRMING(new MultiLangEnumBridge("确认中", "ReceredtypeEnum_2", "tmc-fbp-common"), "1"),
    NOCONFIRM(new MultiLangEnumBridge("无需确认", "ReceredtypeEnum_4", "tmc-fbp-common"), "4"),
    PARTCONFIRM(new MultiLangEnumBridge("部分确认", "ReceredtypeEnum_5", "tmc-fbp-common"), "5");

    private MultiLangEnumBridge name;
    private String value;

    private ReceredtypeEnum(MultiLangEnumBridge name, String value){
        this.name = name;
        this.value = value;
    }
    public String getName(){

        return this.name.loadKDString();
    }
    @SdkDeprecated
    public String getValue() {
        return value;
    }
    /**
     * Scans the constants in order and returns the first match's label. It returns null for an
     * unknown code, and also for null, because each constant's code is the receiver of equals.
     */
    public static String getName(String value) {
        String name = null;
        for (ReceredtypeEnum type : ReceredtypeEnum.values()) {
            if (type.getValue().equals(value)) {
                name = type.getName();
                break;
            }
        }
        return name;
    }

    /**
     * True only for the exact code "3"; every other status, including PARTCONFIRM, gives false.
     */
    public static boolean isAccounted(String value) {
        return StringUtils.equals(value, ACCOUNTED.value);
    }

}
