/*
 * Defines the string keys for the bank-account open/close forms: header fields, entry and
 * entry-field keys, and operation keys. They inherit whatever TmcBaseDataProp declares. These are
 * compile-time constants, so callers inline the values, and changing a value means recompiling
 * every user. Several names carry the same label yet different keys (NUMBER, BANKACCOUNTNUMBER and
 * BANKNUMBER are all labelled bank account number), so pick the constant whose key matches the
 * form field.
 */
package kd.tmc.fbp.common.property;

/**
 * 开销户申请单字段常量
 *
 */
public class AccountBankProp extends TmcBaseDataProp {
    //公司
    public static final String COMPANY = "company";
    //申请单位
    public static final String CREATEORG = "createorg";
    //开户单位
    public static final String OPENORG = "openorg";
    //使用单位
    public static final String USEORG = "useorg";
    //外文账户名称
    public static final String ENGLISHNAME = "englishname";
    //账户类型
    public static final String ACCTSTYLE = "acctstyle";
    //账户简称
    public static final String SHORTNUMBER = "shortnumber";
    //销户原因
    public static final String CLOSEREASON = "closereason";
    //备注
    public static final String COMMENT = "comment";
    //是否核心企业管理账户
    public static final String ACCTMANAGEAMT = "acctmanageamt";
    //管户人
    public static final String MANAGER = "manager";
    //管控策略
    public static final String STRATEGY = "strategy";
    //共用管控策略
    public static final String MULSTRATEGY = "mulstrategy";
    //是否办理银企直联
    public static final String BEBANKFUNC = "bebankfunc";

    //是否开通网银
    public static final String ISOPENBANK = "isopenbank";
    //网银功能
    public static final String BANKFUNC = "bankfunc";
    //申请人
    public static final String APPLIER = "applier";
    //银行账户
    public static final String ACCOUNTBANK = "accountbank";
    //元数据名称
    public static final String FORMID = "formId";
    //币种
    public static final String CURRENCY = "currency";
    //默认币种
    public static final String DEFAULTCURRENCY = "defaultcurrency";
    //银行账号
    public static final String NUMBER = "number";
    //名称
    public static final String NAME = "name";
    //银行账号
    public static final String BANKACCOUNTNUMBER = "bankaccountnumber";
    //开户银行
    public static final String BANK = "bank";
    //默认接收账户
    public static final String ISDEFAULTREC = "isdefaultrec";
    //默认付款账户
    public static final String ISDEFAULTPAY = "isdefaultpay";
    //最高付款限额
    public static final String MAXPAYAMOUNT = "maxpayamount";
    //银企直联
    public static final String BANKINTERFACE = "bankinterface";
    //是否银企直连
    public static final String ISONLYREAD = "isonlyread";
    //账户名称
    public static final String ACCTNAME = "acctname";
    //银行账号
    public static final String BANKNUMBER = "banknumber";
    //是否银企互联
    public static final String ISSETBANKINTERFACE = "issetbankinterface";
    //账户类型
    public static final String ACCTTYPE = "accttype";
    //是否共用账户
    public static final String ISMULCURRENCY = "ismulcurrency";
    //账户状态
    public static final String ACCTSTATUS = "acctstatus";
    //账户性质
    public static final String ACCTPROPERTY = "acctproperty";
    //账户性质f7
    public static final String ACCOUNTPROPERTYF7 = "accountpropertyf7";

    //账户性质f7名称
    public static final String ACCOUNTPROPERTYNAME = "accountpropertyname";
    //金融机构类别
    public static final String FINORGTYPE = "finorgtype";
    //关联账户
    public static final String INNERACCT = "inneracct";
    //管户单位
    public static final String MANAGECURRENCY = "managecurrency";
    //开户日期
    public static final String OPENDATE = "opendate";
    //关联账户id
    public static final String INNERACCTID = "inneracct.id";
    //业务日期
    public static final String BIZDATE = "bizdate";

    //共享类型
    public static final String SHARETYPE = "sharetype";
    //关闭日期
    public static final String CLOSEDATE = "closedate";
    //修改时间
    public static final String MODIFYTIME = "modifytime";
    //关联主户
    public static final String PARENTBANKACCT = "parentbankacct";
    //币种名称
    public static final String CURRENCYNAME = "currencyname";
    //多币种
    public static final String MULTICURRENCY = "muiticurrency";
    //申请时间
    public static final String APPLYTIME = "applytime";
    //创建时间
    public static final String CREATETIME = "createtime";
    //原因
    public static final String REASON = "reason";
    //单据状态
    public static final String BILLSTATUS = "billstatus";
    //管控策略
    public static final String CTRLSTRATEGY = "ctrlstrategy";
    /**
     * Has no label of its own. Its key, "recreatefinorg", is the only information shown.
     */
    public static final String RECREATEFINORG = "recreatefinorg";
    //关联单据分录
    public static final String RELATIONENTRY = "relationentry";
    /**
     * Sits next to RELATIONENTRY, but it is a separate key, "relationbillid", not the entry key.
     */
    public static final String RELATIONBILLID = "relationbillid";
    //单据名称
    public static final String BILLNAME = "billname";
    //单据类型
    public static final String BILLTYPE = "billtype";
    //创建日期
    public static final String CREATEDATE = "createdate";

    //创建组织
    public static final String ORG = "org";
    //账户分类
    public static final String ACCTCLASSIFY = "acctclassify";

    //授权查询
    public static final String AUTHQUERPT = "authquerpt";

    //启用电子回单
    public static final String ISELECPAYMENT = "iselecpayment";

    //电子回单类型
    public static final String ELECPAYMENTTYPE = "elecpaymenttype";

    //接收等级
    public static final String ELECPAYMENTLEVEL = "elecpaymentlevel";

    //开销户操作 操作ID
    public static final String OP_CLOSEACCT = "bar_closeacct";
    /**
     * Counterpart of OP_CLOSEACCT. Both use the "bar_" prefix that the other operation keys in
     * this block share.
     */
    public static final String OP_UNCLOSEACCT = "bar_uncloseacct";
    //提交
    public static final String OP_CHECKACCT = "bar_checkacct";
    //开户
    public static final String OP_OPENACCT = "bar_openacct";
    //新增
    public static final String OP_NEW = "bar_new";
    //复制
    public static final String OP_COPY = "bar_copy";
    //删除
    public static final String OP_DELETE = "bar_delete";
    //查询
    public static final String OP_SHOWACCT = "bar_showacct";
    //暂存
    public static final String OP_SAVE = "bar_save";

    //关联清算账户
    public static final String RELATEDSETTLEACCT = "relatedsettleacct";
    //结算类型
    public static final String SETTLEMENTTYPE = "settlementtype";
    /**
     * Differs from OP_CLOSEACCT: "barcloseacct" has no underscore, so the two strings never match
     * each other in a comparison.
     */
    public static final String OP_BARCLOSEACCT = "barcloseacct";
    /**
     * Likewise "baruncloseacct" differs from "bar_uncloseacct". Use the one whose string the
     * operation really carries.
     */
    public static final String OP_BARUNCLOSEACCT = "baruncloseacct";
    //账户转让相关字段KEY
    public static final String ENTRY_TRANSFER_INFO = "transferentry";
    /**
     * Starts the transfer keys. ENTRY_TRANSFER_INFO above is the entry key, and the keys from here
     * on are field keys that start with "transfer".
     */
    public static final String ENTRY_TRANSFER_BILL_NO = "transferbillno";         //转让单据编号
    public static final String ENTRY_TRANSFER_ORIGIN_ORG = "transferoriginorg";   //转出组织
    public static final String ENTRY_TRANSFER_TARGET_ORG = "transfertargetorg";   //转入组织
    public static final String ENTRY_TRANSFER_DATE = "transferdate";              //转让日期
    public static final String ENTRY_TRANSFEROR = "transferor";                 //转让人
    public static final String ENTRY_TRANSFER_BILL_STATUS = "transferbillstatus";   //转让单据状态
    public static final String ENTRY_TRANSFER_REASON = "transferreason";            //转让原因
    /**
     * Another entry key, "transfervieworgentry", distinct from ENTRY_TRANSFER_INFO.
     */
    public static final String ENTRY_TRANSFER_VIEW_ORG_INFO = "transfervieworgentry";   //转入单位视图分录
    public static final String ENTRY_TRANSFER_VIEW_ORG = "transfervieworg";               //转入单位
    /**
     * Entry key "unassignuseorgentry"; the next constant is the separate field key
     * "unassignuseorg".
     */
    public static final String ENTRY_UN_ASSIGN_USE_ORG_INFO = "unassignuseorgentry";   //待分配使用单位
    public static final String ENTRY_UN_ASSIGN_USE_ORG = "unassignuseorg";     //未分配使用单位

    //操作额外属性
    public static final String OP_MANAGE_TRANSFER = "managetransfer";
    /**
     * The operation extra-attribute keys have no "bar_" prefix, unlike the toolbar operation keys
     * above.
     */
    public static final String OP_MANAGE_TRANSFER_LIST = "managetransferlist";
    public static final String OP_ORG_PERM_CHANGE = "orgpermchange";
    /**
     * The double space before "=" does not affect the value "assigncancel".
     */
    public static final String OP_ASSIGN_CANCEL  = "assigncancel";

    /**
     * Entry key "proxyentry". Nothing else in this class refers to it.
     */
    public static final String ENTRY_PROXY = "proxyentry";

    //结汇账户属性
    public static final String P_CURRENCY = "p_currency";
    /**
     * Uses the same "p_" prefix as P_CURRENCY, which groups it under the settlement-account
     * attributes.
     */
    public static final String P_QUERYACCOUNT = "p_queryaccount";
    /**
     * Also "p_"-prefixed, unlike P_SWIFTCODE below, whose value "swift_code" has no such prefix.
     */
    public static final String P_PAYACCOUNT = "p_payaccount";

    //swift码
    public static final String P_SWIFTCODE = "swift_code";
}
