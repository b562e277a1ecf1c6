/*
 * Collects the string keys of the bank transfer bill's fields as public constants, so code reads
 * and writes the bill by these names and not by scattered literals. Header keys come first and
 * entry keys follow, the entry collection itself being "entrys". Because the class extends
 * TmcBillDataProp, any static members of that parent can also be reached through this class name.
 * Some header and entry constants hold the same string, such as BANKCHECKFLAG and
 * ENTRY_BANKCHECKFLAG, so which one applies depends only on whether it is read from the header or
 * from an entry row.
 */
package kd.tmc.fbp.common.property;

/**
 * 银行转账单表单字段
 *
 */
public class BankTransBillProp extends TmcBillDataProp {
	// 表头字段=========================================================

	public static final String TRANSBILLNO = "transbillno";
	/** 汇总金额 */
	public static final String AMOUNT = "amount";
	/** 收付笔数 */
	public static final String COUNT = "count";
	/** 成功金额 */
	public static final String ACTAMOUNT = "actamount";
	/** 成功笔数 */
	public static final String ACTCOUNT = "actcount";
	/** 是否退回 */
	public static final String ISBITBACK = "isbitback";
	/** 退回原因 */
	public static final String BITBACKOPINION = "bitbackopinion";
	/** 做账标识 */
	public static final String BANKCHECKFLAG = "bankcheckflag";
	/** 是否确认承付 */
	public static final String ISCOMMITBE = "iscommitbe";
	// 单据来源
	public static final String BILLTYPE = "billtype";
	// 付款状态
	public static final String PAY_STATUS = "paystate";
	/** 转账方式 */
	public static final String SOURCE = "source";
	/** 来源单据编号 */
	public static final String SOURCEBILLNO = "sourcebillno";
	// 银企代理付款状态
	public static final String BANKAGENTSTATUS = "bankagentpaystatus";
	// 来源类型
	public static final String SOURCE_BILL_TYPE = "sourcetype";
	/**
	 * Header source bill id; ENTRY_SOURCEBILLID below holds the same "sourcebillid" string for the
	 * entry row, while LASTSOURCEBILLID is a separate header key, so renaming this value changes
	 * how both levels are looked up.
	 */
	public static final String SOURCEBILLID = "sourcebillid";
	/** 转出账户 */
	public static final String ACCOUNTBANK = "accountbank";
	/** 银行 */
	public static final String BANK = "bank";
	/** 提交时间 */
	public static final String SUBMITTIME = "submittime";
	/** 期望处理时间 */
	public static final String EXPECTDEALTIME = "expectdealtime";
	/** 源头流水号*/
	public static final String SERIALNUMBER = "serialnumber";
	// 转账提交时的时间
	public static final String PAYTIME = "paytime";
	/**
	 * Holds the same "ispersonpay" string that FcaTransBillProp.ISPERSONPAY declares, so both
	 * bills look up this flag under one key.
	 */
	public static final String ISPERSONPAY = "ispersonpay";
	// 是否正在更新状态
	public static final String ISUPDATINGSTATUS = "isupdatingstatus";
	/** 表头由清结算转入，且清结算的最后一条来源单据id **/
	public static final String LASTSOURCEBILLID = "lastsourcebillid";
	/** 支付唯一码 **/
	public static final String PAYUNIQUE = "payunique";
	// 转出账户名称
	public static final String HEAD_MONACCTNAME = "monacctname";
	// 转出账户开户组织
	public static final String HEAD_MONACCTORG = "monacctorg";
	// 转出账户银行账号
	public static final String HEAD_MONACCTNUMBER = "monacctnumber";
	// 转出账户开户银行
	public static final String HEAD_MONACCTBANKNAME = "monacctbankname";
	// 转出账户开户城市
	public static final String HEAD_MONACCTCITY = "monacctcity";
	// 转出账户开户省份
	public static final String HEAD_MONACCTPROVINCE = "monacctprovince";
	// 制单人
	public static final String HEAD_PAYBILLCREATOR = "paybillcreator";
	// 复核人
	public static final String HEAD_PAYBILLAUDITOR = "paybillauditor";
	// 分录字段==========================================================
	public static final String ENTRY = "entrys";
	/** 转入账户 */
	public static final String ENTRY_SUBACCT = "subacct";
	/** 转账金额 */
	public static final String ENTRY_AMOUNT = "transamt";
	/** 交易状态 */
	public static final String ENTRY_STATUS = "status";
	/** 是否改变状态 */
	public static final String ISUPDATESTATE = "isupdatestate";
	/** 银行返回信息 */
	public static final String ENTRY_BANKRETURNMSG = "bankreturnmsg";
	/** 银行做账标识 */
	public static final String ENTRY_BANKCHECKFLAG = "bankcheckflag";
	/** 摘要*/
	public static final String ENTRY_REMARK = "remark";
	// 附言
	public static final String ENTRY_COMMENT = "comment";
	// 源分录id
	public static final String ENTRY_SOURCEENTRYID = "sourceentryid";
	// 是否转账成功
	public static final String ENTRY_ISSUCCESS = "issuccess";
	// 来源单据id
	public static final String ENTRY_SOURCEBILLID = "sourcebillid";
	// 转入账户名称
	public static final String ENTRY_SONACCTNAME = "sonacctname";
	// 转入账户开户组织
	public static final String ENTRY_SONACCTORG = "sonacctorg";
	// 转入账户银行账号
	public static final String ENTRY_SONACCTNUMBER = "sonacctnumber";
	// 转入账户开户银行
	public static final String ENTRY_SONACCTBANKNAME = "sonacctbankname";
	// 转入账户开户城市
	public static final String ENTRY_SONACCTCITY = "sonacctcity";
	// 转入账户开户省份
	public static final String ENTRY_SONACCTPROVINCE = "sonacctprovince";
	
}
