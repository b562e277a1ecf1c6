/*
 * Matches both sides against the rule's constant (its extra value): the sources whose value's text
 * equals the constant's text all match the targets whose value equals it too. One result is
 * returned, holding that single source group.
 */
package kd.tmc.fbp.common.compare.comparator;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import kd.tmc.fbp.common.compare.data.ComparePropValue;
import kd.tmc.fbp.common.compare.data.CompareRule;
import kd.tmc.fbp.common.compare.result.CompareUnitResult;

/**
 * 常量比较器
 */
public class ConstComparator extends AbstractComparator {

	/**
	 * 与常量比较
	 */
	@Override
	public List<CompareUnitResult> compare(Set<ComparePropValue> srcValList, Set<ComparePropValue> tarValList, CompareRule rule) {
		String constVal = Objects.toString(rule.getExtraVal(), null);
		CompareUnitResult compareResult = new CompareUnitResult();
		for (ComparePropValue srcVal : srcValList) {
			if (Objects.equals(constVal, Objects.toString(srcVal.getData(), null))) {
				compareResult.getSrcIdSet().add(srcVal.getId());
			}
		}
		for (ComparePropValue tarVal : tarValList) {
			if (Objects.equals(constVal, Objects.toString(tarVal.getData(), null))) {
				compareResult.getTarIdSet().add(tarVal.getId());
			}
		}
		List<CompareUnitResult> results = new ArrayList<>(1);
		results.add(compareResult);
		return results;
	}
}
