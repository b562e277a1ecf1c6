/*
 * The work-calendar strategy of a repayment-plan request (RepayPlanCallRequest). No member of it
 * is read in this library.
 */
package kd.tmc.fbp.common.model.interest;

import java.io.Serializable;

/**
 * 工作日换算策略
 */
public class WorkCalendarAdjustParam implements Serializable {

	private static final long serialVersionUID = 1L;
}
