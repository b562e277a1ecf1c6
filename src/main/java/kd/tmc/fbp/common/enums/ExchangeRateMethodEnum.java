/*
 * How an exchange rate is found. stepupandrandom climbs the org chain for a rate table and
 * then falls back to any other enabled table.
 */
package kd.tmc.fbp.common.enums;

/**
 * 汇率取值方式
 */
public enum ExchangeRateMethodEnum {
    stepupandrandom("stepupandrandom");

    private String value;

    ExchangeRateMethodEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
