/*
 * Which principal interest is computed on.
 */
package kd.tmc.fbp.common.enums;

/**
 * 计息本金规则
 */
public enum IntPrincipleRuleEnum {
    loanbal
}
