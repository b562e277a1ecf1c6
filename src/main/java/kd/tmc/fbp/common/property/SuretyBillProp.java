/*
 * Collects the string keys for margin bill fields: header keys for accounts, term, investment and
 * interest settings and the running amounts, then one block per entry table, plus operation,
 * toolbar and list control keys. The entry tables are the margin entry, the revenue entry with its
 * subentry, the rate-adjust entry and the credit entry. It extends TmcBillDataProp, so callers
 * reach the inherited common bill keys and these through one class name, and a constant declared
 * here with the same name as an inherited one hides it. Entry keys are unique only inside their
 * own entry, since ENTRY_SEQ and ENTRY_RA_SEQ are both "seq".
 */
package kd.tmc.fbp.common.property;

/**
 * 保证金单据公用属性
 */
public class SuretyBillProp extends TmcBillDataProp {

    // 基本资料
    public static final String FINACCOUNT = "finaccount";
    /**
     * FINACCOUNT and SETTLEACCOUNT are two separate keys in the same group, so each account is
     * read and written under its own name.
     */
    public static final String SETTLEACCOUNT = "settleaccount";

    // 保证金申请单
    public static final String DEPOSITAPPLY = "apply";          //保证金申请单
    /**
     * Declared final static rather than static final, but modifier order changes nothing in Java.
     * Every key in this class is a compile-time constant that gets copied into the classes using
     * it, so changing a value here needs those classes recompiled.
     */
    public final static String FINORGINFO = "finorginfo";
    public final static String FINORGOTHER = "finorgother";

    // 基本信息
    public static final String CURRENCY = "currency";
    /**
     * Same text as TradeProp.CURRENCY and ManualWriteOffProp.CURRENCY, so the one literal
     * addresses the currency field in each of those entities.
     */
    public static final String INTDATE = "intdate";
    public static final String TERM = "term";
    /**
     * TERM has the same text as TradeProp.TERM. INTDATE, TERM and EXPIREDATE are three independent
     * keys, and nothing in this class ties EXPIREDATE to INTDATE plus TERM.
     */
    public static final String EXPIREDATE = "expiredate";

    // 投资信息
    public static final String PAYEEACCTNO = "payeeacctno";
    public static final String INVESTORGTYPE = "investorgtype";
    public static final String PAYEEBANKNAME = "payeebankname";
    public static final String INVESTVARIETIES = "investvarieties";
    public static final String PRODUCTFACTORY = "productfactory";
    // 计息信息
    public static final String WORKCALENDAR = "workcalendar";
    /**
     * WORKCALENDAR and BASIS have the same text as the TradeProp keys of those names, so a lookup
     * by string gets the same property name on both bill kinds.
     */
    public static final String BASIS = "basis";
    public static final String INTERESTTYPE = "interesttype";
    public static final String INTERESTRATE = "interestrate";
    public static final String REFERENCERATE = "referencerate";
    public static final String RATESIGN = "ratesign";
    public static final String RATEFLOATPOINT = "ratefloatpoint";
    public static final String RATEADJUSTSTYLE = "rateadjuststyle";

    // 计息类型
    public static final String REVENUEWAY = "revenueway";
    /**
     * REVENUEWAY and REVENUEPLAN sit under the 计息类型 group, but neither matches ENTRY_REVENUETYPE
     * ("revenuetype") in the revenue entry, so the header setting and each entry's type are read
     * under different keys.
     */
    public static final String REVENUEPLAN = "revenueplan";

    /**
     * Same text as TmcBaseDataProp.ENABLE.
     */
    public static final String ENABLE = "enable";

    // 保证金状态
    public static final String BIZSTATUS = "bizstatus";

    // 保证金总额
    public static final String APPENDEDAMT = "appendedamt";

    // 已释放保证金金额
    public static final String RELEASEAMOUNT = "releaseamount";
    //已延保金额
    public static final String TOTALAMOUNT = "totalamount";
    // 前期已计息金额
    public static final String PREFUTUREAMT = "prefutureamt";
    // 最后释放日期
    public static final String LASTRELEASEDATE = "lastreleasedate";
    // 保证金余额
    public static final String AMOUNT = "amount";
    // 剩余可释放金额
    public static final String SURPLUSAMOUNT = "surplusamount";
    // 要求保证金率
    public static final String DEMANDRATE = "demandrate";
    // 回款单号
    public static final String RECBILLNO = "recbillno";

    // 保证金币种、金额
    public static final String HEAD_SURETYCUR = "suretycur";
    /**
     * The HEAD_ prefix exists only in the constant names. The stored keys are "suretycur" and
     * "suretymoney", which is what any lookup by literal must use.
     */
    public static final String HEAD_SURETYMONEY = "suretymoney";

    // 操作
    public static final String OP_PUSHRELEASE = "pushrelease";
    /**
     * These OP_ keys carry no prefix in their text, while the BAR_ keys further down are
     * "bar_newentry", "bar_deleteentry" and "bar_insertentry". A comparison written against one
     * set never matches a value from the other.
     */
    public static final String OP_CHECKINTEREST = "checkinterest";
    public static final String OP_NEWENTRY = "newentry";
    public static final String OP_DELETEENTRY = "deleteentry";
    public static final String OP_INSERTENTRY = "insertentry";
    // 预计保证金结束日期
    public static final String ENDPREINSTDATE = "endpreinstdate";
    // 备注
    public static final String REMARK = "remark";
    // 保证金结束日期
    public static final String ENDINSTDATE = "endinstdate";
    // 结算时间
    public static final String SETTLEDATE = "settledate";

    // 源单据ID
    public static final String SOURCEBILLID = "sourcebillid";
    // 源单据类型
    public static final String SOURCEBILLTYPE = "sourcebilltype";
    // 支出申请书/收入申请书
    public static final String PAYBILL = "paybill";
    // 初始金额
    public static final String INITAMOUNT = "initamount";

    //刷新算法配置操作
    public static final String OPERATE_REFRESH = "refresh";
    //保证金自动释放计息金额
    public static final String OPERATE_AUTOPUSH2RELEASE = "autopush2release";
    /*
     * 保证金分录
     */
    public static final String ENTRY = "entry";
    // 债权类型
    public final static String E_DEBTTYPE = "debttype";
    // 债权单据编号
    public final static String E_DEBTBILLNO = "debtbillno";
    // 债权单据ID
    public final static String E_DEBTBILLID = "debtbillid";
    //授信保证金单据ID
    public static final String E_CREDITBILLID = "creditbillid";
    // 业务流水号
    public final static String E_BIZNO = "bizno";

    // 往来户
    public final static String E_COUNTERPARTY = "counterparty";
    // 债权币种
    public final static String E_DEBTCURRENCY = "debtcurrency";
    // 债权金额
    public final static String E_DEBTAMT = "debtamt";
    // 债权开始日期
    public static final String E_STARTDATE = "debtstartdate";
    // 债权结束日期
    public static final String E_ENDDATE = "debtenddate";

    // 授信额度项目
    public final static String E_CREDIT = "credit";
    // 授信币种
    public final static String E_CREDITCURRENCY = "creditcurrency";
    // 本次保证金金额
    public final static String E_CREDITAMOUNT = "creditamount";
    // 保证金余额
    public final static String E_RELEASECREDITAMT = "releasecreditamt";
    // 保证金状态
    public final static String E_SURETYSTATUS = "suretystatus";
    // 保证金来源
    public final static String E_SURETYSOURCE = "suretysource";
    // 申请书id
    public final static String E_APPLYBILLID = "applybillid";
    // 申请书no
    public final static String E_APPLYBILLNO = "applybillno";
    // 本次保证金金额
    public final static String E_SURETYAMOUNT = "suretyamount";

    // 源单单据编号（支出）
    public final static String E_PAYBILLNO = "paybillid_number";
    // 源单单据编号（回款）
    public final static String Y_RECBILLNO = "recbill_number";

    //释放单行上的释放单列表
    public final static String RELEASEBILLLISTAP = "releasebilllistap";
    //计息单列表工具栏上的计息单列表
    public final static String REVENUEBILLLISTAP = "billlistap";

    // 释放单按钮操作
    public static final String OPKEY_CONFIRM = "confirm";
    public static final String OPKEY_PUSHREVENUE = "pushrevenue";
    /**
     * OPKEY_APPEND is "append", a separate key from OPKEY_PUSHANDSAVEAPPEND below, so a check on
     * one never matches the other.
     */
    public static final String OPKEY_APPEND = "append";

    public static final String OPKEY_PUSHANDSAVEAPPEND = "pushandsaveappend";
    /**
     * Each push-and-save key differs from its plain counterpart by the pushandsave prefix in its
     * text: for example "pushandsaverelease" against OP_PUSHRELEASE, which is "pushrelease".
     */
    public static final String OPKEY_PUSHANDSAVERELEASE = "pushandsaverelease";

    //----------- 计息明细分录 -----------
    public static final String REVENUE_ENTRY = "revenue_entry";
    // 明细序号
    public static final String ENTRY_SEQ = "seq";
    // 计息序号
    public static final String ENTRY_REVENUESEQ = "revenueseq";
    // 计息日期
    public static final String ENTRY_REVENUEDATE = "revenuedate";
    // 计息状态
    public static final String ENTRY_REVENUESTATE = "revenuestate";
    // 计息类型
    public static final String ENTRY_REVENUETYPE = "revenuetype";
    //本次计息金额
    public static final String ENTRY_REVENUECALAMOUNT = "revenuecalamount";
    

    //----------- 计息明细子分录 -----------
	public static final String REVENUE_SUBENTRY = "revenue_subentry";
	// 开始计息日
	public static final String SUBENTRY_STARTDATE = "startdate";
	// 结束计息日
	public static final String SUBENTRY_ENDDATE = "enddate";
	// 计息天数
	public static final String SUBENTRY_DAYS = "days";
	// 本金原币金额
	public static final String SUBENTRY_FINAMOUNT = "finamount";
	// 预计已计提利息
	public static final String SUBENTRY_EPLANREVENUE = "eplanrevenue";
	// 折算计息天数
	public static final String SUBENTRY_CONVERTDAYS = "convertdays";
	// 本次计息金额
	public static final String SUBENTRY_EREVENUEAMOUNT = "erevenueamount";

    // 明细利率调整分录
    public static final String RATEADJUST_ENTRY = "rateadjust_entry";
    // 序号
    public static final String ENTRY_RA_SEQ = "seq";
    // 确认日期
    public static final String ENTRY_RA_CONFIRMDATE = "ra_confirmdate";
    // 生效日期
    public static final String ENTRY_RA_EFFECTDATE = "ra_effectdate";
    // 年利率
    public static final String ENTRY_RA_YEARRATE = "ra_yearrate";
    // 备注
    public static final String ENTRY_RA_REMARK = "ra_remark";
    // 调整人
    public static final String ENTRY_RA_MODIFIER = "ra_modifier";
    // 调整时间
    public static final String ENTRY_RA_MODIFYDATE = "ra_modifydate";

    public static final String EASSRCID = "eassrcid";

    // 头上保证金率
    public static final String SURETYRATE = "suretyrate";

    //----------- 授信分录 -----------
    public final static String ENTRY_CREDIT = "entry_credit";
    //    授信主体
    public static final String E_CREDITORG = "creditorg";
    //    授信主体类型
    public static final String E_CREDITORGTYPE = "creditorgtype";
    //    授信本币
    public static final String E_CREDITLMCURRENCY = "creditlmcurrency";
    //    授信总金额
    public static final String E_CREDITTOTALAMT = "credittotalamt";
    //    可用金额
    public static final String E_CREDITAVALAMT = "creditavalamt";
    //    起始日期
    public static final String E_CREDITSTARTDATE = "creditstartdate";
    //    结束日期
    public static final String E_CREDITENDDATE = "creditenddate";
    //    是否结清
    public static final String E_CREDITISCLOSE = "creditisclose";
    //    授信来源
    public static final String E_CREDITSOURCE = "creditsource";


    //    内部账户冻结状态
    public static final String ISFINACCOUNTFROZEN = "isfinaccountfrozen";
    // 新增记录
    public static final String BAR_NEWCREDITENTRY = "newcreditentry";

    //保证金明细
    public static final String BAR_NEWENTRY = "bar_newentry";
    public static final String BAR_DELETEENTRY = "bar_deleteentry";
    /**
     * Apart from BAR_NEWENTRY, these are the only bar_-prefixed keys here; the credit-entry key
     * BAR_NEWCREDITENTRY is "newcreditentry" without that prefix.
     */
    public static final String BAR_INSERTENTRY = "bar_insertentry";

    //收款信息分组
    public static final String FS_DEBTINFO = "fs_debtinfo";
    //授信信息分组
    public static final String FS_CREDITINFO = "fs_creditinfo";
    //业务单据源头ID
    public final static String BIZ_BILL_SOURCE_ID = "bizbillsrcid";
}
