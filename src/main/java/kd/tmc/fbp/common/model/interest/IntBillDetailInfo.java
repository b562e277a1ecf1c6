/*
 * Describes one interest segment of a bill: its sequence, date range, day count, principal, basis
 * days, executed rate, interest type and interest amount, plus the compound total carried from the
 * previous period. Fields are plain values set independently, and getCurTotalInt is the only
 * derived value.
 */
package kd.tmc.fbp.common.model.interest;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import kd.sdk.annotation.SdkDeprecated;
import kd.tmc.fbp.common.enums.InterTypeEnum;

/**
 * @Description 计息明细信息
 **/
public class IntBillDetailInfo implements Serializable {

	/**
	 * 明细序号
	 */
	private int seq;
	private Date beginDate;
	private Date endDate;
	private int days;
	private BigDecimal principle;	// 本金
	private int basisDay;			// 计息基础天数
	private BigDecimal rate;		// 执行利率
	/**
	 * Defaults to normal. All other fields start null or zero until set.
	 */
	private InterTypeEnum intType = InterTypeEnum.normal;	// 计息类型
	private BigDecimal amount;		// 计息金额
	private BigDecimal lastTotalInt; //上期总计复利

	/**
	 * 本期总计复利=上期总计复利+本期总计息金额
	 */
	public BigDecimal getCurTotalInt() {
		// Adds the carried total when present, e.g. amount 12.50 and lastTotalInt 3.20 give 15.70.
		// With no carried total it returns amount itself, which is null if amount was never set. A
		// null amount with a non-null carried total throws NullPointerException.
		return lastTotalInt == null ? amount : amount.add(lastTotalInt);
	}

	public int getSeq() {
		return seq;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	@SdkDeprecated
	public Date getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(Date beginDate) {
		this.beginDate = beginDate;
	}

	@SdkDeprecated
	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	@SdkDeprecated
	public int getDays() {
		return days;
	}

	public void setDays(int days) {
		this.days = days;
	}

	@SdkDeprecated
	public BigDecimal getPrinciple() {
		return principle;
	}

	public void setPrinciple(BigDecimal principle) {
		this.principle = principle;
	}

	@SdkDeprecated
	public int getBasisDay() {
		return basisDay;
	}

	public void setBasisDay(int basisDay) {
		this.basisDay = basisDay;
	}

	@SdkDeprecated
	public BigDecimal getRate() {
		return rate;
	}

	public void setRate(BigDecimal rate) {
		this.rate = rate;
	}

	public InterTypeEnum getIntType() {
		return intType;
	}

	public void setIntType(InterTypeEnum intType) {
		this.intType = intType;
	}

	@SdkDeprecated
	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	public BigDecimal getLastTotalInt() {
		return lastTotalInt;
	}

	public void setLastTotalInt(BigDecimal lastTotalInt) {
		this.lastTotalInt = lastTotalInt;
	}

	/**
	 * Sets only sequence, start date and rate. End date, days, principal, amount and the other
	 * fields must be filled in afterwards.
	 */
	public static IntBillDetailInfo build(int seq, Date beginDate, BigDecimal rate) {
		IntBillDetailInfo detail = new IntBillDetailInfo();
		detail.setSeq(seq);
		detail.setBeginDate(beginDate);
		detail.setRate(rate);
		return detail;
	}
}
