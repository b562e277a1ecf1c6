/*
 * Interest calculation methods for loan contracts, each with a stored code and a localized name.
 * Each constant's name is the same text as its code, and the is* helpers test a stored code
 * against one method. The whole enum carries the SDK deprecation marker.
 */
package kd.tmc.fbp.common.enums;

import kd.sdk.annotation.SdkDeprecated;

/**
 * 融资业务-贷款合同-计息方式
 */
@SdkDeprecated
public enum IntCalMethodEnum {
    onecallint("onecallint",new MultiLangEnumBridge("逐笔计息法（按日）","IntCalMethodEnum_0","tmc-fbp-common")),	//逐笔计息法（按日）
    periodcallint("periodcallint",new MultiLangEnumBridge("逐笔计息法（按期）","IntCalMethodEnum_1","tmc-fbp-common")),	//逐笔计息法（按期）
    totalcallint("totalcallint",new MultiLangEnumBridge("积数计息法","IntCalMethodEnum_2","tmc-fbp-common")),	//积数计息法
    compcallint("compcallint",new MultiLangEnumBridge("余额复利法","IntCalMethodEnum_3","tmc-fbp-common"));	//余额复利法

    private String value;
    private MultiLangEnumBridge name;

    IntCalMethodEnum(String value, MultiLangEnumBridge name){
        this.value = value;
        this.name = name;
    }

    /**
     * Unlike several sibling enums, getValue carries no deprecation marker here.
     */
    public String getValue() {return value;}

    public String getName() { return name.loadKDString(); }

    /**
     * Comparisons run on the constant's code, so a null or unknown method returns false.
     */
    public static boolean isOnecallint(String value) { return onecallint.value.equals(value); }

    public static boolean isPeriodcallint(String value) { return periodcallint.value.equals(value); }

    public static boolean isTotalcallint(String value) { return totalcallint.value.equals(value); }

    public static boolean isCompcallint(String value) { return compcallint.value.equals(value); }
}
