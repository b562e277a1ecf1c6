/*
 * Maps the term units day, month and year between codes and localized labels in both directions.
 * isInvalidVal builds on the code-to-label lookup.
 */
package kd.tmc.fbp.common.enums;

/**
 * 期限单位枚举
 *
 */
public enum TermUnitEnum {
	DAY(new MultiLangEnumBridge("日","TermUnitEnum_1","tmc-fbp-common"),"day"),
	MONTH(new MultiLangEnumBridge("月","TermUnitEnum_2","tmc-fbp-common"),"month"),
    YEAR(new MultiLangEnumBridge("年","TermUnitEnum_3","tmc-fbp-common"),"year");

	private MultiLangEnumBridge bridge;
	private String value;
	
	TermUnitEnum(MultiLangEnumBridge bridge, String value) {
		this.bridge = bridge;
		this.value = value;
	}
	
	public String getValue() {
		return value;
	}
	
	public String getName() {
		return bridge.loadKDString();
	}
	
	public static String getName(String value) {
		String name = null;
		for (TermUnitEnum termUnit : TermUnitEnum.values()) {
			if (termUnit.getValue().equals(value)) {
				name = termUnit.getName();
				break;
			}
		}
		return name;
	}
	
	/**
	 * Performs the reverse lookup by label, matching against the text loadKDString returns, so
	 * name must be in that same form. It returns null otherwise.
	 */
	public static String getValue(String name) {
		String value = null;
		for (TermUnitEnum termUnit : TermUnitEnum.values()) {
			if (termUnit.getName().equals(name)) {
				value = termUnit.getValue();
				break;
			}
		}
		return value;
	}

	/**
	 * 非法的期限单位值
	 * 
	 * @param value 期限单位值
	 * @return 是否是非法的值
	 */
	public static boolean isInvalidVal(String value) {
		// Any code without a constant, such as "week" or null, yields a null name and therefore
		// counts as invalid.
		String name = getName(value);
		return name == null;
	}

}
