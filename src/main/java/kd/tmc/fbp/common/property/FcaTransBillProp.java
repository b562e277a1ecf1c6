/*
 * Defines the keys used by the transfer bill: toolbar item keys, a fixed list of the buttons that
 * go through permission handling, header fields, and the fields of the "entrys" rows, including
 * balances and the internal-dealings fields. As with its sibling property classes, the class
 * extends TmcBillDataProp and only declares constants. Some values repeat under a second name,
 * such as INNERACCTBANK and ENTRY_INNER_ACCTBANK, which both hold "inneracctbank".
 */
package kd.tmc.fbp.common.property;

/**
 * 转账单
 *
 */
public class FcaTransBillProp extends TmcBillDataProp {
	/** 付款 */
	public static final String BARPAY = "barpay";
	/** 转款 */
	public static final String BARCHANGE = "barchange";
	/** 复制 */
	public static final String BARCOPY = "barcopy";
	/** 对账 */
	public static final String BARCHECK = "barcheck";
	/** 查看图表 */
	public static final String BARVIEWCHART = "barviewchart";
	/** 刷新 */
	public static final String BAR_REFRESH = "bar_refresh";
	/** 废弃 */
	public static final String BARDISCARD = "bardiscard";
	/** 代付款 */
	public static final String BARPAYBEI = "barpaybei";
	/** 代付确定 */
	public static final String BARPAYCONFIRM = "barpayconfirm";
	/** 同步银行付款状态 */
	public static final String SYNCBANKBILLSTATUS = "syncbankbillstatus";
	/** 更改支付通道 */
	public static final String CHANGEPAYCHANNEL = "changepaychannel";
	/** 废弃付款明细 */
	public static final String DISCARDPAYDTL = "discardpaydtl";
	/** 取消付款 */
	public static final String BARPAYCANCEL = "barpaycancel";
	/** 已成功取消付款 */
	public static final String PAYCANCEL = "paycancel";
	/** 更改交易类型 */
	public static final String BARCHANGEPAYTYPE = "barchangepaytype";
	/** 废弃明细 */
	public static final String BARDISCARDDETAIL = "bardiscarddetail";
	/** 内部往来对账源 */
	public static final String TBLCHECKSOURCE = "tblchecksource";
	/** 同步内部账备案 */
	public static final String TBLCHECKBAK = "tblcheckbak";

	/**
	 * Gathers 18 button keys by mixing literal bar_ keys with this class's own constants. BARCOPY,
	 * BARVIEWCHART, SYNCBANKBILLSTATUS, CHANGEPAYCHANNEL, DISCARDPAYDTL and PAYCANCEL are declared
	 * above but left out, so a new button reaches this list only if it is added here by hand.
	 */
	public static final String[] TBMAIN_AUTH_BUTTONS = new String[] {
			"bar_save", "bar_del", BARDISCARD,
			"bar_submit", "bar_unsubmit",
			"bar_audit", "bar_unaudit",
			BARPAY, BARPAYBEI,BARPAYCONFIRM, BARPAYCANCEL, BARCHANGE, BARCHANGEPAYTYPE, BARDISCARDDETAIL,
			BARCHECK, TBLCHECKSOURCE, TBLCHECKBAK, BAR_REFRESH};
	
	// 描述
	public static final String DESCRIPTION = "description";
	// 转出账户
	public static final String ACCOUNTBANK = "accountbank";
	// 转出公司
	public static final String PARENTORG = "parentorg";
	// 付款银行
	public static final String BANK = "bank";
	// 成功金额
	public static final String TRANSSUCAMT = "transsucamt";
	// 总转账笔数
	public static final String TRANSCOUNT = "transcount";
	// 成功转账笔数
	public static final String TRANSSUCCOUNT = "transsuccount";
	// 来源类型
	public static final String SOURCETYPE = "sourcetype";
	// 来源单据id
	public static final String SOURCEBILLID = "sourcebillid";
	// 是否修改支付通道标志
	public static final String ISCHANGEPAYCH = "ischangepaych";
	
	/** 账户组 */
	public static final String ACCTGRP = "acctgrpid";
	// 是否对私支付
	public static final String ISPERSONPAY = "ispersonpay";
	// 转账记账日期
	public static final String HEAD_TRANSBILLBOOKDATE = "transbillbookdate";
	// 转账日期
	public static final String HEAD_TRANSBILLDATE = "transbilldate";
	/*****************************************************************************
	 * 
	 * 分录
	 * 
	 *****************************************************************************/
	public static final String ENTITY = "entrys";
	// 转出主体
	public static final String SUBACCT_COMPANY = "subacct_company";
	// 转入账户
	public static final String SUBACCT = "subacct";
	// 内部账户所属财务组织
	public static final String SUBACCT_FINORG = "subacct_finorg";
	// 转账金额
	public static final String REFERAMT = "referamt";
	// 实际转账金额
	public static final String TRANSAMT = "transamt";
	// 备注
	public static final String REMARK = "remark";
	// 支付通道
	public static final String PAYCHANEL = "paychanel";
	// 转账状态
	public static final String STATE = "state";
	// 付款状态
	public static final String PAYSTATUS = "paystatus";
	// 提交时间
	public static final String SUBMITPAYTIME = "submitpaytime";
	// 付款返回信息
	public static final String PAYRETURNINFO = "payreturninfo";
	// 付款返回时间
	public static final String PAYRETURNTIME = "payreturntime";
	// 付款日期
	public static final String PAYDATE = "paydate";
	// 付款人
	public static final String PAYUSER = "payuser";
	// 付款日期文本
	public static final String PAYDATESTR = "paydatestr";
	// 转出内部账户
	public static final String SUBACCT_INNERACCT = "inneracct";
	// 废弃理由
	public static final String DISCARD_REASON = "discard_reason";
	// 废弃人
	public static final String DISCARD_USER = "discard_user";
	// 废弃时间
	public static final String DISCARD_TIME = "discard_time";
	// 废弃时间
	public static final String DISCARD_TIME_STR = "discard_time_str";
	// 是否现金类
	public static final String ISCASHBILL = "iscashbill";
	// 新增分录
	public static final String NEWENTRY = "newentry";
	// 复制分录
	public static final String COPYENTRY = "copyentry";
	// 删除分录
	public static final String DELENTRY = "delentry";
	// 是否内部金融单据
	public static final String ISIFMBILL = "isifmbill";
	// 是否现金类-内部账户
	public static final String ISINNERACCCASHBILL = "isinneracccashbill";	
	// 内部账户银行
	public static final String INNERACCTBANK = "inneracctbank";
	
	// 国家、省份、城市
	public static final String COUNTRY = "country";
	/**
	 * Header province and city keys, which sit beside COUNTRY above.
	 */
	public static final String PROVINCE = "province";
	public static final String CITY = "city";
	/**
	 * Entry-level versions of the country, province and city keys. They carry an "entry" prefix in
	 * their values, so they never collide with the header keys on the same bill.
	 */
	public static final String ENTRYCOUNTRY = "entrycountry";
	public static final String ENTRYPROVINCE = "entryprovince";
	public static final String ENTRYCITY = "entrycity";
	
	/**
	 * 刷新余额
	 */
	public static final String OP_REFRESH_BALANCE = "refreshbalance";
	
	/**
	 * 内部账户银行
	 */
	public static final String ENTRY_INNER_ACCTBANK = "inneracctbank";
	/**
	 * 转出账户 
	 */
	/** 转出账户本币 */
	public static final String ENTRY_SUB_CUR_BALANCE = "subcurbalance";
	/** 转出账户原币 */
	public static final String ENTRY_SUB_VAL_BALANCE = "subvalbalance";
	/**
	 * 转入账户
	 */
	/** 转入账户本币 */
	public static final String ENTRY_INNER_CUR_BALANCE = "innercurbalance";
	/** 转入账户原币 */
	public static final String ENTRY_INNER_VAL_BALANCE = "innervalbalance";
	/****************************************************************************
	 * 内部往来字段
	 ****************************************************************************/
	public static final String ENTRY_USE_ORG = "e_useorg";
	/**
	 * The value "inneraccount" differs from SUBACCT_INNERACCT ("inneracct"), so these are two
	 * separate entry fields despite their similar names.
	 */
	public static final String ENTRY_INNER_ACCOUNT = "inneraccount";
	public static final String ENTRY_FUND_FLOW_ITEM = "e_fundflowitem";
	public static final String ENTRY_ACTTRADEDATE = "acttradedate";
	public static final String ENTRY_BOOKDATE = "bookdate";
	/**
	 * Uses the same "bankcheckflag" string as BankTransBillProp.ENTRY_BANKCHECKFLAG.
	 */
	public static final String ENTRY_BANKCHECKFLAG = "bankcheckflag";

}
