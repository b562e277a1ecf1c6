/*
 * How often a cost is shared out. getEnum maps a stored code to its constant; an unknown or
 * null code gives CUSTOM, which has no period rule of its own.
 */
package kd.tmc.fbp.common.enums;

/**
 * 分摊频度
 */
public enum ShareFrequencyEnum {
    DAY("day"),
    MONTH("month"),
    QUARTER("quarter"),
    HALFYEAR("halfyear"),
    YEAR("year"),
    CUSTOM("custom");

    private String value;

    ShareFrequencyEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public static ShareFrequencyEnum getEnum(String value) {
        for (ShareFrequencyEnum frequency : values()) {
            if (frequency.getValue().equals(value)) {
                return frequency;
            }
        }
        return CUSTOM;
    }
}
