/*
 * Kinds of interest an interest detail line holds.
 */
package kd.tmc.fbp.common.enums;

/**
 * 计息类型
 */
public enum InterTypeEnum {
	normal("normal", new MultiLangEnumBridge("正常利息", "InterTypeEnum_0", "tmc-fbp-common"));

	private String value;

	private MultiLangEnumBridge name;

	InterTypeEnum(String value, MultiLangEnumBridge name) {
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
