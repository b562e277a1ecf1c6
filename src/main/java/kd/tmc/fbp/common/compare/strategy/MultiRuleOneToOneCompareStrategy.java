/*
 * Narrows rule-match results down to one-to-one pairs of source and target IDs. handleResult first
 * drops every source ID that reached more than one target. It then accepts whole results that
 * contain a target matched by exactly one source, and finally pairs each still-shared target with
 * one source. Accepted items go into successList, and accepted whole results leave resultList. The
 * IDs involved are passed to removeFromDataList for the source and target data lists, and the ID
 * sets inside the results are changed in place.
 */
package kd.tmc.fbp.common.compare.strategy;

import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import kd.tmc.fbp.common.compare.data.CompareData;
import kd.tmc.fbp.common.compare.data.CompareRule;
import kd.tmc.fbp.common.compare.result.CompareResult;

/**
 * <p>多规则且有匹配语义依赖，且两个类型单据一对一匹配</p>
 *
 */
public class MultiRuleOneToOneCompareStrategy extends AbstractMultiRuleCompareStrategy {

    public MultiRuleOneToOneCompareStrategy(List<List<CompareRule>> ruleList) {
        super(ruleList);
    }

    @Override
    protected void handleResult(List<CompareResult> successList, List<CompareResult> resultList, List<CompareData> srcDataList, List<CompareData> tarDataList) {


        // Counts, for each source ID, how many target IDs it reached across all results; for
        // example, s1 in one result with targets t1 and t2 gets 2.
        Map<Object, Integer> srcIdPresentCntMap = new HashMap<>();

        for (CompareResult result : resultList) {
            Set<Object> srcIdSet = result.getSrcIdSet();
            for (Object srcId : srcIdSet) {
                Integer pCnt = srcIdPresentCntMap.computeIfAbsent(srcId, t -> 0);
                int tarSize = result.getTarIdSet().size();
                srcIdPresentCntMap.put(srcId, pCnt + tarSize);
            }
        }

        // 多次比对成功的源单据ID集合
        Set<Object> multiSrcIdSet = srcIdPresentCntMap.entrySet().stream().filter(o -> o.getValue() > 1).map(o -> o.getKey()).collect(Collectors.toSet());

        // 替换掉结果中的源ID，在一对多的情况下不做匹配
        for (CompareResult compareResult : resultList) {
            // A count above 1 means a one-to-many match, so that source is taken out of every
            // result; a result can end up with an empty source set, which the later loops skip.
            compareResult.getSrcIdSet().removeAll(multiSrcIdSet);
        }

        removeFromDataList(srcDataList, multiSrcIdSet);

        Set<Object> waitRemoveSrcIdSet = new HashSet<>();
        Set<Object> waitRemoveTarIdSet = new HashSet<>();


        // 多对一的情况下，将目标单据匹配的数量缓存起来。
        Map<Object, Integer> tarIdPresentCntMap = new HashMap<>();
        // Target counts are taken after the removal above, so dropped sources add nothing; for
        // example, t1 in results {s1} and {s2} gets 2.
        for (CompareResult result : resultList) {
            Set<Object> tarIdSet = result.getTarIdSet();
            for (Object tarId : tarIdSet) {
                Integer pCnt = tarIdPresentCntMap.computeIfAbsent(tarId, t -> 0);
                int srcSize = result.getSrcIdSet().size();
                tarIdPresentCntMap.put(tarId, pCnt + srcSize);
            }
        }

        //提取目标类型单据中只匹配到一个源单据的ID
        Set<Object> singleMatchTarIdSet = tarIdPresentCntMap.entrySet().stream().filter(entry -> entry.getValue() == 1).map(entry -> entry.getKey()).collect(Collectors.toSet());
        List<CompareResult> waitRemoveResultList = new ArrayList<>();
        for (CompareResult result : resultList) {
            if (result.getSrcIdSet().size() == 0) {
                continue;
            }
            // One target counted exactly once is enough to accept the whole result, including any
            // other targets in it.
            Set<Object> intersection = Sets.intersection(singleMatchTarIdSet, result.getTarIdSet());
            if (intersection.size() > 0) {
                successList.add(result);
                waitRemoveSrcIdSet.addAll(result.getSrcIdSet());
                waitRemoveTarIdSet.addAll(result.getTarIdSet());
                waitRemoveResultList.add(result);
            }
        }
        resultList.removeAll(waitRemoveResultList);

        //提取目标类型单据中匹配到多个源单据的ID
        Set<Object> multiMatchTarIdSet = tarIdPresentCntMap.entrySet().stream().filter(entry -> entry.getValue() > 1).map(entry -> entry.getKey()).collect(Collectors.toSet());
        Set<Object> matchedTarIdSet = new HashSet<>();
        for (CompareResult result : resultList) {
            Set<Object> tarIdSet = result.getTarIdSet();
            if (result.getSrcIdSet().size() == 0) {
                continue;
            }
            for (Object tarId : tarIdSet) {
                // 多次匹配的目标ID仅在第一次出现时与该结果的第一个源ID匹配成功
                if (multiMatchTarIdSet.contains(tarId) && matchedTarIdSet.add(tarId)) {
                    // The source paired is whichever the set's iterator returns first; for
                    // example, results {s1 -> t1} and {s2 -> t1} give t1 a count of 2, so t1 pairs
                    // with s1 and s2 stays unmatched.
                    Object srcId = result.getSrcIdSet().iterator().next();
                    waitRemoveSrcIdSet.add(srcId);
                    waitRemoveTarIdSet.add(tarId);
                    successList.add(new CompareResult(Stream.of(tarId).collect(Collectors.toSet()), Stream.of(srcId).collect(Collectors.toSet())));
                }
            }
        }


        // 移除目标类型单据及源类型单据中已匹配的数据
        removeFromDataList(srcDataList, waitRemoveSrcIdSet);
        removeFromDataList(tarDataList, waitRemoveTarIdSet);
    }

}
