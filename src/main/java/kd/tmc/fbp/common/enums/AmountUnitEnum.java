/*
 * Display units of report amounts. The code of each unit is the divisor that turns an
 * amount in yuan into that unit, e.g. 50000 in TEN_THOUSAND is 50000/10000 = 5.
 */
package kd.tmc.fbp.common.enums;

/**
 * 金额单位
 */
public enum AmountUnitEnum {
	YUAN("1", new MultiLangEnumBridge("元", "AmountUnitEnum_0", "tmc-fbp-common")),
	THOUSAND("1000", new MultiLangEnumBridge("千元", "AmountUnitEnum_1", "tmc-fbp-common")),
	TEN_THOUSAND("10000", new MultiLangEnumBridge("万元", "AmountUnitEnum_2", "tmc-fbp-common")),
	MILLION("1000000", new MultiLangEnumBridge("百万元", "AmountUnitEnum_3", "tmc-fbp-common")),
	HUNDRED_MILLION("100000000", new MultiLangEnumBridge("亿元", "AmountUnitEnum_4", "tmc-fbp-common"));

	private String value;

	private MultiLangEnumBridge name;

	AmountUnitEnum(String value, MultiLangEnumBridge name) {
		this.value = value;
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public String getName() {
		return name.loadKDString();
	}
}
