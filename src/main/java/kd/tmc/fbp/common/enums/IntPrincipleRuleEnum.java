/*
 * Which principal interest is computed on.
 */
package kd.tmc.fbp.common.enums;

/**
 * 计息本金规则
 */
public enum IntPrincipleRuleEnum {
	loanbal("loanbal", new MultiLangEnumBridge("贷款余额", "IntPrincipleRuleEnum_0", "tmc-fbp-common"));

	private String value;

	private MultiLangEnumBridge name;

	IntPrincipleRuleEnum(String value, MultiLangEnumBridge name) {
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
