/*
 * Enum with a single constant whose code is I. getName(String) maps a code to that constant's
 * bridge text by scanning values().
 */
package kd.tmc.fbp.common.enums;

import kd.sdk.annotation.SdkDeprecated;

public enum AcctClassifyEnum {
    
    INNER_ACCOUNT(
            new MultiLangEnumBridge("内部账户","AcctClassifyEnum_0","tmc-fbp-common")
            ,"I");
    
    private MultiLangEnumBridge bridge;
    
    private String value;
    
    AcctClassifyEnum(MultiLangEnumBridge bridge, String value) {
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
     * Returns null for an unknown or null code, because equals on the stored code is then false
     * and the loop ends without a match.
     */
    public static String getName(String value){
    	String name = null;
        for (AcctClassifyEnum status : AcctClassifyEnum.values()) {
            if (status.getValue().equals(value)) {
            	name = status.getName();
                break;
            }
        }
        return name;
    }

}
