/*
 * Holds one repayment plan entry: its business date, principal, floating rate and whether interest
 * is paid with it. The fields have no defaults, so the BigDecimal and Date fields stay null and
 * the flag stays false until set.
 */
package kd.tmc.fbp.common.model.interest;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import kd.sdk.annotation.SdkDeprecated;

public class PlanCallResult implements Serializable {

	private boolean isPayInt;
	private Date bizDate;
	private BigDecimal principle;
	private BigDecimal floatRate;

	public boolean isPayInt() {
		return isPayInt;
	}

	public void setPayInt(boolean payInt) {
		isPayInt = payInt;
	}

	@SdkDeprecated
	public Date getBizDate() {
		return bizDate;
	}

	@SdkDeprecated
	public void setBizDate(Date bizDate) {
		this.bizDate = bizDate;
	}

	public BigDecimal getPrinciple() {
		return principle;
	}

	@SdkDeprecated
	public void setPrinciple(BigDecimal principle) {
		this.principle = principle;
	}

	public BigDecimal getFloatRate() {
		return floatRate;
	}

	public void setFloatRate(BigDecimal floatRate) {
		this.floatRate = floatRate;
	}
}
