/*
 * Defines the field and entry keys for the bank-account control-strategy form, covering the
 * overdraft, limit and quota strategies and their entries. It inherits whatever TmcBaseDataProp
 * declares.
 */
package kd.tmc.fbp.common.property;

/**
 * CURRENCY and BANKACCOUNTNUMBER hold the same strings as the AccountBankProp constants with those
 * names, so either class resolves to the same key.
 */
public class BankAccStrategyProp extends TmcBaseDataProp {
    //币种
    public final static String CURRENCY = "currency";
    //是否透支管控策略
    public final static String ISOVERSTRGY = "isoverstrgy";
    //限额管控策略
    public final static String ISLIMITSTRGY = "islimitstrgy";
    //是否付款限额
    public final static String ISPAYLIMIT = "ispaylimit";
    //是否余额限额
    public final static String ISBALLIMIT = "isballimit";
    //额度管理策略
    public final static String INVOLSTRGY = "involstrgy";
    //开户政策
    public final static String OPENSTRGY = "openstrgy";
    //单笔付款限额
    public final static String SINGLELIMIT = "singlelimit";
    //单日累计付款限额
    public final static String DAILYLIMIT = "dailylimit";
    //单月累计付款限额
    public final static String MONTHLYLIMIT = "monthlylimit";
    //账户上限额保留额度
    public final static String MINIACCTLIMIT = "miniacctlimit";
    //银行账户付款单据关联分录
    public final static String BANKACCBILLLISTAP = "bankaccbilllistap";
    //内部账户付款单据关联分录Ap
    public final static String INNERACCBILLLISTAP = "inneraccbilllistap";
    //银行账号
    public final static String BANKACCOUNTNUMBER = "bankaccountnumber";
    //其他管控应用信息
    public final static String APPLIST = "applist";
    //是否延期
    public final static String ISPAY = "ispay";
    //是否补录
    public final static String ISSUBMIT = "issubmit";
    //是否允许单日累计实际付款超过付款限额
    public final static String ISALLOWOVER = "isallowover";
    //是否超限额预警
    public final static String ISOVERWORN = "isoverworn";
    //超支比例
    public final static String OVERAMT = "overamt";
    //每种币额度管理策略
    public final static String ISINNERSTRATEGY = "isinnerstrategy";
    //透支管控策略entry
    public final static String OVERENTRY = "entry";
    //限额管控策略entry
    public final static String LIMITENTRY = "limitentry";
    //适用人员entry
    public final static String KEEPENTRY = "keepentry";
    //额度管理策略 entry
    public final static String LIMITWAYENTRY = "limitwayentry";
    //限额方式
    public final static String LIMITWAY = "limitway";
    //限额金额
    public final static String LIMITAMOUNT = "limitamount";
    //限额笔数
    public final static String LIMITCOUNT = "limitcount";
    //适用人员
    public final static String LIMITPERSONAL = "limitpersonal";
}
