/*
 * Lists the string keys for the fields of a trade bill: identity and status, contract and
 * counterparty, the trade, settlement and adjusted settlement dates with their delay and adjust
 * method, pricing and calendar settings, limit consumption, trade matching and source tracing. The
 * class extends nothing, so ID, BILLNO and ORG are declared here rather than inherited. TERM,
 * CURRENCY, AMOUNT, SETTLEDATE, WORKCALENDAR, BASIS and SOURCEBILLID have the same text as the
 * SuretyBillProp keys of those names, so one literal addresses the field on either bill.
 */
package kd.tmc.fbp.common.property;

/**
 * Every key is a static compile-time constant, so callers reach it through the class name and its
 * value is copied into their code at compile time. The limit keys come in groups: CPLIMIT with
 * CPLIMITEXRATE and CPLIMITAMT for the counterparty limit, and RISKLIMIT with BIZLIMITEXRATE and
 * BIZLIMITAMT for the risk-type limit. OCCUPYAMOUNT holds the consumed amount, and OCCUPYAMOUNTCP
 * holds that amount in the counterparty limit's currency.
 */
public class TradeProp {
	/**
	 * ID
	 */
	public static final String ID = "id";
	/**
	 * 单据编号
	 */
	public static final String BILLNO = "billno";
	/**
	 * 单据名称
	 */
	public static final String NAME = "name";
	/**
	 * 标的期限
	 */
	public final static String TERM = "term";
	/**
	 * 交易发起组织
	 */
	public static final String ORG = "org";
	/**
	 * 买卖合同号
	 */
	public static final String CONTRACTNUMBER = "contractnumber";
	/**
	 * 买卖合同名
	 */
	public static final String CONTRACTNAME = "contractname";
	/**
	 * 交易日期
	 */
	public static final String BIZDATE = "bizdate";
	/**
	 * 结算延期
	 */
	public static final String SETTLEDELAY = "settledelay";
	/**
	 * 结算日期
	 */
	public static final String SETTLEDATE = "settledate";
	/**
	 * 顺延调整办法
	 */
	public static final String DATEADJUSTMETHOD = "dateadjustmethod";
	/**
	 * 调整后结算日期
	 */
	public static final String ADJUSTSETTLEDATE = "adjustsettledate";
	/**
	 * 单据状态
	 */
	public static final String BILLSTATUS = "billstatus";
	/**
	 * 币别
	 */
	public static final String CURRENCY = "currency";
	/**
	 * 金额
	 */
	public static final String AMOUNT = "amount";
	/**
	 * 交易方向
	 */
	public static final String TRADEDIRECT = "tradedirect";
	/**
	 * 套保类型
	 */
	public static final String PROTECTTYPE = "protecttype";
	/**
	 * 锁定现金流计划
	 */
	public static final String ISLOCKCASHFLOW = "islockcashflow";
	/**
	 * 交易类型
	 */
	public static final String TRADETYPE = "tradetype";

	/**
	 * 工作日历
	 */
	public static final String WORKCALENDAR = "workcalendar";
	/**
	 * 工作日方案
	 */
	public static final String WORKINGPLAN = "workingplan";
	/**
	 * 节假日类型
	 */
	public static final String CALENDARTYPE = "calendartype";
	/**
	 * 计价规则
	 */
	public static final String PRICERULE = "pricerule";
	/**
	 * 参考日期
	 */
	public static final String REFERDATE = "referdate";
	/**
	 * 交易对手
	 */
	public static final String COUNTERPARTY = "counterparty";
	/**
	 * 计息基准
	 */
	public static final String BASIS = "basis";
	/**
	 * 业务交易要素
	 */
	public static final String BIZOP = "bizop";
	/**
	 * 业务剩余金额
	 */
	public static final String BIZRESTAMT = "bizrestamt";
	/**
	 * 风险明细
	 */
	public static final String RISK = "risk";
	/**
	 * 组合编号
	 */
	public static final String COMBINATION = "combination";
	/**
	 * 交易对手限额
	 */
	public static final String CPLIMIT = "cplimit";
	/**
	 * 风险类型限额
	 */
	public static final String RISKLIMIT = "risklimit";
	/**
	 * 交易对手限额汇率
	 */
	public static final String CPLIMITEXRATE = "cplimitexrate";
	/**
	 * 交易对手限额金额
	 */
	public static final String CPLIMITAMT = "cplimitamt";
	/**
	 * 风险类型限额汇率
	 */
	public static final String BIZLIMITEXRATE = "bizlimitexrate";
	/**
	 * 风险类型限额金额
	 */
	public static final String BIZLIMITAMT = "bizlimitamt";
	/**
	 * 消耗限额类型
	 */
	public static final String LIMITTYPE = "limittype";
	/**
	 * 消耗限额
	 */
	public static final String OCCUPYAMOUNT = "occupyamount";
	/**
	 * 折算为交易对手限额币种
	 */
	public static final String OCCUPYAMOUNTCP = "occupyamountcp";
	/**
	 * 关联组合编号
	 */
	public static final String PORTFOLIO = "portfolio";
	/**
	 * 来源
	 */
	public static final String SOURCE = "source";
	/**
	 * 源头单据ID
	 */
	public static final String SOURCEBILLID = "sourcebillid";
	/**
	 * 匹配单据号
	 */
	public static final String COMPOSENO = "composeno";
	/**
	 * 交易匹配已被审核
	 */
	public static final String COMPOSEAUDIT = "composeaudit";
	/**
	 * 历史数据
	 */
	public static final String ISHIS = "ishis";
	/**
	 * 是否上传附件
	 */
	public static final String ISUPATTCH = "isupattch";

	/**
	 * 资产类别
	 */
	public static final String CATEGORY = "category";

	/**
	 * 品种
	 */
	public static final String VARIETY = "variety";
	/**
	 * 交易类别
	 */
	public static final String TYPE = "type";

}
