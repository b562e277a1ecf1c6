/*
 * Creditor types of a financing bill. isInnerUnit tells whether a stored code is an inner
 * unit of the group; a null or unknown code is not.
 */
package kd.tmc.fbp.common.enums;

/**
 * 债权人类型
 */
public enum CreditorTypeEnum {
	INNERUNIT("innerunit", new MultiLangEnumBridge("内部单位", "CreditorTypeEnum_0", "tmc-fbp-common"));

	private String value;

	private MultiLangEnumBridge name;

	CreditorTypeEnum(String value, MultiLangEnumBridge name) {
		this.value = value;
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public String getName() {
		return name.loadKDString();
	}

	public static boolean isInnerUnit(String creditorType) {
		return INNERUNIT.getValue().equals(creditorType);
	}
}
