/*
 * Holds one interest bill: its sequence, business date, date range, total interest amount, remark
 * and the list of detail segments that make it up. Setters store references as given, so the
 * detail list stays shared with the caller.
 */
package kd.tmc.fbp.common.model.interest;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import kd.sdk.annotation.SdkDeprecated;

/**
 * @Description 计息借据信息
 **/
public class IntBillInfo implements Serializable {

	private int seq; // 借据顺序
	private Date bizDate;
	private Date beginDate;
	private Date endDate;          // 起止日期
	private BigDecimal amount;         // 当前借据总计息金额
	private String remark;

	/**
	 * Package-private, so classes in this package can read and replace it directly as well as
	 * through the accessors.
	 */
	List<IntBillDetailInfo> details;

	public int getSeq() {
		return seq;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	@SdkDeprecated
	public Date getBizDate() {
		return bizDate;
	}

	public void setBizDate(Date bizDate) {
		this.bizDate = bizDate;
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
	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	@SdkDeprecated
	public List<IntBillDetailInfo> getDetails() {
		return details;
	}

	public void setDetails(List<IntBillDetailInfo> details) {
		this.details = details;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
