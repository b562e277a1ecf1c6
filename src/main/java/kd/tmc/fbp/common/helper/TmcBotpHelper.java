/*
 * Helper routines built on the platform's botp tracking and conversion services. They find the
 * upstream and downstream bills of a bill, open tracker, bill and list forms for them, run draw
 * and push conversions, show conversion reports, and write or delete link records with direct SQL.
 * Lookups start from BFTrackerServiceHelper maps of entity key to bill ids, and the private
 * getBillFromBotpMap overloads then load the bills. Relation writes all end in the private
 * saveRelation(List, String): it rewrites the target entity's tracker and link tables on that
 * entity's route, then rewrites T_BOTP_BillTracker on the basedata route in a new transaction, and
 * deletion runs the same two steps. The bill-number and message maps build on the id maps from the
 * link-down and link-up node trees, query id and billno per entity, and join the results into
 * text.
 */
package kd.tmc.fbp.common.helper;

import com.alibaba.fastjson.JSON;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.StringJoiner;
import java.util.stream.Collectors;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.algo.util.io.IOUtils;
import kd.bos.base.BaseShowParameter;
import kd.bos.bill.BillShowParameter;
import kd.bos.bill.IBillView;
import kd.bos.bill.OperationStatus;
import kd.bos.data.BusinessDataReader;
import kd.bos.dataentity.SqlParameter;
import kd.bos.dataentity.Tuple;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.ResultSetHandler;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.entity.BasedataEntityType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.LinkSetElement;
import kd.bos.entity.LinkSetItemElement;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.botp.ConvertRuleCache;
import kd.bos.entity.botp.ConvertRuleElement;
import kd.bos.entity.botp.runtime.AbstractConvertServiceArgs;
import kd.bos.entity.botp.runtime.AttachmentInfoPackage;
import kd.bos.entity.botp.runtime.AttachmentItemInfo;
import kd.bos.entity.botp.runtime.BFRowId;
import kd.bos.entity.botp.runtime.BFRowLinkDownNode;
import kd.bos.entity.botp.runtime.BFRowLinkUpNode;
import kd.bos.entity.botp.runtime.BeforeDrawArgs;
import kd.bos.entity.botp.runtime.BeforeDrawOpResult;
import kd.bos.entity.botp.runtime.ConvertOperationResult;
import kd.bos.entity.botp.runtime.ConvertReport;
import kd.bos.entity.botp.runtime.DrawArgs;
import kd.bos.entity.botp.runtime.PushArgs;
import kd.bos.entity.botp.runtime.SourceBillReport;
import kd.bos.entity.botp.runtime.TableDefine;
import kd.bos.entity.datamodel.IBillModel;
import kd.bos.entity.datamodel.IRefrencedataProvider;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.IPageCache;
import kd.bos.form.ShowFormHelper;
import kd.bos.form.ShowType;
import kd.bos.form.StyleCss;
import kd.bos.form.operate.botp.Push;
import kd.bos.list.ListShowParameter;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.DBServiceHelper;
import kd.bos.servicehelper.MetadataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.botp.BFTrackerServiceHelper;
import kd.bos.servicehelper.botp.ConvertMetaServiceHelper;
import kd.bos.servicehelper.botp.ConvertServiceHelper;
import kd.sdk.annotation.SdkDeprecated;
import kd.tmc.fbp.common.constant.DBRouteConst;
import kd.tmc.fbp.common.enums.BillStatusEnum;
import kd.tmc.fbp.common.errorcode.TmcErrorCode;
import kd.tmc.fbp.common.exception.TmcBizException;
import kd.tmc.fbp.common.model.BFRow;
import kd.tmc.fbp.common.util.EmptyUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;

public class TmcBotpHelper {
    /**
     * Looks up the table id registered for an entity key in the metadata entity table; getTableId
     * runs it on the meta route.
     */
    private static final String QUERY_ENTITY_TABLEID = "select ftableid from t_meta_entityinfo where fentitykey = ?";
    /**
     * String.format fills the first %s with the tracker table name and the second with
     * comma-joined target ids for the IN list, so only the source bill id and target table id are
     * bound as parameters.
     */
    private static final String DELETE_TC_TABLE = "delete from %s where FSBillId= ? and FTTableId =? and FTId in (%s)";
    /**
     * The first %s is the link table name and the second is the same comma-joined target id list,
     * matched against FId; only the source bill id is bound.
     */
    private static final String DELETE_LK_TABLE = "delete from %s where FSBillId= ? and FId in (%s)";
    /**
     * Runs on the basedata route; the %s receives the comma-joined target bill ids, and the source
     * bill id and target table id are bound.
     */
    private static final String DELETE_BOTP_BILLTRACKER = "delete from T_BOTP_BillTracker where FSBillId= ? and FTTableId = ? and FTBillId in (%s)";
    /**
     * The %s is the target entity's tracker table; the query returns the FTId of every row for one
     * source bill and target table id.
     */
    private static final String QUERY_TC_TABLE = "select FTId from %s where FSBillId= ? and FTTableId =?";
    /**
     * Shared logger; the lookup methods log tracker maps as JSON, and doBeforeDraw logs the final
     * draw filter.
     */
    private static Log logger = LogFactory.getLog(TmcBotpHelper.class);

    /**
     * 获取botp关联的目标单据
     * @param currEntity 当前单据
     * @param currEntityId 当前单据Id
     * @param targetEntity 目标单据
     */
    public static DynamicObject getTargetBill(String currEntity, Object currEntityId, String targetEntity) {
        // A null property list makes getBillFromBotpMap load the complete target bill instead of
        // selected fields.
        return getTargetBill(currEntity, currEntityId, targetEntity, null);
    }

    /**
     * currEntityId is cast to Long, so callers must pass a Long. When several target bills of
     * targetEntity exist, only the first id the HashSet yields is loaded, so which one comes back
     * is not fixed; null when there is none.
     */
    public static DynamicObject getTargetBill(String currEntity, Object currEntityId, String targetEntity, String targetProps) {
        Map<String, HashSet<Long>> botpMap = BFTrackerServiceHelper.findTargetBills(currEntity, new Long[]{(Long) currEntityId});
        return getBillFromBotpMap(targetEntity, targetProps, botpMap);
    }

    /**
     * Returns null, not an empty array, when the bill has no target bill of targetEntity.
     */
    public static Long[] getTargetBillIds(String currEntity, Object currEntityId, String targetEntity) {
        Map<String, HashSet<Long>> botpMap = BFTrackerServiceHelper.findTargetBills(currEntity, new Long[]{(Long) currEntityId});
        Set<Long> destIds = botpMap.get(targetEntity);
        return destIds != null ? destIds.toArray(new Long[0]) : null;
    }

    /**
     * 获取botp关联的原单
     * @param currEntity 当前单据
     * @param currEntityId 当前单据Id
     * @param sourceEntity 原单
     */
    public static Long[] getSourceBillIds(String currEntity, Object currEntityId, String sourceEntity) {
        // Same lookup in the upstream direction; null when no source bill of sourceEntity is
        // tracked for the current bill.
        Map<String, HashSet<Long>> botpMap = BFTrackerServiceHelper.findSourceBills(currEntity, new Long[]{(Long) currEntityId});
        Set<Long> sourceIds = botpMap.get(sourceEntity);
        return sourceIds == null ? null : sourceIds.toArray(new Long[0]);
    }

    /**
     * 获取botp关联的原单
     * @param currEntity 当前单据
     * @param currEntityId 当前单据Id
     * @param sourceEntity 原单
     */
    public static DynamicObject getSourceBill(String currEntity, Object currEntityId, String sourceEntity) {
        // A null property list means the whole source bill is loaded.
        return getSourceBill(currEntity, currEntityId, sourceEntity, null);
    }

    /**
     * Only one source bill is loaded even when several exist; the id is the first one the set
     * iterator yields.
     */
    public static DynamicObject getSourceBill(String currEntity, Object currEntityId, String sourceEntity, String sourceProps) {
        Map<String, HashSet<Long>> botpMap = BFTrackerServiceHelper.findSourceBills(currEntity, new Long[]{(Long) currEntityId});
        return getBillFromBotpMap(sourceEntity, sourceProps, botpMap);
    }

    /**
     * Takes the id set for entityName and loads only its first element, with just selectProps when
     * given or else the full bill through TmcDataServiceHelper; a missing or empty set returns
     * null without any load.
     */
    private static DynamicObject getBillFromBotpMap(String entityName, String selectProps, Map<String, HashSet<Long>> map) {
        DynamicObject bill = null;
        HashSet<Long> billIds = map.get(entityName);
        if (EmptyUtil.isNoEmpty(billIds)) {
            Long id = billIds.iterator().next();
            if (EmptyUtil.isNoEmpty(selectProps)) {
                bill = TmcDataServiceHelper.loadSingle(id, entityName, selectProps);
            } else {
                bill = TmcDataServiceHelper.loadSingle(id, entityName);
            }
        }
        return bill;
    }

    /**
     * Convenience form that always loads the full bill.
     */
    private static DynamicObject getBillFromBotpMap(String entityName, Map<String, HashSet<Long>> map) {
        return getBillFromBotpMap(entityName, null, map);
    }

    /**
     * 查看下游单据或者查看上游单据botp
     * @param opeat lookdown 表示查看下游单据
     */
    public static void showParamter(String entitynumber, Long primaryKeyValue, String opeat, IFormView iFormView) {
        // Opens the platform tracker form in a new main tab, passing the serialized link nodes of
        // one bill and the look-up type as custom parameters.
        FormShowParameter showParameter = new FormShowParameter();
        showParameter.setFormId("botp_lookuptracker");
        showParameter.getOpenStyle().setShowType(ShowType.MainNewTabPage);
        HashSet<Long> subEntryIds = new HashSet<Long>();
        subEntryIds.add(primaryKeyValue);
        String linkNodesJson = null;
        List<?> nodes = null;
        // Only the exact text "lookdown" loads downstream nodes; any other value loads upstream
        // nodes, and opeat must not be null because equals is called on it.
        if (opeat.equals("lookdown")) {
            nodes = BFTrackerServiceHelper.loadLinkDownNodes(entitynumber, "", subEntryIds.toArray(new Long[subEntryIds.size()]));
        } else {
            nodes = BFTrackerServiceHelper.loadLinkUpNodes(entitynumber, "", subEntryIds.toArray(new Long[subEntryIds.size()]));
        }

        // With no linked nodes the user only sees a tip and no form opens.
        if (nodes.isEmpty()) {
            iFormView.showTipNotification(ResManager.loadKDString("没有关联数据。", "TmcBotpHelper_0", "tmc-fbp-common", new Object[0]));
            return;
        } else {
            // The node list is serialized to a Base64 string so it can travel as a custom
            // parameter to the tracker form.
            linkNodesJson = SerializationUtils.serializeToBase64(nodes);
        }
        showParameter.getCustomParams().put("linknodes", linkNodesJson);
        showParameter.getCustomParams().put("lookuptype", opeat);
        iFormView.showForm(showParameter);
    }

    public static void showTrackParameter(List<Tuple<String, List<Long>>> billTuple, IFormView iFormView) {
        // A null or empty tuple list only shows the no-data tip.
        if (CollectionUtils.isEmpty(billTuple)) {
            iFormView.showTipNotification(ResManager.loadKDString("没有关联数据。", "TmcBotpHelper_0", "tmc-fbp-common", new Object[0]));
            return;
        }
        // Each tuple opens its own tab: a tuple with exactly one id opens that bill, while two or
        // more ids open a tracker list filtered to them.
        for (Tuple<String, List<Long>> tuple : billTuple) {
            // 关联单据实体标识
            String entityNumber = tuple.item1;
            // 关联单据
            List<Long> billIds = tuple.item2;
            // 只有一张单据
            if (billIds.size() == 1) {
                BillShowParameter showParameter = createBillShowParameter(entityNumber, billIds.get(0));
                if (showParameter != null)
                    iFormView.showForm(showParameter);
            } else {
                // 多张单据用列表展示
                ListShowParameter showParameter = createShowParameter(entityNumber, new HashSet<>(billIds));
                if (showParameter != null)
                    iFormView.showForm(showParameter);
            }
        }
    }

    /**
     * 构造单据展示对象
     */
    private static BillShowParameter createBillShowParameter(String entityNumber, Long billId) {
        // Builds a view-status bill form in the tabbills target of a new main tab, with the title
        // hidden, hasRight set to true, and the isIgnoreLicense and isFromTrack custom parameters
        // set.
        BillShowParameter showParameter = new BillShowParameter();
        showParameter.setFormId(entityNumber);
        showParameter.setPkId(billId);
        showParameter.getCustomParams().put("isIgnoreLicense", true);
        showParameter.getCustomParams().put("isFromTrack", "true");
        showParameter.getOpenStyle().setShowType(ShowType.MainNewTabPage);
        showParameter.getOpenStyle().setTargetKey("tabbills");
        showParameter.setShowTitle(false);
        // The caption is taken from the entity's display name in metadata, so an unknown entity
        // number fails here.
        MainEntityType mainType = EntityMetadataCache.getDataEntityType(entityNumber);
        showParameter.setCaption(mainType.getDisplayName().toString());
        showParameter.setStatusValue(OperationStatus.VIEW.getValue());
        showParameter.setHasRight(true);
        return showParameter;
    }

    /**
     * 构造列表展示对象
     */
    private static ListShowParameter createShowParameter(String entityNumber, HashSet<Long> billIds) {
        // One id gives an equality filter and more give an IN filter; for example {5} becomes id =
        // 5 and {5, 7} becomes id in (5, 7).
        QFilter qFilter = null;
        if (billIds.size() == 1) {
            qFilter = new QFilter("id", "=", billIds.iterator().next());
        } else {
            qFilter = new QFilter("id", "in", billIds.toArray(new Long[billIds.size()]));
        }
        ListShowParameter showParameter = new ListShowParameter();
        // The list opens the platform tracker list form with the bill's entity as its bill form,
        // org isolation off, the isFromTrack flag, and the LookUpTrackerList plugin attached.
        showParameter.setFormId("botp_trackerlist");
        showParameter.setBillFormId(entityNumber);
        showParameter.setIsolationOrg(false);
        showParameter.getOpenStyle().setShowType(ShowType.MainNewTabPage);
        showParameter.getOpenStyle().setTargetKey("tabbills");
        showParameter.setShowTitle(false);
        MainEntityType mainType = EntityMetadataCache.getDataEntityType(entityNumber);
        showParameter.setCaption(mainType.getDisplayName().toString());
        showParameter.getCustomParams().put("isFromTrack", "true");
        showParameter.getListFilterParameter().setFilter(qFilter);
        showParameter.addCustPlugin("kd.bos.form.plugin.botp.LookUpTrackerList");
        showParameter.setHasRight(true);
        return showParameter;
    }

    /**
     * 查看下游单据botp
     */
    public static void showBillParamter(String entitynumber, Long primaryKeyValue, IFormView iFormView, String targetBill) {
        // Opens one downstream bill of the targetBill entity for a source bill in edit status; 0
        // marks "not found" until a matching entity key is seen in the tracker map.
        Map<String, HashSet<Long>> botpMap = BFTrackerServiceHelper.findTargetBills(entitynumber, new Long[]{primaryKeyValue});
        Long targetBillId = 0L;
        if (botpMap != null && !CollectionUtils.isEmpty(botpMap)) {
            // Entries are compared by entity key, and only the first id the matching set yields is
            // taken.
            for (Entry<String, HashSet<Long>> entry : botpMap.entrySet()) {
                if (StringUtils.equals(entry.getKey(), targetBill)) {
                    targetBillId = entry.getValue().iterator().next();
                    break;
                }
            }
        }
        // Stays 0 when the map is null or empty or has no targetBill key, and then only a tip is
        // shown.
        if (targetBillId == 0L) {
            // The tip text is loaded under a resource key of the tmc-cfm-common project.
            iFormView.showTipNotification(ResManager.loadKDString("没有关联数据", "CfmBotpHelper_0", "tmc-cfm-common", new Object[0]));
            return;
        }
        BillShowParameter showParameter = new BillShowParameter();
        showParameter.setFormId(targetBill);
        showParameter.setPkId(targetBillId);
        showParameter.getOpenStyle().setShowType(ShowType.MainNewTabPage);
        // The bill opens in edit status, unlike the tracker views above, which open in view
        // status.
        showParameter.setStatus(OperationStatus.EDIT);
        iFormView.showForm(showParameter);
    }

    /**
     * 选单之前验证
     */
    @SdkDeprecated
    public static void doBeforeDraw(IFormView view, String soureEntity, String targetEntity, Boolean isMultiSelect, QFilter filter, CloseCallBack closeCallBack) {
        // The source entity is reused as the list layout form.
        doBeforeDraw(view, soureEntity, soureEntity, targetEntity, isMultiSelect, filter, closeCallBack);
    }

    /**
     * 选单之前验证
     * @param srcLayoutFormId 抓取单Id
     * @param isMainOrgPermFilter 单据过滤单据主组织权限
     */
    @SdkDeprecated
    public static void doBeforeDraw(IFormView view, String soureEntity, String srcLayoutFormId,
                                    String targetEntity, Boolean isMultiSelect, QFilter filter, CloseCallBack closeCallBack, boolean isMainOrgPermFilter) {
        // Stops with a tip when no conversion rule links the two entities; getRule below needs at
        // least one rule in this list.
        List<ConvertRuleElement> rules = ConvertMetaServiceHelper.loadRules(soureEntity, targetEntity);
        if (EmptyUtil.isEmpty(rules)) {
            view.showTipNotification(ResManager.loadKDString("没有有效的转换规则,请联系管理员配置。", "TmcBotpHelper_1", "tmc-fbp-common", new Object[0]));
            return;
        }

        // getRule reloads the same rules and prefers the one flagged default, falling back to the
        // first.
        String ruleId = getRule(soureEntity, targetEntity);
        BeforeDrawArgs args = new BeforeDrawArgs();
        args.setSourceEntityNumber(soureEntity);
        args.setTargetEntityNumber(targetEntity);
        args.setTargetPageId(view.getPageId());
        args.setRuleId(ruleId);
        // beforeDraw validates the draw for the target page and returns a draw filter and
        // selection settings; the result is cast to BeforeDrawOpResult.
        BeforeDrawOpResult result = (BeforeDrawOpResult) ConvertServiceHelper.beforeDraw(args);
        if (!result.isSuccess()) {
            StringBuilder sBuilder = new StringBuilder();
            // The error text is the plain message when there are no reports; otherwise it is each
            // report's text followed by "; ".
            if (result.getReports().size() == 0) {
                sBuilder.append(result.getMessage());
            } else {
                for (ConvertReport report : result.getReports()){
                    sBuilder.append(report).append("; ");
                }
            }
            view.showErrorNotification(sBuilder.toString());
        } else {
            String drawFilter = result.getDrawFilter();
            ListShowParameter showParameter = ShowFormHelper.createShowListForm(srcLayoutFormId, isMultiSelect);
            // Only audited source bills are listed. The org condition, the rule's draw filter and
            // the caller's filter are then ANDed onto this base filter in that order.
            QFilter qFilter = new QFilter("billstatus", "=", BillStatusEnum.AUDIT.getValue());
            // With main-org filtering on and a main org on the source entity, bills are limited to
            // orgs authorized for the current app; an empty authorized list adds no org condition.
            if (isMainOrgPermFilter) {
                MainEntityType soureEntityType = MetadataServiceHelper.getDataEntityType(soureEntity);
                String mainOrg = soureEntityType.getMainOrg();
                if (EmptyUtil.isNoEmpty(mainOrg)) {
                    String appId = view.getFormShowParameter().getAppId();
                    List<Long> orgIdSet = TmcOrgDataHelper.getAuthorizedOrgId(appId, soureEntity);
                    if (EmptyUtil.isNoEmpty(orgIdSet)) {
                        qFilter.and(new QFilter(mainOrg, "in", orgIdSet));
                    }
                }
            }
            // The draw filter arrives as a serialized string; a null parse result adds no
            // condition.
            if (EmptyUtil.isNoEmpty(drawFilter)) {
                QFilter fi = QFilter.fromSerializedString(drawFilter);
                if (fi != null)
                   qFilter.and(fi);
            }
            if (filter != null)
                qFilter.and(filter);
            showParameter.getListFilterParameter().setFilter(qFilter);
            logger.info("选单的过滤条件:"+qFilter.toString());
            // When the service names selectable entities, the last one becomes the list's select
            // entity and ismergerows is set to false.
            if (result.getDrawSelectedEntity().size() > 0) {
                String selectEntity = result.getDrawSelectedEntity().get(result.getDrawSelectedEntity().size() - 1);
                showParameter.getListFilterParameter().setSelectEntity(selectEntity);
                showParameter.getCustomParams().put("ismergerows", false);
            }
            // A source main org from the service turns on org isolation with that org as the use
            // org; otherwise isolation is off.
            if (result.getSrcMainOrgId() != null) {
                showParameter.setIsolationOrg(true);
                showParameter.setUseOrgId(result.getSrcMainOrgId());
            } else {
                showParameter.setIsolationOrg(false);
            }
            // The caller's close callback receives control when the selection list closes.
            showParameter.setCloseCallBack(closeCallBack);
            view.showForm(showParameter);
        }
    }

    @SdkDeprecated
    public static void doBeforeDraw(IFormView view, String soureEntity, String srcLayoutFormId, String targetEntity,
			Boolean isMultiSelect, QFilter filter, CloseCallBack closeCallBack) {
    	// Calls the full overload with main-org permission filtering always on.
    	doBeforeDraw(view, soureEntity, srcLayoutFormId, targetEntity, isMultiSelect, filter, closeCallBack, true);
    }
    
    @SdkDeprecated
    public static void doDraw(IFormView view, String soureEntity, String targetEntity, ListSelectedRowCollection rows) {
        // getRule reads rules.get(0) when no default rule exists, so at least one rule must exist
        // for the two entities.
        String ruleId = getRule(soureEntity, targetEntity);

        DrawArgs args = new DrawArgs();
        args.setSourceEntityNumber(soureEntity);
        args.setTargetEntityNumber(targetEntity);
        args.getSelectedRows().addAll(rows);
        args.setTargetPageId(view.getPageId());
        args.setRuleId(ruleId);
        // A conversion report is requested so that Push.showReport can show details when the draw
        // fails.
        args.setBuildConvReport(true);
        ConvertOperationResult result = ConvertServiceHelper.draw(args);
        // A failed draw, or a draw that cached no target page, goes to the report display instead
        // of filling the bill.
        if (!result.isSuccess() || result.getCachePageIds().size() == 0) {
            Push.showReport(view, args, result);
        } else {
            // Loads the converted objects with the entity type of the current bill view's model
            // and uses only the first one.
            IBillView billView = (IBillView)view.getView(view.getPageId());
            IRefrencedataProvider refProvider = BusinessDataReader::loadRefence;
            List<DynamicObject> dataEntitys = result.loadTargetDataObjects(refProvider, billView.getModel().getDataEntityType());
            DynamicObject dataEntity = dataEntitys.get(0);
            String tagBillno = dataEntity.getString("billno");
            MainEntityType tagEntityType = MetadataServiceHelper.getDataEntityType(targetEntity);
            String mainOrg = tagEntityType.getMainOrg();
            // A bill number is generated only when the converted bill has none, the target entity
            // has a main org and that org field is filled; the org's primary key is passed to the
            // coding rule.
            if (EmptyUtil.isEmpty(tagBillno) && EmptyUtil.isNoEmpty(mainOrg) && EmptyUtil.isNoEmpty(dataEntity.getDynamicObject(mainOrg))) {
                String codeNumber = CodeRuleHelper.generateNumber(dataEntity.getDataEntityType().getName(), dataEntity,
                        dataEntity.getDynamicObject(mainOrg).getPkValue().toString(), "");
                dataEntity.set("billno", codeNumber);
            }

            ((IBillModel)billView.getModel()).push(dataEntity);
            // After the push into the model the view is refreshed, its actions are sent through
            // the calling view, and the cached result is released with the same provider and
            // entity type used to load it.
            billView.updateView();
            view.sendFormAction(billView);
            result.release(refProvider, billView.getModel().getDataEntityType());
        }
    }

    /**
     * Returns the id of the first rule flagged default, else the id of the first rule; an empty
     * rule list makes rules.get(0) throw IndexOutOfBoundsException.
     */
    private static String getRule(String soureEntity, String targetEntity) {
        List<ConvertRuleElement> rules = ConvertMetaServiceHelper.loadRules(soureEntity, targetEntity);
        String ruleId = "";
        for (ConvertRuleElement rule : rules) {
            if (rule.isDefRule()) {
                ruleId = rule.getId();
                break;
            }
        }
        // Reached only when no rule in the list is flagged default.
        if (EmptyUtil.isEmpty(ruleId)) {
            // 没有配置默认规则，传入第一个规则
            ruleId = rules.get(0).getId();
        }
        return ruleId;
    }

    /**
     * 下推单据
     * @param view 当前视图
     * @param srcBillId 源单id
     * @param srcLayoutFormId 抓取单Id
     * @param targetLayoutFormId 下游单Id
     */
    public static void doPush(IFormView view, Long srcBillId, String srcEntityNumber, String targetEntityNumber,
                              String srcLayoutFormId, String targetLayoutFormId) {
        // Wraps the single id in an immutable one-element list and delegates.
        doPush(view, Collections.singletonList(srcBillId), srcEntityNumber, targetEntityNumber, srcLayoutFormId, targetLayoutFormId);
    }

    /**
     * 下推单据
     * @param view 当前视图
     * @param srcBillIds 源单id
     * @param srcLayoutFormId 抓取单Id
     * @param targetLayoutFormId 下游单Id
     */
    public static void doPush(IFormView view, List<Long> srcBillIds, String srcEntityNumber, String targetEntityNumber,
                              String srcLayoutFormId, String targetLayoutFormId) {
        // Each source id becomes a selected row that carries only its primary key value.
        List<ListSelectedRow> selectedRows = new ArrayList<>(srcBillIds.size());
        for (Long id : srcBillIds) {
            ListSelectedRow row = new ListSelectedRow();
            row.setPrimaryKeyValue(id);
            selectedRows.add(row);
        }
        PushArgs pushArgs = new PushArgs();
        List<ConvertRuleElement> rules = ConvertMetaServiceHelper.loadRules(srcEntityNumber, targetEntityNumber);
        if (EmptyUtil.isEmpty(rules)) {
            view.showTipNotification(ResManager.loadKDString("没有有效的转换规则,请联系管理员配置。", "TmcBotpHelper_1", "tmc-fbp-common", new Object[0]));
            return;
        }

        // 查找规则
        for (ConvertRuleElement rule : rules) {
            // The loop does not break, so among several rules with a source layout equal to
            // srcLayoutFormId the last one wins; when none match, no rule id is set.
            // srcLayoutFormId must not be null because equals is called on it.
            String sourceLayout = rule.getLinkEntityPolicy().getSourceLayout();
            if (srcLayoutFormId.equals(sourceLayout)) {
                pushArgs.setRuleId(rule.getId());
            }
        }
        // The remaining push arguments are set after rule selection; the selected rows are the
        // ones built from the source ids.
        pushArgs.setSourceEntityNumber(srcEntityNumber);
        pushArgs.setTargetEntityNumber(targetEntityNumber);
        pushArgs.setSelectedRows(selectedRows);
        ConvertOperationResult convertResult = ConvertServiceHelper.push(pushArgs);
        // A failed push, or one that cached no target page, opens the report handling instead of a
        // target bill.
        if (!convertResult.isSuccess() || convertResult.getCachePageIds().size() == 0) {
            showReport(view, pushArgs, convertResult);
        } else {
            // Exactly one cached page opens the target bill with the caller's layout form id; more
            // than one cached page only shows a tip and opens nothing.
            if (convertResult.getCachePageIds().size() == 1) {
                convertResult.setTargetBillFormId(targetLayoutFormId);
                showTargetBill(view, pushArgs, convertResult, false);
            } else {
                view.showTipNotification(ResManager.loadKDString("不支持一次下推生成多张目标单。", "TmcBotpHelper_2", "tmc-fbp-common", new Object[0]));
            }
        }
    }

    public static void showTargetBill(IFormView view, PushArgs pushArgs, ConvertOperationResult convertResult, boolean showReport) {
        BillShowParameter showParameter = null;
        // Basedata targets need a BaseShowParameter, ordinary bills a BillShowParameter; both are
        // handled afterwards through the BillShowParameter type.
        MainEntityType mainType = EntityMetadataCache.getDataEntityType(pushArgs.getTargetEntityNumber());
        boolean isBasedata = mainType instanceof BasedataEntityType;
        if (isBasedata)
            showParameter = new BaseShowParameter();
        else
            showParameter = new BillShowParameter();

        showParameter.setFormId(convertResult.loadTargetLayoutFormId());
        showParameter.getOpenStyle().setShowType(ShowType.MainNewTabPage);
        // With no saved target ids, the converted bill exists only in page cache, so it opens as a
        // new bill bound to the first cached page id; otherwise the first saved target id opens in
        // edit status.
        if (convertResult.getTargetBillIds().isEmpty()) {
            showParameter.setStatus(OperationStatus.ADDNEW);
            showParameter.setCachePageId(convertResult.getCachePageIds().get(0));
        } else {
            showParameter.setStatus(OperationStatus.EDIT);
            showParameter.setPkId(convertResult.getTargetBillIds().iterator().next());
        }
        showParameter.setHasRight(true);
        showParameter.getCustomParams().put("isIgnoreLicense", true);
        showParameter.addCustPlugin("kd.bos.form.plugin.botp.ConvertTrackerEdit");
        showParameter.getCustomParams().put("showreport", String.valueOf(showReport));
        showParameter.getCustomParams().put("botptag_of_datasource", "true");

        // checkRightAppId is passed only when the push arguments carry a non-blank app id.
        if (kd.bos.dataentity.utils.StringUtils.isNotBlank(pushArgs.getAppId())){
            showParameter.getCustomParams().put("checkRightAppId", pushArgs.getAppId());
        }
        //将ConvertOperationResult对象存入缓存
        String resultJson = SerializationUtils.toJsonString(convertResult);
        // The whole conversion result is serialized to JSON and stored in this page's cache under
        // ConvertOperationResult before the form is shown.
        IPageCache pageCache = view.getService(IPageCache.class);
        pageCache.put("ConvertOperationResult", resultJson);
        view.showForm(showParameter);
    }

    /**
     * 处理转换报告
     * @param view 当前视图
     * @param convertArgs 转换参数
     * @param convertResult 转换结果
     */
    public static void showReport(IFormView view, AbstractConvertServiceArgs convertArgs, ConvertOperationResult convertResult) {
        // With no per-bill reports only the overall message is shown as an error. Otherwise the
        // result is cached in this page under ConvertOperationResult and the report dialog opens
        // modally at width 850 and height 410.
        if (convertResult.getBillReports().isEmpty()) {
            view.showErrorNotification(convertResult.getMessage());
        } else {
            //将ConvertOperationResult对象存入缓存
            String resultJson = SerializationUtils.toJsonString(convertResult);
            IPageCache pageCache = view.getService(IPageCache.class);
            pageCache.put("ConvertOperationResult", resultJson);
            //打开转换报告列表
            FormShowParameter showParameter = new FormShowParameter();
            showParameter.setFormId("botp_convertreport");
            showParameter.getOpenStyle().setShowType(ShowType.Modal);
            showParameter.getOpenStyle().setInlineStyleCss(new StyleCss());
            showParameter.getOpenStyle().getInlineStyleCss().setHeight("410");
            showParameter.getOpenStyle().getInlineStyleCss().setWidth("850");
            showParameter.setShowTitle(true);
            // convertresultpageid tells the report dialog which page cache holds the result, and
            // releaseresult is passed as the text "true".
            showParameter.getCustomParams().put("convertresultpageid", view.getPageId());
            showParameter.getCustomParams().put("targetentitynumber", convertArgs.getTargetEntityNumber());
            showParameter.getCustomParams().put("releaseresult", String.valueOf(true));
            view.showForm(showParameter);
        }
    }

    /**
     * 推式下游单据
     * @param info
     *            源单据数据包
     * @param targetEntity
     *            目标单标识
     */
    public static DynamicObject[] push(DynamicObject info, String targetEntity) {
        // Pushes without attachments and without custom parameters.
        return push(info, targetEntity, false);
    }

    /**
     * 推式下游单据
     * @param info
     *            源单据数据包
     * @param targetEntity
     *            目标单标识
     * @param isPushAttachment 是否推送附件
     */
    public static DynamicObject[] push(DynamicObject info, String targetEntity, boolean isPushAttachment) {
        // Adds no custom parameters.
        return push(info, targetEntity, isPushAttachment, null);
    }


    /**
     * 推式下游单据
     * @param info
     *            源单据数据包
     * @param targetEntity
     *            目标单标识
     * @param isPushAttachment 是否推送附件
     * @param customParm 推单自定义参数
     */
    public static DynamicObject[] push(DynamicObject info, String targetEntity, boolean isPushAttachment, Map<String,String> customParm) {
        // Pushes one source bill: the entity comes from the data object's type and the selected
        // row holds only its primary key, so no rule id is chosen here.
        String sourceEntity = info.getDataEntityType().getName();
        // 被拉单源单集合
        List<ListSelectedRow> selectedRows = new ArrayList<>();
        ListSelectedRow row = new ListSelectedRow();
        row.setPrimaryKeyValue(info.getPkValue());
        selectedRows.add(row);
        // 收集用户需要转换的数据列表
        PushArgs args = new PushArgs();
        args.setSourceEntityNumber(sourceEntity);
        args.setTargetEntityNumber(targetEntity);
        args.setSelectedRows(selectedRows);
        // Each custom parameter is copied into the push arguments; a null or empty map adds
        // nothing.
        if(EmptyUtil.isNoEmpty(customParm)){
            customParm.forEach(args::addCustomParam);
        }
        ConvertOperationResult result = ConvertServiceHelper.push(args);
        // A failed push throws TmcBizException with the service message, so callers never get a
        // partial array.
        if (!result.isSuccess()) {
            throw new TmcBizException(TmcErrorCode.COMMON, result.getMessage());
        }
        //获取转换结果
        MainEntityType targetEntityType = MetadataServiceHelper.getDataEntityType(targetEntity);
        // The converted target objects are loaded with the target entity type, resolving
        // references through BusinessDataServiceHelper; this method calls no save on them.
        IRefrencedataProvider refDataProvider = BusinessDataServiceHelper::loadRefence;
        List<DynamicObject> dataResults = result.loadTargetDataObjects(refDataProvider, targetEntityType);
        //推送附件
        if (isPushAttachment)
            saveAttachmentPanelInfos(targetEntityType, result);
        return dataResults.toArray(new DynamicObject[]{});
    }

    //保存附件信息
    private static void saveAttachmentPanelInfos(MainEntityType targetEntityType, ConvertOperationResult pushResult) {
        // Each map key identifies a target bill and is parsed to Long through its text; entries
        // with a null or empty attachment map are skipped, and the rest are persisted as packages
        // tagged with the target entity's app id and name.
        Map<Object, Map<String, List<AttachmentItemInfo>>> sourceAttachmentPanelInfos = pushResult.getBillAttachmentPanelInfos();
        for (Map.Entry<Object, Map<String, List<AttachmentItemInfo>>> billAttachmentIndex : sourceAttachmentPanelInfos.entrySet()) {
            // Long.parseLong throws NumberFormatException when a key's text is not a number.
            Long targetPk = Long.parseLong(billAttachmentIndex.getKey().toString());
            Map<String, List<AttachmentItemInfo>> billAttachmentItemInfoList = billAttachmentIndex.getValue();
            if (billAttachmentItemInfoList == null || billAttachmentItemInfoList.isEmpty()) {
                continue;
            }
            AttachmentInfoPackage pkg = new AttachmentInfoPackage();
            pkg.setAppId(targetEntityType.getAppId());
            pkg.setFormId(targetEntityType.getName());
            pkg.setPkId(targetPk);
            pkg.setAttachmentInfo(billAttachmentItemInfoList);
            pkg.persist();
        }
    }
    
    /**
     * 推式下游单据
     * @param info
     *            源单据数据包
     * @param TargetEntity
     *            目标单标识
     * @param srcLayoutFormId 抓取单Id
     */
    public static DynamicObject[] push(DynamicObject info, String TargetEntity, String srcLayoutFormId) {
        // Pushes one source bill with the first rule whose source layout equals srcLayoutFormId;
        // when no rule matches, no rule id is set. Custom parameters and attachments are not
        // handled here.
        String sourceEntity = info.getDataEntityType().getName();
        // 被拉单源单集合
        List<ListSelectedRow> selectedRows = new ArrayList<>();
        ListSelectedRow row = new ListSelectedRow();
        row.setPrimaryKeyValue(info.getPkValue());
        selectedRows.add(row);
        // 收集用户需要转换的数据列表
        PushArgs args = new PushArgs();
        args.setSourceEntityNumber(sourceEntity);
        args.setTargetEntityNumber(TargetEntity);
        // 获取转换规则
        List<ConvertRuleElement> rules = ConvertMetaServiceHelper.loadRules(sourceEntity, TargetEntity);
        // 查找规则
        for (ConvertRuleElement rule : rules) {
            String sourceLayout = rule.getLinkEntityPolicy().getSourceLayout();
            // Unlike doPush, the loop breaks at the first matching rule, so rule order decides
            // which rule is used.
            if (srcLayoutFormId.equals(sourceLayout)) {
                args.setRuleId(rule.getId());
                break;
            }
        }
        args.setSelectedRows(selectedRows);
        // On failure TmcBizException carries the service message; on success the converted objects
        // are returned.
        ConvertOperationResult result = ConvertServiceHelper.push(args);
        IRefrencedataProvider refDataProvider = BusinessDataServiceHelper::loadRefence;
        if(result.isSuccess()) {
            //获取转换结果
            MainEntityType mainType = MetadataServiceHelper.getDataEntityType(TargetEntity);
            List<DynamicObject> dataResults = result.loadTargetDataObjects(refDataProvider, mainType);
            return dataResults.toArray(new DynamicObject[dataResults.size()]);
        }
        throw new TmcBizException(TmcErrorCode.COMMON, result.getMessage());
    }

    /**
     * 同一源单实体的多张单据下推
     */
    public static DynamicObject[] batchPush(Object[] srcPkIds, String sourceEntity, String targetEntity) {
        // 被拉单源单集合
        List<ListSelectedRow> selectedRows = new ArrayList<>(srcPkIds.length);
        // Every key becomes a selected row of the same source entity; no rule id is set before the
        // push.
        for (Object info : srcPkIds) {
            ListSelectedRow row = new ListSelectedRow();
            row.setPrimaryKeyValue(info);
            selectedRows.add(row);
        }
        // 收集用户需要转换的数据列表
        PushArgs args = new PushArgs();
        args.setSourceEntityNumber(sourceEntity);
        args.setTargetEntityNumber(targetEntity);
        args.setSelectedRows(selectedRows);
        // One push converts all selected source bills, and the returned array holds every
        // converted target object.
        ConvertOperationResult result = ConvertServiceHelper.push(args);
        IRefrencedataProvider refDataProvider = BusinessDataServiceHelper::loadRefence;
        if(result.isSuccess()) {
            //获取转换结果
            MainEntityType mainType = MetadataServiceHelper.getDataEntityType(targetEntity);
            List<DynamicObject> dataResults = result.loadTargetDataObjects(refDataProvider, mainType);
            return dataResults.toArray(new DynamicObject[dataResults.size()]);
        }
        throw new TmcBizException(TmcErrorCode.COMMON, result.getMessage());
    }
    
    /**
     * botp 关系保存
     */
    public static void saveRelation(DynamicObject sourceBill, DynamicObject targetBill) {
        // Both bills must have Long primary keys, since they are cast; entity keys come from their
        // data entity types.
        String sourceKey = sourceBill.getDataEntityType().getName();
        Long sourcePk = (Long) sourceBill.getPkValue();
        String targetKey = targetBill.getDataEntityType().getName();
        Long targetPk = (Long) targetBill.getPkValue();
        saveRelation(sourceKey, sourcePk, targetKey, targetPk);
    }

    /**
     * botp 关系保存
     */
    public static void saveRelation(String sourceEntityKey, Long sourcePk, String targetEntityKey, Long targetPk) {
        // Table ids are read from the metadata entity table; one row with a fresh global id links
        // the pair and goes through the shared saveRelation path.
        Long sourceTableId = getTableIdByEntityKey(sourceEntityKey);
        Long targetTableId = getTableIdByEntityKey(targetEntityKey);
        List<BFRow> rows = new ArrayList<>();
        long pk = DBServiceHelper.genGlobalLongId();
        BFRow row = new BFRow(pk, sourcePk, sourceTableId, targetTableId, targetPk);
        rows.add(row);
        saveRelation(rows, targetEntityKey);
    }

    /**
     * 批量botp关系保存
     *
     * @param srcTarIds 源单、目标单id
     */
    public static void batchSaveRelation(String sourceEntityKey, String targetEntityKey, List<Pair<Long, Long>> srcTarIds) {
        // Pairs are (source id, target id). Pairs already tracked are skipped, at the cost of one
        // tracker lookup per pair, and when every pair is skipped nothing is written.
        Long sourceTableId = getTableIdByEntityKey(sourceEntityKey);
        Long targetTableId = getTableIdByEntityKey(targetEntityKey);
        List<BFRow> rows = new ArrayList<>(srcTarIds.size());
        for (Pair<Long, Long> srcTarId : srcTarIds) {
            // 判断已存在botp关联关系
            if (isExistsBotp(sourceEntityKey, srcTarId.getLeft(), targetEntityKey, srcTarId.getRight())) {
                continue;
            }
            long pk = DBServiceHelper.genGlobalLongId();
            // For a Pair, getKey and getValue return the same values as getLeft and getRight.
            BFRow row = new BFRow(pk, srcTarId.getKey(), sourceTableId, targetTableId, srcTarId.getValue());
            rows.add(row);
        }
        // 保存关系
        if (EmptyUtil.isNoEmpty(rows)) {
            saveRelation(rows, targetEntityKey);
        }
    }

    /**
     * 批量botp关系保存
     *
     * @param srcTarIds 源单、目标单id
     * @param relateType 为 down 时跳过已存在的关联关系
     */
    public static void batchSaveRelation(String sourceEntityKey, String targetEntityKey, List<Pair<Long, Long>> srcTarIds, String relateType) {
        // isExistsBotp runs for every pair because it is evaluated first, but an existing link is
        // skipped only when relateType equals "down"; for any other value, including null, the
        // link is written again, and the delete-then-insert in saveBizRelation replaces its
        // business rows.
        Long sourceTableId = getTableIdByEntityKey(sourceEntityKey);
        Long targetTableId = getTableIdByEntityKey(targetEntityKey);
        List<BFRow> rows = new ArrayList<>(srcTarIds.size());
        for (Pair<Long, Long> srcTarId : srcTarIds) {
            // 仅 down 类型时跳过已存在的botp关联关系
            if (isExistsBotp(sourceEntityKey, srcTarId.getLeft(),
                targetEntityKey, srcTarId.getRight()) && "down".equals(relateType)) {
                continue;
            }
            long pk = DBServiceHelper.genGlobalLongId();
            BFRow row = new BFRow(pk, srcTarId.getKey(), sourceTableId, targetTableId, srcTarId.getValue());
            rows.add(row);
        }
        // 保存关系
        if (EmptyUtil.isNoEmpty(rows)) {
            saveRelation(rows, targetEntityKey);
        }
    }

    /**
     * botp 关系保存
     */
    public static void saveRelation(String sourceEntityKey, Collection<Long> sourcePks, String targetEntityKey, Long targetPk) {
        // Links many source bills to one target bill, building one row with its own global id for
        // each source id in the collection.
        Long sourceTableId = getTableIdByEntityKey(sourceEntityKey);
        Long targetTableId = getTableIdByEntityKey(targetEntityKey);

        List<BFRow> rows = new ArrayList<>(sourcePks.size());
        for (Long sourcePk : sourcePks) {
            long pk = DBServiceHelper.genGlobalLongId();
            BFRow row = new BFRow(pk, sourcePk, sourceTableId, targetTableId, targetPk);
            rows.add(row);
        }
        saveRelation(rows, targetEntityKey);
    }

    /**
     * botp 关系保存
     */
    private static void saveRelation(List<BFRow> rows, String targetEntityKey) {
        // 获取链路操作表
        LinkSetElement linkSet = EntityMetadataCache.getLinkSet(targetEntityKey);
        // The tracker table name comes from the target entity's link set, and the link table name
        // from the first item of that set.
        String tc = linkSet.getTrackerTable();
        String lk = null;
        List<LinkSetItemElement> items = linkSet.getItems();
        // With no link set items nothing is written at all, neither the business rows nor the
        // system tracker rows.
        if (items != null && items.size() > 0) {
            lk = items.get(0).getTableName();
            MainEntityType entityType = EntityMetadataCache.getDataEntityType(targetEntityKey);
            // The route defaults to the TMC route and switches to the entity's own route key when
            // one is set.
            DBRoute dbRoute = DBRouteConst.TMC;
            if (EmptyUtil.isNoEmpty(entityType.getDBRouteKey())) {
                dbRoute = DBRoute.of(entityType.getDBRouteKey());
            }
            // Business tracker and link rows are written first on the caller's transaction.
            saveBizRelation(rows, tc, lk, dbRoute);
            // System tracker rows go to the basedata route inside a separate new transaction
            // opened and closed by this try block.
            try (TXHandle handle = TX.requiresNew()) {
                saveSysRelation(rows);
            }
        }
    }

    /**
     * 删除botp信息
     * <p>此操作会删除当前单据和下游单据的botp关系
     */
    public static void deleteRation(String destEntityKey, Long FSBillId, Long[] FTBILLIDs) {
        // FSBillId is the source bill id and each FTBILLID a target bill id of destEntityKey; a
        // null array throws from Arrays.asList.
        batchDeleteRation(destEntityKey, FSBillId, Arrays.asList(FTBILLIDs));
    }

    /**
     * 删除botp信息
     * <p>此操作会删除当前单据和下游单据的botp关系
     */
    public static void deleteRation(String destEntityKey, Long FSBillId, Long FTBILLID) {
        // Deletes the link between one source bill and one target bill of destEntityKey.
        batchDeleteRation(destEntityKey, FSBillId, Collections.singletonList(FTBILLID));
    }

    /**
     * 删除botp信息
     * <p>此操作会删除当前单据和下游单据的botp关系
     */
    public static void deleteRationBySourceBillId(String destEntityKey, Long sourceBillId) {
        // Reads the target ids straight from destEntityKey's tracker table for this source bill
        // and deletes those links; when none are found nothing runs.
        List<Long> targetBillIds = getTargetBillIds(destEntityKey, sourceBillId);
        if (!targetBillIds.isEmpty()) {
            batchDeleteRation(destEntityKey, sourceBillId, targetBillIds);
        }
    }

    /**
     * 获取botp关联的下游单据id
     * @param sourceBillId 原单id
     * @return 下游单据id集合
     */
    private static List<Long> getTargetBillIds(String destEntityKey, Long sourceBillId) {
        // Uses the entity's route and its tracker table name, and restricts rows to this source
        // bill and the entity's own table id.
        LinkSetElement linkSet = EntityMetadataCache.getLinkSet(destEntityKey);
        DBRoute dbRoute = getDbRoute(destEntityKey);
        Long targetTableId = getTableId(destEntityKey);
        String sql = String.format(QUERY_TC_TABLE, linkSet.getTrackerTable());
        DataSet ds = DB.queryDataSet("queryTcTable", dbRoute, sql, new Object[]{sourceBillId, targetTableId});
        List<Long> targetBillIds = new ArrayList<>(10);
        // The DataSet is closed quietly in finally even when reading a row fails.
        try {
            while (ds.hasNext()) {
                Row row = ds.next();
                targetBillIds.add(row.getLong("FTId"));
            }
        } finally {
            IOUtils.closeQuietly(ds);
        }
        return targetBillIds;
    }

    /**
     * A null or empty target id collection returns at once, before any lookup or SQL.
     */
    private static void batchDeleteRation(String destEntityKey, Long sourceBillId, Collection<Long> targetBillIds) {
        if (EmptyUtil.isEmpty(targetBillIds)) return;
        // 根据实体标识获取目标单的表id
        Long targetTableId = getTableId(destEntityKey);

        // 删除目标实体的botp链路信息
        deleteLkRation(destEntityKey, targetTableId, sourceBillId, targetBillIds);

        // Link and tracker rows are deleted first on the caller's transaction, then the bill
        // tracker rows on basedata in a separate new transaction. The ids are joined as text into
        // the IN list, for example [11, 12] gives in (11,12).
        try (TXHandle tx = TX.requiresNew()) {
            // 删除源单botp关联信息表
            String fIds = targetBillIds.stream().map(String::valueOf).collect(Collectors.joining(","));
            DB.execute(DBRoute.basedata, String.format(DELETE_BOTP_BILLTRACKER, fIds), new Object[]{sourceBillId, targetTableId});
        }
    }

    /**
     * 根据实体标识获取目标单的表id
     */
    private static Long getTableId(String destEntityKey) {
        // Returns 0 when no metadata row matches the entity key, and the DataSet is always closed
        // quietly.
        DataSet ds = DB.queryDataSet("loanEntity", DBRoute.meta, QUERY_ENTITY_TABLEID, new Object[]{destEntityKey});
        try {
            Long targetTableId = 0L;
            if (ds.hasNext()) {
                targetTableId = ds.next().getLong("ftableid");
            }
            return targetTableId;
        } finally {
            IOUtils.closeQuietly(ds);
        }
    }

    /**
     * 删除botp链路信息
     */
    private static void deleteLkRation(String dEntityKey, Long targetTableId, Long sourceBillId,
                                       Collection<Long> targetBillIds) {
        // The tracker table delete matches source bill, target table and the target ids as FTId;
        // the link table delete matches only the source bill and the same ids as FId.
        DBRoute dbRoute = getDbRoute(dEntityKey);
        LinkSetElement linkSet = EntityMetadataCache.getLinkSet(dEntityKey);
        String tc = linkSet.getTrackerTable();
        String lk = null;
        List<LinkSetItemElement> items = linkSet.getItems();
        if (items != null && items.size() > 0) {
            lk = items.get(0).getTableName();
        }
        // Parameters are added in the same order as the ? marks of the formatted statement: source
        // bill, then target table.
        List<SqlParameter> params_tc = new ArrayList<>();
        String fIds = targetBillIds.stream().map(String::valueOf).collect(Collectors.joining(","));
        String tcSql = String.format(DELETE_TC_TABLE, tc, fIds);
        params_tc.add(new SqlParameter(":FSBillId", java.sql.Types.BIGINT, sourceBillId));
        params_tc.add(new SqlParameter(":FTTableId", java.sql.Types.BIGINT, targetTableId));
        DB.execute(dbRoute, tcSql, params_tc.toArray(new SqlParameter[params_tc.size()]));

        // The link delete binds only the source bill id; its IN list reuses the joined target ids.
        List<SqlParameter> params_lk = new ArrayList<>();
        String deleteLkSql = String.format(DELETE_LK_TABLE, lk, fIds);
        params_lk.add(new SqlParameter(":FSBillId", java.sql.Types.BIGINT, sourceBillId));
        DB.execute(dbRoute, deleteLkSql, params_lk.toArray(new SqlParameter[params_lk.size()]));
    }

    /**
     * Same route choice as saveRelation: the TMC route unless the entity declares its own route
     * key.
     */
    private static DBRoute getDbRoute(String dEntityKey) {
        MainEntityType entityType = EntityMetadataCache.getDataEntityType(dEntityKey);
        DBRoute dbRoute = DBRouteConst.TMC;
        if (EmptyUtil.isNoEmpty(entityType.getDBRouteKey())) {
            dbRoute = new DBRoute(entityType.getDBRouteKey());
        }
        return dbRoute;
    }

    /**
     * Builds an insert parameter set and a delete parameter set for each row; all deletes run as
     * one batch before all inserts, so saving an existing link replaces its T_BOTP_BillTracker row
     * instead of adding a second one.
     */
    private static void saveSysRelation(List<BFRow> rows) {
        List<Object[]> batchParameters = new ArrayList<Object[]>(rows.size());
        List<Object[]> batchDelParams = new ArrayList<Object[]>(rows.size());
        // delParams is cleared and refilled for each row; toArray copies its contents into a new
        // array, so every batch entry keeps its own values.
        List<SqlParameter> delParams = new ArrayList<>(4);
        for (BFRow row : rows) {
            List<SqlParameter> params = new ArrayList<>();
            params.add(new SqlParameter(":FID", java.sql.Types.BIGINT, row.getId()));
            params.add(new SqlParameter(":FSTABLEID", java.sql.Types.BIGINT, row.getsTableId()));
            params.add(new SqlParameter(":FSBILLID", java.sql.Types.BIGINT, row.getsBillid()));
            params.add(new SqlParameter(":FTTABLEID", java.sql.Types.BIGINT, row.gettTableId()));
            params.add(new SqlParameter(":FTBILLID", java.sql.Types.BIGINT, row.getTbillId()));
            // The creation time is the current time, bound with the SQL DATE type.
            params.add(new SqlParameter(":FCREATETIME", java.sql.Types.DATE, new Date()));
            batchParameters.add(params.toArray(new SqlParameter[params.size()]));
            delParams.clear();
            delParams.add(new SqlParameter(":FTBILLID", java.sql.Types.BIGINT, row.getTbillId()));
            delParams.add(new SqlParameter(":FTTABLEID", java.sql.Types.BIGINT, row.gettTableId()));
            delParams.add(new SqlParameter(":FSBILLID", java.sql.Types.BIGINT, row.getsBillid()));
            delParams.add(new SqlParameter(":FSTABLEID", java.sql.Types.BIGINT, row.getsTableId()));
            batchDelParams.add(delParams.toArray(new SqlParameter[delParams.size()]));
        }
        // The delete's ? marks follow the order in which delParams is filled: target bill, target
        // table, source bill, source table.
        String deleteSql = "DELETE FROM T_BOTP_BillTracker  WHERE   FTBILLID=? and FTTABLEID= ? and FSBillId= ? and FSTableId= ?";
        DB.executeBatch(DBRoute.basedata, deleteSql, batchDelParams);
        String insertSql = "INSERT INTO T_BOTP_BillTracker (FID, FSTABLEID, FSBILLID, FTTABLEID, FTBILLID, FCREATETIME) VALUES (?, ?, ?, ?, ?, ?)";
        DB.executeBatch(DBRoute.basedata, insertSql, batchParameters);
    }

    /**
     * Writes one tracker row and one link row per BFRow. The target bill id fills both FTBillId
     * and FTId, and the source bill id fills both FSBillId and FSId, so links are recorded at bill
     * level rather than per entry.
     */
    private static void saveBizRelation(List<BFRow> rows, String tc, String lk, DBRoute dbRoute) {
        List<Object[]> tcBatchParameters = new ArrayList<Object[]>(1024);
        List<Object[]> lkBatchParameters = new ArrayList<Object[]>(1024);
        List<Object[]> deleteBatchParameters = new ArrayList<Object[]>(1024);
        List<SqlParameter> delParams_lk = new ArrayList<>(10);
        List<Object[]> tcDeleteBatchParam = new ArrayList<Object[]>(1024);
        List<SqlParameter> delParams_tc = new ArrayList<>(10);
        for (BFRow row : rows) {
            delParams_lk.clear();
            delParams_tc.clear();
            // The tracker row gets a fresh global id; the link row uses the target bill id as FId
            // and another fresh global id as FPKId.
            Long id_tc = DBServiceHelper.genGlobalLongId();
            Long FTBillId = row.getTbillId();
            Long FTTableId = row.gettTableId();
            Long FTId = row.getTbillId();
            Long FSBillId = row.getsBillid();
            Long FSTableId = row.getsTableId();
            Long FSId = row.getsBillid();
            List<SqlParameter> params_tc = new ArrayList<>();
            params_tc.add(new SqlParameter(":FID", java.sql.Types.BIGINT, id_tc));
            params_tc.add(new SqlParameter(":FTBillId", java.sql.Types.BIGINT, FTBillId));
            params_tc.add(new SqlParameter(":FTTableId", java.sql.Types.BIGINT, FTTableId));
            params_tc.add(new SqlParameter(":FTId", java.sql.Types.BIGINT, FTId));
            params_tc.add(new SqlParameter(":FSBillId", java.sql.Types.BIGINT, FSBillId));
            params_tc.add(new SqlParameter(":FSTableId", java.sql.Types.BIGINT, FSTableId));
            params_tc.add(new SqlParameter(":FSId", java.sql.Types.BIGINT, FSId));
            tcBatchParameters.add(params_tc.toArray(new SqlParameter[params_tc.size()]));

            delParams_tc.add(new SqlParameter(":FTBillId", java.sql.Types.BIGINT, FTBillId));
            delParams_tc.add(new SqlParameter(":FTTableId", java.sql.Types.BIGINT, FTTableId));
            delParams_tc.add(new SqlParameter(":FTId", java.sql.Types.BIGINT, FTId));
            delParams_tc.add(new SqlParameter(":FSBillId", java.sql.Types.BIGINT, FSBillId));
            delParams_tc.add(new SqlParameter(":FSTableId", java.sql.Types.BIGINT, FSTableId));
            delParams_tc.add(new SqlParameter(":FSId", java.sql.Types.BIGINT, FSId));
            tcDeleteBatchParam.add(delParams_tc.toArray(new SqlParameter[delParams_tc.size()]));

            Long id_lk = DBServiceHelper.genGlobalLongId();
            List<SqlParameter> params_lk = new ArrayList<>();
            // The link row's FId is the target bill id, which the delete in deleteLkRation matches
            // through its IN list.
            params_lk.add(new SqlParameter(":FId", java.sql.Types.BIGINT, FTId));
            params_lk.add(new SqlParameter(":FPKId", java.sql.Types.BIGINT, id_lk));
            // FSeq is always 1, since one link row is written per target and source pair.
            params_lk.add(new SqlParameter(":FSeq", java.sql.Types.INTEGER, 1));
            params_lk.add(new SqlParameter(":FSTableId", java.sql.Types.BIGINT, FSTableId));
            params_lk.add(new SqlParameter(":FSBillId", java.sql.Types.BIGINT, FSBillId));
            params_lk.add(new SqlParameter(":FSId", java.sql.Types.BIGINT, FSBillId));
            lkBatchParameters.add(params_lk.toArray(new SqlParameter[params_lk.size()]));

            delParams_lk.add(new SqlParameter(":FId", java.sql.Types.BIGINT, FTId));
            delParams_lk.add(new SqlParameter(":FSTableId", java.sql.Types.BIGINT, FSTableId));
            delParams_lk.add(new SqlParameter(":FSBillId", java.sql.Types.BIGINT, FSBillId));
            delParams_lk.add(new SqlParameter(":FSId", java.sql.Types.BIGINT, FSBillId));
            deleteBatchParameters.add(delParams_lk.toArray(new SqlParameter[] {}));
        }

        // Existing tracker rows with the same six key values are deleted before the insert, so
        // saving one link again leaves a single row.
        String delete_tc = "delete from  " + tc
            + " where  FTBillId= ? and FTTableId= ? and FTId=? and FSBillId= ? and FSTableId=? and FSId= ?";
        DB.executeBatch(dbRoute, delete_tc, tcDeleteBatchParam);
        String insertTcSql = "INSERT INTO " + tc
            + " (FID, FTBillId, FTTableId,FTId,FSBillId,FSTableId,FSId) VALUES (?, ?,?,?, ?,?,?)";
        DB.executeBatch(dbRoute, insertTcSql, tcBatchParameters);

        // Link rows are likewise deleted by FId, source table, source bill and source id before
        // the inserts run.
        String delete_lk = "delete from  " + lk + " where  FId= ? and FSTableId= ? and FSBillId= ? and FSId= ?";
        DB.executeBatch(dbRoute, delete_lk, deleteBatchParameters);
        String insertLkSql = "INSERT INTO " + lk + " (FId, FPKId, FSeq,FSTableId,FSBillId,FSId) VALUES (?, ?,?,?, ?,?)";
        DB.executeBatch(dbRoute, insertLkSql, lkBatchParameters);
    }

    /**
     * 根据实体标识获取表id
     */
    public static Long getTableIdByEntityKey(String entityName) {
        // Reads the first metadata row for the entity key on the meta route; when no row matches,
        // the handler returns null.
        SqlParameter[] parameters = new SqlParameter[1];
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append("SELECT FId, FEntityKey, FTableId ");
        sBuilder.append("FROM T_META_EntityInfo ");
        sBuilder.append("WHERE FEntityKey = ? ");
        parameters[0] = new SqlParameter(":FEntityKey", java.sql.Types.VARCHAR, entityName);
        ResultSetHandler<TableDefine> action = new ResultSetHandler<TableDefine>() {
            /**
             * 处理数据
             */
            public TableDefine handle(ResultSet rs) throws Exception {
                TableDefine tableDefine = null;
                if (rs.next()) {
                    tableDefine = new TableDefine();
                    // The row's FId is stored in the entity number slot and the given key as
                    // entity key; only the table id is returned to callers.
                    tableDefine.setEntityNumber(rs.getString("FId"));
                    tableDefine.setEntityKey(entityName);
                    tableDefine.setTableId(rs.getLong("FTableId"));
                }
                return tableDefine;
            }
        };
        TableDefine tableDefine = DB.query(DBRouteConst.META, sBuilder.toString(), parameters, action);
        return tableDefine.getTableId();
    }

    /**
     * 查看下游单据botp
     * @param targetBill 目的单据实体名
     */
    public static void showDirtBillParamter(String entitynumber, Long primaryKeyValue, IFormView iFormView, String targetBill) {
        // Resolves the target entity's table id, then looks through the direct target rows of the
        // source bill for the first row on that table and opens its bill in edit status; with no
        // match only a tip is shown.
        Long targetTableId = getTableIdByEntityKey(targetBill);
        Map<Long, List<kd.bos.entity.botp.runtime.BFRow>> botpMap = BFTrackerServiceHelper.findDirtTargetBills(entitynumber, new Long[]{primaryKeyValue});
        Long targetBillId = 0L;
        if (botpMap != null && !CollectionUtils.isEmpty(botpMap)) {
            // The direct target map is keyed by source bill id, so the rows are read under the
            // given primary key.
            List<kd.bos.entity.botp.runtime.BFRow> bfRows = botpMap.get(primaryKeyValue);
            for (kd.bos.entity.botp.runtime.BFRow bfRow : bfRows) {
                BFRowId tRow = bfRow.getId();
                // Rows are matched on their main table id, so any row of the target entity
                // qualifies and the first one found decides the bill.
                if (tRow.getMainTableId().equals(targetTableId)) {
                    targetBillId = tRow.getBillId();
                    break;
                }
            }
        }
        if (targetBillId == 0L) {
            iFormView.showTipNotification(ResManager.loadKDString("没有关联数据", "CfmBotpHelper_0", "tmc-cfm-common", new Object[0]));
            return;
        }
        BillShowParameter showParameter = new BillShowParameter();
        showParameter.setFormId(targetBill);
        showParameter.setPkId(targetBillId);
        showParameter.getOpenStyle().setShowType(ShowType.MainNewTabPage);
        showParameter.setStatus(OperationStatus.EDIT);
        iFormView.showForm(showParameter);
    }

    /**
     * 查找 entityName 对应的单据id存在下游单据的实体标识集合
     * @param entityName 源单据
     */
    public static Set<String> getTargetBillEntityType(String entityName, Long srcId) {
        // Collects the entity keys of all downstream bills of one source bill after logging the
        // tracker map as JSON; the result is empty when there are none.
        Set<String> entitys = new HashSet<>(512);
        Map<String, HashSet<Long>> botpMap = BFTrackerServiceHelper.findTargetBills(entityName, new Long[]{srcId});
        logger.info(JSON.toJSONString(botpMap));
        Iterator<String> it = botpMap.keySet().iterator();
        while (it.hasNext()) {
            entitys.add(it.next());
        }
        return entitys;
    }

    /**
     * 查询当前单据是否存在 sourceEntities 中任一实体的下游单据
     * @param currEntity 当前单据标识
     * @param currEntityId 当前单据id
     * @param sourceEntities 待查的下游单据标识数组
     */
    public static boolean isExistTargetBills(String currEntity, Long currEntityId, String[] sourceEntities) {
        // Returns true at the first listed entity that has a non-empty id set; the array holds
        // downstream entity keys to check.
        Map<String, HashSet<Long>> botpMap = BFTrackerServiceHelper.findTargetBills(currEntity, new Long[]{currEntityId});
        for (String sourceEntity : sourceEntities) {
            if (EmptyUtil.isNoEmpty(botpMap.get(sourceEntity))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null when no bill of targetEntity is tracked downstream; otherwise a plain query of
     * the requested properties for those ids.
     */
    public static DynamicObjectCollection queryTargetBills(String currEntity, Object currEntityId, String targetEntity, String properties) {
        Map<String, HashSet<Long>> botpMap = BFTrackerServiceHelper.findTargetBills(currEntity,
            new Long[]{(Long) currEntityId});
        logger.info(JSON.toJSONString(botpMap));
        Set<Long> targetIds = botpMap.get(targetEntity);
        if (targetIds == null) {
            return null;
        }
        return QueryServiceHelper.query(targetEntity, properties, new QFilter("id", "in", targetIds).toArray());
    }

    /**
     * Returns null when there is no target bill of targetEntity; the given filter is passed on and
     * may be changed by the loader.
     */
    public static DynamicObject[] getTargetBills(String currEntity, Object currEntityId, String targetEntity, QFilter filter) {
        Map<String, HashSet<Long>> botpMap = BFTrackerServiceHelper.findTargetBills(currEntity,
                new Long[]{(Long) currEntityId});
        logger.info(JSON.toJSONString(botpMap));
        return getBillFromBotpMap(targetEntity, botpMap, filter);
    }

    /**
     * 获取botp关联的原单
     * @param currEntity 当前单据
     * @param currEntityId 当前单据Id
     * @param sourceEntity 原单
     */
    public static DynamicObject[] getSourceBills(String currEntity, Object currEntityId, String sourceEntity, QFilter filter) {
        // Returns null when there is no source bill of sourceEntity; the given filter is passed on
        // as in getTargetBills.
        Map<String, HashSet<Long>> botpMap = BFTrackerServiceHelper.findSourceBills(currEntity,
                new Long[]{(Long) currEntityId});
        logger.info(JSON.toJSONString(botpMap));
        return getBillFromBotpMap(sourceEntity, botpMap, filter);
    }

    /**
     * Resolves the entity type before the null check, then returns null when the map has no ids
     * for entityName.
     */
    private static DynamicObject[] getBillFromBotpMap(String entityName, Map<String, HashSet<Long>> map, QFilter filter) {
        Set<Long> billIds = map.get(entityName);
        DynamicObjectType type = EntityMetadataCache.getDataEntityType(entityName);
        if (billIds == null) {
            return null;
        }
        // The id condition is ANDed into the caller's filter object, so reusing one QFilter across
        // calls keeps adding conditions; the bills load through the cache loader and come back in
        // map value order.
        if (filter != null) {
            filter.and(new QFilter("id", "in", billIds));
            Map<Object, DynamicObject> bills = TmcDataServiceHelper.loadFromCache(type, filter.toArray());
            return bills.values().toArray(new DynamicObject[bills.size()]);
        }
        // Without a filter every tracked id is loaded directly with the full entity type.
        return TmcDataServiceHelper.load(billIds.toArray(), type);
    }

    /**
     * 查找源单，当多个源单出现时，只会返回其中一个的类型
     * @param entityName 目标单据
     * @param destId 目标单据id
     */
    public static String getSourceBillEntityType(String entityName, Long destId) {
        // Returns the first key in the map's iteration order, or null when the bill has no source
        // bill.
        Map<String, HashSet<Long>> botpMap = BFTrackerServiceHelper.findSourceBills(entityName,
                new Long[]{destId});
        logger.info(JSON.toJSONString(botpMap));
        Iterator<String> it = botpMap.keySet().iterator();
        if (it.hasNext()) {
            return it.next();
        }
        return null;
    }

    /**
     * 判断单据是否有botp关联关系
     * @param sourceEntityKey sourceBillId所属实体标识
     * @param targetEntityKey 关联实体标识
     */
    public static boolean isExistsBotp(String sourceEntityKey, Long sourceBillId, String targetEntityKey, Long targetBillId) {
        // True only when targetBillId is among the tracked targets of targetEntityKey for the
        // source bill; a null or empty id array gives false.
        Long[] targetBillIds = getTargetBillIds(sourceEntityKey, sourceBillId, targetEntityKey);
        return EmptyUtil.isNoEmpty(targetBillIds) && Arrays.asList(targetBillIds).contains(targetBillId);
    }

    /**
    * 获取整个botp链条(下游)上的 dirt 单据id，按实体分类
    * 
    * @param sourceEntity 当前单据标识
    * @param billIds 当前单据id集
    * @param excludeTargetEntitys 需要排除的目标单据
    * @return key：当前单据id，value：目标实体及其单据id集
    */
    public static Map<Long, Map<String, Set<Long>>> getDirtTargetBillIdMap(String sourceEntity, List<Long> billIds,
        Set<String> excludeTargetEntitys, Set<String> includeTargetEntitys) {
        // Same traversal, restricted by the tracker service to dirt targets.
        return getTargetBillIdMap(sourceEntity, billIds, excludeTargetEntitys, includeTargetEntitys, true);
    }

    /**
    * 获取整个botp链条(下游)上的单据id，按实体分类
    *
    * @param sourceEntity 当前单据标识
    * @param billIds 当前单据id集
    * @param excludeTargetEntitys 需要排除的目标单据
    * @return key：当前单据id，value：目标实体及其单据id集
    */
    public static Map<Long, Map<String, Set<Long>>> getTargetBillIdMap(String sourceEntity, List<Long> billIds,
        Set<String> excludeTargetEntitys, Set<String> includeTargetEntitys) {
        // Same traversal without the dirt restriction.
        return getTargetBillIdMap(sourceEntity, billIds, excludeTargetEntitys, includeTargetEntitys, false);
    }

    private static Map<Long, Map<String, Set<Long>>> getTargetBillIdMap(String sourceEntity, List<Long> billIds,
        Set<String> excludeTargetEntitys, Set<String> includeTargetEntitys, boolean onlyDirtTarget) {
        // Loads the downstream node tree for all ids in one call, flattens each tree into its
        // child nodes, maps each node's main table id to an entity number and groups the bill ids
        // by entity under the starting bill id.
        Map<Long, Map<String, Set<Long>>> map = new HashMap<>(billIds.size());
        Map<Long, BFRowLinkDownNode> targetBillMap = BFTrackerServiceHelper.loadBillLinkDownNodes(sourceEntity,
            billIds.toArray(new Long[0]), onlyDirtTarget);
        for (Entry<Long, BFRowLinkDownNode> entry : targetBillMap.entrySet()) {
            Long billId = entry.getKey();
            Map<String, Set<Long>> targetIdMap = new HashMap<>(10);
            BFRowLinkDownNode linkDownNode = entry.getValue();
            List<BFRowLinkDownNode> childNodes = linkDownNode.findAllChildNodes();
            for (BFRowLinkDownNode childNode : childNodes) {
                BFRowId rowId = childNode.getRowId();
                String entityNumber = EntityMetadataCache.loadTableDefine(rowId.getMainTableId()).getEntityNumber();
                // 排除或仅取目标实体
                if (EmptyUtil.isNoEmpty(excludeTargetEntitys) && excludeTargetEntitys.contains(entityNumber)
                    || EmptyUtil.isNoEmpty(includeTargetEntitys) && !includeTargetEntitys.contains(entityNumber)) {
                    continue;
                }
                // An entity is kept only when it is not excluded and, if an include set is given,
                // is in it. For example, exclude {A} and include {A, B} keeps B and drops A and C.
                Set<Long> idSet = targetIdMap.computeIfAbsent(entityNumber, o -> new HashSet<>(2));
                idSet.add(rowId.getBillId());
            }
            map.put(billId, targetIdMap);
        }
        // 避免后续判断空指针
        billIds.forEach(d -> map.putIfAbsent(d, Collections.emptyMap()));
        return map;
    }

    /**
     * 获取下游单据单据编号集合
     * @param sourceEntity 当前单据标识
     * @param billIds 当前单据id集
     * @param excludeTargetEntitys 需要排除的目标单据
     * @param includeTargetEntitys 需要包含的目标单据
     */
    public static Map<Long, Map<String, List<String>>> getTargetBillNoMap(String sourceEntity, List<Long> billIds,
        Set<String> excludeTargetEntitys, Set<String> includeTargetEntitys, Map<String, QFilter> filterMap) {
        // Uses the non-dirt id map, then turns the ids into bill numbers, applying any per-entity
        // filter.
        Map<Long, Map<String, Set<Long>>> targetBillIdMap =
            getTargetBillIdMap(sourceEntity, billIds, excludeTargetEntitys, includeTargetEntitys);
        return getBillNoMap(targetBillIdMap, filterMap);
    }

    /**
     * 获取下游单据提示信息
     * 
     * @param sourceEntity 当前实体
     * @param billIds 当前单据id集
     * @param excludeTargetEntitys 需要排除的目标实体
     * @param includeTargetEntitys 需要包含的目标实体
     * @return key：billIds中的id，value：下游单据提示信息
     */
    public static Map<Long, String> getTargetBillMsgMap(String sourceEntity, List<Long> billIds,
        Set<String> excludeTargetEntitys, Set<String> includeTargetEntitys, Map<String, QFilter> filterMap) {
        // Builds the non-dirt bill number map and formats it into one message per source bill id.
        return getTargetBillMsgMap(getTargetBillNoMap(sourceEntity, billIds, excludeTargetEntitys, includeTargetEntitys,
            filterMap));
    }

    /**
     * 获取 dirt 下游单据提示信息
     * 
     * @param sourceEntity 当前实体
     * @param billIds 当前单据id集
     * @param excludeTargetEntitys 需要排除的目标实体
     * @param includeTargetEntitys 需要包含的目标实体
     * @return key：billIds中的id，value：下游单据提示信息
     */
    public static Map<Long, String> getDirtTargetBillMsgMap(String sourceEntity, List<Long> billIds,
        Set<String> excludeTargetEntitys, Set<String> includeTargetEntitys, Map<String, QFilter> filterMap) {
        // Same as getTargetBillMsgMap but over the dirt downstream chain.
        return getTargetBillMsgMap(getDirtTargetBillNoMap(sourceEntity, billIds, excludeTargetEntitys,
            includeTargetEntitys, filterMap));
    }

    public static Map<Long, String> getTargetBillMsgMap(Map<Long, Map<String, List<String>>> targetBillNoMap) {
        // A null or empty map returns an immutable empty map.
        if (targetBillNoMap == null || targetBillNoMap.isEmpty()) {
            return Collections.emptyMap();
        }
        Map<Long, String> targetBillMsgMap = new HashMap<>(10);
        // Each source id's joined text, such as "EntityName[NO1,NO2]", is inserted into the
        // localized already-exists message; ids with no numbers get no message.
        Map<Long, String> linkBillNos = getLinkEntityBillNos(targetBillNoMap);
        for (Entry<Long, String> entry : linkBillNos.entrySet()) {
            String msg = String.format(ResManager.loadKDString("已存在下游单据：%s。", "TmcBotpHelper_3", "tmc-fbp-common", new Object[0]),
                entry.getValue());
            targetBillMsgMap.put(entry.getKey(), msg);
        }
        return targetBillMsgMap;
    }

    /**
     * 获取整个botp链条(下游)上的 dirt 单据编号集合，按实体分类
     * 
     * @param sourceEntity 当前实体
     * @param billIds 当前单据id集
     * @param excludeTargetEntitys 需要排除的目标实体
     * @param includeTargetEntitys 需要包含的目标实体
     * @return key：billIds中的id，value：目标实体及其单据编号
     */
    public static Map<Long, Map<String, List<String>>> getDirtTargetBillNoMap(String sourceEntity,
        List<Long> billIds, Set<String> excludeTargetEntitys, Set<String> includeTargetEntitys,
        Map<String, QFilter> filterMap) {
        Map<Long, Map<String, Set<Long>>> targetBillIdMap =
            getDirtTargetBillIdMap(sourceEntity, billIds, excludeTargetEntitys, includeTargetEntitys);
        return getBillNoMap(targetBillIdMap, filterMap);
    }

    /**
    * 用于记录单据botp关联单据-编号关联关系
    * 
    * @return key：targetBillIdMap中的id，value：关联实体及其单据编号
     */
    private static Map<Long, Map<String, List<String>>> getBillNoMap(
        Map<Long, Map<String, Set<Long>>> targetBillIdMap, Map<String, QFilter> filterMap) {
        // Inverts the id map so that each related bill id leads back to the bills that reached it,
        // queries id and billno once per entity with an optional extra filter, then groups the
        // numbers under each starting bill and entity.
        Map<Long, Map<String, List<String>>> result = new HashMap<>();
        // entity(key)-targetBillId(key)-sourceBillId(value)
        Map<String, Map<Long, Set<Long>>> targetEntityIdMap = new HashMap<>();
        // For example, bills 1 and 2 both reach target 9 of entity E, so E maps 9 to {1, 2} and
        // target 9's number is later listed under both bills.
        for (Entry<Long, Map<String, Set<Long>>> targetEntry : targetBillIdMap.entrySet()) {
            Long billId = targetEntry.getKey();
            for (Entry<String, Set<Long>> targetIdEntry : targetEntry.getValue().entrySet()) {
                String entityNumber = targetIdEntry.getKey();
                Map<Long, Set<Long>> setMap =
                    targetEntityIdMap.computeIfAbsent(entityNumber, d -> new HashMap<>(10));
                for (Long id : targetIdEntry.getValue()) {
                    Set<Long> billIdSet = setMap.computeIfAbsent(id, d -> new HashSet<>(10));
                    billIdSet.add(billId);
                }
            }
        }
        // The union of related ids per entity lets each entity be queried only once, however many
        // starting bills share it.
        Map<String, Set<Long>> targetEntityMap = new HashMap<>(10);
        for (Map<String, Set<Long>> map : targetBillIdMap.values()) {
            for (Entry<String, Set<Long>> entry : map.entrySet()) {
                Set<Long> idSets = targetEntityMap.computeIfAbsent(entry.getKey(), d -> new HashSet<>(10));
                idSets.addAll(entry.getValue());
            }
        }
        for (Entry<String, Set<Long>> targetEntry : targetEntityMap.entrySet()) {
            String entityNumber = targetEntry.getKey();
            Set<Long> targetBillIdSet = targetEntry.getValue();
            // filterMap may be null, and an entity without an entry gets no extra filter.
            QFilter filter = (null == filterMap ? null : filterMap.get(entityNumber));
            QFilter qFilters = new QFilter("id", "in", targetBillIdSet);
            if (EmptyUtil.isNoEmpty(filter)) {
                qFilters.and(filter);
            }
            DynamicObjectCollection targetBills =
                QueryServiceHelper.query(entityNumber, "id,billno", qFilters.toArray());
            // When the filter removes every related bill of an entity, that entity contributes
            // nothing; starting bills left with no numbers are absent from the result.
            if (targetBills.isEmpty()) {
                continue;
            }

            // Built from the same id map as the union, so every queried entity has an entry here.
            Map<Long, Set<Long>> sourceBillIdMap = targetEntityIdMap.get(entityNumber);
            if (EmptyUtil.isEmpty(sourceBillIdMap)) {
                continue;
            }

            for (DynamicObject targetBill : targetBills) {
                long targetBillId = targetBill.getLong("id");
                String billno = targetBill.getString("billno");
                // Every queried id came from this entity's inverted map, so the lookup finds the
                // set of starting bills.
                Set<Long> sourceBillIdSet = sourceBillIdMap.get(targetBillId);
                for (Long sourceBillId : sourceBillIdSet) {
                    Map<String, List<String>> listMap =
                        result.computeIfAbsent(sourceBillId, d -> new HashMap<>(10));
                    List<String> billNos = listMap.computeIfAbsent(entityNumber, d -> new ArrayList<>(4));
                    billNos.add(billno);
                }
            }
        }
        return result;
    }

    /**
     * 获取整个botp链条(上游)上的单据id，按实体分类
     * 
     * @param targetEntity 当前实体
     * @param billIds 当前单据id集
     * @param excludeSourceEntitys 需要排除的源实体
     * @param includeSourceEntitys 需要包含的源实体
     * @param onlyDirtSource 是否只取 dirt 源单
     * @return key：当前实体id，value：<源实体,<源单id>>
     */
    public static Map<Long, Map<String, Set<Long>>> getSourceBillIdMap(String targetEntity, List<Long> billIds,
        Set<String> excludeSourceEntitys, Set<String> includeSourceEntitys, boolean onlyDirtSource) {
        // Same grouping as getTargetBillIdMap in the upstream direction, keyed by the current bill
        // id and grouped by source entity.
        Map<Long, Map<String, Set<Long>>> map = new HashMap<>(billIds.size());
        Map<Long, BFRowLinkUpNode> sourceBillMap =
            BFTrackerServiceHelper.loadBillLinkUpNodes(targetEntity, billIds.toArray(new Long[0]), onlyDirtSource);
        // Each node tree is flattened into its source nodes, and their main table ids are mapped
        // to entity numbers.
        for (Entry<Long, BFRowLinkUpNode> entry : sourceBillMap.entrySet()) {
            Long billId = entry.getKey();
            Map<String, Set<Long>> sourceIdMap = new HashMap<>(10);
            BFRowLinkUpNode linkUpNode = entry.getValue();
            List<BFRowLinkUpNode> sourceNodes = linkUpNode.findAllSourceNodes();
            for (BFRowLinkUpNode sourceNode : sourceNodes) {
                BFRowId rowId = sourceNode.getRowId();
                String entityNumber = EntityMetadataCache.loadTableDefine(rowId.getMainTableId()).getEntityNumber();
                // 排除或仅取源实体
                if (EmptyUtil.isNoEmpty(excludeSourceEntitys) && excludeSourceEntitys.contains(entityNumber)
                    || EmptyUtil.isNoEmpty(includeSourceEntitys) && !includeSourceEntitys.contains(entityNumber)) {
                    continue;
                }
                Set<Long> idSet = sourceIdMap.computeIfAbsent(entityNumber, o -> new HashSet<>(2));
                idSet.add(rowId.getBillId());
            }
            map.put(billId, sourceIdMap);
        }
        // 避免后续判断空指针
        billIds.forEach(d -> map.putIfAbsent(d, Collections.emptyMap()));
        return map;
    }

    /**
     * @see #getSourceBillIdMap(String, List, Set, Set, boolean)
     */
    public static Map<Long, Map<String, Set<Long>>> getDirtSourceBillIdMap(String targetEntity, List<Long> billIds,
        Set<String> excludeSourceEntitys, Set<String> includeSourceEntitys) {
        // Passes true, so only dirt sources are collected.
        return getSourceBillIdMap(targetEntity, billIds, excludeSourceEntitys, includeSourceEntitys,
            Boolean.TRUE);
    }

    /**
     * @see #getSourceBillIdMap(String, List, Set, Set, boolean)
     */
    public static Map<Long, Map<String, Set<Long>>> getSourceBillIdMap(String targetEntity, List<Long> billIds,
        Set<String> excludeSourceEntitys, Set<String> includeSourceEntitys) {
        // Passes false, so all sources in the chain are collected.
        return getSourceBillIdMap(targetEntity, billIds, excludeSourceEntitys, includeSourceEntitys,
            Boolean.FALSE);
    }

    /**
     * 获取整个botp链条(上游)上的单据编号，按实体区分
     * 
     * @param targetEntity 当前实体
     * @param billIds 当前单据id
     * @param excludeSourceEntitys 需要排除的源实体
     * @param includeSourceEntitys 需要包含的源实体
     */
    public static Map<Long, Map<String, List<String>>> getSourceBillNoMap(String targetEntity, List<Long> billIds,
        Set<String> excludeSourceEntitys, Set<String> includeSourceEntitys, Map<String, QFilter> filterMap) {
        // Uses the non-dirt upstream id map, then turns the ids into bill numbers with any
        // per-entity filter.
        Map<Long, Map<String, Set<Long>>> sourceBillIdMap =
            getSourceBillIdMap(targetEntity, billIds, excludeSourceEntitys, includeSourceEntitys);
        return getBillNoMap(sourceBillIdMap, filterMap);
    }

    /**
     * A null or empty map returns an immutable empty map; otherwise each id gets one line of text
     * built per entity.
     */
    public static Map<Long, String> getLinkEntityBillNos(Map<Long, Map<String, List<String>>> billNoMap) {
        if (billNoMap == null || billNoMap.isEmpty()) {
            return Collections.emptyMap();
        }
        Map<Long, String> msgMap = new HashMap<>(billNoMap.size());
        for (Entry<Long, Map<String, List<String>>> entry : billNoMap.entrySet()) {
            StringJoiner msgBuilder = new StringJoiner("; ");
            for (Entry<String, List<String>> entityEntry : entry.getValue().entrySet()) {
                String entityName = EntityMetadataCache.getDataEntityType(entityEntry.getKey())
                    .getDisplayName().getLocaleValue();
                // Each entity becomes "DisplayName[no1,no2]" in the current locale, and entities
                // are separated by "; " in the map's iteration order.
                msgBuilder.add(String.format("%1$s[%2$s]", entityName,
                    String.join(",", entityEntry.getValue())));
            }
            msgMap.put(entry.getKey(), msgBuilder.toString());
        }
        return msgMap;
    }

    /**
     * 添加单据分录包含源单及源单分录信息  
     * @param srcBillTypeFld 目标单上存放源单实体标识的字段
     * @param srcEntryIdFld 源分录FldId
     */
    public static void addLinkEntity(DynamicObject targetBillObj, String targetEntryKey, String srcBillTypeFld,
                                     DynamicObject sourceBillObj, String srcEntryIdFld) {
        // 分录mainEntity
        TableDefine targetTableDefine =
                EntityMetadataCache.loadTableDefine(targetBillObj.getDataEntityType().getName(), targetEntryKey);
        // The source entity key is read from a field of the target bill, not from the source
        // object; the target table is the entry's table definition and the source table is the
        // source entity's main table.
        String srcBillType = targetBillObj.getString(srcBillTypeFld);
        TableDefine srcTableDefine = EntityMetadataCache.loadMainTableDefine(srcBillType);
        createLinkEntity(targetTableDefine, targetBillObj, srcTableDefine, sourceBillObj, srcEntryIdFld);
    }

    /**
     * 单据头：目标单据包含源单信息  
     */
    public static void addLinkEntity(DynamicObject targetBillObj, DynamicObject sourceBillObj) {
        // Works on the billhead_lk collection; when that collection has no object type, the target
        // entity has no header link entity and nothing is added.
        TableDefine srcTableDefine = EntityMetadataCache.loadMainTableDefine(sourceBillObj.getDynamicObjectType().getName());
        String lkEntryKey = "billhead_lk";
        DynamicObjectCollection linkRows = targetBillObj.getDynamicObjectCollection(lkEntryKey);
        // 实体不存在
        if (EmptyUtil.isEmpty(linkRows.getDynamicObjectType())) return;
        // 去重，源id
        Set<String> srcRowIds = new HashSet<>();
        // Existing link rows are compared by their source bill id as text.
        if (EmptyUtil.isNoEmpty(linkRows)) {
            srcRowIds =
                linkRows.stream().map(r -> r.getString(lkEntryKey + "_sbillid")).collect(Collectors.toSet());
        }
        // When the source bill is already linked the method returns, so calling it twice adds only
        // one row.
        if (srcRowIds.contains(sourceBillObj.getString("id"))) {
            return;
        }

        // 目标单添加链路信息
        DynamicObject linkRow = new DynamicObject(linkRows.getDynamicObjectType());
        // The new header link row holds the source table id and the source bill id as both bill id
        // and row id.
        linkRows.add(linkRow);
        linkRow.set(lkEntryKey + "_stableid", srcTableDefine.getTableId());
        linkRow.set(lkEntryKey + "_sbillid", sourceBillObj.getLong("id"));
        linkRow.set(lkEntryKey + "_sid", sourceBillObj.getLong("id"));
    }

    /**
     * 单据体目标单据分录包含源单及源分录信息
     */
    private static void createLinkEntity(TableDefine targetTableDefine, DynamicObject targetBillObj, TableDefine srcTableDefine,
                                         DynamicObject sourceBillObj, String srcEntryIdFld) {
        // 去重，源id
        Set<String> srcRowIds = new HashSet<>();
        // The only accepted source row id is the source bill's own id as text, so only entry rows
        // whose srcEntryIdFld holds that value get a link row.
        srcRowIds.add(sourceBillObj.getString("id"));
        Long srcTableId = srcTableDefine.getTableId();
        Long srcId = sourceBillObj.getLong("id");
        // entry_lk
        String lkEntryKey = targetTableDefine.getEntityKey() + "_lk";
        // 单据体实体标识
        DynamicObjectCollection targetRows = targetBillObj.getDynamicObjectCollection(targetTableDefine.getEntityKey());
        // Walks every row of the target entry named by the table definition's entity key, whose
        // link collection is that key plus "_lk".
        for (DynamicObject targetRow : targetRows) {
            DynamicObjectCollection linkRows = targetRow.getDynamicObjectCollection(lkEntryKey);
            // Rows that already have link rows are skipped, as are rows whose link collection has
            // no object type.
            if (!linkRows.isEmpty() || EmptyUtil.isEmpty(linkRows.getDynamicObjectType())) continue;

            // 源分录id
            String srcRowId = targetRow.getString(srcEntryIdFld);
            // Rows whose source entry field differs from the source bill id are left without a
            // link.
            if (!srcRowIds.contains(srcRowId)) continue;

            DynamicObject linkRow = new DynamicObject(linkRows.getDynamicObjectType());
            linkRows.add(linkRow);
            linkRow.set(lkEntryKey + "_stableid", srcTableId);
            linkRow.set(lkEntryKey + "_sbillid", srcId);
            // The row id is stored from the entry field's text value, while the bill id is the
            // Long id of the source bill.
            linkRow.set(lkEntryKey + "_sid", srcRowId);
        }
    }

    /**
     * 推式并保存下游单据
     * @param sourceEntityKey 源单
     * @param targetEntityKey 目的单
     */
    public static List<SourceBillReport> doPushAndSave(String sourceEntityKey, String targetEntityKey,
                                                       List<ListSelectedRow> selectedRows) {
        // 收集用户需要转换的数据列表
        PushArgs pushArgs = new PushArgs();
        // Pushes and saves in one service call with rights assumed, an empty app id and default
        // org 0, and returns the per-source-bill reports for the caller to inspect.
        pushArgs.setSourceEntityNumber(sourceEntityKey);
        pushArgs.setTargetEntityNumber(targetEntityKey);
        pushArgs.setHasRight(true);
        pushArgs.setAppId(StringUtils.EMPTY);
        // 默认转换组织
        pushArgs.setDefOrgId(0L);
        // 取第一个启用的转换规则
        List<ConvertRuleElement> rules = ConvertRuleCache.loadRules(sourceEntityKey, targetEntityKey);
        // Rules come from the rule cache; only enabled rules count and the first enabled one is
        // used, and with none enabled no rule id is set.
        if (EmptyUtil.isNoEmpty(rules)) {
            rules = rules.stream().filter(ConvertRuleElement::isEnabled).collect(Collectors.toList());
            if (EmptyUtil.isNoEmpty(rules)) {
                pushArgs.setRuleId(rules.get(0).getId());
            }
        }
        // 构建转换报告数据
        pushArgs.setBuildConvReport(true);
        pushArgs.setSelectedRows(selectedRows);
        // pushAndSave converts and saves the selected rows in one call, and the reports are built
        // because setBuildConvReport is on.
        ConvertOperationResult pushResult = ConvertServiceHelper.pushAndSave(pushArgs);
        return pushResult.getBillReports();
    }
}
