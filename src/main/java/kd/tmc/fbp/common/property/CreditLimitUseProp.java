/*
 * Marked @SdkDeprecated, this class declares the field keys of the credit limit usage bill, its
 * toolbar items and its "returnentry" rows. Several constants share one string value under
 * different names: AMOUNT and HEAD_AMOUNT both hold "amount", SOURCEBILLID and HEAD_SOURCEBILLID
 * both hold "sourcebillid", and HEAD_FINANCINGTYPE holds "finproduct". A change to one of a pair's
 * values therefore splits two lookups that today hit the same field.
 */
package kd.tmc.fbp.common.property;

import kd.sdk.annotation.SdkDeprecated;

/**
 * 额度使用字段
 *
 */
@SdkDeprecated
public class CreditLimitUseProp {

	/**
	 * 授信额度
	 */
	public final static String CREDITLIMIT = "creditlimit";

	/**
	 * 总额度
	 */
	public static final String TOTALAMT = "totalamt";

	/**
	 * 可用余额
	 */
	public static final String AVARAMT = "avaramt";

	/**
	 * 额度类型(可用/不可用)
	 */
	public static final String CREDITTYPE = "credittype";

	/*
	 * 用信来源类型
	 */
	public static final String SOURCETYPE = "sourcetype";

	/**
	 * 控制对象
	 */
	public static final String CTRLTYPE = "ctrltype";

	/**
	 * 用信来源名称
	 */
	public static final String SOURCENAME = "sourcename";

	/*
	 * 用信来源单据编号
	 */
	public static final String SOURCEBILLNO = "sourcebillno";

	/**
	 * 来源单据id
	 */
	public static final String SOURCEBILLID = "sourcebillid";

	/*
	 * 来源单据分录id
	 */
	public static final String SOURCEBILLENTRYID = "sourcebillentryid";

    /**
     * 释放额度
     */
	public static final String AMOUNT = "amount";

    /**
     * RETURNAMT, REALAMT and CREDITVARIETY are separate keys from AMOUNT, so return, real and
     * released amounts are each stored in their own field.
     */
    public static final String RETURNAMT = "returnamt";//归还额度

    public static final String REALAMT = "realamt";

	public static final String CREDITVARIETY = "creditvariety";

	/**
	 *开票单生效日期
	 */
	public static final String STARTDATE = "startdate";
	/**
	 *开票单失效日期
	 */
	public static final String ENDDATE = "enddate";
	/**
	 *是否复制
	 */
	public static final String ISCOPY = "iscopy";

	/**
	 * CREDITRATE and CREDITRATIO differ only in their last letters and name two distinct fields;
	 * swapping them reads the wrong value without any error.
	 */
	public static final String BIZCURRENCY = "bizcurrency";
	public static final String BIZCREDITAMOUNT = "bizcreditamount";
	public static final String CREDITRATE = "creditrate";
	public static final String CREDITRATIO = "creditratio";
	public static final String PREAMOUNT = "preamount";

    /**
     * Toolbar item keys; bar_save, bar_del, bar_submit, bar_unsubmit, bar_audit and bar_unaudit
     * are the same strings that FcaTransBillProp writes literally into TBMAIN_AUTH_BUTTONS.
     */
    public static final String BAR_NEW = "bar_new";
    public static final String BAR_DEL = "bar_del";
    public static final String BAR_SAVE = "bar_save";
    public static final String BAR_SUBMIT = "bar_submit";
    public static final String BAR_UNSUBMIT = "bar_unsubmit";
    public static final String BAR_AUDIT = "bar_audit";
    public static final String BAR_UNAUDIT = "bar_unaudit";
    public static final String BAR_PRINT = "bar_print";




    /**
	 * 融资品种
	 */
	public static final String HEAD_FINANCINGTYPE = "finproduct";

	/**
	 * 法人/非法人
	 */
	public static final String HEAD_LENDERNATURE = "lendernature";

	/**
	* 出借方
	*/
	public static final String HEAD_ORG = "org";

	/**
	 * 借款人类型
	 */
	public static final String HEAD_DEBTORTYPE = "debtortype";

	/**
	 * 借款人
	 */
	public static final String HEAD_DEBTOR = "debtor";

	/**
	 * 借款人
	 */
	public static final String HEAD_TEXTDEBTOR = "textdebtor";

	/**
	 * 贷款人
	 */
	public static final String HEAD_CREDITORG = "creditorg";

	/**
	 * 贷款人类型(取客商类型)
	 */
	public static final String HEAD_CREDITORTYPE = "creditortype";

	/**
	 * 贷款人(客户或供应商)
	 */
	public static final String HEAD_CREDITOR = "creditor";

	/**
	 * 贷款人
	 */
	public static final String HEAD_TEXTCREDITOR = "textcreditor";

	/**
	 * 客户组织
	 */
	public static final String HEAD_CLIENTORG = "clientorg";

	/**
	 * 借款人合同号
	 */
	public static final String HEAD_CONTRACTNO = "contractno";

	/**
	 * 合同编号（借款合同）
	 */
	public static final String HEAD_CONTRACTBILLNO = "contractbillno";

	/**
	 * 合同
	 */
	public static final String HEAD_CONTRACTBILL = "loancontractbill";

	/**
	 * 产品工厂
	 */
	public static final String HEAD_PRODUCTFACTORY = "productfactory";

	/**
	 * 来源单据ID
	 */
	public static final String HEAD_SOURCEBILLID = "sourcebillid";

	/**
	* 期限
	*/
	public static final String HEAD_TERM = "term";

	/**
	 * 还款账号
	 */
	public static final String HEAD_ACCOUNTBANK = "accountbank";

	/**
	 * A separate key from HEAD_ACCOUNTBANK ("accountbank"), so the two account references are
	 * stored in different fields.
	 */
	public static final String HEAD_LOANERACCTBANK = "loaneracctbank";

	/**
	 * 是否初始化
	 */
	public static final String HEAD_ISINIT = "isinit";

	/**
	 * 确认状态
	 */
	public static final String HEAD_CONFIRMSTATUS = "confirmstatus";

	/**
	 * 来源单据
	 */
	public static final String HEAD_DATASOURCE = "datasource";

	/**
	 * 贷款种类
	 */
	public static final String HEAD_LOANTYPE = "loantype";

	/**
	 * 登记人组织
	 */
	public static final String HEAD_REGISTORG = "registorg";

	/**
	 * 确认人
	 */
	public static final String HEAD_CONFIRMER = "confirmer";

	/**
	 * 确认时间
	 */
	public static final String HEAD_CONFIRMTIME = "confirmtime";

	/**
	 * 退回原因
	 */
	public static final String HEAD_RETURNREASON = "returnreason";

	/**
	 * Standard header keys whose constant names do not always match their values: HEAD_NUMBER is
	 * "billno", HEAD_STATUS is "billstatus" and HEAD_AUDITTIME is "auditdate".
	 */
	public static final String HEAD_ID = "id";

	public static final String HEAD_BIZDATE = "bizdate";

	public static final String HEAD_NUMBER = "billno";

	public static final String HEAD_NAME = "name";

	public static final String HEAD_STATUS = "billstatus";

	public static final String HEAD_CREATETIME = "createtime";

	public static final String HEAD_CREATOR = "creator";

	public static final String HEAD_MODIFYTIME = "modifytime";

	public static final String HEAD_MODIFIER = "modifier";

	public static final String HEAD_AUDITTIME = "auditdate";

	public static final String HEAD_AUDITOR = "auditor";

	public static final String HEAD_CURRENCY = "currency";

	/**
	 * 释放额度
	 */
	public static final String HEAD_AMOUNT = "amount";

	/**
	 *描述
	 */
	public static final String DESCRIPTION = "description";

	/**
	 * RETURNENTRY names the entry itself, while RETURN_ENTRY keeps a trailing dot so it can be
	 * prepended to an entry field key; for example RETURN_ENTRY + E_AMOUNT gives
	 * "returnentry.e_amount".
	 */
	public static final String RETURNENTRY = "returnentry";
	public static final String RETURN_ENTRY = "returnentry.";
	public static final String E_RETURNID = "e_returnid";
	public static final String E_BIZBILLID = "e_bizbillid";
	public static final String E_BIZAMOUNT = "e_bizamount";
	public static final String E_AMOUNT = "e_amount";
	public static final String E_CREATOR = "e_creator";
	public static final String E_BILLTYPE = "e_billtype";

	/**
	 * Header release flag, separate from the HEAD_AMOUNT value that holds the released amount.
	 */
	public static final String HEAD_ISRELEASE = "isrelease";

}
