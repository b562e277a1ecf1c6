/*
 * A comparator matches the source values of one rule against its target values and returns the
 * match groups: each source id in a group matches each target id in it.
 */
package kd.tmc.fbp.common.compare.comparator;

import java.util.List;
import java.util.Set;

import kd.tmc.fbp.common.compare.data.ComparePropValue;
import kd.tmc.fbp.common.compare.data.CompareRule;
import kd.tmc.fbp.common.compare.result.CompareUnitResult;

/**
 * 比较器
 */
public interface IComparator {

	/**
	 * 比较
	 * @param srcValList 源集合
	 * @param tarValList 目标集合
	 * @param rule 比对规则
	 * @return 比对结果
	 */
	List<CompareUnitResult> compare(Set<ComparePropValue> srcValList, Set<ComparePropValue> tarValList, CompareRule rule);
}
