/*
 * Display units of report amounts. The code of each unit is the divisor that turns an
 * amount in yuan into that unit, e.g. 50000 in TEN_THOUSAND is 50000/10000 = 5.
 */
package kd.tmc.fbp.common.enums;

/**
 * 金额单位
 */
public enum AmountUnitEnum {
    YUAN("1"),
    THOUSAND("1000"),
    TEN_THOUSAND("10000"),
    MILLION("1000000"),
    HUNDRED_MILLION("100000000");

    private String value;

    AmountUnitEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
