/*
 * How a surety deposit is released: on demand (no expiry date), before expiry or at expiry.
 */
package kd.tmc.fbp.common.enums;

/**
 * 保证金释放类型
 */
public enum SuretyReleaseTypeEnum {
    CURRENT("current"),
    INADVANCE("inadvance"),
    EXPIRE("expire");

    private String value;

    SuretyReleaseTypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
