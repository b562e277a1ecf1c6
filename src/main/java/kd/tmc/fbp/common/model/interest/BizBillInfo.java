/*
 * Holds the settings of one loan bill that an interest calculation reads: principal, date range,
 * day-count basis, principal and head/tail rules, calculation and repayment methods, settlement
 * mode, scheme and currency ids, rounding, and the overdue and compound interest switches. Most
 * fields start with a default value, so a new instance already carries a full rule set once the
 * amount and dates are set. settleIntMode, scale, startIntDate and the amount and date fields
 * start null. Every setter stores the given reference as is, with no check. Only
 * setSegmForPrincChg returns the instance for chaining.
 */
package kd.tmc.fbp.common.model.interest;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import kd.sdk.annotation.SdkDeprecated;
import kd.tmc.fbp.common.enums.BasisEnum;
import kd.tmc.fbp.common.enums.IntCalMethodEnum;
import kd.tmc.fbp.common.enums.IntHTRuleEnum;
import kd.tmc.fbp.common.enums.IntPrincipleRuleEnum;
import kd.tmc.fbp.common.enums.RepaymentWayEnum;
import kd.tmc.fbp.common.enums.RoundRuleEnum;
import kd.tmc.fbp.common.enums.SettleIntModeEnum;

/**
 * @Description 计息借据信息
 **/
public class BizBillInfo implements Serializable {

	private BigDecimal loanAmount;			// 账本金
	private Date beginDate;
	private Date endDate;			// 起止日期
	/**
	 * Defaults to Actual_365. The other enum fields below likewise carry a default, so callers
	 * that never set them read these values rather than null.
	 */
	private BasisEnum basis = BasisEnum.Actual_365;
	private IntPrincipleRuleEnum principleRule = IntPrincipleRuleEnum.loanbal;	// 本金规则
	private IntHTRuleEnum htRule = IntHTRuleEnum.headnotail;                    // 含头含尾
	private IntCalMethodEnum intCalMethod = IntCalMethodEnum.totalcallint;      // 计息方式
	private RepaymentWayEnum repayWay = RepaymentWayEnum.dqhbdqhx;			// 还款方式
	/**
	 * Has no default, so it stays null until setSettleIntMode is called and readers must handle
	 * null.
	 */
	private SettleIntModeEnum settleIntMode;   // 结息方式
	/**
	 * The ids are primitive long, so an unset id reads as 0, not null.
	 */
	private long repaySchemeId;     // 还款计划ID
	private long intSchemeId;			// 结息方案ID
	private int period;							// 分期总期数
	private long currencyId;						// 货币ID
	private RoundRuleEnum round = RoundRuleEnum.rounded;						// 四舍五入
	/**
	 * Boxed, so it stays null until set. Unboxing getScale() into an int while it is null throws
	 * NullPointerException.
	 */
	private Integer scale;						// 四舍五入精度
	private boolean isCalOverInt = false;		// 是否计算逾期利息
	/**
	 * Starts at zero rather than null, so it can go straight into BigDecimal arithmetic unless
	 * setOverPoint is later given null.
	 */
	private BigDecimal overPoint = BigDecimal.ZERO;				// 逾期利率浮动点

	private boolean isCalCompInt = false;		// 是否计算复利
	/**
	 * Also starts at zero, so a first period with no prior compound total can add it without a
	 * null check.
	 */
	private BigDecimal lastTotalInt = BigDecimal.ZERO;			// 上期总计复利
	/**
	 * 起息日期
	 */
	private Date startIntDate;

	/**
	 * 分期是否按照本金变更进行分期
	 */
	private boolean isSegmForPrincChg = false;

	public BigDecimal getOverPoint() {
		return overPoint;
	}

	public void setOverPoint(BigDecimal overPoint) {
		this.overPoint = overPoint;
	}

	public BigDecimal getLoanAmount() {
		return loanAmount;
	}

	@SdkDeprecated
	public void setLoanAmount(BigDecimal loanAmount) {
		this.loanAmount = loanAmount;
	}

	public Date getBeginDate() {
		return beginDate;
	}

	@SdkDeprecated
	public void setBeginDate(Date beginDate) {
		this.beginDate = beginDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	@SdkDeprecated
	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	@SdkDeprecated
	public BasisEnum getBasis() {
		return basis;
	}

	@SdkDeprecated
	public void setBasis(BasisEnum basis) {
		this.basis = basis;
	}

	public IntPrincipleRuleEnum getPrincipleRule() {
		return principleRule;
	}

	public void setPrincipleRule(IntPrincipleRuleEnum principleRule) {
		this.principleRule = principleRule;
	}

	public IntHTRuleEnum getHtRule() {
		return htRule;
	}

	@SdkDeprecated
	public void setHtRule(IntHTRuleEnum htRule) {
		this.htRule = htRule;
	}

	public SettleIntModeEnum getSettleIntMode() {
		return settleIntMode;
	}

	public void setSettleIntMode(SettleIntModeEnum settleIntMode) {
		this.settleIntMode = settleIntMode;
	}

	public IntCalMethodEnum getIntCalMethod() {
		return intCalMethod;
	}

	@SdkDeprecated
	public void setIntCalMethod(IntCalMethodEnum intCalMethod) {
		this.intCalMethod = intCalMethod;
	}

	public RepaymentWayEnum getRepayWay() {
		return repayWay;
	}

	@SdkDeprecated
	public void setRepayWay(RepaymentWayEnum repayWay) {
		this.repayWay = repayWay;
	}

	public int getPeriod() {
		return period;
	}

	@SdkDeprecated
	public void setPeriod(int period) {
		this.period = period;
	}

	public RoundRuleEnum getRound() {
		return round;
	}

	@SdkDeprecated
	public void setRound(RoundRuleEnum round) {
		this.round = round;
	}

	public Integer getScale() {
		return scale;
	}

	@SdkDeprecated
	public void setScale(Integer scale) {
		this.scale = scale;
	}

	public boolean isCalOverInt() {
		return isCalOverInt;
	}

	/**
	 * The accessor pair isCalOverInt/setCalOverInt exposes the flag as a bean property named
	 * calOverInt. isCalCompInt/setCalCompInt follows the same pattern below.
	 */
	public void setCalOverInt(boolean calOverInt) {
		isCalOverInt = calOverInt;
	}

	public long getRepaySchemeId() {
		return repaySchemeId;
	}

	@SdkDeprecated
	public void setRepaySchemeId(long repaySchemeId) {
		this.repaySchemeId = repaySchemeId;
	}

	public long getIntSchemeId() {
		return intSchemeId;
	}

	public void setIntSchemeId(long intSchemeId) {
		this.intSchemeId = intSchemeId;
	}

	public long getCurrencyId() {
		return currencyId;
	}

	public void setCurrencyId(long currencyId) {
		this.currencyId = currencyId;
	}

	public boolean isCalCompInt() {
		return isCalCompInt;
	}

	public void setCalCompInt(boolean calCompInt) {
		isCalCompInt = calCompInt;
	}

	public BigDecimal getLastTotalInt() {
		return lastTotalInt;
	}

	public void setLastTotalInt(BigDecimal lastTotalInt) {
		this.lastTotalInt = lastTotalInt;
	}

	public Date getStartIntDate() {
		return startIntDate;
	}

	public void setStartIntDate(Date startIntDate) {
		this.startIntDate = startIntDate;
	}

	public boolean isSegmForPrincChg() {
		return isSegmForPrincChg;
	}

	/**
	 * Unlike the other setters, this one returns this so it can be chained, e.g. new
	 * BizBillInfo().setSegmForPrincChg(true).
	 */
	public BizBillInfo setSegmForPrincChg(boolean segmForPrincChg) {
		isSegmForPrincChg = segmForPrincChg;
		return this;
	}
}
