/*
 * Like the plain one-to-one strategy, reduces rule-match results to one-to-one source–target
 * pairs, but it first settles sources that matched several targets instead of only dropping them.
 * Both count maps are built before anything is removed. handleResult then runs three passes over
 * resultList. The first pairs each multi-matched source with one target. The second accepts whole
 * results holding a target matched by one source, and the third pairs each shared target with one
 * source. Each pass adds to successList, and accepted results leave resultList; the collected IDs
 * go to removeFromDataList at the end.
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
public class MultiRuleOneToOneLevelUpCompareStrategy extends AbstractMultiRuleCompareStrategy {

    public MultiRuleOneToOneLevelUpCompareStrategy(List<List<CompareRule>> ruleList) {
        super(ruleList);
    }

    @Override
    protected void handleResult(List<CompareResult> successList, List<CompareResult> resultList, List<CompareData> srcDataList,
                                List<CompareData> tarDataList) {



        // For each source ID, this sums the sizes of the target sets of every result containing
        // it; a count above 1 marks a source matched to several targets.
        Map<Object, Integer> srcIdPresentCntMap = new HashMap<>();

        for (CompareResult result : resultList) {
            Set<Object> srcIdSet = result.getSrcIdSet();
            for (Object srcId : srcIdSet) {
                Integer pCnt = srcIdPresentCntMap.computeIfAbsent(srcId, t -> 0);
                int tarSize = result.getTarIdSet().size();
                srcIdPresentCntMap.put(srcId, pCnt + tarSize);
            }
        }

        Set<Object> waitRemoveSrcIdSet = new HashSet<>();
        Set<Object> waitRemoveTarIdSet = new HashSet<>();

        List<CompareResult> waitRemoveResultList = new ArrayList<>();


        // 多对一的情况下，将目标单据匹配的数量缓存起来。
        Map<Object, Integer> tarIdPresentCntMap = new HashMap<>();
        // These target counts include source IDs that the first pass later removes, so a target's
        // count reflects the results as they were on entry.
        for (CompareResult result : resultList) {
            Set<Object> tarIdSet = result.getTarIdSet();
            for (Object tarId : tarIdSet) {
                Integer pCnt = tarIdPresentCntMap.computeIfAbsent(tarId, t -> 0);
                int srcSize = result.getSrcIdSet().size();
                tarIdPresentCntMap.put(tarId, pCnt + srcSize);
            }
        }

        //提取源类型单据中匹配到多个目标单据的ID
        Set<Object> multiMatchSrcIdSet = srcIdPresentCntMap.entrySet().stream().filter(entry -> entry.getValue() > 1).map(entry -> entry.getKey()).collect(Collectors.toSet());
        Set<Object> successSrcId = new HashSet<>();
        Set<Object> successTarId = new HashSet<>();
        for (CompareResult result : resultList) {
            // matchedSrcIdSet is rebuilt for each result, so a source shared by several results is
            // tried again in each; successSrcId is what stops it from succeeding twice.
            Set<Object> matchedSrcIdSet = new HashSet<>();
            Set<Object> srcIdSet = result.getSrcIdSet();
            if (result.getTarIdSet().size() == 0) {
                continue;
            }
            for (Object srcId : srcIdSet) {
                if (multiMatchSrcIdSet.contains(srcId) && matchedSrcIdSet.add(srcId)) {
                    // The target is whichever the set's iterator returns first, and a pair is
                    // skipped if either side already succeeded; for example, {s1 -> t1} and {s1 ->
                    // t2} give s1 a count of 2, so s1 pairs with t1 and the second result is
                    // skipped.
                    Object tarId = result.getTarIdSet().iterator().next();
                    if (successTarId.contains(tarId)||successSrcId.contains(srcId)) {continue;}
                    successTarId.add(tarId);
                    successSrcId.add(srcId);
                    waitRemoveSrcIdSet.add(srcId);
                    waitRemoveTarIdSet.add(tarId);
                    // The whole result leaves resultList, even though only one of its sources and
                    // one target were paired.
                    waitRemoveResultList.add(result);
                    successList.add(new CompareResult(Stream.of(tarId).collect(Collectors.toSet()), Stream.of(srcId).collect(Collectors.toSet())));
                }
            }
        }
        resultList.removeAll(waitRemoveResultList);
        // 多次匹配的源ID不再参与后续匹配
        for (CompareResult compareResult : resultList) {
            // Every multi-matched source, paired or not, is stripped from the remaining results
            // and passed to removeFromDataList, so in the example above the {s1 -> t2} result is
            // left with no source and the later passes skip it.
            compareResult.getSrcIdSet().removeAll(multiMatchSrcIdSet);
        }


        removeFromDataList(srcDataList, multiMatchSrcIdSet);

        //提取目标类型单据中只匹配到一个源单据的ID
        Set<Object> singleMatchTarIdSet = tarIdPresentCntMap.entrySet().stream().filter(entry -> entry.getValue() == 1).map(entry -> entry.getKey()).collect(Collectors.toSet());
        for (CompareResult result : resultList) {
            if (result.getSrcIdSet().size() == 0) {
                continue;
            }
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
                // 多次匹配的目标ID仅在第一次出现时与该结果的第一个源ID匹配成功，第一轮已匹配的目标除外
                if (multiMatchTarIdSet.contains(tarId) && !successTarId.contains(tarId) && matchedTarIdSet.add(tarId)) {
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
