/*
 * One variable a value mode depends on: the field key as written in the formula ("amount",
 * "org.number").
 */
package kd.tmc.fbp.common.builder.mode;

public interface IVariableMode {

    String getName();
}
