/*
 * A strategy matches the source field values against the target field values and returns the
 * matched source and target ids.
 */
package kd.tmc.fbp.common.compare.strategy;

import java.util.List;

import kd.tmc.fbp.common.compare.data.CompareData;
import kd.tmc.fbp.common.compare.result.CompareResult;

/**
 * <p>比对策略</p>
 *
 */
public interface ICompareStrategy {

    /**
     * 比对
     * @param srcDataList 源数据(按属性分组)
     * @param tarDataList 目标数据(按属性分组)
     * @return 比对结果
     */
    List<CompareResult> compare(List<CompareData> srcDataList, List<CompareData> tarDataList);
}
