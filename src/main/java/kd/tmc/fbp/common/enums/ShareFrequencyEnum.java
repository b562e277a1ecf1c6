/*
 * How often a cost is shared out. getEnum maps a stored code to its constant; an unknown or
 * null code gives CUSTOM, which has no period rule of its own.
 */
package kd.tmc.fbp.common.enums;

/**
 * 分摊频度
 */
public enum ShareFrequencyEnum {
	DAY("day", new MultiLangEnumBridge("日", "ShareFrequencyEnum_0", "tmc-fbp-common")),
	MONTH("month", new MultiLangEnumBridge("月", "ShareFrequencyEnum_1", "tmc-fbp-common")),
	QUARTER("quarter", new MultiLangEnumBridge("季度", "ShareFrequencyEnum_2", "tmc-fbp-common")),
	HALFYEAR("halfyear", new MultiLangEnumBridge("半年", "ShareFrequencyEnum_3", "tmc-fbp-common")),
	YEAR("year", new MultiLangEnumBridge("年", "ShareFrequencyEnum_4", "tmc-fbp-common")),
	CUSTOM("custom", new MultiLangEnumBridge("自定义", "ShareFrequencyEnum_5", "tmc-fbp-common"));

	private String value;

	private MultiLangEnumBridge name;

	ShareFrequencyEnum(String value, MultiLangEnumBridge name) {
		this.value = value;
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public String getName() {
		return name.loadKDString();
	}

	public static ShareFrequencyEnum getEnum(String value) {
		for (ShareFrequencyEnum frequency : values()) {
			if (frequency.getValue().equals(value)) {
				return frequency;
			}
		}
		return CUSTOM;
	}
}
