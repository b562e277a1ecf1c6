/*
 * Wraps an interest bill with a parallel list of extended detail lines and bill-level floating and
 * benchmark interest totals, and derives an annual rate from a given actual interest. clone builds
 * the wrapper from a plain bill: it copies the header fields, shares the detail list and builds
 * one extended detail per detail in the same order. calcIntYearRate reads both the extended
 * details and the bill-level totals, so the totals must be set before it is called.
 */
package kd.tmc.fbp.common.model.interest;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.sdk.annotation.SdkDeprecated;
import kd.tmc.fbp.common.util.EmptyUtil;

/**
 * 计息借据扩展模型
 */
@SdkDeprecated
public class IntBillExtInfo extends IntBillInfo {
    /**
     * 计息明细扩展模型明细集合
     */
    private List<IntBillDetailExtInfo> extDetails;
    /**
     * 浮动利息
     */
    private BigDecimal floatInt = BigDecimal.ZERO;
    /**
     * 基准利息
     */
    private BigDecimal benchmarkInt = BigDecimal.ZERO;

    /**
     * 返回计息明细扩展信息
     */
    @SdkDeprecated
    public List<IntBillDetailExtInfo> getExtDetails() {
        return extDetails;
    }

    public IntBillExtInfo setExtDetails(List<IntBillDetailExtInfo> details) {
        this.extDetails = details;
        return this;
    }

    public BigDecimal getFloatInt() {
        return floatInt;
    }

    public IntBillExtInfo setFloatInt(BigDecimal floatInt) {
        this.floatInt = floatInt;
        return this;
    }

    public BigDecimal getBenchmarkInt() {
        return benchmarkInt;
    }

    public IntBillExtInfo setBenchmarkInt(BigDecimal benchmarkInt) {
        this.benchmarkInt = benchmarkInt;
        return this;
    }

    public BigDecimal getTotalInt() {
        return this.benchmarkInt.add(this.floatInt);
    }

    public IntBillExtInfo() {
        super();
    }

    /**
     * Copies bizDate, the two dates, amount and seq, but not remark or details. clone adds the
     * details afterwards.
     */
    public IntBillExtInfo(IntBillInfo billInfo) {
        this.setBizDate(billInfo.getBizDate());
        this.setBeginDate(billInfo.getBeginDate());
        this.setEndDate(billInfo.getEndDate());
        this.setAmount(billInfo.getAmount());
        this.setSeq(billInfo.getSeq());
    }

    public static IntBillExtInfo clone(IntBillInfo billInfo) {
        IntBillExtInfo extInfo = new IntBillExtInfo(billInfo);
        List<IntBillDetailInfo> details = billInfo.getDetails();
        if (EmptyUtil.isEmpty(details)) {
            return extInfo;
        }
        // Stores the same list object, not a copy, so later edits to it show in both bills. The
        // extended details, by contrast, are separate objects built from it.
        extInfo.setDetails(details);
        extInfo.initExtDetails(details);
        return extInfo;
    }

    /**
     * 初始化，依据父类计息明细初始化扩展利率明细
     */
    public void initExtDetails(List<IntBillDetailInfo> details) {
        // Replaces any earlier extended details. A null argument throws NullPointerException.
        List<IntBillDetailExtInfo> extDetailList = new ArrayList<>(details.size());
        details.forEach(d -> extDetailList.add(IntBillDetailExtInfo.build(d)));
        this.setExtDetails(extDetailList);
    }

    /**
     * 计算利息年利率：传入实际利息，按其占总利息的比例折算出对应的实际年利率。
     *     仅一条明细且实际利息等于总利息时返回该明细利率；无明细或总利息为空时返回0
     *     所有明细为同一本金时按总天数直接计算，如多本金则取各明细日利率的平均值
     * @param actIntAmount -> [0, sum(list.totalInt)]
     */
    public BigDecimal calcIntYearRate(BigDecimal actIntAmount) {
        BigDecimal intRate = BigDecimal.ZERO;
        BigDecimal totalIntAmount = this.getTotalInt();
        if (EmptyUtil.isEmpty(this.extDetails) || EmptyUtil.isEmpty(totalIntAmount)) {
            return intRate;
        }
        // Ratio of actual to total interest at ten decimals, e.g. 50 of 200 gives 0.2500000000.
        // The multi-principal branch uses it to scale each detail's interest.
        BigDecimal ratio = actIntAmount.divide(totalIntAmount, 10, RoundingMode.HALF_UP);
        IntBillDetailExtInfo firstDetail = this.extDetails.get(0);
        // 仅一条明细且实际利息等于总利息,则直接返回该明细利率
        if (this.extDetails.size() == 1 && ratio.compareTo(BigDecimal.ONE) == 0) {
            // compareTo ignores scale, so a ratio of 1.0000000000 matches ONE and this branch is
            // taken.
            return firstDetail.getRate();
        }
        // 按本金分组，判断是否为同一本金
        Map<BigDecimal, List<IntBillDetailExtInfo>> listMap = this.extDetails.stream()
                .collect(Collectors.groupingBy(IntBillDetailInfo::getPrinciple));

        // 单一本金直接进行计算,intTotal / (days * amt) * 365(basis)
        if (listMap.size() == 1) {
            // With a single principal, the rate is actual interest × basis days ÷ (principal ×
            // total days) × 100, e.g. 50 × 360 ÷ (10000 × 60) = 0.03, returned as 3. Grouping uses
            // BigDecimal.equals, so 100 and 100.00 are different keys and send the bill to the
            // averaging branch below. A null principal makes groupingBy throw.
            BigDecimal intTotal = actIntAmount.multiply(new BigDecimal(firstDetail.getBasisDay()));
            int days = this.extDetails.stream().mapToInt(IntBillDetailInfo::getDays).sum();
            return intTotal.divide(firstDetail.getPrinciple().multiply(new BigDecimal(days)), 10, RoundingMode.HALF_UP).multiply(new BigDecimal(100));
        }

        // 多本金取各明细日利率的平均值
        for (IntBillDetailExtInfo extDetail : this.extDetails) {
            // Scales each detail's own total (benchmark plus floating) by the ratio, then divides
            // by days × principal to get a daily rate. A detail whose days × principal is zero or
            // negative adds nothing to the sum but still counts in the divisor below.
            BigDecimal totalInt = extDetail.getTotalInt().multiply(ratio);
            BigDecimal principalDays = new BigDecimal(extDetail.getDays()).multiply(extDetail.getPrinciple());
            if (principalDays.compareTo(BigDecimal.ZERO) > 0) {
                BigDecimal rate = totalInt.divide(principalDays, 10, RoundingMode.HALF_UP);
                intRate = intRate.add(rate);
            }
        }
        // Takes the average daily rate × the first detail's basis days × 100. For example, daily
        // rates 0.005 and 0.003 average 0.004, which with basis 365 gives 146.
        return intRate.divide(new BigDecimal(this.extDetails.size()), 10, RoundingMode.HALF_UP)
                .multiply(BigDecimal.valueOf(firstDetail.getBasisDay())).multiply(new BigDecimal(100));
    }

}
