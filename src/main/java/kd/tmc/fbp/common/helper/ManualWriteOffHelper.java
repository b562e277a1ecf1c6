/*
 * Builds manual write-off configurations by joining enabled write-off rules, manual write-off
 * settings and core-bill settings. It also keeps selection state shared between a list page and
 * the bill forms it opens. Amounts entered per row are stored as a JSON list in the page cache
 * under "id_entryid" keys. getWriteOffAmount reads those amounts back and falls back to the bill's
 * own amount field when none is cached. Child form page ids are kept as a comma-joined string in
 * the parent cache, so addBillFormPage must run before getAllPageIds or getSelectedBillList can
 * find those pages.
 */
package kd.tmc.fbp.common.helper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.form.IFormView;
import kd.bos.form.IPageCache;
import kd.bos.list.BillList;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.util.Pair;
import kd.tmc.fbp.common.bean.WriteOffBillAmountConfig;

import org.apache.commons.lang3.StringUtils;

/**
 * 人工核销辅助工具
 */
public class ManualWriteOffHelper {
    /**
     * Page cache key for the JSON list of per-row amount maps written by pubAmountFormCache and
     * read by getAmountFormCacheMap.
     */
    private static final String PAGE_CACHE_AMOUNT = "c_amount";
    /**
     * Parent page cache key for the comma-separated ids of child form pages.
     */
    private static final String CACHE_BILL_PAGE = "c_billPage";

    /**
     * When a bill has rules for several directions, any one of them may come back; null when no
     * rule matches.
     */
    public static WriteOffBillAmountConfig getConfigByWriteOffBill(String bill) {
        return loadConfigFromDb(bill).stream().findAny().orElse(null);
    }

    /**
     * Direction is compared ignoring case; a null direction throws NullPointerException as soon as
     * at least one config exists.
     */
    public static WriteOffBillAmountConfig getConfigByWriteOffBill(String bill, String direction) {
        return loadConfigFromDb(bill).stream()
                .filter(e -> direction.equalsIgnoreCase(e.getDirection())).findAny().orElse(null);
    }

    /**
     * Returns one config per rule id, with the org ids of all that rule's org rows merged into one
     * set.
     */
    public static List<WriteOffBillAmountConfig> loadConfigFromDb(String wfBill) {
        QFilter enableFilter = new QFilter("enable", "=", "1");
        String ruleField = "id,writeoffbill,direction,range_bizcondition_real_tag bizcondition,bizdateprop,bizaccountprop,bizamountprop,bizcurrencyprop,enabledate,bizwriteoffamtprop,org_entry.u_org org";
        String manualField = "tabkey,billtypepic wfbill,billtype,appid,writeofffield";
        String coreField = "corebill,range_bizcondition_real_tag billcondition,isentrywriteoff,bizentryprop";

        // This filter is applied only to the manual config query; the rule query is filtered by
        // enable alone, so the joins below are what narrow rules down to this bill.
        QFilter wfFiter = new QFilter("writeoffbill", "=", wfBill).or(new QFilter("billtypepic", "=", wfBill));

        // Rules are matched to manual configs on writeoffbill = billtype and then to core-bill
        // settings on writeoffbill = corebill. Try-with-resources closes all five DataSets even if
        // building a config throws.
        try (DataSet ruleSet = QueryServiceHelper.queryDataSet("queryWriteOffRule", "cas_writeoff_rule", ruleField, enableFilter.toArray(), "org_entry.u_org desc,enabledate desc");
             DataSet manualSet = QueryServiceHelper.queryDataSet("queryManualWriteOffConfig", "cas_manualwf_config", manualField, new QFilter[]{enableFilter, wfFiter}, null);
             DataSet coreBillSet = QueryServiceHelper.queryDataSet("queryCoreBillSetting", "cas_corebill_setting", coreField, new QFilter[]{enableFilter, new QFilter("biztype", "=", "cas_writeoff")}, null);
             DataSet ruleManualSet = ruleSet.join(manualSet).on("writeoffbill", "billtype")
                     .select(new String[]{"id", "writeoffbill", "direction", "bizcondition", "bizdateprop", "bizaccountprop", "bizamountprop", "bizcurrencyprop", "enabledate", "bizwriteoffamtprop", "org"},
                             new String[]{"tabkey", "wfbill", "appid", "writeofffield"}).finish();
             DataSet dataSet = ruleManualSet.join(coreBillSet).on("writeoffbill", "corebill")
                     .select(new String[]{"id", "writeoffbill", "direction", "bizcondition", "bizdateprop", "bizaccountprop", "bizamountprop", "bizcurrencyprop", "enabledate", "bizwriteoffamtprop", "org",
                                     "tabkey", "wfbill", "appid", "writeofffield" },
                             new String[]{"billcondition", "isentrywriteoff", "bizentryprop"}).finish();) {
            Map<Long, WriteOffBillAmountConfig> mapConfig = new HashMap<>(16);
            for (Row row : dataSet) {
                // The entry property is kept only when the core-bill setting enables entry-level
                // write-off; otherwise it is an empty string.
                String entryProp = row.getBoolean("isentrywriteoff") ? row.getString("bizentryprop") : "";
                Set<Long> orgIds = new HashSet<>(16);
                // Each joined row carries a single org from org_entry, so a rule with three orgs
                // arrives as three rows.
                orgIds.add(row.getLong("org"));
                WriteOffBillAmountConfig config =
                        new WriteOffBillAmountConfig(row.getLong("id"),
                                row.getString("writeoffbill"),row.getString("appid"),row.getString("tabkey"),
                                row.getString("wfbill"), entryProp, row.getString("bizcurrencyprop"),
                                row.getString("bizamountprop"), row.getString("bizdateprop"),
                                row.getString("bizaccountprop"), row.getString("writeofffield"),
                                row.getString("direction"), orgIds, row.getDate("enabledate"),
                                row.getBoolean("bizwriteoffamtprop"),row.getString("billcondition"),
                                row.getString("bizcondition"));
                // Merges repeated rule ids: the first row seen keeps its other fields, and later
                // rows only add their org. Example: rows for rule 7 with orgs 100 and 200 give one
                // config with orgIds {100, 200}.
                WriteOffBillAmountConfig conf = mapConfig.get(config.getRuleId());
                if (Objects.nonNull(conf)) {
                    conf.getOrgIds().addAll(config.getOrgIds());
                    continue;
                }
                mapConfig.put(config.getRuleId(), config);
            }
            // Result order follows HashMap iteration, not the query's sort order.
            return new ArrayList<>(mapConfig.values());
        }
    }

    /**
     * 列表页和表单切换选择场景下，涉及到金额的存储
     */
    public static Map<String, Map<String, Object>> getAmountFormCacheMap(IPageCache pageCache) {
        String json = pageCache.get(PAGE_CACHE_AMOUNT);
        // A missing or blank cache gives an empty mutable map, so pubAmountFormCache can add to
        // it.
        if (StringUtils.isBlank(json)) {
            return new HashMap<>(16);
        }
        List<Map<String, Object>> amountList = SerializationUtils.fromJsonStringToList(json, Map.class);
        // The key is id and entryid joined by an underscore, e.g. id 1001 and entryid 0 give
        // "1001_0". A map without "id" or "entryid" throws NullPointerException, and duplicate
        // keys make toMap throw IllegalStateException.
        return amountList.stream().collect(Collectors.toMap(t -> t.get("id").toString() + "_" + t.get("entryid").toString(), Function.identity()));
    }

    public static BigDecimal getWriteOffAmount(Map<String, Map<String, Object>> billAmountMap, DynamicObject bill, WriteOffBillAmountConfig config) {
        String billPk = bill.get("id").toString();
        // Builds the same key as pubAmountFormCache: entry-level configs use the entry id when the
        // bill has that property, otherwise the suffix is "_0". Example: bill 1001 with entry 55
        // gives "1001_55".
        String rowKey = config.isEntry() && bill.containsProperty(config.getSourceEntryId()) ? (billPk + "_" + bill.get(config.getSourceEntryId())):(billPk + "_0");

        Map<String, Object> map = billAmountMap.get(rowKey);
        // A cached amount takes precedence over the bill's stored amount.
        BigDecimal amount = null != map ? (BigDecimal) map.get("amount") : null;
        // The bill's own amount is used only when nothing is cached and the bill actually carries
        // the source amount property.
        amount = null == amount && bill.containsProperty(config.getSourceAmount()) ? bill.getBigDecimal(config.getSourceAmount()) : amount;
        // Never returns null; the result is zero when neither the cache nor the bill has an
        // amount.
        amount = null == amount ? BigDecimal.ZERO : amount;
        return amount;
    }

    /**
     * 列表页和表单切换选择场景下，涉及到金额的存储
     */
    public static void pubAmountFormCache(IPageCache pageCache, Map<String, Object> map) {
        // Reads, changes and rewrites the whole cached list; an earlier entry with the same key is
        // replaced, so the latest amount for a row wins.
        Map<String, Map<String, Object>> amountMap = getAmountFormCacheMap(pageCache);
        String rowKey = map.get("id").toString() + "_" + map.get("entryid").toString();
        amountMap.put(rowKey, map);
        // Only the maps are stored, because getAmountFormCacheMap rebuilds the keys from each
        // map's id and entryid.
        pageCache.put(PAGE_CACHE_AMOUNT, SerializationUtils.toJsonString(amountMap.values()));
    }

    /**
     * 查询选择单据
     */
    public static List<DynamicObject> querySelectedBill(List<ListSelectedRow> selectedRows, WriteOffBillAmountConfig config) {
        DynamicObjectCollection objList;
        // Entry-level configs filter on the selected entry ids and also fetch the entry id field,
        // which getWriteOffAmount needs to build the row key; header configs filter on bill ids.
        if (config.isEntry()) {
            List<Object> selectIds = selectedRows.stream().map(ListSelectedRow::getEntryPrimaryKeyValue).collect(Collectors.toList());
            objList = QueryServiceHelper.query(config.getBillType(),
                    "id,billno,"+ config.getSourceEntryId()+","+ config.getSourceCurrency()+","+
                            config.getSourceAmount()+","+config.getSourceDate(),
                    new QFilter(config.getSourceEntryId(), "in", selectIds).toArray());
        }else {
            List<Object> selectIds = selectedRows.stream().map(ListSelectedRow::getPrimaryKeyValue).collect(Collectors.toList());
            objList = QueryServiceHelper.query(config.getBillType(),
                    "id,billno,"+ config.getSourceCurrency()+","+config.getSourceAmount()+","+config.getSourceDate(),
                    new QFilter("id", "in", selectIds).toArray());
        }
        return objList;
    }

    /**
     * 和列表页交互使用，记录弹出的子页面ID
     * @param parentCache 父页面缓存
     * @param pageId 新建单据弹出页面ID
     */
    public static void addBillFormPage(IPageCache parentCache, String pageId) {
        String pageIds = parentCache.get(CACHE_BILL_PAGE);
        // Appends without checking for duplicates, so a page id added twice is listed twice.
        pageIds = null == pageIds ? pageId : pageIds + "," + pageId;
        parentCache.put(CACHE_BILL_PAGE, pageIds);
    }

    /**
     * 与列表页交互上面使用
     * @param parentCache 父页面缓存
     */
    public static List<String> getAllPageIds(IPageCache parentCache) {
        String pageIds = parentCache.get(CACHE_BILL_PAGE);
        if (StringUtils.isNotBlank(pageIds)) {
            // StringUtils.split drops empty tokens; the list from Arrays.asList is fixed-size,
            // unlike the ArrayList returned when nothing is cached.
            return Arrays.asList(StringUtils.split(pageIds, ","));
        }
        return new ArrayList<>(10);
    }

    /**
     * 获取所有父页面之内的勾选的单据
     */
    public static List<Pair<IFormView, BillList>> getSelectedBillList(IFormView view) {
        // Views that come back null are skipped. Each view is expected to hold a "billlistap"
        // control that is a BillList, and only lists with at least one selected row are kept.
        return getAllPageIds(view.getPageCache()).stream()
                .map(view::getViewNoPlugin).filter(Objects::nonNull)
                .map(t-> new Pair<>(t, (BillList)t.getControl("billlistap")))
                .filter(t-> !t.getValue().getSelectedRows().isEmpty())
                .collect(Collectors.toList());
    }
}
