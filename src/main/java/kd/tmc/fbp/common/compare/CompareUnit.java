/*
 * Pairs one compare rule with the comparator to run and the source and target value sets for the
 * rule's two fields. fromPropValList builds one unit per rule in a group and filters values by the
 * group's id sets. compare runs once, keeps the result and clears both value sets. After that,
 * callers must read getResult instead of calling compare again.
 */
package kd.tmc.fbp.common.compare;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.resource.ResManager;
import kd.tmc.fbp.common.compare.comparator.ComparatorFactory;
import kd.tmc.fbp.common.compare.comparator.IComparator;
import kd.tmc.fbp.common.compare.data.CompareData;
import kd.tmc.fbp.common.compare.data.ComparePropValue;
import kd.tmc.fbp.common.compare.data.CompareRule;
import kd.tmc.fbp.common.compare.data.CompareRuleGroup;
import kd.tmc.fbp.common.compare.result.CompareUnitResult;

/**
 * @Description : 比较器核心单元
 */
public class CompareUnit {
    /**
     * Chosen per rule from the rule and the group's match relation.
     */
    private IComparator comparator;

    private CompareRule compareRule;

    private Set<ComparePropValue> srcValList;

    private Set<ComparePropValue> tarValList;

    /**
     * Set only by compare. Once true, compare throws and both value sets are null.
     */
    private boolean isComplete;

    /**
     * Null until compare or skip has run.
     */
    private List<CompareUnitResult> result;

    public CompareUnit() {
    }

    public CompareUnit(IComparator comparator,CompareRule compareRule, Set<ComparePropValue> srcValList, Set<ComparePropValue> tarValList) {
        this.comparator = comparator;
        this.compareRule = compareRule;
        this.srcValList = srcValList;
        this.tarValList = tarValList;
    }
    /**
     * 对比数据
     * @return 比对结果
     */
    public List<CompareUnitResult> compare(){
        // A second compare is refused because the inputs it needs were already cleared.
        if (isComplete){
            //已完成匹配并释放资源，请直接调用getResult方法返回结果。
            throw new CompareException(ResManager.loadKDString("已完成匹配并释放资源，请直接调用getResult方法返回结果。", "CompareUnit_0", "tmc-fbp-common"));
        }
        result = comparator.compare(srcValList,tarValList,compareRule);
        // Drops the value sets after use, so getSrcValList and getTarValList return null from here
        // on.
        this.tarValList = null;
        this.srcValList = null;
        this.isComplete = true;
        return result;
    }

    /**
     * Gives an empty result without running the comparator. isComplete stays false, so a later
     * compare would still run and replace this result.
     */
    public void skip(){
        result = new ArrayList<>();
    }

    /**
     * 生成对比单元
     * @param srcDataList 待比较的源数据
     * @param tarDataList 待比较的目标数据
     * @param ruleGroup 使用的规则组
     * @return 转换后的比较单元
     */
    public static List<CompareUnit> fromPropValList(List<CompareData> srcDataList, List<CompareData> tarDataList, CompareRuleGroup ruleGroup){
        // Sized to hold exactly one unit per rule.
        List<CompareUnit> result = new ArrayList<>(ruleGroup.getCompareRuleList().size());
        // A null id set means no filtering on that side. A non-null set keeps only values whose
        // row id it contains.
        Set<Object> srcIdSet = ruleGroup.getSrcIdSet();
        Set<Object> tarIdSet = ruleGroup.getTarIdSet();
        String matchRel = ruleGroup.getMatchRel();
        for (CompareRule rule : ruleGroup.getCompareRuleList()) {
            CompareUnit unit = new CompareUnit();
            // If no CompareData has the rule's source field, the source set stays null. If several
            // share that name, the last one wins.
            for (CompareData srcData : srcDataList) {
                if (srcData.getPropName().equals(rule.getPropNameSrc())) {
                    if (srcIdSet == null){
                        // Copied into a new set so the unit does not share the CompareData's own
                        // set.
                        unit.setSrcValList(new HashSet<>(srcData.getPropValues()));
                    }else{
                        // Example: values tagged with ids 1 and 2 and a srcIdSet of {1} keep only
                        // the id-1 value.
                        Set<ComparePropValue> srcPropValSet = srcData.getPropValues().stream().filter(o -> srcIdSet.contains(o.getId())).collect(Collectors.toSet());
                        unit.setSrcValList(new HashSet<>(srcPropValSet));
                    }
                }
            }
            for (CompareData tarData : tarDataList) {
                if (tarData.getPropName().equals(rule.getPropNameTgt())) {
                    if (tarIdSet == null) {
                        unit.setTarValList(new HashSet<>(tarData.getPropValues()));
                    }else{
                        Set<ComparePropValue> tarPropValSet = tarData.getPropValues().stream().filter(o -> tarIdSet.contains(o.getId())).collect(Collectors.toSet());
                        unit.setTarValList(new HashSet<>(tarPropValSet));
                    }
                }
            }
            // Every unit in the group uses the same matchRel but gets its own comparator chosen
            // from its rule.
            unit.setComparator(ComparatorFactory.getComparator(rule, matchRel));
            unit.setCompareRule(rule);
            result.add(unit);
        }
        return result;
    }

    public List<CompareUnitResult> getResult() {
        return result;
    }

    public boolean isComplete() {
        return isComplete;
    }

    public IComparator getComparator() {
        return comparator;
    }

    public void setComparator(IComparator comparator) {
        this.comparator = comparator;
    }

    public Set<ComparePropValue> getSrcValList() {
        return srcValList;
    }

    public void setSrcValList(Set<ComparePropValue> srcValList) {
        this.srcValList = srcValList;
    }

    public Set<ComparePropValue> getTarValList() {
        return tarValList;
    }

    public void setTarValList(Set<ComparePropValue> tarValList) {
        this.tarValList = tarValList;
    }

    public CompareRule getCompareRule() {
        return compareRule;
    }

    public void setCompareRule(CompareRule compareRule) {
        this.compareRule = compareRule;
    }
}
