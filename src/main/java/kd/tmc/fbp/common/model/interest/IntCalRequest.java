/*
 * Bundles the inputs of an interest calculation: the loan bill settings, a set of rate records, a
 * list of repayment plan results, and a flag for accrual calculation. All fields start null except
 * the flag, which starts false.
 */
package kd.tmc.fbp.common.model.interest;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

import kd.sdk.annotation.SdkDeprecated;

/**
 * @Description 利息计算请求对象
 **/
public class IntCalRequest implements Serializable {

	private BizBillInfo bizBill;
	private boolean isPreInt = false;		// 是否预提计息
	/**
	 * Held as a Set, so duplicate entries are dropped according to RateInfo's equals and hashCode.
	 */
	private Set<RateInfo> rateList;
	List<PlanCallResult> repayList;

	@SdkDeprecated
	public BizBillInfo getBizBill() {
		return bizBill;
	}

	public boolean isPreInt() {
		return isPreInt;
	}

	public void setPreInt(boolean preInt) {
		isPreInt = preInt;
	}

	@SdkDeprecated
	public void setBizBill(BizBillInfo bizBill) {
		this.bizBill = bizBill;
	}

	public Set<RateInfo> getRateList() {
		return rateList;
	}

	@SdkDeprecated
	public void setRateList(Set<RateInfo> rateList) {
		this.rateList = rateList;
	}

	public List<PlanCallResult> getRepayList() {
		return repayList;
	}

	@SdkDeprecated
	public void setRepayList(List<PlanCallResult> repayList) {
		this.repayList = repayList;
	}
}
