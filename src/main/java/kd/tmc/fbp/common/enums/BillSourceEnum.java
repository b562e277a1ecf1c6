/*
 * Where a bill row came from, by its stored code.
 */
package kd.tmc.fbp.common.enums;

/**
 * 单据来源
 */
public enum BillSourceEnum {
    HAND("hand");

    private String value;

    BillSourceEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
