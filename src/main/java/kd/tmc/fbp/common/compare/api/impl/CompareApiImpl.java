/*
 * Implements the comparison API by splitting the source bill IDs by the organization read from
 * each bill, finding an enabled comparison rule for each organization, and running the comparison
 * engine once per group. For each group, the rule bean feeds a CompareDataTransfer. That transfer
 * turns the source and target IDs into key-field maps and builds the rule list. A multi-rule
 * strategy from CompareStrategyFactory then drives CompareEngine. Groups without a rule are
 * skipped and a message is kept in the instance's error list, so one instance keeps adding
 * messages across calls.
 */
package kd.tmc.fbp.common.compare.api.impl;

import com.alibaba.fastjson.JSON;
import com.kingdee.bos.ctrl.reportone.r1.form.engine.x.common.exception.UnsupportedException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.tmc.fbp.common.compare.CompareEngine;
import kd.tmc.fbp.common.compare.api.CompareApi;
import kd.tmc.fbp.common.compare.api.bean.CompareRuleBean;
import kd.tmc.fbp.common.compare.api.bean.CompareRuleConfigBean;
import kd.tmc.fbp.common.compare.api.transfer.CompareDataTransfer;
import kd.tmc.fbp.common.compare.config.CompareStrategyEnum;
import kd.tmc.fbp.common.compare.result.CompareResult;
import kd.tmc.fbp.common.compare.strategy.CompareStrategyFactory;
import kd.tmc.fbp.common.compare.strategy.ICompareStrategy;
import kd.tmc.fbp.common.helper.TmcDataServiceHelper;

/**
 * 比对引擎API接口实现类
 */
public class CompareApiImpl implements CompareApi {

    /**
     * 比对异常信息列表
     */
    private List<String> errMsgList = new ArrayList<>();

    /**
     * Filter-based targets are not handled: this overload always throws UnsupportedException with
     * a localized message.
     */
    @Override
    public List<CompareResult> compare(List<Object> srcIdList, QFilter[] tarFilterArr, String srcEntityType, String tarEntityType, String orgProp) {
        throw new UnsupportedException(ResManager.loadKDString("暂未支持的API。", "CompareApiImpl_0", "tmc-fbp-common"));
    }

    /**
     * The full tarIdList is shared by every organization group and converted again for each one,
     * so one target bill can appear in results for several organizations.
     */
    @Override
    public List<CompareResult> compare(List<Object> srcIdList, List<Object> tarIdList, String srcEntityType, String tarEntityType, String orgProp) {
        List<CompareResult> resultList = new ArrayList<>();
        // 1. 先根据本方分录标识的组织分组源头单据ID，来分别获取匹配规则
        Map<Long, List<Object>> srcIdGroupedMap = groupSrcIdListByOrgId(srcIdList, srcEntityType, orgProp);
        // Groups come from a query on srcEntityType, filtered to the given IDs and keyed by the
        // orgProp value of each returned row. IDs the query does not return belong to no group and
        // are never compared. The grouping map has no defined order, so the order of organizations
        // in the result is not fixed.
        for (Map.Entry<Long, List<Object>> entry : srcIdGroupedMap.entrySet()) {
            Long orgId = entry.getKey();
            List<Object> groupedIdList = entry.getValue();

            // 2. 查询匹配规则
            CompareRuleBean compareRuleBean = queryCompareRule(srcEntityType, tarEntityType, orgId);
            if (compareRuleBean == null) {
                // The message only goes to errMsgList. The caller gets no exception, and this
                // organization's bills add nothing to the result list.
                errMsgList.add(ResManager.loadKDString("组织ID：%s，对应的匹配规则不存在。", "CompareApiImpl_1", "tmc-fbp-common", orgId.toString()));
                continue;
            }

            // 3. 生成比对引擎的参数
            CompareDataTransfer transfer = new CompareDataTransfer(compareRuleBean);
            // 本方的参与比对的关键字段，是根据单据ID列表groupedIdList查询而来的，用户无感
            List<Map<String, Object>> srcDataList = transfer.transSrcData(groupedIdList);
            // 对方的参与比对的关键字段，是根据对方单据ID列表tarIdList查询而来的
            List<Map<String, Object>> tarDataList = transfer.transTarData(tarIdList);

            // 4. 比对
            CompareEngine compareEngine = new CompareEngine(srcDataList, tarDataList);

            // 5. 返回
            ICompareStrategy strategy = CompareStrategyFactory.createMultiRuleStrategy(
                transfer.transCompareRule(), compareRuleBean.getStrategy());
            // Each group's results are appended, so the returned list is the union over all
            // organizations that had a rule.
            resultList.addAll(compareEngine.compare(strategy));
        }
        return resultList;
    }

    /**
     * 按本方分录节点上的组织来分组单据ID列表
     * @param srcIdList 本方单据ID列表
     * @param srcEntityType 本方实体类型
     * @param orgProp 本方组织属性名称
     * @return 分组单据ID列表（按照组织ID分组）
     */
    private Map<Long, List<Object>> groupSrcIdListByOrgId(List<Object> srcIdList, String srcEntityType, String orgProp) {
        // 调用QueryServiceHelper.query()查询的属性结果，可以直接调用DynamicObject.getLong()方法，不需要get()后再Long.parseLong()
        DynamicObjectCollection resultList = QueryServiceHelper.query(srcEntityType,
                String.join(",", "id", orgProp),
                new QFilter[]{
                        new QFilter("id", "in", srcIdList)
                });
        // Collectors.mapping()这个操作，是通过映射器将DynamicObjectCollection得到的结果，把单据id映射至对应到的组织id上，
        // 使得分组后的每一个分组结果中，存放的元素都是单据的ID
        return resultList.stream()
                .collect(Collectors.groupingBy(o -> o.getLong(orgProp),
                        Collectors.mapping(o -> o.get("id"), Collectors.toList())));
    }

    /**
     * 比对规则查询
     * @param srcEntityType 源头实体类型
     * @param tarEntityType 匹配实体类型
     * @param orgId 分组的组织ID
     * @return 比对规则
     */
    private CompareRuleBean queryCompareRule(String srcEntityType, String tarEntityType, Long orgId) {
        // 查询适用于某个具体组织的规则
        QFilter enableFilter = new QFilter("enable", "=", "1");
        // Both the source and the target entity type must match. Together with enable=1, this
        // filter is shared by the organization-specific lookup and the fallback lookup.
        QFilter srcAndTarFilter = new QFilter("entitytypesrc", "=", srcEntityType)
                .and(new QFilter("entitytypetar", "=", tarEntityType));
        // Matches rules whose entry rows list this organization in orgconfig.
        QFilter orgFilter = new QFilter("entryentityorg.orgconfig", "=", orgId);
        // Fallback condition for rules flagged as covering every organization. It is used only
        // when no organization-specific rule was found, so a specific rule always takes
        // precedence.
        QFilter entireOrgFilter = new QFilter("forentireorg", "=", "1");
        // Only the id field is fetched at this step; the complete rule object is loaded from cache
        // by that id further down.
        DynamicObject compareRule = TmcDataServiceHelper.loadSingleFromCache("fbd_comparerule", "id", new QFilter[]{
                enableFilter, srcAndTarFilter, orgFilter});
        // 如果适用于某个具体组织的规则不存在，则查询适用于整个组织的规则
        if (compareRule == null) {
            compareRule = TmcDataServiceHelper.loadSingleFromCache("fbd_comparerule", "id", new QFilter[]{
                    enableFilter, srcAndTarFilter, entireOrgFilter});
        }
        // 如果还不存在，则返回null
        if (compareRule == null) return null;

        // 如果要通过缓存的方式加速读取数据，则需要通过查询到的数据库的ID再loadSingleFromCache()方法，
        // 获得包含所有字段的动态对象DynamicObject
        DynamicObject compareRuleObj = TmcDataServiceHelper.loadSingleFromCache(compareRule.getLong("id"), "fbd_comparerule");
        // The entity-type fields are references, and their number values, not their IDs, are what
        // go into the bean.
        DynamicObject srcObj = compareRuleObj.getDynamicObject("entitytypesrc");
        DynamicObject tarObj = compareRuleObj.getDynamicObject("entitytypetar");
        // The raw strategy text is turned into a CompareStrategyEnum by fromVal when the bean is
        // filled.
        String strategy = compareRuleObj.getString("strategy");
        // 解析出多行配置
        List<List<CompareRuleConfigBean>> configList = compareRuleObj.getDynamicObjectCollection("entryentity").stream()
                .map(o -> o.getString("ruleconfigval_TAG"))
                .filter(StringUtils::isNotEmpty)
                .map(o -> JSON.parseArray(o, CompareRuleConfigBean.class))
                .collect(Collectors.toList());
        // configList holds one inner list of CompareRuleConfigBean for each entry row, parsed from
        // that row's ruleconfigval_TAG JSON array. Rows with empty text are dropped rather than
        // kept as empty lists.
        CompareRuleBean compareRuleBean = new CompareRuleBean();
        compareRuleBean.setSrcEntityType(srcObj.getString("number"));
        compareRuleBean.setTarEntityType(tarObj.getString("number"));
        compareRuleBean.setConfigList(configList);
        compareRuleBean.setStrategy(CompareStrategyEnum.fromVal(strategy));
        return compareRuleBean;
    }
}
