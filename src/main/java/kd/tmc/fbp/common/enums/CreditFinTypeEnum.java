/*
 * Lists the kinds of counterparty a credit line can be granted to, each by the entity that holds
 * that party. Display names are hard-wired in a switch rather than stored on the constants, so a
 * new constant also needs a new case there.
 */
package kd.tmc.fbp.common.enums;

import kd.bos.dataentity.resource.ResManager;
import kd.sdk.annotation.SdkDeprecated;

/**
 * 授信可用财务类型
 */
public enum CreditFinTypeEnum {
	
	/** 机构授信 */
	FINORG("bd_finorginfo"),
	
	/** 内部授信 */
	ORG("bos_org"),
	
	/** 客商授信 */
	BIZPARTNER("bd_bizpartner");
	
	private String value;

	CreditFinTypeEnum(String value) {
		this.value = value;
	}

	@SdkDeprecated
	public String getValue() {
		return this.value;
	}
	
	/**
	 * A null argument makes the String switch throw a NullPointerException. An unrecognized value
	 * falls through every case and gives an empty string.
	 */
	public static String getName(String value) {
		String name = "";
		switch(value) {
		case "bd_finorginfo":
			name = ResManager.loadKDString("机构授信", "CreditFinTypeEnum_0", "tmc-fbp-common");
			break;
		case "bos_org":
			name = ResManager.loadKDString("内部授信", "CreditFinTypeEnum_1", "tmc-fbp-common");
			break;
		case "bd_bizpartner":
			name = ResManager.loadKDString("客商授信", "CreditFinTypeEnum_2", "tmc-fbp-common");
			break;
		}
		return name;
	}

	/**
	 * These checks compare constant to argument, so they return false for null instead of
	 * throwing.
	 */
	public static boolean isFinorgInfo(String value) {return FINORG.getValue().equals(value);}

	public static boolean isOrg(String value) {return ORG.getValue().equals(value);}

	public static boolean isBizPartenr(String value) {return BIZPARTNER.getValue().equals(value);}

}
