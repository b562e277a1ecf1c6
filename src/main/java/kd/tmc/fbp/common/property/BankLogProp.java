/*
 * Defines the keys for the bank interaction log. Header fields come first, then entryentity fields
 * with an "e_" prefix, the tag fields for stored info text, and a set of NEWLOG_ keys for the
 * newer log layout. It inherits whatever TmcBaseDataProp declares.
 */
package kd.tmc.fbp.common.property;

/**
 * Both ACCOUNTBANK and BANKINTERFACE use the same strings as the AccountBankProp constants with
 * those names.
 */
public class BankLogProp extends TmcBaseDataProp {

    //日志类型
    public static final String BANKLOGTYPE = "banklogtype";
    //时间
    public static final String TIME = "time";
    //银行账户
    public static final String ACCOUNTBANK = "accountbank";
    //来源单据类型
    public static final String SOURCEBILLTYPE = "sourcebilltype";
    //来源单据编号
    public static final String SOURCEBILLNO = "sourcebillno";
    //操作人
    public static final String EXECUTOR = "executor";
    //是否异常
    public static final String ISEXCEPTION = "isexception";
    //异常信息
    public static final String EXCEPTIONMSG = "exceptionmsg";
    //银企直联付款申请单id
    public static final String SOURCEID = "sourceid";
    //是否已加密
    public static final String ISENCRYPTION = "isencryption";
    //业务id
    public static final String SRCBIZID = "srcbizid";
    //银行支付状态
    public static final String BANKPAYSTATE = "bankpaystate";
    //付款指令
    public static final String SENDINFO = "sendinfo";
    //回单信息
    public static final String RECEIVEINFO = "receiveinfo";
    //发送异常信息
    public static final String SENDEXCEPTIONINFO = "sendexceptioninfo";
    //接收异常信息
    public static final String RECEIVEEXCEPTIONINFO = "receiveexceptioninfo";
    //银企直联id
    public static final String BANKINTERFACEID = "bankinterfaceid";
    //银企直联
    public static final String BANKINTERFACE = "bankinterface";
    //付款账户
    public static final String PAYEEACNT = "payeeacnt";
    //交易类型
    public static final String TRANSTYPE = "transtype";
    //业务异常信息
    public static final String BIZEXCEPTIONINFO = "bizexceptioninfo";
    //分录
    public static final String ENTRYENTITY = "entryentity";
    //币种
    public static final String PAYCURRENCY = "paycurrency";
    //本次付款总金额
    public static final String PAYTOTALAMT = "paytotalamt";

    //业务单据组织
    public static final String E_BILLORG = "e_billorg";
    //业务单据类型
    public static final String E_BILLTYPE = "e_billtype";
    //业务单据id
    public static final String E_BILLID = "e_billid";
    //业务单据编号
    public static final String E_BILLNUMBER = "e_billnumber";
    //付款账户
    public static final String E_ACCTBANK = "e_acctbank";
    //付款单据类型
    public static final String E_PAYBILLTYPE = "e_paybilltype";
    //付款单据id
    public static final String E_PAYBILLID = "e_paybillid";
    //类型 付款指令/交易回单/业务处理/系统日志
    public static final String E_BANKLOGTYPE = "e_banklogtype";
    //付款金额
    public static final String E_PAYAMT = "e_payamt";
    //银行支付状态
    public static final String E_BANKPAYSTATE = "e_bankpaystate";

    //请求id，用于关联请求标识与响应信息
    public static final String REQUESTID = "requestid";

    //保存在信息文本中的header或body标签元素
    public static final String SENDINFO_TAG = "sendinfo_tag";
    /**
     * Each *_TAG key is its base info key with "_tag" appended. For example, RECEIVEINFO becomes
     * "receiveinfo_tag".
     */
    public static final String RECEIVEINFO_TAG  = "receiveinfo_tag";


    /**
     * Same pattern: "sendexceptioninfo" becomes "sendexceptioninfo_tag".
     */
    public static final String SENDEXCEPTIONINFO_TAG = "sendexceptioninfo_tag";
    /**
     * Same pattern for the receive-exception info field.
     */
    public static final String RECEIVEEXCEPTIONINFO_TAG  = "receiveexceptioninfo_tag";

    /**
     * Same pattern for the business-exception info field.
     */
    public static final String BIZEXCEPTIONINFO_TAG  = "bizexceptioninfo_tag";


    //新的银企交互日志字段
    public static final String NEWLOG_USERNAME = "username";
    /**
     * The NEWLOG_ keys from here drop the prefix in their values: "username", "opname", "opdesc"
     * and "opdate".
     */
    public static final String NEWLOG_OPNAME = "opname";
    /**
     * Plain key "opdesc", with no log prefix.
     */
    public static final String NEWLOG_OPDESC = "opdesc";
    /**
     * Plain key "opdate", with no log prefix.
     */
    public static final String NEWLOG_OPDATE = "opdate";


    /**
     * Holds the same string as SENDINFO_TAG, so code using either constant reads and writes the
     * same field.
     */
    public static final String NEWLOG_SENDINFO_TAG = "sendinfo_tag";
    /**
     * Equal to RECEIVEINFO_TAG.
     */
    public static final String NEWLOG_RECEIVEINFO_TAG  = "receiveinfo_tag";


    /**
     * Equal to SENDEXCEPTIONINFO_TAG.
     */
    public static final String NEWLOG_SENDEXCEPTIONINFO_TAG = "sendexceptioninfo_tag";
    /**
     * Equal to RECEIVEEXCEPTIONINFO_TAG.
     */
    public static final String NEWLOG_RECEIVEEXCEPTIONINFO_TAG  = "receiveexceptioninfo_tag";

    /**
     * Equal to BIZEXCEPTIONINFO_TAG. Changing one of the paired values without the other would
     * split what is now a single field key.
     */
    public static final String NEWLOG_BIZEXCEPTIONINFO_TAG  = "bizexceptioninfo_tag";

}
