/*
 * Lists report date ranges by string code with localized labels, and getName(String) turns a
 * stored code back into its label. The enum holds no dates itself, so callers decide what each
 * range covers.
 */
package kd.tmc.fbp.common.enums;

import kd.sdk.annotation.SdkDeprecated;

/**
 * 日期范围枚举
 *
 */
public enum RptDateRangeEnum {
	THISMONTH(new MultiLangEnumBridge("本月","RptDateRangeEnum_0","tmc-fbp-common"),"thismonth"),
	ONEMONTH(new MultiLangEnumBridge("近一月","RptDateRangeEnum_7","tmc-fbp-common"),"onemonth"),
	
	THISQUARTER(new MultiLangEnumBridge("本季","RptDateRangeEnum_1","tmc-fbp-common"),"thisquarter"),
	THREEMONTH(new MultiLangEnumBridge("近三月","RptDateRangeEnum_8","tmc-fbp-common"),"threemonth"),
	
	SIXMONTH(new MultiLangEnumBridge("近六月","RptDateRangeEnum_2","tmc-fbp-common"),"sixmonth"),
	NIGHTMONTH(new MultiLangEnumBridge("近九月","RptDateRangeEnum_9","tmc-fbp-common"),"nightmonth"),
	
	ONEYEAR(new MultiLangEnumBridge("近一年","RptDateRangeEnum_3","tmc-fbp-common"),"oneyear"),
	TWOYEAR(new MultiLangEnumBridge("近两年","RptDateRangeEnum_4","tmc-fbp-common"),"twoyear"),
	THREEYEAR(new MultiLangEnumBridge("近三年","RptDateRangeEnum_5","tmc-fbp-common"),"threeyear"),
	
	/**
	 * CUSTOM marks a range that the user enters rather than one taken from a preset.
	 */
	CUSTOM(new MultiLangEnumBridge("自定义输入","RptDateRangeEnum_6","tmc-fbp-common"),"custom");

	private MultiLangEnumBridge name;
	private String value;
	 
	private RptDateRangeEnum(MultiLangEnumBridge name,String value){
		this.name=name;
		this.value = value;
	}
	public String getName() { 
		return name.loadKDString();
	}
	
	@SdkDeprecated
	public String getValue() {
		return this.value;
	}
	/**
	 * Scans in declaration order and stops at the first matching code, so only the matched label
	 * is loaded. An unknown or null code leaves name at null, and null is returned.
	 */
	public static String getName(String value){
		String name = null;
        for (RptDateRangeEnum status : RptDateRangeEnum.values()) {
            if (status.getValue().equals(value)) {
            	name = status.getName();
                break;
            }
        }  
        return name;
	}
}
