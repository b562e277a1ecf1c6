/*
 * Where a bill row came from, with a stored code and a localized name.
 */
package kd.tmc.fbp.common.enums;

/**
 * 单据来源
 */
public enum BillSourceEnum {
	HAND("hand", new MultiLangEnumBridge("手工新增", "BillSourceEnum_0", "tmc-fbp-common"));

	private String value;

	private MultiLangEnumBridge name;

	BillSourceEnum(String value, MultiLangEnumBridge name) {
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
