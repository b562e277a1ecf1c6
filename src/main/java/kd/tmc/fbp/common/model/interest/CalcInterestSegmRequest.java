/*
 * Carries one loan bill id and a list of date ranges, so a caller can ask for several interest
 * segments in one request. Ranges are appended in call order through addDateParam or replaced
 * wholesale through setDateParams. The list is neither sorted nor checked for overlap.
 */
package kd.tmc.fbp.common.model.interest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 根据业务生效日期触发计息分段请求
 * 可一次申请多个分段
 */
public class CalcInterestSegmRequest implements Serializable {

	/**借款单主键*/
	private Long loanBillId;

	/**
	 * Appends to the list made by the field initializer, which runs before either constructor
	 * body, so this works on any new instance. After setDateParams(null) it throws
	 * NullPointerException.
	 */
	public void addDateParam(Date beginDate, Date endDate) {
		this.dateParams.add(new DateParam(beginDate, endDate));
	}

	/**计息时段*/
	private List<DateParam> dateParams= new ArrayList<>(10);

	public CalcInterestSegmRequest(Long loanBillId) {
		this.loanBillId = loanBillId;
	}

	public CalcInterestSegmRequest() {
	}

	public Long getLoanBillId() {
		return loanBillId;
	}

	public CalcInterestSegmRequest setLoanBillId(Long loanBillId) {
		this.loanBillId = loanBillId;
		return this;
	}

	/**
	 * Returns the live list, so changes the caller makes to it show up in this request.
	 */
	public List<DateParam> getDateParams() {
		return dateParams;
	}

	public CalcInterestSegmRequest setDateParams(List<DateParam> dateParams) {
		this.dateParams = dateParams;
		return this;
	}

	public static class DateParam implements Serializable {
		/**开始时间*/
		private Date beginDate;
		/**结束时间*/
		private Date endDate;

		public DateParam(Date beginDate, Date endDate) {
			this.beginDate = beginDate;
			this.endDate = endDate;
		}

		public DateParam() {
		}

		public Date getBeginDate() {
			return beginDate;
		}

		public DateParam setBeginDate(Date beginDate) {
			this.beginDate = beginDate;
			return this;
		}

		public Date getEndDate() {
			return endDate;
		}

		public DateParam setEndDate(Date endDate) {
			this.endDate = endDate;
			return this;
		}
	}
}
