/*
 * Marked @SdkDeprecated, this class holds the field keys of the guarantee usage bill. Its header
 * fields mostly start with "g". Some keys are dotted paths such as "gcontract.amount", which step
 * through the gcontract reference to a field of the linked contract. After those come the
 * "return_entry" rows with their e_-prefixed fields and the biz-prefixed echo fields. Several
 * pairs are easy to confuse: GCONTRACT_AMOUNT ("gcontract.amount") reads the contract's field,
 * while GCONTRACTAMOUNT ("gcontractamount") is a field on this bill.
 */
package kd.tmc.fbp.common.property;

import kd.sdk.annotation.SdkDeprecated;

/**
 * 担保使用字段
 *
 */
@SdkDeprecated
public class GuaranteeUseProp {
	/**
	 * Unlike the other constants here, BILLID holds "gm_guaranteeuse" and not a field key.
	 */
	public final static String BILLID = "gm_guaranteeuse";
	/**
	 * Note that RETURN_ENTRY in this class is "return_entry", while CreditLimitUseProp spells its
	 * return entry "returnentry". The two keys are therefore not interchangeable.
	 */
	public final static String BILLNO = "billno";
	// 单据状态
	public final static String BILLSTATUS = "billstatus";
	
	// 担保合同
	public final static String GCONTRACT = "gcontract";
	// 担保方式
	public final static String GGUARANTEEWAY = "gguaranteeway";
	// 担保金额
	public final static String GCONTRACTAMOUNT = "gcontractamount";
	// 担保币别
	public final static String GCURRENCY = "gcurrency";
	// 担保人/提供方
	public final static String GGUARANTORTEXT = "gguarantortext";
	// 担保方
	public final static String GCONTRACT_GUARANTEEORGTEXT = "gcontract.guaranteeorgtext";
	// 担保方式
	public final static String GCONTRACT_GUARANTEEWAY = "gcontract.guaranteeway";
	// 额度
	public final static String GCONTRACT_AMOUNT = "gcontract.amount";
	// 币种
	public final static String GCONTRACT_CURRENCY = "gcontract.currency";
	// 担保品种
	public final static String GCONTRACT_GUARANTEEVARIETIES = "gcontract.guaranteevarieties";
	// 占用额度
	public final static String GAMOUNT = "gamount";
	// 占用比例
	public final static String GRATIO = "gratio";
	// 备注
	public final static String GCOMMENT = "gcomment";
	// 来源单据编号
	public final static String GSRCBILLNO = "gsrcbillno";
	// 来源单据类型
	public final static String GSRCBILLTYPE = "gsrcbilltype";
	// 来源单据id
	public final static String GSRCBILLID = "gsrcbillid";
	// 被担保单据id
	public final static String GDEBTBILLID = "gdebtbillid";
	// 被担保单据代码
	public final static String GDEBTBILLTYPE = "gdebtbilltype";
	// 被担保单据编号
	public final static String GDEBTBILLNO = "gdebtbillno";
	// 债权人类型
	public final static String GCREDITORTYPE = "gcreditortype";
	// 债权人
	public final static String GCREDITOR = "gcreditor";
	// 债权人文本
	public final static String GCREDITORTEXT = "gcreditortext";
	// 交易对手方
	public final static String GCPARTY = "gcparty";
	
	// 债务金额
	public final static String GDEBTAMOUNT = "gdebtamount";
	// 汇率
	public final static String GEXCHRATE = "gexchrate";
	// 原币金额
	public final static String GDEBTBALANCE = "gdebtbalance";
	// 债务组织
	public final static String GDEBTORG = "gdebtorg";
	// 债务组织文本
	public final static String GDEBTORGTEXT = "gdebtorgtext";
	// 币种
	public final static String GDEBTCURRENCY = "gdebtcurrency";
	// 生效日期
	public final static String GDEBTSTARTDATE = "gdebtstartdate";
	// 失效日期
	public final static String GDEBTENDDATE = "gdebtenddate";
	
	// 收回分录
	public final static String RETURN_ENTRY = "return_entry";
	// 收回分录-收回金额
	public final static String E_RETURNAMOUNT = "e_returnamount";
	// 收回分录-来源单据id
	public final static String E_RETURNBILLID = "e_returnbillid";
	// 收回分录-来源单据类型
	public final static String E_RETURNBILLTYPE = "e_returnbilltype";
	// 担保使用状态
	public final static String GSTATUS = "gstatus";
	
	// 反显金额
	public final static String BIZAMOUNT = "bizamount";
	// 反显币种
	public final static String BIZCURRENCY = "bizcurrency";
	// 反显债务人
	public final static String DEBTOR = "debtor";
	// 反显债务人id
	public final static String DEBTORID = "debtorid";
	// 反显债权人
	public final static String CREDITOR = "creditor";
	// 反显债权人id
	public final static String CREDITORID = "creditorid";
	// 反显债权人文本
	public final static String TEXTCREDITOR = "textcreditor";
	// 反显交易对手方
	public final static String BIZCPARTY = "bizcparty";
	// 反显生效日
	public final static String BIZSTARTDATE = "bizstartdate";
	// 反显失效日
	public final static String BIZENDDATE = "bizenddate";
	// 反显担保方式
	public final static String BIZGUARANTEEWAY = "bizguaranteeway";
	// 额度登记单标识表头
	public final static String HEAD_CREDITLIMIT = "head_creditlimit";
	// 额度登记单标识分录
	public final static String ENTRY_CREDITLIMIT = "entry_creditlimit";
	// 来源单据额度占用
	public final static String GSRCBILLBIZAMOUNT = "gsrcbillbizamount";
	// 同步额度
	public final static String SYNC_CREDIT_LIMIT = "synccreditlimit";
}
