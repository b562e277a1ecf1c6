package kd.tmc.fbp.common.property;

/**
 * 银行核销表
 *
 */
public class BankWriteOffProp extends TmcBillDataProp {
	/** 银行核销状态 */
	public static final String BANKWRITEOFFSTATUS = "bankwriteoffstatus";
	/** 总核销金额 */
	public static final String TOTALWRITEOFFAMOUNT = "totalwriteoffamount";
	/** 剩余核销金额 */
	public static final String RESIDUEWRITEOFFAMOUNT = "residuewriteoffamount";
	/** 批量核销标记 **/
	public static final String BATCHID = "batchid";
}
