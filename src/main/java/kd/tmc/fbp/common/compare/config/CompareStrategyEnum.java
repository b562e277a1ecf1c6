/*
 * The strategies a stored compare rule can name, one per multi-rule strategy class; fromVal turns
 * the stored code into a constant, or null when the code is unknown.
 */
package kd.tmc.fbp.common.compare.config;

/**
 * 比对策略
 */
public enum CompareStrategyEnum {

    /**
     * 一对一
     */
    ONE_TO_ONE("onetoone"),

    /**
     * 一对一(一对多时先升级为一对一)
     */
    ONE_TO_ONE_LEVEL_UP("onetoonelevelup");

    private String value;

    CompareStrategyEnum(String value) {
        this.value = value;
    }

    public static CompareStrategyEnum fromVal(String value) {
        for (CompareStrategyEnum strategy : values()) {
            if (strategy.value.equals(value)) {
                return strategy;
            }
        }
        return null;
    }
}
