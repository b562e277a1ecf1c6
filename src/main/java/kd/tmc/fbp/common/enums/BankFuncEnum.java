/*
 * Five function constants, each pairing a bridge with a lower-case code. Lookups run in both
 * directions: code to name and name to code.
 */
package kd.tmc.fbp.common.enums;

import kd.sdk.annotation.SdkDeprecated;

public enum BankFuncEnum {
    
    QUERY(new MultiLangEnumBridge("查询","BankFuncEnum_0","tmc-fbp-common"), "query"),
    PAY(new MultiLangEnumBridge("支付","BankFuncEnum_1","tmc-fbp-common"), "pay"),
    RECEIPT(new MultiLangEnumBridge("电子回单","BankFuncEnum_2","tmc-fbp-common"), "receipt"),
    ECD(new MultiLangEnumBridge("电票","BankFuncEnum_3","tmc-fbp-common"), "ecd"),
    PROXYINQUIRY(new MultiLangEnumBridge("代理查询","BankFuncEnum_4","tmc-fbp-common"), "proxyinquiry");
    private MultiLangEnumBridge bridge;
    
    private String value;
    
    BankFuncEnum(MultiLangEnumBridge bridge, String value) {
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
     * An unknown or null code returns null, and the first match ends the loop.
     */
    public static String getName(String value){
    	String name = null;
        for (BankFuncEnum status : BankFuncEnum.values()) {
            if (status.getValue().equals(value)) {
            	name = status.getName();
                break;
            }
        }
        return name;
    }
    
    /**
     * Matches against each constant's current getName text, so the argument must equal that text
     * exactly. For example, whatever QUERY's bridge returns maps back to query. When nothing
     * matches, the method returns null.
     */
    public static String getValue(String name){
    	String value = null;
        for (BankFuncEnum status : BankFuncEnum.values()) {
            if (status.getName().equals(name)) {
            	value = status.getValue();
                break;
            }
        }
        return value;
    }
}
