/*
 * Parent of the bill property holders (BankTransBillProp, BankWriteOffProp, FcaTransBillProp,
 * FeeDetailEntryProp, SuretyBillProp, TdaLogProp). Each subclass declares its own keys.
 */
package kd.tmc.fbp.common.property;

/**
 * 单据公共属性
 */
public class TmcBillDataProp {
}
