/*
 * Creditor types of a financing bill. isInnerUnit tells whether a stored code is an inner
 * unit of the group; a null or unknown code is not.
 */
package kd.tmc.fbp.common.enums;

/**
 * 债权人类型
 */
public enum CreditorTypeEnum {
    INNERUNIT("innerunit");

    private String value;

    CreditorTypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public static boolean isInnerUnit(String creditorType) {
        return INNERUNIT.getValue().equals(creditorType);
    }
}
