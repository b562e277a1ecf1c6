/*
 * How a fee is shared over its periods: by the effective interest method or straight-line.
 * The is* helpers classify a stored code; a null code matches neither.
 */
package kd.tmc.fbp.common.enums;

/**
 * 分摊方式
 */
public enum ShareTypeEnum {
	INTEREST("interest", new MultiLangEnumBridge("实际利率法", "ShareTypeEnum_0", "tmc-fbp-common")),
	STRAIGHT("straight", new MultiLangEnumBridge("直线法", "ShareTypeEnum_1", "tmc-fbp-common"));

	private String value;

	private MultiLangEnumBridge name;

	ShareTypeEnum(String value, MultiLangEnumBridge name) {
		this.value = value;
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public String getName() {
		return name.loadKDString();
	}

	public static boolean isInterest(String shareType) {
		return INTEREST.getValue().equals(shareType);
	}

	public static boolean isStraight(String shareType) {
		return STRAIGHT.getValue().equals(shareType);
	}
}
