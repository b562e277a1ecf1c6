/*
 * Two constants with string codes, 1 for ENABLE and 0 for DISABLE, plus a lookup from a code to
 * its displayed name.
 */
package kd.tmc.fbp.common.enums;

import kd.sdk.annotation.SdkDeprecated;

public enum BaseEnableEnum {
    ENABLE(new MultiLangEnumBridge("启用","BaseEnableEnum_0","tmc-fbp-common"), "1"),
    DISABLE(new MultiLangEnumBridge("禁用","BaseEnableEnum_1","tmc-fbp-common"), "0");

    private MultiLangEnumBridge bridge;
    
    private String value;

    BaseEnableEnum(MultiLangEnumBridge bridge, String value) {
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
    
    /**
     * Codes are compared as Strings, so only "1" and "0" match. Any other input, including null,
     * returns null.
     */
    public static String getName(String value){
    	String name = null;
        for (BaseEnableEnum status : BaseEnableEnum.values()) {
            if (status.getValue().equals(value)) {
            	name = status.getName();
                break;
            }
        }
        return name;
    }
   
    
}
