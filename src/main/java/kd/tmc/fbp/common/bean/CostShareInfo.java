/*
 * One period of a cost-share schedule: its dates and days, the year fraction (dayRate), accrued
 * interest, the yield and effective rate and interest, the amortization, and the amortized cost at
 * the period's start and end. CostShareServiceHelper fills it; the class only holds the values.
 */
package kd.tmc.fbp.common.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 费用分摊明细
 */
public class CostShareInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 期间开始日期 */
    private Date startDate;

    /** 期间结束日期 */
    private Date endDate;

    /** 期间天数 */
    private int days;

    /** 日利率：期间天数/年天数 */
    private double dayRate;

    /** 应计利息 */
    private BigDecimal aiInterestAmt;

    /** 实际利率(年) */
    private BigDecimal ytm;

    /** 期间实际利率 */
    private BigDecimal eiRate;

    /** 实际利息支出 */
    private BigDecimal eiInterestAmt;

    /** 摊销金额 */
    private BigDecimal amAmt;

    /** 期初摊余成本 */
    private BigDecimal ccbAmt;

    /** 期末摊余成本 */
    private BigDecimal ccbEndAmt;

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public double getDayRate() {
        return dayRate;
    }

    public void setDayRate(double dayRate) {
        this.dayRate = dayRate;
    }

    public BigDecimal getAiInterestAmt() {
        return aiInterestAmt;
    }

    public void setAiInterestAmt(BigDecimal aiInterestAmt) {
        this.aiInterestAmt = aiInterestAmt;
    }

    public BigDecimal getYtm() {
        return ytm;
    }

    public void setYtm(BigDecimal ytm) {
        this.ytm = ytm;
    }

    public BigDecimal getEiRate() {
        return eiRate;
    }

    public void setEiRate(BigDecimal eiRate) {
        this.eiRate = eiRate;
    }

    public BigDecimal getEiInterestAmt() {
        return eiInterestAmt;
    }

    public void setEiInterestAmt(BigDecimal eiInterestAmt) {
        this.eiInterestAmt = eiInterestAmt;
    }

    public BigDecimal getAmAmt() {
        return amAmt;
    }

    public void setAmAmt(BigDecimal amAmt) {
        this.amAmt = amAmt;
    }

    public BigDecimal getCcbAmt() {
        return ccbAmt;
    }

    public void setCcbAmt(BigDecimal ccbAmt) {
        this.ccbAmt = ccbAmt;
    }

    public BigDecimal getCcbEndAmt() {
        return ccbEndAmt;
    }

    public void setCcbEndAmt(BigDecimal ccbEndAmt) {
        this.ccbEndAmt = ccbEndAmt;
    }
}
