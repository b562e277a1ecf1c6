/*
 * Extends an interest detail line with the floating and benchmark parts of its rate and interest,
 * plus a confirm-date window with an observation offset. build copies the base fields of an
 * existing detail. The added amounts start at zero and must be set separately. Total interest,
 * benchmark rate and confirm days are recomputed on every call from the stored fields.
 */
package kd.tmc.fbp.common.model.interest;

import java.math.BigDecimal;
import java.util.Date;

import kd.sdk.annotation.SdkDeprecated;
import kd.tmc.fbp.common.util.DateUtils;
import kd.tmc.fbp.common.util.EmptyUtil;

/**
 * 计息明细扩展模型
 */
@SdkDeprecated
public class IntBillDetailExtInfo extends IntBillDetailInfo {
	/**
	 * 浮动利率
	 */
	private BigDecimal floatRate = BigDecimal.ZERO;
	/**
	 * 浮动利息
	 */
	private BigDecimal floatInt = BigDecimal.ZERO;
	/**
	 * 基准利息
	 */
	private BigDecimal benchmarkInt = BigDecimal.ZERO;
	/**
	 * 查询起始时间
	 */
	private Date beginConfirmDate;
	/**
	 * 查询结束时间
	 */
	private Date endConfirmDate;
	/**
	 * 观察日前移时间
	 */
	private int observeOffsetDay = 0;

	/**
	 * Copies field by field rather than sharing the source object. floatRate, floatInt,
	 * benchmarkInt, the confirm dates and observeOffsetDay are not copied, so getTotalInt on the
	 * result is zero until the amounts are set.
	 */
	public static IntBillDetailExtInfo build (IntBillDetailInfo detailInfo) {
		IntBillDetailExtInfo extInfo = new IntBillDetailExtInfo();
		extInfo.setBeginDate(detailInfo.getBeginDate());
		extInfo.setEndDate(detailInfo.getEndDate());
		extInfo.setDays(detailInfo.getDays());
		extInfo.setPrinciple(detailInfo.getPrinciple());
		extInfo.setRate(detailInfo.getRate());
		extInfo.setBasisDay(detailInfo.getBasisDay());
		extInfo.setIntType(detailInfo.getIntType());
		extInfo.setAmount(detailInfo.getAmount());
		extInfo.setLastTotalInt(detailInfo.getLastTotalInt());
		extInfo.setSeq(detailInfo.getSeq());
		return extInfo;
	}

	public IntBillDetailExtInfo() {
		super();
	}

	/**
	 * Returns the DateUtils day difference between the confirm dates minus observeOffsetDay, or 0
	 * if either date is null. For example, a difference of 30 with an offset of 2 gives 28, and an
	 * offset larger than the difference gives a negative count.
	 */
	public int getConfirmDays () {
		if (beginConfirmDate != null && endConfirmDate != null) {
			return DateUtils.getDiffDays(this.beginConfirmDate, this.endConfirmDate) - observeOffsetDay;
		}
		return 0;
	}

	/**
	 * 预提期间总利息
	 */
	public BigDecimal getTotalInt () {
		return this.benchmarkInt.add(this.floatInt);
	}

	/**
	 * The stored rate is treated as already including the floating part, which is why
	 * getBenchmarkRate subtracts floatRate from it.
	 */
	public BigDecimal getTotalRate () {
		return this.getRate();
	}
	public BigDecimal getFloatRate() {
		return floatRate;
	}

	/**
	 * 预提期间基准(固定)利率
 	 */
	public BigDecimal getBenchmarkRate () {
		// Subtracts floatRate only when EmptyUtil reports it not empty, e.g. rate 4.35 and
		// floatRate 0.50 give 3.85. Otherwise the full rate is returned.
		return EmptyUtil.isNoEmpty(floatRate) ? this.getRate().subtract(floatRate) : this.getRate();
	}

	public IntBillDetailExtInfo setFloatRate(BigDecimal floatRate) {
		this.floatRate = floatRate;
		return this;
	}

	public BigDecimal getFloatInt() {
		return floatInt;
	}

	public IntBillDetailExtInfo setFloatInt(BigDecimal floatInt) {
		this.floatInt = floatInt;
		return this;
	}

	public BigDecimal getBenchmarkInt() {
		return benchmarkInt;
	}

	public IntBillDetailExtInfo setBenchmarkInt(BigDecimal benchmarkInt) {
		this.benchmarkInt = benchmarkInt;
		return this;
	}

	public Date getBeginConfirmDate() {
		return beginConfirmDate;
	}

	public IntBillDetailExtInfo setBeginConfirmDate(Date beginConfirmDate) {
		this.beginConfirmDate = beginConfirmDate;
		return this;
	}

	public Date getEndConfirmDate() {
		return endConfirmDate;
	}

	public IntBillDetailExtInfo setEndConfirmDate(Date endConfirmDate) {
		this.endConfirmDate = endConfirmDate;
		return this;
	}

	public IntBillDetailExtInfo setObserveOffsetDay(int observeOffsetDay) {
		this.observeOffsetDay = observeOffsetDay;
		return this;
	}
}
