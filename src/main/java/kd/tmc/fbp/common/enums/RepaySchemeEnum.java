/*
 * Describes repayment schedules by string code and turns them into period arithmetic.
 * trans2RepaySchemeEnum maps the numeric period codes "1" to "8" onto constants, and
 * getMonthByPeriod and getDiffMonthByPeriod build on that mapping to give periods per year and
 * months between periods. Each calendar-aligned TO variant yields the same counts as its plain
 * counterpart. The isXxx helpers compare a stored code with one constant's code.
 */
package kd.tmc.fbp.common.enums;

import java.math.BigDecimal;

import kd.sdk.annotation.SdkDeprecated;
import kd.tmc.fbp.common.util.EmptyUtil;

/**
 * 还款方案枚举
 */
public enum  RepaySchemeEnum {
    YEAR("year", new MultiLangEnumBridge("年","RepaySchemeEnum_0","tmc-fbp-common")),
    HALFYEAR("halfyear", new MultiLangEnumBridge("半年","RepaySchemeEnum_1","tmc-fbp-common")),
    QUARTER("quarter", new MultiLangEnumBridge("季度","RepaySchemeEnum_2","tmc-fbp-common")),
    MONTH("month", new MultiLangEnumBridge("月","RepaySchemeEnum_3","tmc-fbp-common")),
    /**
     * DAY has no numeric period code in trans2RepaySchemeEnum, so the period helpers never reach
     * it.
     */
    DAY("day", new MultiLangEnumBridge("天","RepaySchemeEnum_9","tmc-fbp-common")),
    TOYEAR("toyear", new MultiLangEnumBridge("对年","RepaySchemeEnum_4","tmc-fbp-common")),
    TOQUARTER("toquarter", new MultiLangEnumBridge("对季","RepaySchemeEnum_7","tmc-fbp-common")),
    TOMONTH("tomonth", new MultiLangEnumBridge("对月","RepaySchemeEnum_5","tmc-fbp-common")),
    TOHALFYEAR("tohalfyear", new MultiLangEnumBridge("对半年","RepaySchemeEnum_8","tmc-fbp-common")),
    ENDINTEREST("endinterest", new MultiLangEnumBridge("到期一次结息","RepaySchemeEnum_6","tmc-fbp-common")),
    CUSTOM("custom", new MultiLangEnumBridge("自定义","RepaySchemeEnum_10","tmc-fbp-common"));

    private String value;
    private MultiLangEnumBridge name;

    RepaySchemeEnum(String value, MultiLangEnumBridge name){
        this.value = value;
        this.name = name;
    }

    @SdkDeprecated
    public String getValue(){ return this.value; }

    public String getName(){ return this.name.loadKDString(); }

    @SdkDeprecated
    public static RepaySchemeEnum getByValue(String value){
        for(RepaySchemeEnum repayScheme : values()){
            if(repayScheme.getValue().equals(value))
                return repayScheme;
        }
        return CUSTOM;
    }

    @SdkDeprecated
    public static RepaySchemeEnum trans2RepaySchemeEnum(String period){
        // period must be non-null, because switching on a null String throws NullPointerException.
        // Any other unlisted code, such as "9", yields CUSTOM, and DAY and ENDINTEREST are never
        // returned.
        switch (period){
            case "1":
                return YEAR;
            case "2":
                return HALFYEAR;
            case "3":
                return QUARTER;
            case "4":
                return MONTH;
            case "5":
                return TOYEAR;
            case "6":
                return TOMONTH;
            case "7":
                return TOQUARTER;
            case "8":
                return TOHALFYEAR;
            default:
                return RepaySchemeEnum.CUSTOM;
        }
    }

    /**
     * 还本周期转换
     */
    public static BigDecimal getMonthByPeriod(String period){
        // This check must come first because trans2RepaySchemeEnum cannot take a null period.
        if (EmptyUtil.isEmpty(period)) {
            return BigDecimal.ZERO;
        }

        RepaySchemeEnum repaySchemeEnum = trans2RepaySchemeEnum(period);
        if (repaySchemeEnum == null) {
            return BigDecimal.ZERO;
        }
        switch (repaySchemeEnum) {
            case YEAR:
            case TOYEAR:
                //返回1
                return BigDecimal.ONE;
            case MONTH:
            case TOMONTH:
                //返回12
                return BigDecimal.valueOf(12L);
            case HALFYEAR:
            case TOHALFYEAR:
                //返回2
                return BigDecimal.valueOf(2L);
            case QUARTER:
            case TOQUARTER:
                //返回4
                return BigDecimal.valueOf(4L);
            default:
                return BigDecimal.ZERO;
        }
    }

    // 还款周期 -> 相隔月份
    public static int getDiffMonthByPeriod(String period) {
        if (EmptyUtil.isEmpty(period))
            return 0;

        RepaySchemeEnum repaySchemeEnum = trans2RepaySchemeEnum(period);
        if (repaySchemeEnum == null)
            return 0;

        switch (repaySchemeEnum) {
            case YEAR:
            case TOYEAR:
                // 间隔12个月
                return 12;
            case MONTH:
            case TOMONTH:
                // 间隔1个月
                return 1;
            case HALFYEAR:
            case TOHALFYEAR:
                // 间隔6个月
                return 6;
            case QUARTER:
            case TOQUARTER:
                // 间隔3个月
                return 3;
            // Unlike getMonthByPeriod, unlisted codes fall back to one month here, so only an
            // empty period yields zero.
            default:
                return 1;
        }
    }

    // 是否按年、半年、季度、月周期
    public static boolean isCycle(String value) {
        // DAY is excluded, so a daily schedule counts neither as a cycle here nor as a to-cycle.
        return isYear(value) || isHalfYear(value) || isQuarter(value) || isMonth(value);
    }

    /**
     * The calendar-aligned counterpart of isCycle. DAY, ENDINTEREST and CUSTOM belong to neither
     * group.
     */
    public static boolean isToCycle(String value) {
        return isToYear(value) || isToQuarter(value) || isToMonth(value) || isToHalfYear(value);
    }

    /**
     * Each check calls equals on the constant's code, so a null value gives false rather than an
     * exception.
     */
    public static boolean isYear(String value) {
        return YEAR.getValue().equals(value);
    }

    public static boolean isHalfYear(String value) {
        return HALFYEAR.getValue().equals(value);
    }

    public static boolean isQuarter(String value) {
        return QUARTER.getValue().equals(value);
    }

    public static boolean isMonth(String value) {
        return MONTH.getValue().equals(value);
    }

    public static boolean isDay(String value) {
        return DAY.getValue().equals(value);
    }

    public static boolean isToYear(String value) {
        return TOYEAR.getValue().equals(value);
    }

    public static boolean isToQuarter(String value) {
        return TOQUARTER.getValue().equals(value);
    }

    public static boolean isToMonth(String value) {
        return TOMONTH.getValue().equals(value);
    }

    public static boolean isToHalfYear(String value) {
        return TOHALFYEAR.getValue().equals(value);
    }

    public static boolean isEndinterest(String value) {
        return ENDINTEREST.getValue().equals(value);
    }

    public static boolean isCustom(String value) {
        return CUSTOM.getValue().equals(value);
    }

}
