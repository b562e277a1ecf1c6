/*
 * How a fee is shared over its periods: by the effective interest method or straight-line.
 * The is* helpers classify a stored code; a null code matches neither.
 */
package kd.tmc.fbp.common.enums;

/**
 * 分摊方式
 */
public enum ShareTypeEnum {
    INTEREST("interest"),
    STRAIGHT("straight");

    private String value;

    ShareTypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public static boolean isInterest(String shareType) {
        return INTEREST.getValue().equals(shareType);
    }

    public static boolean isStraight(String shareType) {
        return STRAIGHT.getValue().equals(shareType);
    }
}
