/*
 * Maps surety ledger fields to the field names used on each linked business bill, and loads, fills
 * and unlinks surety ledgers (fbd_suretybill) for those bills. Ledgers are found through their
 * entry rows: the entry_credit.creditbillid column for cfm_creditlimit, and the entry.debtbillid
 * column for every other entity. removeSuretyLink builds on these loaders: it strips the bill's
 * rows from the ledger and from its append and release bills, then saves all three in one
 * transaction. The field-name map is filled once in the static block and is only read afterwards.
 */
package kd.tmc.fbp.common.helper;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.tmc.fbp.common.enums.BillSourceEnum;
import kd.tmc.fbp.common.enums.BillStatusEnum;
import kd.tmc.fbp.common.enums.SuretyReleaseTypeEnum;
import kd.tmc.fbp.common.util.EmptyUtil;

public class SuretyHelper {

    /**
     * 保证金台账实体所对应的业务实体的属性key
     */
    private static final Map<String, Map<String, String>> entityBizPropMap = new HashMap<>(16);

    /**
     * Field list for ledgers found through a debt bill; entry.debtbillid is included so that
     * removeSuretyLink can match and drop the rows of that bill.
     */
    private static final String LOAD_SURETY_BY_DEBIT_PROPS = String.join(",",
            "id",
            "entry",
            "finorginfo",
            "finorgother",
            "amount",
            "surplusamount",
            "settleaccount",
            "intdate",
            "term",
            "investorgtype",
            "currency",
            "expiredate",
            String.join(".", "entry", "debtbillid"));  // 根据债务的单据ID来加载保证金

    /**
     * Field list for ledgers found through a credit bill: only the id and the entry_credit rows
     * with creditbillid, which is all that the row removal in removeSuretyLink reads.
     */
    private static final String LOAD_SURETY_BY_CREDIT_PROPS = String.join(",",
            "id",
            "entry_credit",
            String.join(".", "entry_credit", "creditbillid")); // 根据授信的单据ID来加载保证金

    static {
        //信用证
        Map<String, String> lcBizPropMap = new HashMap<>(16);
        // The letter-of-credit mapping is registered under both lc_lettercredit and
        // lc_lettercredit_init.
        lcBizPropMap.put("org", "org");                 // 组织
        lcBizPropMap.put("status", "billstatus");       // 单据状态
        lcBizPropMap.put("bizno", "creditno");          // 单据编号
        lcBizPropMap.put("finorginfo", "bank");             // 金融机构
        lcBizPropMap.put("currency", "currency");       // 币种
        lcBizPropMap.put("amount", "amount");           // 开证总金额/保函总金额
        lcBizPropMap.put("suretystatus", "creditstatus");   // 保证金状态(单据状态)
        lcBizPropMap.put("credit", "creditlimit");          // 授信额度
        lcBizPropMap.put("debtstartdate", "bizdate");       // 债务开始日期
        lcBizPropMap.put("debtenddate", "validdate");       // 债务结束日期
        entityBizPropMap.put("lc_lettercredit", lcBizPropMap);
        entityBizPropMap.put("lc_lettercredit_init", lcBizPropMap);

        //保函
        Map<String, String> gmBizPropMap = new HashMap<>(16);
        gmBizPropMap.put("org", "applyorg");                    // 组织->申请公司
        gmBizPropMap.put("status", "billstatus");               // 单据状态
        gmBizPropMap.put("bizno", "billno");                    // 单据编号
        gmBizPropMap.put("finorginfo", "finorginfo");                // 金融机构
        gmBizPropMap.put("currency", "currency");               // 币种
        gmBizPropMap.put("amount", "amount");                   // 担保函金额
        gmBizPropMap.put("suretystatus", "bizstatus");          // 保证金状态->单据状态
        gmBizPropMap.put("credit", "creditlimit");              // 授信额度
        gmBizPropMap.put("debtstartdate", "startdate");         // 债务开始日期
        gmBizPropMap.put("debtenddate", "expiredate");          // 债务结束日期
        entityBizPropMap.put("gm_letterofguarantee", gmBizPropMap);

        //应付票据
        Map<String, String> cdmBizPropMap = new HashMap<>(16);
        cdmBizPropMap.put("org", "company");                        // 组织->归属公司
        cdmBizPropMap.put("status", "billstatus");                  // 单据状态
        cdmBizPropMap.put("bizno", "draftbillno");                  // 单据编号->汇票编码
        cdmBizPropMap.put("finorginfo", "drawerorg");                    // 金融机构->出票人
        cdmBizPropMap.put("currency", "currency");                  // 币种
        cdmBizPropMap.put("amount", "amount");                      // 应付票据金额
        cdmBizPropMap.put("suretystatus", "draftbillstatus");       // 保证金状态->汇票状态
        cdmBizPropMap.put("credit", "creditlimit");                 // 授信额度
        cdmBizPropMap.put("debtstartdate", "issuedate");            // 债务开始日期->出票日期
        cdmBizPropMap.put("debtenddate", "draftbillexpiredate");    // 债务结束日期->汇票到期日
        entityBizPropMap.put("cdm_payablebill", cdmBizPropMap);

        //应付票据付款申请
        Map<String, String> cdmApplyPropMap = new HashMap<>(16);
        cdmApplyPropMap.put("org", "company");                        // 组织->归属公司
        cdmApplyPropMap.put("status", "billstatus");                  // 单据状态
        cdmApplyPropMap.put("bizno", "billno");                     // 单据编号
        cdmApplyPropMap.put("finorginfo", "drawerorg");                    // 金融机构->出票人
        cdmApplyPropMap.put("currency", "currency");                  // 币种
        cdmApplyPropMap.put("amount", "amounttotal");               // 应付票据金额
        cdmApplyPropMap.put("suretystatus", "draftbillstatus");       // 保证金状态->汇票状态
        cdmApplyPropMap.put("credit", "creditlimit");                 // 授信额度
        cdmApplyPropMap.put("debtstartdate", "issuedate");            // 债务开始日期->出票日期
        cdmApplyPropMap.put("debtenddate", "draftbillexpiredate");    // 债务结束日期->汇票到期日
        entityBizPropMap.put("cdm_payablebill_ap_manual", cdmApplyPropMap);

        //授信与框架协议
        Map<String, String> creditLimitPropMap = new HashMap<>(16);
        // This mapping has no suretystatus, credit, debtstartdate or debtenddate keys, so
        // getBizPropName returns null for them on cfm_creditlimit and creditm_limit_framework. It
        // is the only map with billno and investorgtype keys.
        creditLimitPropMap.put("billno", "number");                 // 单据编号->授信编号
        creditLimitPropMap.put("status", "status");                 // 单据状态
        creditLimitPropMap.put("org", "org");                       // 组织
        creditLimitPropMap.put("bizno", "contractno");              // 单据编号->合同编号
        creditLimitPropMap.put("finorginfo", "bank");                   // 金融机构
        creditLimitPropMap.put("investorgtype", "banktype");            // 投放机构类型
        creditLimitPropMap.put("currency", "currency");             // 币种
        creditLimitPropMap.put("amount", "totalamt");               // 授信额度->授信总金额
        entityBizPropMap.put("cfm_creditlimit", creditLimitPropMap);
        entityBizPropMap.put("creditm_limit_framework", creditLimitPropMap);

        //贷款合同
        Map<String, String> loanContractPropMap = new HashMap<>(16);
        // Shared by cfm_loancontractbill and fl_leasecontractbill, so both entities must use these
        // field names.
        loanContractPropMap.put("org", "org");                      // 组织
        loanContractPropMap.put("status", "billstatus");            // 单据状态
        loanContractPropMap.put("bizno", "contractno");             // 单据编号->合同编号
        loanContractPropMap.put("finorginfo", "creditor");              // 金融机构->债权单位
        loanContractPropMap.put("currency", "currency");            // 币种
        loanContractPropMap.put("amount", "amount");                // 债务总金额
        loanContractPropMap.put("suretystatus", "contractstatus");  // 保证金状态->合同状态
        loanContractPropMap.put("credit", "creditlimit");           // 授信额度
        loanContractPropMap.put("debtstartdate", "startdate");      // 债务开始日期
        loanContractPropMap.put("debtenddate", "enddate");          // 债务结束日期
        entityBizPropMap.put("cfm_loancontractbill", loanContractPropMap);
        entityBizPropMap.put("fl_leasecontractbill", loanContractPropMap);

        //借款单
        Map<String, String> loanBillPropMap = new HashMap<>(16);
        // Shared by cfm_loanbill and fl_receiptbill.
        loanBillPropMap.put("org", "org");                          // 组织
        loanBillPropMap.put("status", "billstatus");                // 单据状态
        loanBillPropMap.put("bizno", "billno");                     // 合同编号->单据编号
        loanBillPropMap.put("finorginfo", "creditor");                  // 金融机构->债权单位
        loanBillPropMap.put("currency", "currency");                // 币种
        loanBillPropMap.put("amount", "amount");                    // 债务总金额
        loanBillPropMap.put("suretystatus", "drawtype");            // 保证金状态->提款方式
        loanBillPropMap.put("credit", "creditlimit");               // 授信额度
        loanBillPropMap.put("debtstartdate", "startintdate");       // 债务开始日期
        loanBillPropMap.put("debtenddate", "expiredate");           // 债务结束日期
        entityBizPropMap.put("cfm_loanbill", loanBillPropMap);
        entityBizPropMap.put("fl_receiptbill", loanBillPropMap);
    }

    /**
     * Returns null when the entity is not registered or has no such key. For example,
     * ("cdm_payablebill", "bizno") gives "draftbillno", and ("cfm_creditlimit", "credit") gives
     * null.
     */
    public static String getBizPropName(String entity, String prop) {
        if (!entityBizPropMap.containsKey(entity)) {
            return null;
        }
        Map<String, String> bizPropMap = entityBizPropMap.get(entity);
        return bizPropMap.get(prop);
    }

    /**
     * 是否存在保证金退款记录
     */
    public static boolean alreadySuretyRepay(Long billId, String bizType) {
        // Both the bill id and the bill type must match, so the same id under another type does
        // not count as already refunded.
        QFilter filter = new QFilter("repaybillid", "=", billId).and("repaybilltype", "=", bizType);
        return TmcDataServiceHelper.exists("fbd_suretyreleasebill", filter.toArray());
    }


    /**
     * 应付票据类型的分录设为偿还债务，偿还金额取债务金额
     *
     * @param targetBill
     */
    private static void setEntrysDebtAmt(DynamicObject targetBill) {
        // Changes only the entries whose debttype is cdm_payablebill; all other entries are left
        // as they are. Nothing is saved here.
        DynamicObjectCollection entrys = targetBill.getDynamicObjectCollection("entry");
        for (DynamicObject entry : entrys) {
            String bizType = entry.getString("debttype");
            if ("cdm_payablebill".equals(bizType)) {
                entry.set("repaydebt", true);
                entry.set("repaydebtamt", entry.getBigDecimal("debtamt"));
            }
        }
    }

    /**
     * 获取保证金退款类型
     *
     * @param suretyEntry
     */
    private static String getReleaseType(DynamicObject suretyEntry, DynamicObject suretyBill) {
        // With no expiry date the type is CURRENT. A repay date strictly before the expiry date
        // gives INADVANCE, and the same day or later gives EXPIRE. For example, expiry 30 June
        // with repayment on 10 June gives INADVANCE; repayment on 30 June gives EXPIRE.
        Date expireDate = suretyBill.getDate("expiredate");
        if (EmptyUtil.isEmpty(expireDate)) {
            return SuretyReleaseTypeEnum.CURRENT.getValue();
        }

        Date repayDate = suretyEntry.getDate("repaydate");
        if (repayDate.before(expireDate)) {
            return SuretyReleaseTypeEnum.INADVANCE.getValue();
        } else {
            return SuretyReleaseTypeEnum.EXPIRE.getValue();
        }
    }

    //根据债务加载保证金台账
    private static final String[] STPROPS = new String[]{
            "finorginfo",
            "currency",
            "amount",
            "settleaccount",
            "intdate",
            "term",
            "expiredate",
            "entry.debtbillid",
            "entry.suretysource"
    };

    /**
     * 获取保证金台账
     *
     * @param bill
     */
    public static void setSuretyInfo(DynamicObject bill) {
        // Matches ledgers of any bill status whose entry rows reference this bill's primary key.
        // STPROPS includes entry.suretysource, which getSuretySource reads later.
        QFilter idFilter = new QFilter("entry.debtbillid", "=", bill.getPkValue());
        DynamicObject[] suretyBills = BusinessDataServiceHelper.load("fbd_suretybill", String.join(",", STPROPS), idFilter.toArray());
        // With no matching ledger, the bill's entry_surety rows are left untouched.
        if (EmptyUtil.isEmpty(suretyBills)) {
            return;
        }
        setSuretyEntryInfo(bill, suretyBills);
    }

    /**
     * 填入保证金分录
     *
     * @param suretyBills
     */
    public static void setSuretyEntryInfo(DynamicObject bill, DynamicObject[] suretyBills) {
        // Existing rows are kept: each call appends one new row per ledger, so calling it twice on
        // the same bill adds the rows twice.
        DynamicObjectCollection entrySurety = bill.getDynamicObjectCollection("entry_surety");
        for (DynamicObject suretyBill : suretyBills) {
            DynamicObject addNew = entrySurety.addNew();
            addNew.set("suretybill", suretyBill);
            addNew.set("suretyfinorg", suretyBill.getDynamicObject("finorginfo"));
            addNew.set("suretycurrency", suretyBill.getDynamicObject("currency"));
            addNew.set("suretyamount", suretyBill.getBigDecimal("amount"));
            addNew.set("suretyaccount", suretyBill.getDynamicObject("settleaccount"));
            addNew.set("suretyintdate", suretyBill.getDate("intdate"));
            addNew.set("suretyterm", suretyBill.getString("term"));
            addNew.set("suretyexpiredate", suretyBill.getDate("expiredate"));
            // The bill's primary key must be a Long for this cast to succeed.
            addNew.set("suretysource", getSuretySource((Long) bill.getPkValue(), suretyBill));
        }
    }

    /**
     * Returns the suretysource of the first entry row whose debtbillid equals the given id. It
     * falls back to HAND when no row matches, for example a ledger that reached the caller by some
     * other filter.
     */
    private static String getSuretySource(Long id, DynamicObject suretyBill) {
        DynamicObjectCollection entrys = suretyBill.getDynamicObjectCollection("entry");
        for (DynamicObject entry : entrys) {
            Long debtBillId = entry.getLong("debtbillid");
            if (id.equals(debtBillId)) {
                return entry.getString("suretysource");
            }
        }

        return BillSourceEnum.HAND.getValue();
    }

    /**
     * 根据债务业务单据加载保证金台账
     */
    public static DynamicObject loadSuretyBillByDebit(Long debitId) {
        // Only audited ledgers are returned. loadSingle yields a single ledger even if several
        // audited ledgers reference the same debt bill.
        QFilter qFilter = new QFilter("entry.debtbillid", "=", debitId);
        qFilter.and("billstatus", "=", BillStatusEnum.AUDIT.getValue());   // 加载已审核的保证金台账
        return TmcDataServiceHelper.loadSingle("fbd_suretybill", LOAD_SURETY_BY_DEBIT_PROPS, new QFilter[]{qFilter});
    }

    /**
     * 根据授信业务单据加载保证金台账
     */
    public static DynamicObject loadSuretyBillByCredit(Long creditId) {
        QFilter qFilter = new QFilter("entry_credit.creditbillid", "=", creditId);
        qFilter.and("billstatus", "=", BillStatusEnum.AUDIT.getValue());  // 加载已审核的保证金台账
        return TmcDataServiceHelper.loadSingle("fbd_suretybill", LOAD_SURETY_BY_CREDIT_PROPS, new QFilter[]{qFilter});
    }

    /**
     * 根据债务业务单据加载保证金台账 - 不论所有状态
     */
    public static DynamicObject loadSuretyBillByDebitAllStatus(Long debitId) {
        QFilter qFilter = new QFilter("entry.debtbillid", "=", debitId);
        return TmcDataServiceHelper.loadSingle("fbd_suretybill", LOAD_SURETY_BY_DEBIT_PROPS, new QFilter[]{qFilter});
    }

    /**
     * 根据授信业务单据加载保证金台账 - 不论所有状态
     */
    public static DynamicObject loadSuretyBillByCreditAllStatus(Long creditId) {
        QFilter qFilter = new QFilter("entry_credit.creditbillid", "=", creditId);
        return TmcDataServiceHelper.loadSingle("fbd_suretybill", LOAD_SURETY_BY_CREDIT_PROPS, new QFilter[]{qFilter});
    }

    /**
     * Only cfm_creditlimit selects the credit entry. Every other name, including
     * creditm_limit_framework, filters on entry.debtbillid.
     */
    public static QFilter getSuretyEntryFilter(Long selectedId, String entityName) {
        QFilter qFilter;
        if (StringUtils.equals("cfm_creditlimit", entityName)) {
            qFilter = new QFilter("entry_credit.creditbillid", "=", selectedId);
        } else {
            qFilter = new QFilter("entry.debtbillid", "=", selectedId);
        }
        return qFilter;
    }

    public static QFilter getBatchSuretyEntryFilter(List<Long> selectedIds, String entityName) {
        QFilter qFilter;
        if (StringUtils.equals("cfm_creditlimit", entityName)) {
            // Same choice as getSuretyEntryFilter, but matches any id in the list.
            qFilter = new QFilter("entry_credit.creditbillid", "in", selectedIds);
        } else {
            qFilter = new QFilter("entry.debtbillid", "in", selectedIds);
        }
        return qFilter;
    }

    public static QFilter getSuretyEntryFilterWithSave(Long bizId, String entityName) {
        QFilter qFilter = getSuretyEntryFilter(bizId, entityName);
        // Narrows the filter to ledgers still in SAVE status.
        qFilter.and("billstatus", "=", BillStatusEnum.SAVE.getValue());  // 保存态 加载保证金
        return qFilter;
    }

    /**
     * Returns null when no audited ledger is linked to the bill.
     */
    public static DynamicObject loadSuretyByBizId(Long bizId, String entityName) {
        DynamicObject suretyBill;
        if (StringUtils.equals("cfm_creditlimit", entityName)) {
            suretyBill = SuretyHelper.loadSuretyBillByCredit(bizId);
        } else {
            suretyBill = SuretyHelper.loadSuretyBillByDebit(bizId);
        }
        return suretyBill;
    }

    /**
     * Same dispatch as loadSuretyByBizId, without the audited-status condition.
     */
    public static DynamicObject loadSuretyByBizIdAllStatus(Long bizId, String entityName) {
        DynamicObject suretyBill;
        if (StringUtils.equals("cfm_creditlimit", entityName)) {
            suretyBill = SuretyHelper.loadSuretyBillByCreditAllStatus(bizId);
        } else {
            suretyBill = SuretyHelper.loadSuretyBillByDebitAllStatus(bizId);
        }
        return suretyBill;
    }

    public static DynamicObject[] loadSuretyAppendBill(Long bizId, String bizEntityName, String suretyEntityName) {

        // The field list is chosen by the same entity test as the filter, so the entry that is
        // filtered on is also loaded. The target entity (fbd_surety_append or
        // fbd_suretyreleasebill in removeSuretyLink) must carry the same entry and field names.
        QFilter qFilter = getSuretyEntryFilter(bizId, bizEntityName);
        String selFields = "cfm_creditlimit".equals(bizEntityName)
                ? LOAD_SURETY_BY_CREDIT_PROPS
                : LOAD_SURETY_BY_DEBIT_PROPS;
        return TmcDataServiceHelper.load(suretyEntityName, selFields, new QFilter[]{qFilter});
    }

    public static void cancelSuretiesLink(DynamicObject[] bizBill) {
        // A null or empty array does nothing. Each bill is unlinked and saved on its own, so a
        // failure for one bill does not undo the others.
        if (EmptyUtil.isEmpty(bizBill)) {
            return;
        }
        for (DynamicObject bill : bizBill) {
            removeSuretyLink(bill);
        }
    }

    /**
     * 移除本身的保证金分录
     * 然后保存
     */
    public static DynamicObject removeSuretyLink(DynamicObject bizBill) {
        if (EmptyUtil.isEmpty(bizBill)) {
            return null;
        }
        // The id and the entity name decide both which ledger is found and which entry collection
        // is pruned below.
        long bizId = bizBill.getLong("id");
        String bizEntityName = bizBill.getDataEntityType().getName();
        //获取保证金
        DynamicObject surety = loadSuretyByBizIdAllStatus(bizId, bizEntityName);
        // Without a linked ledger of any status, the append and release bills are not loaded or
        // changed either.
        if (EmptyUtil.isEmpty(surety)) {
            return null;
        }

        // These loads have no status condition, so append and release bills in every status are
        // pruned.
        DynamicObject[] suretyAppendBills = loadSuretyAppendBill(bizId, bizEntityName, "fbd_surety_append");
        DynamicObject[] suretyReleaseBills = loadSuretyAppendBill(bizId, bizEntityName, "fbd_suretyreleasebill");


        // creditbillid is a reference, so its id is compared with bizId. Rows whose reference is
        // empty are removed as well.
        if (StringUtils.equals("cfm_creditlimit", bizBill.getDataEntityType().getName())) {
            surety.getDynamicObjectCollection("entry_credit")
                    .removeIf(d ->
                            EmptyUtil.isEmpty(d.getDynamicObject("creditbillid"))
                                    || d.getDynamicObject("creditbillid").getLong("id") == bizId);
            Arrays.stream(suretyAppendBills)
                    .forEach(o -> o.getDynamicObjectCollection("entry_credit")
                            .removeIf(d ->
                                    EmptyUtil.isEmpty(d.getDynamicObject("creditbillid"))
                                            || d.getDynamicObject("creditbillid").getLong("id") == bizId));

            Arrays.stream(suretyReleaseBills)
                    .forEach(o -> o.getDynamicObjectCollection("entry_credit")
                            .removeIf(d ->
                                    EmptyUtil.isEmpty(d.getDynamicObject("creditbillid"))
                                            || d.getDynamicObject("creditbillid").getLong("id") == bizId));
        } else {
            // debtbillid holds a plain id. Rows that EmptyUtil treats as empty are dropped
            // together with the rows of this bill.
            surety.getDynamicObjectCollection("entry")
                    .removeIf(d ->
                            EmptyUtil.isEmpty(d.getLong("debtbillid"))
                                    || d.getLong("debtbillid") == bizId);
            Arrays.stream(suretyAppendBills)
                    .forEach(o -> o.getDynamicObjectCollection("entry")
                            .removeIf(d ->
                                    EmptyUtil.isEmpty(d.getLong("debtbillid"))
                                            || d.getLong("debtbillid") == bizId));

            Arrays.stream(suretyReleaseBills)
                    .forEach(o -> o.getDynamicObjectCollection("entry")
                            .removeIf(d ->
                                    EmptyUtil.isEmpty(d.getLong("debtbillid"))
                                            || d.getLong("debtbillid") == bizId));

        }

        // The three saves share one transaction. If any of them throws, the transaction is marked
        // for rollback and the exception is rethrown to the caller.
        try (TXHandle tx = TX.required()) {
            try {
                SaveServiceHelper.save(new DynamicObject[]{surety});
                SaveServiceHelper.save(suretyAppendBills);
                SaveServiceHelper.save(suretyReleaseBills);
            } catch (Exception e) {
                tx.markRollback();
                throw e;
            }
        }
        // The in-memory ledger is returned with this bill's rows removed and saved.
        return surety;
    }
}
