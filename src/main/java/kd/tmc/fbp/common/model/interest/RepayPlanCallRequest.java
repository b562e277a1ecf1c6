/*
 * Carries the inputs for one repayment-plan interest calculation: the period's begin and end
 * dates, the repayment scheme, the repayment way, the settle mode, the rounding settings, a fixed
 * repayment amount and a work-calendar strategy. Every setter stores its value and returns this,
 * so a caller can build the request in one chained expression. The class checks nothing: fields
 * the docs call required stay null until set, and only amountRound and amountScale start with
 * values (4 and 10). Values go in only through the setters, and the calculation reads them back
 * through the getters.
 */
package kd.tmc.fbp.common.model.interest;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import kd.sdk.annotation.SdkDeprecated;
import kd.tmc.fbp.common.enums.RepaymentWayEnum;
import kd.tmc.fbp.common.enums.SettleIntModeEnum;

/**
 * 计息入参
 */
public class RepayPlanCallRequest {

    /**
     * 条件在 schemeInfo 的 repaySettleTypeForString值为 tailcap='true' 时 必须传
     * 功能余额列表
     */
    private List<PlanCallResult> balanceList;

    /**入参余额*/
    private BigDecimal balance;


    /**起息日 必传 */
    private Date beginDate;

    /**结息日 必传 */
    private Date endDate;

    /**还款方式 必传 */
    private RepaySchemeInfo schemeInfo;

    /**还款方式 必传 */
    private RepaymentWayEnum repayWay;

    /**结息日  必传 */
    private SettleIntModeEnum settleIntMode;

    /**（费用发生时时）所返回金额的小数位数 若不传默认4位 */
    private Integer amountRound = 4;

    /**计息中间结果存储的小数位数 若不传默认10位*/
    private Integer amountScale = 10;

    /**
     * （等额本息、等额本金、按期付息到期还本） 必传
     * 每次实际还款的金额(先付息再还本的顺序)
     */
    private BigDecimal fixedRepayAmount;

    /** 工作日换算策略 */
    private WorkCalendarAdjustParam workCalendarAdjustParam;

    public List<PlanCallResult> getBalanceList() {
        return balanceList;
    }

    /**（到期还本付息必传），其他为非必传
     * 功能余额列表，如一条记录包含一个开始日期，一个结束日期和对应的贷款余额，
     * 如贷款期2020年1月8日到2020年2月5日，期间贷款余额都为200，元素的字段如为：startDate：2020年1月8日，endDate：2020年2月5日，balance：200
     */
    @SdkDeprecated
    public RepayPlanCallRequest setBalanceList(List<PlanCallResult> balanceList) {
        // Stores the caller's list reference as it is. Later changes to that list are visible
        // through getBalanceList.
        this.balanceList = balanceList;
        return this;
    }

    public BigDecimal getBalance() {
        return balance;
    }

    /**（到期还本付息必传），其他为非必传 入参余额 */
    @SdkDeprecated
    public RepayPlanCallRequest setBalance(BigDecimal balance) {
        this.balance = balance;
        return this;
    }

    public Date getBeginDate() {
        return beginDate;
    }

    /**起息日 必传 */
    @SdkDeprecated
    public RepayPlanCallRequest setBeginDate(Date beginDate) {
        this.beginDate = beginDate;
        return this;
    }

    public Date getEndDate() {
        return endDate;
    }

    /**结息日 必传 */
    @SdkDeprecated
    public RepayPlanCallRequest setEndDate(Date endDate) {
        this.endDate = endDate;
        return this;
    }

    public RepaySchemeInfo getSchemeInfo() {
        return schemeInfo;
    }

    /**还款方式信息  必传 */
    @SdkDeprecated
    public RepayPlanCallRequest setSchemeInfo(RepaySchemeInfo schemeInfo) {
        this.schemeInfo = schemeInfo;
        return this;
    }

    public RepaymentWayEnum getRepayWay() {
        return repayWay;
    }

    /**计息方式  必传 */
    @SdkDeprecated
    public RepayPlanCallRequest setRepayWay(RepaymentWayEnum repayWay) {
        this.repayWay = repayWay;
        return this;
    }

    public SettleIntModeEnum getSettleIntMode() {
        return settleIntMode;
    }

    /** 结息日  必传 */
    @SdkDeprecated
    public RepayPlanCallRequest setSettleIntMode(SettleIntModeEnum settleIntMode) {
        this.settleIntMode = settleIntMode;
        return this;
    }

    public Integer getAmountRound() {
        return amountRound;
    }

    /**（费用发生时时）所返回金额的小数位数 若不传默认4位 */
    public RepayPlanCallRequest setAmountRound(Integer amountRound) {
        // Stored without a range check. Null or a negative value is accepted as given.
        this.amountRound = amountRound;
        return this;
    }

    public Integer getAmountScale() {
        return amountScale;
    }

    /**计息中间结果存储的小数位数 若不传默认10位
     * 建议值 5-10 (中间结果过大消耗计算机资源,过小丧失计息精度)
     * */
    @SdkDeprecated
    public RepayPlanCallRequest setAmountScale(Integer amountScale) {
        // Accepts any Integer, including null, which replaces the default of 10. The suggested
        // range of 5–10 is advice only and is not enforced here.
        this.amountScale = amountScale;
        return this;
    }

    public BigDecimal getFixedRepayAmount() {
        return fixedRepayAmount;
    }

    /**（等额本息、等额本金、按期付息到期还本） 必传
     * 每次实际还款的金额(先付息再还本的顺序) */
    public RepayPlanCallRequest setFixedRepayAmount(BigDecimal fixedRepayAmount) {
        // No check against repayWay is made here. A null value stays null even when the repayment
        // way is one that the doc says requires it.
        this.fixedRepayAmount = fixedRepayAmount;
        return this;
    }

    public WorkCalendarAdjustParam getWorkCalendarAdjustParam() {
        return workCalendarAdjustParam;
    }

    /** 工作日换算策略 */
    public RepayPlanCallRequest setWorkCalendarAdjustParam(WorkCalendarAdjustParam workCalendarAdjustParam) {
        // Optional. When this is never called, getWorkCalendarAdjustParam returns null.
        this.workCalendarAdjustParam = workCalendarAdjustParam;
        return this;
    }
}
