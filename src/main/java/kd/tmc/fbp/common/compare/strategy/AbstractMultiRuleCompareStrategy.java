/*
 * Applies rule levels in order, each level to the rows the earlier levels left unmatched. A level's
 * rules must all hold: one CompareUnit is built per rule, a unit with no source or no target data
 * is skipped (its result is empty), and the units' match groups are intersected, so a source and a
 * target stay together only when every rule of the level puts them in one group. The subclass's
 * handleResult then picks the accepted pairs into the success list and removes their rows from the
 * data lists through removeFromDataList.
 */
package kd.tmc.fbp.common.compare.strategy;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kd.tmc.fbp.common.compare.CompareUnit;
import kd.tmc.fbp.common.compare.data.CompareData;
import kd.tmc.fbp.common.compare.data.CompareRule;
import kd.tmc.fbp.common.compare.data.CompareRuleGroup;
import kd.tmc.fbp.common.compare.result.CompareResult;
import kd.tmc.fbp.common.compare.result.CompareUnitResult;

/**
 * <p>多规则且有匹配语义依赖的比对策略</p>
 *
 */
public abstract class AbstractMultiRuleCompareStrategy implements ICompareStrategy {

    /**
     * 规则层级，每层内的规则同时满足，按层级顺序依次匹配剩余数据
     */
    private List<List<CompareRule>> ruleList;

    public AbstractMultiRuleCompareStrategy(List<List<CompareRule>> ruleList) {
        this.ruleList = ruleList;
    }

    @Override
    public List<CompareResult> compare(List<CompareData> srcDataList, List<CompareData> tarDataList) {
        List<CompareResult> successList = new ArrayList<>();
        for (List<CompareRule> rules : ruleList) {
            List<CompareResult> resultList = null;
            for (CompareUnit unit : CompareUnit.fromPropValList(srcDataList, tarDataList, new CompareRuleGroup(rules))) {
                if (unit.getSrcValList() == null || unit.getSrcValList().isEmpty()
                        || unit.getTarValList() == null || unit.getTarValList().isEmpty()) {
                    unit.skip();
                } else {
                    unit.compare();
                }
                resultList = intersect(resultList, unit.getResult());
            }
            if (resultList != null) {
                handleResult(successList, resultList, srcDataList, tarDataList);
            }
        }
        return successList;
    }

    /**
     * 求规则间的交集：源ID与目标ID均不为空的组合保留
     * @param resultList 之前规则的结果，首个规则时为null
     * @param unitResultList 当前规则的结果
     * @return 交集结果
     */
    private List<CompareResult> intersect(List<CompareResult> resultList, List<CompareUnitResult> unitResultList) {
        List<CompareResult> intersected = new ArrayList<>();
        for (CompareUnitResult unitResult : unitResultList) {
            if (resultList == null) {
                add(intersected, unitResult.getSrcIdSet(), unitResult.getTarIdSet());
                continue;
            }
            for (CompareResult result : resultList) {
                Set<Object> srcIdSet = new HashSet<>(result.getSrcIdSet());
                srcIdSet.retainAll(unitResult.getSrcIdSet());
                Set<Object> tarIdSet = new HashSet<>(result.getTarIdSet());
                tarIdSet.retainAll(unitResult.getTarIdSet());
                add(intersected, srcIdSet, tarIdSet);
            }
        }
        return intersected;
    }

    private void add(List<CompareResult> resultList, Set<Object> srcIdSet, Set<Object> tarIdSet) {
        if (!srcIdSet.isEmpty() && !tarIdSet.isEmpty()) {
            resultList.add(new CompareResult(new HashSet<>(tarIdSet), new HashSet<>(srcIdSet)));
        }
    }

    /**
     * 处理一个层级的比对结果
     * @param successList 匹配成功的结果
     * @param resultList 本层级的比对结果
     * @param srcDataList 源数据
     * @param tarDataList 目标数据
     */
    protected abstract void handleResult(List<CompareResult> successList, List<CompareResult> resultList, List<CompareData> srcDataList, List<CompareData> tarDataList);

    /**
     * 从数据中移除指定ID的行
     * @param dataList 数据
     * @param idSet 待移除的ID
     */
    protected void removeFromDataList(List<CompareData> dataList, Set<Object> idSet) {
        for (CompareData data : dataList) {
            data.getPropValues().removeIf(o -> idSet.contains(o.getId()));
        }
    }
}
