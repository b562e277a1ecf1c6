/*
 * Builds fee amortization schedules and the fee totals they start from. getDateList applies a
 * head/tail day rule to the start and end dates and cuts the range into day, month, quarter,
 * half-year or year periods. getCostShareList then turns those periods into CostShareInfo rows:
 * either straight-line by day count, or an interest method that computes accrued interest per
 * period and bisects a yield (ytm) until the ending amortized cost matches the target amount. The
 * rows are mutated in place on every pass, so callers get the values from the last successful
 * pass. getFeeAmount sums audited fee bills converted into a business currency.
 */
package kd.tmc.fbp.common.helper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.basedata.BaseDataServiceHelper;
import kd.tmc.fbp.common.bean.CostShareInfo;
import kd.tmc.fbp.common.bean.CostShareParamBean;
import kd.tmc.fbp.common.enums.BasisEnum;
import kd.tmc.fbp.common.enums.BillStatusEnum;
import kd.tmc.fbp.common.enums.IntHTRuleEnum;
import kd.tmc.fbp.common.enums.ShareFrequencyEnum;
import kd.tmc.fbp.common.enums.ShareTypeEnum;
import kd.tmc.fbp.common.util.DateUtils;
import kd.tmc.fbp.common.util.EmptyUtil;

import org.apache.commons.lang3.tuple.Pair;

public class CostShareServiceHelper {
    private static final  Log logger = LogFactory.getLog(CostShareServiceHelper.class);
    /**
     * Upper bisection bound for ytm; together with minYtm it limits the solved yield to the
     * interval [-0.5, 0.5].
     */
    private static final BigDecimal maxYtm = new BigDecimal("0.5");
    private static final BigDecimal minYtm = new BigDecimal("-0.5");

    /**
     * Cap on bisection passes in calculateYtm; if the tolerance is not reached within this many
     * passes, a KDBizException is thrown.
     */
    private static final int maxCount = 200;

    /**
     * 获取费用分摊明细数据.
     * @param paramBean 数据对象
     * @return  费用明细数据
     */
    public static List<CostShareInfo> getCostShareList(CostShareParamBean paramBean) {
        logger.info("costshare parambean:{}", SerializationUtils.toJsonString(paramBean));
        // A non-empty per-period interest map means accrued interest comes from that map instead
        // of from amount × rate; the yield is then solved directly. Straight-line requests ignore
        // the map and go to the overload below.
        if(!EmptyUtil.isEmpty(paramBean.getInterestAmtMap())
                && !ShareTypeEnum.isStraight(paramBean.getShareType())){
            List<CostShareInfo> costShareInfos = getCostShareFloatInfo(paramBean.getDateList(), paramBean.getInterestAmtMap(),
                                                paramBean.getAmount(), paramBean.getRate(), paramBean.getBasisEnum());

            return calculateYtm(costShareInfos, paramBean.getInitCcbAmt(), paramBean.getAmount(), paramBean.getAmtPrecision());
        }
        return getCostShareList(paramBean.getDateList(), paramBean.getAmount(),
                paramBean.getInitCcbAmt(), paramBean.getRate(),
                paramBean.getBasisEnum(), paramBean.getAmtPrecision(), paramBean.getShareType());
    }

    /**
     *
     * @param dateList          分摊期间限
     * @param amount            要分摊的总费用金额
     * @param initCcbAmt        期初摊余金额
     * @param loanRate          利率
     * @param basisEnum         计息规则
     * @param amtPrecision      金额精度
     * @param shareType
     * @return 分摊结果明细数据
     */
    public static List<CostShareInfo> getCostShareList(List<Pair<Date, Date>> dateList, BigDecimal amount,
                                                       BigDecimal initCcbAmt, BigDecimal loanRate,
                                                       BasisEnum basisEnum, int amtPrecision, String shareType) {
        // With no periods or an empty amount there is nothing to amortize, so an empty list is
        // returned rather than null.
        if (dateList.size() == 0 || EmptyUtil.isEmpty(amount)) {
            return new ArrayList<>();
        }
        // Only the interest share type uses the effective-interest method; any other value,
        // including an unrecognised one, falls through to straight-line.
        if(ShareTypeEnum.isInterest(shareType)){
            return getCostShareInfoList(dateList, amount,initCcbAmt,loanRate,basisEnum,amtPrecision);
        }
        return getContShareListByStraight(dateList, amount, basisEnum, amtPrecision);
    }




    /**
     * 处理分摊结果的币种精度问题.
     * 空值-0、分摊金额 与 分摊总额不相等的处理
     * @param infos
     * @param feeAmount
     * @param amtPrecision
     * @return
     */
    public static List<CostShareInfo> dealCurrencyTailDiff(List<CostShareInfo> infos, BigDecimal feeAmount, int amtPrecision) {
        // An empty list is returned unchanged.
        if (EmptyUtil.isEmpty(infos) || infos.size() == 0) {
            return infos;
        }

        BigDecimal feeAmountSum = BigDecimal.ZERO;
        for (CostShareInfo info : infos) {
            //金额赋值-币种精度处理
            info.setEiInterestAmt(info.getEiInterestAmt() != null ? info.getEiInterestAmt().setScale(amtPrecision, RoundingMode.HALF_UP):BigDecimal.ZERO);
            info.setAiInterestAmt(info.getAiInterestAmt() != null ? info.getAiInterestAmt().setScale(amtPrecision, RoundingMode.HALF_UP):BigDecimal.ZERO);
            info.setAmAmt(info.getAmAmt() != null ? info.getAmAmt().setScale(amtPrecision, RoundingMode.HALF_UP):BigDecimal.ZERO);
            //汇总 摊销金额
            feeAmountSum = feeAmountSum.add(info.getAmAmt());
        }

        //处理币种精度带来的问题
        BigDecimal diffAmt = feeAmount.subtract(feeAmountSum);
        CostShareInfo costShareInfo = infos.get(infos.size()-1);
        costShareInfo.setAmAmt(costShareInfo.getAmAmt().add(diffAmt));
        //排序
        return infos.stream().sorted(Comparator.comparing(CostShareInfo::getStartDate)).collect(Collectors.toList());
    }

    /**
     * 对摊销结果做个封装.
     * @param dateList         分摊期间列表
     * @param amount           要分摊的费用金额
     * @param initCcbAmt       期初摊余金额
     * @param loanRate         提款单的实际利率
     * @param basisEnum        计息规则
     * @param amtPrecision      金额精度
     * @return  分摊结果明细数据
     */
    public static List<CostShareInfo> getCostShareInfoList(List<Pair<Date, Date>> dateList, BigDecimal amount, BigDecimal initCcbAmt,
                                                           BigDecimal loanRate, BasisEnum basisEnum, int amtPrecision){
        //0.1 获取实际天数、应计利息、摊销金额
        List<CostShareInfo> costShareInfos = getCostShareInfo(dateList, amount, loanRate, basisEnum);

        //0.2 ytm的计算. 计算出每期结束的摊余金额
        List<CostShareInfo> costShareInfosList = calculateYtm(costShareInfos, initCcbAmt,amount,amtPrecision);

        // The rows carry accrued interest from getCostShareInfo, plus each period's yield,
        // effective interest, amortization and opening/ending amortized cost filled in by
        // calculateYtm.
        return costShareInfosList;
    }

    /**
     * 按照直线法
     * @param dateList      分摊期间列表
     * @param amount        要分摊的费用金额
     * @param basisEnum     计息规则
     * @param amtPrecision  金额精度
     * @return    分摊结果明细数据
     */
    public static List<CostShareInfo> getContShareListByStraight(List<Pair<Date, Date>> dateList, BigDecimal amount,
                                                                 BasisEnum basisEnum, int amtPrecision){
        //获取总天数
        Date startDate = dateList.get(0).getLeft();
        Date endDate = dateList.get(dateList.size()-1).getRight();
        // Total days run from the first period's start to the day after the last period's end, so
        // the final day counts as inclusive under the chosen basis; each period is measured the
        // same way.
        int sumDates = TermHelper.getBasis_BetweenDay(startDate, DateUtils.getNextDay(endDate, 1), basisEnum, null);
        List<CostShareInfo> costShareInfos = new ArrayList<>(dateList.size());
        CostShareInfo info = null;
        for (Pair<Date, Date> datePair: dateList) {
            info = new CostShareInfo();
            info.setStartDate(datePair.getLeft());
            info.setEndDate(datePair.getRight());
            //实际期间天数.
            int diffDays = TermHelper.getBasis_BetweenDay(datePair.getLeft(), DateUtils.getNextDay(datePair.getRight(), 1), basisEnum, null);
            info.setDays(diffDays);

            //摊销金额=总要摊销的费用*本期天数/总天数
            BigDecimal amt = amount.multiply(BigDecimal.valueOf(diffDays)).divide(BigDecimal.valueOf(sumDates),11,RoundingMode.HALF_UP);
            // Rounds HALF_UP at 11 decimals. Example: 1200 over periods of 31 and 28
            // days (sumDates 59) gives 1200 × 31 / 59 = 630.50847457627 for the first period.
            info.setAmAmt(amt);
            // In straight-line mode the ending cost field holds only this period's own amount, not
            // a running balance, and ytm is zero because no yield is solved.
            info.setCcbEndAmt(amt);
            info.setYtm(BigDecimal.ZERO);

            costShareInfos.add(info);
        }
        return costShareInfos;
    }


    /**
     * 计算ytm
     * @param infos
     * @param initCcbAmt    期初摊余金额
     * @param amount        总摊销
     * @param amtPrecision    金额精度
     * @return
     */
    public static List<CostShareInfo> calculateYtm(List<CostShareInfo> infos, BigDecimal initCcbAmt,
                                                   BigDecimal amount, int amtPrecision) {
        // 计算ytm. 二分法
        BigDecimal ytm = maxYtm.divide(new BigDecimal("2"));
        // The first guess is 0.25 (half the upper bound), not the interval midpoint; after the
        // first pass the bounds narrow from the full [-0.5, 0.5] range.
        BigDecimal minYtmTemp = minYtm;
        BigDecimal maxYtmTemp = maxYtm;
        // The tolerance is one tenth of the smallest currency unit; for precision 2 the ending
        // cost must land within 0.001 of amount.
        BigDecimal minAmt = getMinAmt(amtPrecision);
        // 计算是否成功标记
        boolean isSuccess = false;

        // Each pass recomputes the whole schedule through getCcbEndAmt, overwriting the yield,
        // rates and balances on every row.
        for (int i = 0; i < maxCount; i++) {
            // 模拟分摊计算
            // 摊余成本期末金额
            BigDecimal ccbEndAmt = getCcbEndAmt(infos,initCcbAmt,ytm);
            // 差额在最小精度内即为成功
            if (ccbEndAmt.subtract(amount).abs().compareTo(minAmt) <= 0) {
                // On success the rows already hold the values from this pass, so no further
                // recomputation is needed.
                isSuccess = true;
                break;
            }
            //摊余成本期末金额比目标金额大时降低ytm上限，否则提高ytm下限，再取中值作为新的ytm
            boolean isLarger = ccbEndAmt.compareTo(amount) > 0;
            // An ending cost that is too large makes the current ytm the new upper bound;
            // otherwise it becomes the lower bound. This relies on the ending cost rising with
            // ytm, which holds while the opening balances stay positive.
            minYtmTemp = isLarger ? minYtmTemp : ytm;
            maxYtmTemp = isLarger ? ytm : maxYtmTemp;
            // Dividing by 2 with no MathContext is exact for a finite decimal, so no rounding
            // error builds up; the scale grows by about one digit per pass.
            ytm = minYtmTemp.add(maxYtmTemp).divide(new BigDecimal("2"));
        }
        // 获取计算结果，如果不成功抛异常
        if (!isSuccess) {
            // This is reached only if all maxCount passes miss the tolerance, for example when the
            // yield needed lies outside [-0.5, 0.5].
            throw new KDBizException(ResManager.loadKDString("超过最大迭代次数，计算失败。",
                    "CostShareServiceHelper_0", "tmc-fbp-common"));
        }

        // The same list that was passed in is returned, holding the values from the last,
        // successful pass.
        return infos;
    }


    /**
     * 获取下一次分摊开始日期
     * @param entrys
     * @param startDate
     * @param factory
     * @return
     */
    public static Date getStartDate(DynamicObjectCollection entrys, Date startDate, DynamicObject factory){
        // Locked entries are periods that must not be recalculated; the next schedule starts after
        // the latest of them.
        List<DynamicObject> lockEntrys  = entrys.stream().filter(o->o.getBoolean("e_islock")).collect(Collectors.toList());
        if (EmptyUtil.isEmpty(lockEntrys)) {
            // With no locked entries the caller's start date is used as given.
            return DateUtils.getDataFormat(startDate, true);
        }

        // Sorting by e_enddate in descending order picks the locked entry with the latest end.
        DynamicObject lastEntry = lockEntrys.stream().sorted(
                Comparator.comparing(o->o.getDate("e_enddate"), Comparator.reverseOrder()))
                .findFirst().orElse(null);
        // The day after the last locked period ends becomes the new start.
        startDate = EmptyUtil.isNoEmpty(lastEntry) ? DateUtils.getNextDay(lastEntry.getDate("e_enddate"),1) : startDate;

        IntHTRuleEnum intHTRule = getIntHTRule(factory);
        // For rules without a head day, the locked end date itself is returned. getBeginAndEndDate
        // adds one day to the start for these rules, so after that step the first period still
        // begins the day after the locked end.
        if(IntHTRuleEnum.noheadtail == intHTRule || IntHTRuleEnum.noheadnotail == intHTRule){
            startDate = EmptyUtil.isNoEmpty(lastEntry) ? lastEntry.getDate("e_enddate") : startDate;
        }
        return DateUtils.getDataFormat(startDate, true);
    }


    /**
     * 获取摊余成本期末金额
     * @param infos
     * @param initCcbAmt        期初摊余金额
     * @param ytm               实际利率
     * @return
     */
    private static BigDecimal getCcbEndAmt(List<CostShareInfo> infos, BigDecimal initCcbAmt, BigDecimal ytm) {

        // The running balance starts at the initial amortized cost, and each period's ending
        // balance becomes the next period's opening balance.
        BigDecimal ccbEndAmt = initCcbAmt;
        for (CostShareInfo info : infos) {
            info.setCcbAmt(ccbEndAmt);

            // The effective rate for the period is the year fraction (dayRate, rounded to 11
            // decimals) times ytm. Amortization is effective interest minus accrued interest.
            // Example: opening 1000, dayRate 0.25, ytm 0.04 gives a rate of 0.01 and interest of
            // 10; with accrued interest 8 the amortization is 2 and the ending balance 1002.
            info.setYtm(ytm);
            //实际利率=日利率*实际利率
            info.setEiRate(new BigDecimal(info.getDayRate()).setScale(11, RoundingMode.HALF_UP).multiply(ytm));
            //实际利息支出=摊余金额*实际利率
            info.setEiInterestAmt(info.getCcbAmt().multiply(info.getEiRate()));
            //摊销金额=实际利息支出-应计利息
            info.setAmAmt(info.getEiInterestAmt().subtract(info.getAiInterestAmt()));

            //摊余成本期末金额 = 期初摊余金额 + 摊销
            ccbEndAmt = info.getCcbAmt().add(info.getAmAmt().setScale(11, RoundingMode.HALF_UP));
            // Only the amortization is rounded, to 11 decimals, before it is added, which keeps
            // the running balance at a bounded scale across many periods.
            info.setCcbEndAmt(ccbEndAmt);
        }

        // This is the ending balance of the last period; with an empty list it is initCcbAmt
        // itself.
        return ccbEndAmt;
    }



    /**
     * 获取最小的金额精度.
     * @param amtPrecision
     * @return
     */
    private static BigDecimal getMinAmt(int amtPrecision) {
        // One unit moved amtPrecision+1 places left: precision 2 gives 0.001, precision 0 gives
        // 0.1.
        return BigDecimal.ONE.movePointLeft(amtPrecision+1);
    }


    /**
     * 根利率获取费用分摊明细数据.
     * @param dateList          分摊期间限
     * @param amount            要分摊的总费用金额
     * @param loanrate          利率
     * @param basisEnum         计息规则
     * @return                  每期的费用明细数据
     */
    public static List<CostShareInfo> getCostShareInfo(List<Pair<Date, Date>> dateList, BigDecimal amount, BigDecimal loanrate, BasisEnum basisEnum) {
        // Passing a null map makes accrued interest come from amount × rate × year fraction.
        return getCostShareFloatInfo(dateList,null,amount, loanrate, basisEnum);
    }

    /**
     * 根利率获取费用分摊明细数据.
     * @param dateList          分摊期间限
     * @param interestAmtMap            化分指定利息金额map
     * @param amount
     * @param loanrate
     * @param basisEnum
     * @return
     */
    private static List<CostShareInfo> getCostShareFloatInfo(List<Pair<Date, Date>> dateList, Map<Date, BigDecimal> interestAmtMap,BigDecimal amount, BigDecimal loanrate, BasisEnum basisEnum) {
        if(basisEnum==null){
            // With no basis given, actual/actual day counting is used.
            basisEnum = BasisEnum.Actual_actual;
        }
        List<CostShareInfo> infos = new ArrayList<>(dateList.size());
        //每年天数
        Map<Integer, Integer> yearMap = new HashMap<>();
        CostShareInfo info = null;
        for (Pair<Date, Date> date: dateList) {
            info = new CostShareInfo();
            info.setStartDate(date.getLeft());
            info.setEndDate(date.getRight());
            //期间天数
            int diffDays = TermHelper.getBasis_BetweenDay(date.getLeft(), DateUtils.getNextDay(date.getRight(), 1), basisEnum, null);
            // The period's days include its end date, because the count runs to the day after it.
            info.setDays(diffDays);
            //日利率=期间天数/每年用多少天.
            int year = DateUtils.getYear(date.getLeft());
            // Days per year are cached by the calendar year of the period start and computed from
            // that start date only, so a period crossing a year end uses the first year's day
            // count.
            Integer yearDays = yearMap.get(year);
            if (EmptyUtil.isEmpty(yearDays)) {
                yearDays = TermHelper.getBasis_YearDay(date.getLeft(), date.getLeft(), basisEnum);
                yearMap.put(year, yearDays);
            }
            // The year fraction is worked out in double before it becomes a BigDecimal; e.g. 31
            // days over 365 gives about 0.0849315.
            BigDecimal dayRate = BigDecimal.valueOf((double) diffDays/yearDays);
            info.setDayRate(dayRate.doubleValue());

            //应计利息=要分摊的金额*这段期间利率
            if(EmptyUtil.isNoEmpty(interestAmtMap)){
                // The map is keyed by the exact period start Date; a period with no entry gets
                // zero accrued interest.
                info.setAiInterestAmt(interestAmtMap.getOrDefault(date.getLeft(), BigDecimal.ZERO));
            } else {
                // Accrued interest is amount × rate × year fraction, rounded to 11 decimals; e.g.
                // 1,000,000 at 0.05 for 31/365 of a year is about 4246.5753.
                info.setAiInterestAmt(amount.multiply(loanrate).multiply(dayRate).setScale(11, RoundingMode.HALF_UP));
            }
            infos.add(info);
        }
        return infos;
    }




    /**
     * 根据分摊频率.获取分摊起始日期。
     * @param factory
     * @param startDate
     * @param endDate
     * @param shareFrequency
     * @return
     */
    public static List<Pair<Date, Date>> getDateList(DynamicObject factory, Date startDate, Date endDate, String shareFrequency) {
        // The rule is read from the factory's intheadtailrule field; a missing factory means
        // head-included, tail-excluded (headnotail).
        IntHTRuleEnum intHTRule = getIntHTRule(factory);

        // 根据规则获取开始、结束日期
        Pair<Date, Date> beginAndEndDate = getBeginAndEndDate(intHTRule, startDate, endDate);

        // 根据开始、结束日期，获取期间列表
        List<Pair<Date, Date>> datePeriod = getDatePeriod(beginAndEndDate, shareFrequency);

        List<Pair<Date, Date>> datePairs = new ArrayList<>();
        // getDatePeriod returns null for a frequency it does not handle, and the caller then gets
        // an empty list.
        if (datePeriod == null) {
            return datePairs;
        }

        // Both ends of every period pass through DateUtils.getDataFormat with true, as the start
        // date in getStartDate does.
        datePeriod.forEach(date -> datePairs.add(Pair.of(DateUtils.getDataFormat(date.getLeft(), true), DateUtils.getDataFormat(date.getRight(), true))));
        return datePairs;
    }
    /**
     * 根据分摊频率.获取分摊起始日期。
     * @param ruleName
     * @param startDate
     * @param endDate
     * @param shareFrequency
     * @return
     */
    public static List<Pair<Date, Date>> getDateList(String ruleName, Date startDate, Date endDate, String shareFrequency) {
        // Takes the rule name directly instead of reading it from a factory object; otherwise it
        // matches the overload above.
        IntHTRuleEnum intHTRule = getIntHTRule(ruleName);

        // 根据规则获取开始、结束日期
        Pair<Date, Date> beginAndEndDate = getBeginAndEndDate(intHTRule, startDate, endDate);

        // 根据开始、结束日期，获取期间列表
        List<Pair<Date, Date>> datePeriod = getDatePeriod(beginAndEndDate, shareFrequency);

        List<Pair<Date, Date>> datePairs = new ArrayList<>();
        if (datePeriod == null) {
            return datePairs;
        }

        datePeriod.forEach(date -> datePairs.add(Pair.of(DateUtils.getDataFormat(date.getLeft(), true), DateUtils.getDataFormat(date.getRight(), true))));
        return datePairs;
    }

    /**
     * 获取该要化分的利息规则。
     * @param factory
     * @return
     */
    private static IntHTRuleEnum getIntHTRule(DynamicObject factory) {
        IntHTRuleEnum intHTRule = IntHTRuleEnum.headnotail;
        if(EmptyUtil.isNoEmpty(factory)){
            // valueOf throws IllegalArgumentException if the stored text does not match a constant
            // name exactly.
            intHTRule = IntHTRuleEnum.valueOf(factory.getString("intheadtailrule"));
        }
        return intHTRule;
    }

    /**
     * 获取该要化分的利息规则。
     * @param ruleName
     * @return
     */
    private static IntHTRuleEnum getIntHTRule(String ruleName) {
        IntHTRuleEnum intHTRule = IntHTRuleEnum.headnotail;
        if(EmptyUtil.isNoEmpty(ruleName)){
            // valueOf throws IllegalArgumentException for a name that is not an IntHTRuleEnum
            // constant.
            intHTRule = IntHTRuleEnum.valueOf(ruleName);
        }
        return intHTRule;
    }

    /**
     * 获取贷款的实际分摊开始日期、结束日期.
     * @param startDate
     * @param endDate
     * @param ruleEnum
     * @return
     */
    private static Pair<Date, Date> getBeginAndEndDate(IntHTRuleEnum ruleEnum, Date startDate, Date endDate) {
        // The rule decides whether the first and last day are counted. headnotail drops the last
        // day, noheadtail drops the first, noheadnotail drops both, and any other value leaves
        // both. Example: with headnotail, the 10th to the 20th becomes the 10th to the 19th.
        switch (ruleEnum) {
            case headnotail:
                endDate = DateUtils.getLastDay(endDate, 1);
                break;
            case noheadnotail:
                startDate = DateUtils.getNextDay(startDate, 1);
                endDate = DateUtils.getLastDay(endDate, 1);
                break;
            case noheadtail:
                startDate = DateUtils.getNextDay(startDate, 1);
                break;
            default :
                break;
        }
        return Pair.of(startDate, endDate);
    }

    /**
     * 根据分摊频度，获取期间列表
     * @param beginAndEndDate
     * @param shareFrequency
     * @return
     */
    public static List<Pair<Date, Date>> getDatePeriod(Pair<Date, Date> beginAndEndDate, String shareFrequency) {
        ShareFrequencyEnum shareEnum = ShareFrequencyEnum.getEnum(shareFrequency);
        switch (shareEnum) {
            //分摊频度，日
            case DAY:
                return getPeriodListByDay(beginAndEndDate.getLeft(), beginAndEndDate.getRight());
            //分摊频度，月
            case MONTH:
                return getPeriodListByMonth(beginAndEndDate.getLeft(), beginAndEndDate.getRight());
            //分摊频度，季度
            case QUARTER:
                return getPeriodListByQuarter(beginAndEndDate.getLeft(), beginAndEndDate.getRight());
            case HALFYEAR:
                //分摊频度，半年
                return getPeriodListByHalfYear(beginAndEndDate.getLeft(), beginAndEndDate.getRight());
            //分摊频度，年
            case YEAR:
                return getPeriodListByYear(beginAndEndDate.getLeft(), beginAndEndDate.getRight());
            // An unmatched frequency falls out of the switch, and null is returned.
            default:
        }
        return null;
    }

    /**
     * 按年，获取每期的期间限
     * @param startDate     总的分摊起始期间
     * @param endDate       总的分摊截止期间
     * @return
     */
    private static List<Pair<Date, Date>> getPeriodListByYear(Date startDate, Date endDate) {
        int startYear = DateUtils.getYear(startDate);
        int endYear = DateUtils.getYear(endDate);
        List<Pair<Date, Date>> dateList = new ArrayList<>();
        Date endYearDateTemp;
        // One period per calendar year: every year but the last ends on its year end, and the last
        // ends at endDate.
        while (startYear <= endYear) {
            //当年年末
            endYearDateTemp = DateUtils.getLastYearDate(startDate);
            if (startYear == endYear) {
                dateList.add(Pair.of(startDate, endDate));
            } else {
                dateList.add(Pair.of(startDate, endYearDateTemp));
                // The next year's period starts the day after this year end, which is the first
                // day of the following year.
                startDate = DateUtils.getNextDay(endYearDateTemp, 1);
            }
            startYear++;
        }
        return dateList;
    }

    /**
     * 按半年，获取每期的期间限
     * @param startDate
     * @param endDate
     * @return
     */
    private static List<Pair<Date, Date>> getPeriodListByHalfYear(Date startDate, Date endDate) {
        int startYear = DateUtils.getYear(startDate);
        int endYear = DateUtils.getYear(endDate);
        List<Pair<Date, Date>> dateList = new ArrayList<>();
        Date endYearDateTemp;
        while (startYear <= endYear) {
            // Years before the final one are clipped to their year end and then split at mid-year;
            // the final year runs to endDate.
            if (startYear < endYear) {
                //当年年末
                endYearDateTemp = DateUtils.getLastYearDate(startDate);
                getPeriodHalfYear(dateList, startDate, endYearDateTemp, startYear);
                startDate = DateUtils.getNextDay(endYearDateTemp, 1);
            } else {
                getPeriodHalfYear(dateList, startDate, endDate, startYear);
            }
            startYear++;
        }
        return dateList;
    }

    /**
     * 获取半年的期间
     * @param dateList
     * @param startDate
     * @param endDate
     * @param startYear
     */
    private static void getPeriodHalfYear(List<Pair<Date, Date>> dateList, Date startDate, Date endDate, int startYear) {
        // The day before the first day of the seventh month of the year is the last day of the
        // first half-year.
        Date halfYearLastDay = DateUtils.getLastDay(DateUtils.getAppointDay(startYear, 7, 1), 1);
        // If the range starts on or after that mid-year day, or ends before it, the range lies
        // within one half and stays a single period.
        if ((halfYearLastDay.compareTo(startDate) <= 0) || (halfYearLastDay.compareTo(endDate) > 0)) {
            dateList.add(Pair.of(startDate, endDate));
        } else {
            if ((halfYearLastDay.compareTo(startDate) > 0) && (halfYearLastDay.compareTo(endDate) <= 0)) {
                dateList.add(Pair.of(startDate, halfYearLastDay));
                // When the range ends exactly on the mid-year day, the first half already covers
                // it and no second period is added.
                if (halfYearLastDay.compareTo(endDate) < 0) {
                    dateList.add(Pair.of(DateUtils.getNextDay(halfYearLastDay, 1), endDate));
                }
            }
        }
    }

    /**
     * 按季度，获取每期的期间
     * @param startDate
     * @param endDate
     * @return
     */
    private static List<Pair<Date, Date>> getPeriodListByQuarter(Date startDate, Date endDate) {
        int startMonth = DateUtils.getMonth(startDate);
        int endMonth = DateUtils.getMonth(endDate);
        int startYear = DateUtils.getYear(startDate);
        int endYear = DateUtils.getYear(endDate);
        //起始季节号
        int startSeason = DateUtils.getSeason(startMonth - 1);
        //结束季节号
        int endSeason = DateUtils.getSeason(endMonth - 1);
        List<Pair<Date, Date>> dateList = new ArrayList<>();
        while (startYear <= endYear) {
            // 起讫季度不在同一年
            if (startYear < endYear) {
                // Years before the final one run from the start quarter through quarter 4; the
                // final year stops at the end quarter.
                getPeriodQuarter(dateList, startDate, endDate, startSeason, 4, endYear);
            } else {
                getPeriodQuarter(dateList, startDate, endDate, startSeason, endSeason, endYear);
            }
            startYear++;
            // Every year after the first starts at quarter 1 on the first day of the year.
            startSeason = 1;
            startDate = DateUtils.getAppointDay(startYear, 1, 1);
        }
        return dateList;
    }

    /**
     * 获取季度的期间
     * @param dateList
     * @param startDate
     * @param endDate
     * @param startSeason
     * @param endSeason
     * @param endYear
     */
    private static void getPeriodQuarter(List<Pair<Date, Date>> dateList, Date startDate, Date endDate, int startSeason, int endSeason, int endYear) {
        // Walks quarter by quarter from startDate. Each period ends on its quarter end, except the
        // last quarter of the final year, which ends at endDate if that comes sooner.
        while (startSeason <= endSeason) {
            //当季季末
            Date lastSeasonDate = DateUtils.getLastSeasonDate(startDate);
            int year = DateUtils.getYear(lastSeasonDate);
            if (startSeason == endSeason && endYear == year) {
                dateList.add(Pair.of(startDate, lastSeasonDate.compareTo(endDate) > 0 ? endDate : lastSeasonDate));
            } else {
                dateList.add(Pair.of(startDate, lastSeasonDate));
            }
            // The next quarter starts on the first day of the quarter containing the month after
            // this quarter end.
            startDate = DateUtils.getFirstSeasonDate(DateUtils.getNextMonth(lastSeasonDate, 1));
            startSeason++;
        }
    }

    /**
     * 按月，获取每期的期间
     * @param startDate
     * @param endDate
     * @return
     */
    private static List<Pair<Date, Date>> getPeriodListByMonth(Date startDate, Date endDate) {
        List<Pair<Date, Date>> dateList = new ArrayList<>();
        int startYear = DateUtils.getYear(startDate);
        int endYear = DateUtils.getYear(endDate);
        int startMonth = DateUtils.getMonth(startDate);
        int endMonth = DateUtils.getMonth(endDate);
        while (startYear <= endYear) {
            // 起讫月不在同一年
            if (startYear < endYear) {
                // Years before the final one run through December; later years restart at month 1.
                monthPeriod(dateList, startMonth, 12, startDate, endDate, endYear);
                startMonth = 1;
            } else {
                monthPeriod(dateList, startMonth, endMonth, startDate, endDate, endYear);
            }
            // 加一年的起始日期,用于后续
            startYear++;
            // Sets the next year's start to the first day of startMonth, which is January after
            // the first year.
            startDate = DateUtils.getAppointDay(startYear, startMonth, 1);
        }
        return dateList;
    }

    /**
     * 获取月份间期
     * @param dateList
     * @param startMonth  起始月份
     * @param endMonth    结束月份
     * @param startDate   起始日期
     * @param endDate     结束日期
     * @param endYear     终止年份
     */
    private static void monthPeriod(List<Pair<Date, Date>> dateList, int startMonth, int endMonth, Date startDate, Date endDate, int endYear) {
        // Each month runs from startDate to that month's last day. In the final month of the final
        // year, the range is clipped to endDate and the loop stops.
        while (startMonth <= endMonth) {
            // 每月 最大日
            Date endDateTemp = DateUtils.getMaxMonthDate(startDate);
            int endTempYear = DateUtils.getYear(endDateTemp);
            if ((startMonth == endMonth) && (endYear == endTempYear) && (endDateTemp.compareTo(endDate) >= 0)) {
                dateList.add(Pair.of(startDate, endDate));
                break;
            }
            //每月期间添加
            dateList.add(Pair.of(startDate, endDateTemp));
            // 加一个月的起始日期
            startMonth++;
            // The next month starts the day after this month ends, which is always the first day
            // of the month.
            startDate = DateUtils.getNextDay(endDateTemp, 1);
        }
    }

    /**
     * 按日，获取每期的期间
     * @param startDate
     * @param endDate
     * @return
     */
    private static List<Pair<Date, Date>> getPeriodListByDay(Date startDate, Date endDate) {
        List<Pair<Date, Date>> dateList = new ArrayList<>();
        // 每日天数固定为1天
        while (startDate.compareTo(endDate) < 0) {
            // Each day up to endDate becomes its own single-day period.
            dateList.add(Pair.of(startDate, startDate));
            startDate = DateUtils.getNextDay(startDate, 1);
        }

        // 最后一天
        dateList.add(Pair.of(startDate, endDate));
        return dateList;
    }



    /******************************cfm bill **************兼容付款  or  发行费用分摊 *************************************/




    /**
     * 查询已审核的费用单（利息法、直线法）
     * @return
     */
    public static DynamicObjectCollection getFeeBills(Set<Long> billIds){
        // Audited fee bills whose entries reference the given source bills, limited to the
        // interest and straight-line share types.
        QFilter filter = new QFilter("entry.srcbillid", "in", billIds)
                .and(new QFilter("sharetype", "in", new Object[]{ShareTypeEnum.INTEREST.getValue(), ShareTypeEnum.STRAIGHT.getValue()}))
                .and(new QFilter("billstatus", "=", BillStatusEnum.AUDIT.getValue()));
        // Selecting an entry field returns one row per fee-bill entry, so one bill can contribute
        // several amounts.
        return QueryServiceHelper.query("cfm_feebill", "id,currency,sharetype,entry.feedetailamt", new QFilter[]{filter});
    }

    /**
     * 获取申请单折算后的费用金额。
     * @param billId    申请单id
     * @param orgId     组织
     * @param bizCurrency       币种
     * @param dataSource        数据来源
     * @return                  申请单折算后的费用金额。
     */
    public static BigDecimal getFeeAmount(Long billId, Long orgId, Long bizCurrency, String dataSource){

        DynamicObjectCollection feeBills = getFeeBills(Collections.singleton(billId));

        BigDecimal totalAmt = BigDecimal.ZERO;
        // With no matching fee bills the total is zero and is returned without currency scaling.
        if(EmptyUtil.isEmpty(feeBills)){
            return totalAmt;
        }

        // This label only names the bill kind in the exchange-rate error: issuance by default,
        // drawdown when the source is cfm.
        String tipName = ResManager.loadKDString("发行", "CostShareServiceHelper_1", "tmc-fbp-common");
        if("cfm".equals(dataSource)){
            tipName = ResManager.loadKDString("提款", "CostShareServiceHelper_2", "tmc-fbp-common");
        }

        // Rates are cached per source currency for this call only, so each currency pair is looked
        // up once.
        Map<Long,BigDecimal> rateMap = new HashMap<>();
        DynamicObject bizCurrencyObj = TmcDataServiceHelper.loadSingleFromCache(bizCurrency,"bd_currency", "id,amtprecision,name");
        for (DynamicObject feeBill : feeBills) {
            BigDecimal rate = BigDecimal.ONE;
            //兑换
            BigDecimal payAmt = feeBill.getBigDecimal("entry.feedetailamt");
            Long currencyId = feeBill.getLong("currency");

            // Fees already in the business currency keep a rate of one.
            if(!currencyId.equals(bizCurrency)){
                rate = rateMap.get(currencyId);
                if(EmptyUtil.isEmpty(rate)){
                    rate = getRate(orgId, currencyId, bizCurrency);
                    // A missing rate stops the whole calculation with an error naming both
                    // currencies, rather than skipping the bill.
                    if(rate == null){
                        DynamicObject feeCurrencyObj = TmcDataServiceHelper.loadSingleFromCache(currencyId,"bd_currency", "id,name");
                        throw new KDBizException(String.format(ResManager.loadKDString("费用币种转换%1$s币种时，汇率表中不存在%2$s兑%3$s的汇率，请先录入汇率。",
                                "CostShareServiceHelper_3", "tmc-fbp-common"), tipName, feeCurrencyObj.getString("name"), bizCurrencyObj.getString("name")));
                    }
                    rateMap.put(currencyId, rate);
                }
            }
            // Amounts are summed unrounded; rounding happens once on the total.
            totalAmt = totalAmt.add(payAmt.multiply(rate));
        }

        // The total is rounded to the business currency's amount precision.
        return totalAmt.setScale(bizCurrencyObj.getInt("amtprecision"), RoundingMode.HALF_UP);
    }

    /**
     * 计算折算后的费用金额.
     * @param feeAmount         申请单折算后的费用金额
     * @param pubAmt            提款单本金
     * @param tickAmt           提款单面值
     * @param amount            提款单面额
     * @return                  提款单折算后的费用金额.
     */
    public static BigDecimal getActFeeTotalAmt(BigDecimal feeAmount, BigDecimal pubAmt,BigDecimal tickAmt, BigDecimal amount){
        // The ratio of principal to face value is taken at 11 decimals; a zero tickAmt makes
        // divide throw ArithmeticException. Example: feeAmount 100, pubAmt 98, tickAmt 100 and
        // amount 1000 give 100 + 1000 × (1 − 0.98) = 120.
        BigDecimal rate = pubAmt.divide(tickAmt, 11, RoundingMode.HALF_UP);
        // 费用总额 = 申请单费用金额 + 实际提款单面额(1-提款/票面值)
        return feeAmount.add(amount.multiply(BigDecimal.ONE.subtract(rate)));
    }

    /**
     * 获取折算汇率
     * @param orgId                 组织id
     * @param sCurrencyId           源币种
     * @param tCurrencyId           目标币种
     * @return                      汇率
     */
    private static BigDecimal getRate(Long orgId, Long sCurrencyId, Long tCurrencyId){
        // 取组织的汇率表，没有则返回null
        Long standardExRateTableId = TmcBusinessBaseHelper.getExchageTableId(orgId);
        // The org's exchange-rate table decides the rate; with no table configured, null is
        // returned and getFeeAmount reports the missing rate.
        if (EmptyUtil.isNoEmpty(standardExRateTableId)) {
            // The rate is taken as of the current date, not a bill date.
            return BaseDataServiceHelper.getExchangeRate(standardExRateTableId, sCurrencyId, tCurrencyId, new Date());
        }
        return null;
    }



}
