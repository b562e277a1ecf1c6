/*
 * Kinds of interest an interest detail line holds.
 */
package kd.tmc.fbp.common.enums;

/**
 * 计息类型
 */
public enum InterTypeEnum {
    normal
}
