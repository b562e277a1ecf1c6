/*
 * How a company-system view is granted: to a user or to a role.
 */
package kd.tmc.fbp.common.enums;

/**
 * 公司体系视图授权类型
 */
public enum CompanySysAuthTypeEnum {
	USER("user", new MultiLangEnumBridge("用户", "CompanySysAuthTypeEnum_0", "tmc-fbp-common")),
	ROLE("role", new MultiLangEnumBridge("角色", "CompanySysAuthTypeEnum_1", "tmc-fbp-common"));

	private String value;

	private MultiLangEnumBridge name;

	CompanySysAuthTypeEnum(String value, MultiLangEnumBridge name) {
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
