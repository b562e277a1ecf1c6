/*
 * Builds bank balance records of type bei_bankbalance and keeps their end dates chained, so that
 * each balance ends on the date of the next balance for the same account and currency. Manual
 * saves or batch imports go through handDoSaveBalanceOperation, which either reloads an existing
 * record or creates a new one. That method gets the end date from dealEndDate and appends the
 * record to saveBalanceList. Stored neighbours whose end dates must change are appended to
 * updateBalanceList, and deleteBalance re-links the survivors around deleted runs in the same way.
 * Nothing is written to the database here; callers receive the filled lists.
 */
package kd.tmc.fbp.common.helper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.DBServiceHelper;
import kd.sdk.annotation.SdkDeprecated;
import kd.tmc.fbp.common.bean.DateRange;
import kd.tmc.fbp.common.model.ModelAgent;
import kd.tmc.fbp.common.util.DateUtils;
import kd.tmc.fbp.common.util.EmptyUtil;

public class BalanceHelper {
    private static final Log logger = LogFactory.getLog(BalanceHelper.class);
    /**
     * Field name on the imported row whose integer value 1 means the stored balance for the same
     * account, currency and date is overwritten.
     */
    private static final String KEY_OVERRIDE = "isoverride";

    /**
     * 处理手工保存(导入)余额操作
     */
    public static void handDoSaveBalanceOperation(int i, List<Date> bizDates, boolean isBatch, boolean isOverride, ModelAgent modelAgent, List<DynamicObject> saveBalanceList, List<DynamicObject> updateBalanceList) {
        DynamicObject accountBank = (DynamicObject) modelAgent.getValue("accountbank");
        if (isBatch) {
            // In batch mode the row's own flag replaces the isOverride argument, so the false
            // passed by the batch caller never takes effect.
            isOverride = ((Integer) modelAgent.getValue(KEY_OVERRIDE)) == 1;
        }
        // 余额日期
        Date bizdate = (Date) modelAgent.getValue("bizdate");
        // 币种
        DynamicObject currency = (DynamicObject) modelAgent.getValue("currency");
        DynamicObject balance;
        // 如果同一银行账户同一币种同一日期的余额存在，且是否覆盖余额为是，则更新余额信息
        if (isOverride) {
            // 查询已存在的余额，存在则更新
            balance = checkIfExist(modelAgent);
            // Overriding requires that the record already exists; a missing one aborts the whole
            // save with a business exception.
            if (EmptyUtil.isEmpty(balance)) {
                logger.error("覆盖余额异常，获取的余额信息【账户 {}，余额日期 {}】为空。", accountBank.getString("name"), modelAgent.getValue("bizdate"));
                throw new KDBizException(ResManager.loadKDString("余额覆盖异常，获取的余额信息为空。", "BalanceHelper_1", "tmc-fbp-common", new Object[0]));
            }
            // 是否更新
            balance.set("isupdate", "1");
        } else{
            // 如果是新增，创建新的动态对象
            balance = BusinessDataServiceHelper.newDynamicObject("bei_bankbalance");
            // 银行账户
            balance.set("accountbank", accountBank);
            // 所属组织
            balance.set("company", accountBank.getDynamicObject("company"));
            // 余额日期
            balance.set("bizdate", modelAgent.getValue("bizdate"));
            // 币种
            balance.set("currency", modelAgent.getValue("currency"));
            // 开户银行
            balance.set("bank", accountBank.getDynamicObject("bank"));
        }

        // 单据编号
        balance.set("billno", "HAND-".concat(String.valueOf(DBServiceHelper.genGlobalLongId())));
        // 结束日期
        Date lastEndDate = dealEndDate(i, bizDates, bizdate, accountBank.getLong("id"), currency.getLong("id"), updateBalanceList);
        logger.info("余额计算结束日期===lastEndDate:{}", lastEndDate);
        balance.set("enddate", lastEndDate);
        // 余额
        balance.set("amount", modelAgent.getValue("amount"));
        // 可用余额
        balance.set("valibalance", modelAgent.getValue("valibalance"));
        // 最近余额
        balance.set("lstbalance", modelAgent.getValue("lstbalance"));
        // 冻结金额
        balance.set("freezebalance", modelAgent.getValue("freezebalance"));
        // 数据来源
        balance.set("datasource", "hand");
        // 制单人
        balance.set("creator", RequestContext.get().getCurrUserId());
        // 修改人
        balance.set("modifier", RequestContext.get().getCurrUserId());
        // 创建时间
        balance.set("createtime", DateUtils.getCurrentTime());
        // 修改时间
        balance.set("modifytime", DateUtils.getCurrentTime());
        // Only appended; the caller decides when saveBalanceList and updateBalanceList are saved.
        saveBalanceList.add(balance);
    }

    /**
     * 手工批量导入保存余额
     */
    public static void handDoBatchSaveBalanceOperation(DynamicObjectCollection entryEntities, List<DynamicObject> saveBalanceList, List<DynamicObject> updateBalanceList){
        // 先根据银行账号、币种按照余额日期进行升序排序
        Map<String, List<DynamicObject>> groupedAndSorted = entryEntities.stream()
                .collect(Collectors.groupingBy(
                        // 第一步：分组键（银行账号ID + 币种ID）
                        balance -> balance.getDynamicObject("accountbank").getLong("id")+ "#" +
                                balance.getDynamicObject("currency").getLong("id"),
                        Collectors.collectingAndThen(
                                // 收集为List
                                Collectors.toList(),
                                // 在每个分组内按日期排序
                                list -> list.stream()
                                        .sorted(Comparator.comparing(t -> t.getDate("bizdate")))
                                        .collect(Collectors.toList())
                        )
                ));
        // Each group is one account#currency key in ascending bizdate order, so index i lines up
        // with bizDates and dealEndDate can look at the dates on either side.
        for (List<DynamicObject> balances : groupedAndSorted.values()) {
            List<Date> bizDates = balances.stream().map(s -> s.getDate("bizdate")).collect(Collectors.toList());
            for (int i = 0; i < balances.size(); i++) {
                handDoSaveBalanceOperation(i, bizDates,true, false, new ModelAgent(balances.get(i)), saveBalanceList, updateBalanceList);
            }
        }
    }

    @SdkDeprecated
    public static Date dealEndDate(int i, List<Date> bizDates, Date bizdate, Object accountBankId, Object currencyId, List<DynamicObject> updateBalanceList) {
        int size = bizDates.size();
        if (i == 0) {
            Date minDate = bizdate;
            QFilter minFilter = new QFilter("accountbank", "=", accountBankId);
            minFilter.and("currency", "=", currencyId);
            // Strictly before and strictly after bizdate, so only a stored balance whose span
            // covers the new date is cut back.
            minFilter.and("bizdate", "<", minDate);
            minFilter.and("enddate", ">", minDate);
            DynamicObject minLastBalance = TmcDataServiceHelper.loadSingle("bei_bankbalance", "id,bizdate,enddate",  minFilter.toArray());
            if(EmptyUtil.isNoEmpty(minLastBalance)){
                minLastBalance.set("enddate", minDate);
                updateBalanceList.add(minLastBalance);
            }
            logger.info("余额计算结束日期===i:{} minFilter:{}", i, minFilter);
        }

        // A single-row batch reaches here with i=0 as well, so it gets both the overlap cut and
        // the later-neighbour lookup.
        if (i == size - 1) {
            Date maxDate = bizdate;
            QFilter maxFilter = new QFilter("accountbank", "=", accountBankId);
            maxFilter.and("currency", "=", currencyId);
            maxFilter.and("bizdate", ">", maxDate);
            // The nearest later balance, taken by ordering bizdate ascending with a limit of 1.
            DynamicObject[] maxNextBalances = TmcDataServiceHelper.load("bei_bankbalance", "id,bizdate,enddate",  maxFilter.toArray(), "bizdate asc", 1);
            DynamicObject maxNextBalance = EmptyUtil.isNoEmpty(maxNextBalances) ? maxNextBalances[0] : null;
            if(EmptyUtil.isNoEmpty(maxNextBalance)){
                // The stored later balance is not changed; only the new record's end date points
                // at it.
                return maxNextBalance.getDate("bizdate");
            }
            logger.info("余额计算结束日期===i:{} maxFilter:{}", i, maxFilter);
        }

        // Reached for every row but the last, which is excluded here; the first has no previous
        // batch date.
        if(size > 1 && i != size-1){
            // 处理上一日期
            Date lastBizDate = i > 0 ? bizDates.get(i - 1) : null;
            logger.info("余额计算结束日期===lastBizDate:{} bizdate:{}", lastBizDate, bizdate);

            // A stored balance between the previous batch date and this one is looked for only
            // when DateUtils.getDiffDays for the two dates is not 2.
            if(lastBizDate != null && DateUtils.getDiffDays(lastBizDate, bizdate) != 2){
                QFilter lastFilter = new QFilter("accountbank", "=", accountBankId);
                lastFilter.and("currency", "=", currencyId);
                lastFilter.and("bizdate", ">", lastBizDate);
                lastFilter.and("bizdate", "<", bizdate);
                DynamicObject lastBalance = TmcDataServiceHelper.loadSingle("bei_bankbalance", "id,bizdate,enddate",  lastFilter.toArray());
                if(EmptyUtil.isNoEmpty(lastBalance)){
                    // The stored balance in the gap now ends at this row's date instead of running
                    // past it.
                    lastBalance.set("enddate", bizdate);
                    updateBalanceList.add(lastBalance);
                }
                logger.info("余额计算结束日期===i:{} lastFilter:{}", i, lastFilter);
            }

            // 处理下一天
            Date nextBizDate = bizDates.get(i + 1);
            logger.info("余额计算结束日期===bizdate:{} nextBizDate:{}", bizdate, nextBizDate);
            if(DateUtils.getDiffDays(bizdate, nextBizDate) != 2){
                QFilter nextFilter = new QFilter("accountbank", "=", accountBankId);
                nextFilter.and("currency",  "=", currencyId);
                nextFilter.and("bizdate", ">", bizdate);
                nextFilter.and("bizdate", "<", nextBizDate);
                DynamicObject nextBalance = TmcDataServiceHelper.loadSingle("bei_bankbalance", "id,bizdate,enddate",  nextFilter.toArray());
                if(EmptyUtil.isNoEmpty(nextBalance)){
                    nextBalance.set("enddate", nextBizDate);
                    updateBalanceList.add(nextBalance);
                    // A stored balance between this row and the next batch date becomes the nearer
                    // successor, so its bizdate is returned rather than nextBizDate.
                    return nextBalance.getDate("bizdate");
                }
                logger.info("余额计算结束日期===i:{} nextFilter:{}", i, nextFilter);
            }
            return nextBizDate;
        }
        // Open-ended sentinel for the newest balance when nothing later exists; deleteBalance uses
        // the same value.
        return DateUtils.stringToDate("9999-12-31","yyyy-MM-dd");
    }

    /**
     * 检查余额是否存在
     */
    public static DynamicObject checkIfExist(ModelAgent modelAgent) {
        DynamicObject accountBank = (DynamicObject) modelAgent.getValue("accountbank");
        DynamicObject currency = (DynamicObject) modelAgent.getValue("currency");
        String acctBankNum = accountBank.getString("bankaccountnumber");
        String currencyNum = currency.getString("number");
        QFilter qFilter = new QFilter("accountbank.bankaccountnumber", "=", acctBankNum);
        qFilter.and(new QFilter("currency.number", "=", currencyNum));
        qFilter.and(new QFilter("bizdate", "=", modelAgent.getValue("bizdate")));
        return BusinessDataServiceHelper.loadSingle("bei_bankbalance", qFilter.toArray());
    }


    /**
     * For each account/currency group being deleted, finds the surviving balance just before each
     * deleted run. That balance is re-pointed to end at the survivor just after the run, or at
     * 9999-12-31 if there is none, and it is queued in updateBalanceList. The deleted records
     * themselves are not modified.
     */
    public static void deleteBalance(List<DynamicObject> balancesList, List<DynamicObject> updateBalanceList) {
        // 分组
        Map<String, List<DynamicObject>> groupedAndSorted = balancesList.stream()
                .collect(Collectors.groupingBy(
                        // 第一步：分组键（银行账号ID + 币种ID）
                        balance -> balance.getDynamicObject("accountbank").getLong("id")+ "#" + balance.getDynamicObject("currency").getLong("id"),
                        Collectors.collectingAndThen(
                                // 收集为List
                                Collectors.toList(),
                                // 在每个分组内按日期倒序排列
                                list -> list.stream()
                                        .sorted(Comparator.comparing((DynamicObject t) -> t.getDate("bizdate")).reversed())
                                        .collect(Collectors.toList())
                        )
                ));
        Date END_DATE_MAX = DateUtils.stringToDate("9999-12-31", "yyyy-MM-dd");
        // 遍历分组（银行账号+币种组合）
        for (Map.Entry<String, List<DynamicObject>> entry : groupedAndSorted.entrySet()) {
            // 分组键
            String entryKey = entry.getKey();
            // 以#进行分割获取主键id
            String[] split = entryKey.split("#");
            // The key was built as accountId#currencyId, so the split always yields exactly these
            // two numeric parts.
            Long accountId = Long.parseLong(split[0]);
            Long currencyId = Long.parseLong(split[1]);
            // 分组内余额（已按倒序排列）
            List<DynamicObject> balances = entry.getValue();
            List<DateRange> dateRanges = buildDeletionRangesDesc(balances); // 返回倒序区间列表
            // 查询时排除本次删除的余额
            List<Long> deletedIds = balances.stream().map(s -> s.getLong("id")).collect(Collectors.toList());
            // 需要按区间查询
            for (DateRange range : dateRanges) {
                // 查区间之前的余额（作为修改对象）
                // 按银行账户+币种+余额日期，以bizdate倒序排序取第一条
                DynamicObject[] previousBalances = queryPreviousBalance(accountId, currencyId, range.getEndDate(), deletedIds);
                // Both queries are limited to one row, so the first element is the nearest balance
                // in the requested direction.
                DynamicObject previousBalance = EmptyUtil.isNoEmpty(previousBalances) ? previousBalances[0] : null;
                // 查区间之后的余额（作为结束日期的参考）
                DynamicObject[] nextBalances = queryNextBalance(accountId, currencyId, range.getStartDate(), deletedIds);
                DynamicObject nextBalance = EmptyUtil.isNoEmpty(nextBalances) ? nextBalances[0] : null;
                // 修改前置余额的结束日期
                if(previousBalance != null && nextBalance != null){
                    // 更新前置余额的结束日期为区间后余额的余额日期
                    previousBalance.set("enddate", nextBalance.getDate("bizdate"));
                    updateBalanceList.add(previousBalance);
                }else if(previousBalance != null){
                    // 区间后无新余额时，前置余额的结束日期设为极大值
                    previousBalance.set("enddate", END_DATE_MAX);
                    updateBalanceList.add(previousBalance);
                }
            }
        }
    }

    /**
     * Latest remaining balance dated before endDate, taken by ordering bizdate descending with a
     * limit of 1.
     */
    private static DynamicObject[] queryPreviousBalance(Long accountId, Long currencyId, Date endDate, List<Long> deletedIds) {
        QFilter filter = new QFilter("accountbank", "=", accountId);
        filter.and("currency", "=", currencyId);
        filter.and("bizdate", "<", endDate);
        filter.and("id","not in", deletedIds);
        return TmcDataServiceHelper.load("bei_bankbalance", "id,bizdate,enddate", filter.toArray(), "bizdate desc", 1);
    }

    /**
     * Earliest remaining balance dated after startDate, taken by ordering bizdate ascending with a
     * limit of 1.
     */
    private static DynamicObject[] queryNextBalance(Long accountId, Long currencyId, Date startDate, List<Long> deletedIds) {
        QFilter filter = new QFilter("accountbank", "=", accountId);
        filter.and("currency", "=", currencyId);
        filter.and("bizdate", ">", startDate);
        filter.and("id","not in", deletedIds);
        return TmcDataServiceHelper.load("bei_bankbalance", "id,bizdate,enddate", filter.toArray(), "bizdate asc", 1);
    }

    /**
     * Merges the descending-sorted deleted balances into runs in which each older record ends
     * exactly where the newer one starts. Example: Jan 9 (end 9999-12-31), Jan 5 (end Jan 9) and
     * Jan 1 (end Jan 3) give [Jan 5, 9999-12-31] and then [Jan 1, Jan 3]. An empty list gives no
     * ranges.
     */
    private static List<DateRange> buildDeletionRangesDesc(List<DynamicObject> allBalances) {
        List<DateRange> ranges = new ArrayList<>(16);
        Date currentStart = null;
        Date currentEnd = null;
        // allBalances 是倒序排列的
        for (DynamicObject balance : allBalances) {
            Date balanceDate = balance.getDate("bizdate");
            Date endDate = balance.getDate("enddate");
            // 如果当前开始日期为空，则初始化
            if (currentStart == null) {
                currentStart = balanceDate;
                // A run's end is kept from its newest record and never changes while older records
                // extend its start.
                currentEnd = endDate;
                continue;
            }
            // 当前余额的结束日期与区间开始日期相同，说明是连续的
            if (currentStart.equals(endDate)) {
                // 向前扩展当前区间的开始日期
                currentStart = balanceDate;
                continue;
            }
            // 结束当前区间
            ranges.add(new DateRange(currentStart, currentEnd));
            currentStart = balanceDate;
            currentEnd = endDate;
        }
        // 添加最后一个区间
        if(currentStart != null){
            // The loop only adds a run when a later record breaks the chain, so the last open run
            // is added here.
            ranges.add(new DateRange(currentStart, currentEnd));
        }
        return ranges;
    }

}
