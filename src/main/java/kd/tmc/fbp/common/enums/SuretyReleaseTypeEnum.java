/*
 * How a surety deposit is released: on demand (no expiry date), before expiry or at expiry.
 */
package kd.tmc.fbp.common.enums;

/**
 * 保证金释放类型
 */
public enum SuretyReleaseTypeEnum {
	CURRENT("current", new MultiLangEnumBridge("活期释放", "SuretyReleaseTypeEnum_0", "tmc-fbp-common")),
	INADVANCE("inadvance", new MultiLangEnumBridge("提前释放", "SuretyReleaseTypeEnum_1", "tmc-fbp-common")),
	EXPIRE("expire", new MultiLangEnumBridge("到期释放", "SuretyReleaseTypeEnum_2", "tmc-fbp-common"));

	private String value;

	private MultiLangEnumBridge name;

	SuretyReleaseTypeEnum(String value, MultiLangEnumBridge name) {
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
