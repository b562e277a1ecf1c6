/*
 * Who may see a company-system view scheme: everyone, or only its creator.
 */
package kd.tmc.fbp.common.enums;

/**
 * 公司体系视图方案授权范围
 */
public enum CompanySysAuthScopeEnum {
	ALL("all", new MultiLangEnumBridge("全部", "CompanySysAuthScopeEnum_0", "tmc-fbp-common")),
	SELF("self", new MultiLangEnumBridge("本人", "CompanySysAuthScopeEnum_1", "tmc-fbp-common"));

	private String value;

	private MultiLangEnumBridge name;

	CompanySysAuthScopeEnum(String value, MultiLangEnumBridge name) {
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
