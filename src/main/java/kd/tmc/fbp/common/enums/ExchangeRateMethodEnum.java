/*
 * How an exchange rate is found. stepupandrandom climbs the org chain for a rate table and
 * then falls back to any other enabled table.
 */
package kd.tmc.fbp.common.enums;

/**
 * 汇率取值方式
 */
public enum ExchangeRateMethodEnum {
	stepupandrandom("stepupandrandom", new MultiLangEnumBridge("逐级向上并随机取", "ExchangeRateMethodEnum_0", "tmc-fbp-common"));

	private String value;

	private MultiLangEnumBridge name;

	ExchangeRateMethodEnum(String value, MultiLangEnumBridge name) {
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
