/*
 * Describes the repayment schedule that a repayment-plan request refers to: which scheme, which
 * months and which day of the month to repay on, an offset in days, and whether interest is
 * settled at month end. Like the request, it is a chained-setter holder with no validation.
 * offetDay starts at 1 and repayMonthSettle starts at FALSE, while the other fields stay null
 * until set.
 */
package kd.tmc.fbp.common.model.interest;

import java.util.List;

import kd.sdk.annotation.SdkDeprecated;
import kd.tmc.fbp.common.enums.RepaySchemeEnum;

/**
 * 还款计划信息
 */
public class RepaySchemeInfo {

    /**
     * 必传
     * 还款计划
     */
    private RepaySchemeEnum repayScheme;

    /**
     * 根据还款计划决定条件必传
     * 每月还款时无需传值（自动当月）
     * 第一季度：1,2,3 第二季度：4,5,6 第三季度：7,8,9 第四季度：10,11,12
     * 条件必传：
     * RepaySchemeForString值为 quarter
     */
    private List<Integer> repayMonths;

    /**
     * 根据还款计划决定条件必传
     * 条件必传
     * RepaySchemeForString值为 monthly
     * quarter
     * 每个月的哪天还款
     */
    private Integer repayDay;

    /**
     * 非必传，默认1
     * 支持负数
     * 结息日顺延日期（起息日顺延期间自然日）
     */
    private Integer offetDay = 1;

    /**
     * 非必传，默认false
     * true:结息日所在月底结算利息，false：不结算利息
     */
    private Boolean repayMonthSettle = Boolean.FALSE;

    /**
     * 天数
     */
    private Integer days;

    public RepaySchemeEnum getRepayScheme() {
        return repayScheme;
    }

    /**
     * 根据还款计划决定条件必传
     * 还款计划Enum
     */
    @SdkDeprecated
    public RepaySchemeInfo setRepayScheme(RepaySchemeEnum repayScheme) {
        this.repayScheme = repayScheme;
        return this;
    }

    public List<Integer> getRepayMonths() {
        return repayMonths;
    }

    /**
     * 根据还款计划决定条件必传
     * 每月还款时无需传值（自动当月）
     * 第一季度：1,2,3 第二季度：4,5,6 第三季度：7,8,9 第四季度：10,11,12
     * 条件必传：
     * RepaySchemeForString值为 quarter
     */
    @SdkDeprecated
    public RepaySchemeInfo setRepayMonths(List<Integer> repayMonths) {
        // Keeps the caller's list reference. The class itself puts no order or range limit on the
        // month numbers.
        this.repayMonths = repayMonths;
        return this;
    }

    public Integer getRepayDay() {
        return repayDay;
    }

    /** 每个月的哪天还款 */
    @SdkDeprecated
    public RepaySchemeInfo setRepayDay(Integer repayDay) {
        // No bound is checked, so a value such as 31 or 0 is stored as given.
        this.repayDay = repayDay;
        return this;
    }

    public Integer getOffetDay() {
        return offetDay;
    }

    /** 结息日顺延日期（起息日顺延期间自然日） */
    @SdkDeprecated
    public RepaySchemeInfo setOffetDay(Integer offetDay) {
        // Null overrides the default of 1, after which getOffetDay returns null.
        this.offetDay = offetDay;
        return this;
    }

    public Boolean getRepayMonthSettle() {
        return repayMonthSettle;
    }

    /**是否按月对表计息,true:结息日所在月底结算利息，false：不结算利息 */
    @SdkDeprecated
    public RepaySchemeInfo setRepayMonthSettle(Boolean repayMonthSettle) {
        // Passing null replaces the FALSE default. After that, getRepayMonthSettle returns null,
        // and unboxing it to a boolean would throw NullPointerException.
        this.repayMonthSettle = repayMonthSettle;
        return this;
    }

    public Integer getDays() {
        return days;
    }

    /** 多少天 */
    public RepaySchemeInfo setDays(Integer days) {
        // days has no default, so getDays returns null until this is called.
        this.days = days;
        return this;
    }
}
