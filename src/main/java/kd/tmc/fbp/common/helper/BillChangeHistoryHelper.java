/*
 * Keeps versioned snapshots of business bills in a change-history entity and highlights what
 * changed between two versions on a form. Each snapshot is the whole bill, serialized to Base64
 * and gzip-compressed into billinfo_tag, with a per-bill seqnumber and a lastversion flag marking
 * the newest row. addChangeHistory clears the old flag before saving a new row.
 * genDelChangeHistory removes the newest row and hands the flag back to its predecessor, so the
 * flag moves with the newest row. The getters find rows by that flag or by seqnumber, and
 * deserializeBillInfo turns a row back into a bill.
 */
package kd.tmc.fbp.common.helper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.db.DB;
import kd.bos.db.tx.TX;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.entity.report.CellStyle;
import kd.bos.exception.KDBizException;
import kd.bos.form.IFormView;
import kd.bos.form.control.EntryGrid;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.login.actions.SerializationUtils;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.service.metadata.util.GzipUtils;
import kd.bos.servicehelper.operation.DeleteServiceHelper;
import kd.sdk.annotation.SdkDeprecated;
import kd.tmc.fbp.common.constant.DBRouteConst;
import kd.tmc.fbp.common.util.DateUtils;
import kd.tmc.fbp.common.util.EmptyUtil;
import kd.tmc.fbp.common.util.MsProcessUtils;

import org.apache.commons.lang3.tuple.Pair;

/**
 * 单据变更历史记录的helper
 *
 */
public class BillChangeHistoryHelper {

    private static Log logger = LogFactory.getLog(BillChangeHistoryHelper.class);

    /**
     * 提供外部的实体标识
     */
    public static final String CHANGE_HISTORY_ENTITY = "fcs_changehistory";
    /**
     * Columns loaded by every read here; billinfo_tag must be among them for deserializeBillInfo
     * to rebuild the bill.
     */
    private static final String CHANGE_HISTORY_PROPS = "id, bizid, bizentity, billinfo_tag,creator, createtime, seqnumber, lastversion, applyentity, applyid, applybillno, reason, version, applycreate";
    private static final String COLOR_THEMECOLOR = "rgba(85, 130, 243, .2)";

    /**
     * 标记表单中变动的属性
     *
     * @param lastBill 历史版本单据
     * @param nextBill 当前单据
     * @param formView 表单页面视图
     */
    public static void showChangePropForFormView(DynamicObject lastBill, DynamicObject nextBill, IFormView formView) {

        // Both bills are flattened into maps so that entriesDiffering returns only the keys whose
        // values differ; each such key gets a modify tip on the form.
        Map<String, Object> lastDataMap = DynamicObjectCompareHelper.dynamicObj2Map(lastBill);
        Map<String, Object> nextDataMap = DynamicObjectCompareHelper.dynamicObj2Map(nextBill);
        Map<String, List<Object>> entriesDiffering = DynamicObjectCompareHelper.entriesDiffering(lastDataMap, nextDataMap);
        if (CollectionUtils.isEmpty(entriesDiffering)) {
            return;
        }
        for (Map.Entry<String, List<Object>> entry : entriesDiffering.entrySet()) {
            TmcViewInputHelper.showModifyTip(formView, entry.getKey(), ResManager.loadKDString("字段有修改", "BillChangeHistoryHelper_1", "tmc-fbp-common", new Object[0]));
        }
    }
    /**
     * 标记表体中实体变动的属性
     *
     * @param lastBill 历史版本单据
     * @param nextBill 当前单据
     * @param formView 表单页面视图
     */
    public static boolean showChangePropForEntryGrid(DynamicObject lastBill, DynamicObject nextBill, String entryName, String entryKey, IFormView formView) {

        boolean isModify = false;
        // Rows are matched between versions by the value of entryKey, not by position, and are
        // highlighted at their row index in lastBill.
        EntryGrid entryGrid = formView.getControl(entryName);

        DynamicObjectCollection lastentrys = lastBill.getDynamicObjectCollection(entryName);
        DynamicObjectCollection nextentrys = nextBill.getDynamicObjectCollection(entryName);

        Map<Object,Map<String, Object>> nextRecord = new HashMap<>(nextentrys.size());
        // The lookup is built only when the old version has rows; with no old rows the loop below
        // never runs and false is returned.
        if (lastentrys.size() > 0) {
            for (DynamicObject nextentry : nextentrys) {
                Map<String, Object> nextEntryMap = DynamicObjectCompareHelper.dynamicObj2Map(nextentry, true);
                nextRecord.put(nextEntryMap.get(entryKey),nextEntryMap);
            }
        }
        int size = lastentrys.size();

        for (int i = 0; i < size; i++) {
            DynamicObject entry = lastentrys.get(i);
            Map<String, Object> lastobjMap = DynamicObjectCompareHelper.dynamicObj2Map(entry, true);

            // An empty lookup means the current version has no rows, so every old row is
            // highlighted below as having no counterpart.
            Map<String,Object> nextObjMap = nextRecord.get(lastobjMap.get(entryKey));

            List<CellStyle> cellStyles = new ArrayList<>(16);
            // An old row with no counterpart in the current version has every field highlighted,
            // and the later rows are still compared.
            if (nextObjMap == null) {
                for (Map.Entry<String, Object> oldEntry : lastobjMap.entrySet()) {
                    CellStyle st = buildCellStyle(oldEntry.getKey(), i);
                    cellStyles.add(st);
                }
                isModify = true;
                entryGrid.setCellStyle(cellStyles);
                continue;
            }


            // Only the differing fields are highlighted. Rows that exist only in the current
            // version are never visited, because the loop walks the old rows.
            Map<String, List<Object>> entriesDiffering = DynamicObjectCompareHelper.entriesDiffering(lastobjMap, nextObjMap);
            if (CollectionUtils.isEmpty(entriesDiffering)) {
                continue;
            }
            for (Map.Entry<String, List<Object>> diffEntry : entriesDiffering.entrySet()) {
                CellStyle st = buildCellStyle(diffEntry.getKey(), i);
                cellStyles.add(st);
                isModify = true;
            }
            // Styles are applied one row at a time, and each call carries only this row's cells.
            entryGrid.setCellStyle(cellStyles);
        }
        return isModify;
    }

    /**
     * 新增一条历史记录
     *
     * @param applyId      申请单id
     * @param applyentity  申请单实体标识
     * @param applybillno  申请单编号
     * @param applyReason  申请原因
     * @param versionPrefix 版本前缀
     * @param bizBillInfo  业务单据信息
     */
    public static void addChangeHistory(Long applyId, String applyentity, String applybillno, String applyReason, String versionPrefix, DynamicObject bizBillInfo) {
        addChangeHistory(applyId, applyentity, applybillno, applyReason, versionPrefix, bizBillInfo, "t_fcs_changehistory", "fcs_changehistory");
    }

    /**
     * 新增一条历史记录
     *
     * @param applyId      申请单id
     * @param applyentity  申请单实体标识
     * @param applybillno  申请单编号
     * @param applyReason  申请原因
     * @param versionPrefix 版本前缀
     * @param bizBillInfo  业务单据信息
     * @param historyTableName 历史表名
     * @param historyEntity    历史实体标识
     */
    public static void addChangeHistory(Long applyId, String applyentity, String applybillno, String applyReason, String versionPrefix, DynamicObject bizBillInfo, String historyTableName, String historyEntity) {


        // The primary key is cast to Long, so the bill's entity must use a Long key.
        Long pkValue = (Long)bizBillInfo.getPkValue();
        String bizEntityName = bizBillInfo.getDataEntityType().getName();
        // Clears the flag on the previous newest row before the new row is saved, so that
        // afterwards only the new row carries lastversion. This runs through DB.execute on the TMC
        // route, in one transaction with the save operation below.
        String updateSql = "update " + historyTableName + " set flastversion  = ? where fbizid = ? and fbizentity = ? and flastversion = ? ";

        DynamicObject changeHistory = TmcDataServiceHelper.newDynamicObject(historyEntity);
        changeHistory.set("applyid", applyId);
        changeHistory.set("applyentity", applyentity);
        changeHistory.set("applybillno",applybillno);
        changeHistory.set("bizid", pkValue);
        changeHistory.set("bizentity", bizEntityName);
        changeHistory.set("reason", applyReason);

        // applycreate is set only when an apply entity is given and it differs from the bill's own
        // entity.
        if(EmptyUtil.isNoEmpty(applyentity) && !bizEntityName.equals(applyentity)){
            changeHistory.set("applycreate", true);
        }

        // The bill is serialized to Base64 and then gzip-compressed; deserializeBillInfo undoes
        // these steps in reverse order. An IOException from compression becomes a KDBizException.
        String serialize = SerializationUtils.serializeToBase64(bizBillInfo);
        try {
            changeHistory.set("billinfo_tag",  GzipUtils.compress(serialize, "UTF-8"));
        } catch (IOException e) {
            throw new KDBizException(e.getMessage());
        }


        // Example: with prefix "V" and three earlier rows for this bill, version becomes
        // "V-yyyyMMdd-0004" using the current date, and seqnumber becomes 4.
        String version = versionPrefix + "-" + DateUtils.formatString(DateUtils.getCurrentDate(), "yyyyMMdd");
        Map map = genSerialNumber(pkValue, historyEntity);
        changeHistory.set("version", version + "-" + map.get("version"));
        changeHistory.set("seqnumber", map.get("seqnumber"));
        changeHistory.set("creator", RequestContext.get().getCurrUserId());
        changeHistory.set("lastversion", true);
        // A failed save throws, and the cleared flag is rolled back with it.
        MsProcessUtils.executeWithTransactionByTxContext(() -> {
            DB.execute(DBRouteConst.TMC, updateSql, new Object[]{ Character.valueOf('0'), pkValue, bizEntityName, "1"});
            OperationResult result = TmcOperateServiceHelper.execOperate("save", historyEntity, new DynamicObject[]{changeHistory}, OperateOption.create());
            result.isSuccess();
        }, TX::required);
    }


    /**
     * 删除最新一条历史记录
     *
     * @param bizId 业务单据id
     * @return 当前单据的单据信息
     */
    public static DynamicObject genDelChangeHistory(Long bizId, String bizEntityName) {

        return genDelChangeHistory(bizId, bizEntityName, "t_fcs_changehistory", "fcs_changehistory");
    }

    /**
     * 删除最新一条历史记录
     *
     * @param bizId 业务单据id
     * @return 当前单据的单据信息
     */
    public static DynamicObject genDelChangeHistory(Long bizId, String bizEntityName, String historyTableName, String historyEntity) {

        // Loads the row flagged lastversion. Its seqnumber is read before the delete because it is
        // needed to find the predecessor.
        DynamicObject history = getLastChangeHistory(bizId, bizEntityName, historyEntity);
        int seqNumber = history.getInt("seqnumber");
        DeleteServiceHelper.delete(EntityMetadataCache.getDataEntityType(historyEntity), new Object[]{history.getPkValue()});

        // With seqnumber 1 there is no earlier row, so no flag is handed back. Otherwise the row
        // at seqnumber minus one becomes the newest; for example, deleting seq 3 marks seq 2.
        if (seqNumber > 1) {
            String updateSql = "update " + historyTableName + " set flastversion  = ? where fbizid = ? and fbizentity = ? and fseqnumber = ? ";
            DB.execute(DBRouteConst.TMC, updateSql, new Object[]{Character.valueOf('1'), bizId, bizEntityName, seqNumber - 1});
        }
        // The snapshot is rebuilt from the record already in memory, so it is still available
        // after its row has been deleted.
        return deserializeBillInfo(history);
    }

    /**
     * 生成序号
     *
     * @param pkValue 订单主键
     */
    private static Map<String, Object> genSerialNumber(Long pkValue, String entity) {
        Map<String, Object> returnMap = new HashMap(16);
        QFilter filter = new QFilter("bizid", "=", pkValue);
        // Counts every row of the entity with this bizid, without filtering on bizentity. Both
        // branches yield count plus one, so 0 rows give "1" and 11 rows give "12".
        int count = TmcDataServiceHelper.count(entity, filter.toArray());
        String seq = count == 0 ? "1" : String.valueOf(count + 1);
        StringBuilder number = new StringBuilder(seq);

        // Left-pads to four digits, so "12" becomes "0012". Longer numbers are left as they are,
        // so 9999 existing rows give "10000".
        int index = number.length();
        while (index < 4) {
            number.insert(0, "0");
            ++index;
        }
        returnMap.put("seqnumber", Integer.parseInt(seq));
        returnMap.put("version", number.toString());
        return returnMap;
    }

    /**
     * 获取历史版本
     *
     * @param historyId 历史id
     */
    public static DynamicObject getChangeHistoryById(Long historyId, String entity) {
        return TmcDataServiceHelper.loadSingle(historyId, entity, CHANGE_HISTORY_PROPS);
    }

    /**
     * 获取历史版本
     */
    public static DynamicObject getLastChangeHistory(Long bizId, String bizEntityName) {
        return getLastChangeHistory(bizId, bizEntityName, "fcs_changehistory");
    }

    /**
     * 获取历史版本
     */
    public static DynamicObject getLastChangeHistory(Long bizId, String bizEntityName, String entity) {
        // Returns the single row for this bill id and entity name whose lastversion flag is set.
        QFilter qFilter = new QFilter("bizid", "=", bizId);
        qFilter.and("bizentity", "=", bizEntityName);
        qFilter.and("lastversion", "=", true);
        return TmcDataServiceHelper.loadSingle(entity, CHANGE_HISTORY_PROPS, qFilter.toArray());
    }

    /**
     * 获取历史版本
     */
    public static DynamicObject getLastChangeHistoryByApplyId(Long applyId,  String bizEntityName) {
        // Same lookup keyed by the apply bill id, always in the default fcs_changehistory entity.
        QFilter qFilter = new QFilter("applyid", "=", applyId);
        qFilter.and("bizentity", "=", bizEntityName);
        qFilter.and("lastversion", "=", true);
        return TmcDataServiceHelper.loadSingle(CHANGE_HISTORY_ENTITY, CHANGE_HISTORY_PROPS, qFilter.toArray());
    }

    /**
     * 反序列化单据信息属性
     *
     * @param historyBill 历史单据
     */
    public static DynamicObject deserializeBillInfo(DynamicObject historyBill) {
        try {
            // Any failure, including a null record or an unreadable payload, is logged and gives
            // null instead of an exception.
            String billinfoJson = historyBill.getString("billinfo_tag");
            String uncompress = GzipUtils.uncompress(billinfoJson, "UTF-8");
            return (DynamicObject) SerializationUtils.deSerializeFromBase64( uncompress );
        } catch (Exception e) {
            logger.error("deSerializeFromBase64 error:"+e);
            return null;
        }
    }
    /**
     * 获取下一版历史版本
     */
    public static Pair<Boolean,DynamicObject> getNextChangeHistory(DynamicObject historyBill, String entity) {

        // For the newest row the pair is (true, null). Otherwise it holds false and the snapshot
        // of the row with seqnumber plus one for the same bill. Here bizentity is read as a
        // reference object and is filtered by its number.
        int seqNumber = historyBill.getInt("seqnumber");
        boolean isLastVersion = historyBill.getBoolean("lastversion");
        Long bizId = historyBill.getLong("bizid");
        String bizEntity = historyBill.getDynamicObject("bizentity").getString("number");
        if(isLastVersion){
            return Pair.of(isLastVersion,null);
        }
        QFilter qFilter = new QFilter("bizid", "=", bizId);
        qFilter.and("bizentity.number", "=", bizEntity);
        qFilter.and("seqnumber", "=", seqNumber + 1);
        DynamicObject historyNextBill = TmcDataServiceHelper.loadSingle(entity, CHANGE_HISTORY_PROPS, qFilter.toArray());
        // If no next row is found, deserializeBillInfo yields null.
        return Pair.of(isLastVersion,deserializeBillInfo(historyNextBill));
    }

    /**
     * 获取变更历史信息
     *
     * @param bizId 单据id
     */
    public static DynamicObject[] getChangeHistoryByBizId(Long bizId, String bizEntityName, String entityName) {
        QFilter qFilter = new QFilter("bizid", "=", bizId);
        qFilter.and("bizentity", "=", bizEntityName);
        // Rows come back ordered by seqnumber ascending, oldest first.
        return TmcDataServiceHelper.load(entityName, CHANGE_HISTORY_PROPS, qFilter.toArray(), "seqnumber asc");
    }

    /**
     * 获取变更历史信息
     *
     * @param bizId 单据id
     */
    public static DynamicObject[] getChangeHistoryByBizId(Long bizId, String bizEntityName) {
        return getChangeHistoryByBizId(bizId, bizEntityName, CHANGE_HISTORY_ENTITY);
    }

    private static CellStyle buildCellStyle(String propertyName, int index) {
        CellStyle style = new CellStyle();
        style.setFieldKey(propertyName);
        style.setRow(index);
        style.setBackColor(COLOR_THEMECOLOR);
        return style;
    }

    /**
     * 查看历史页面是否显示单据分录
     */
    @SdkDeprecated
    public static boolean loadEntrysInfo(IFormView view){
        // True when the form was opened with an openHistoryId custom parameter.
        return view.getFormShowParameter().getCustomParams().containsKey("openHistoryId");
    }
}
