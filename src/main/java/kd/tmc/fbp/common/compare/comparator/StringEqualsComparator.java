/*
 * Groups sources by the text of their value, then adds each target's ID to the source group with
 * the same text. A value is empty when it is null or blank text. An empty value on one side
 * matches every value on the other side only when the rule's nullMatch is set; empty on both
 * sides matches only when allNullMatch is set. One result per source group is returned, also for
 * groups that no target reached.
 */
package kd.tmc.fbp.common.compare.comparator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.tmc.fbp.common.compare.data.ComparePropValue;
import kd.tmc.fbp.common.compare.data.CompareRule;
import kd.tmc.fbp.common.compare.result.CompareUnitResult;

/**
 * 字符串相等比较器
 */
public class StringEqualsComparator extends AbstractComparator {

	/**
	 * 字符串相等比较
	 */
	@Override
	public List<CompareUnitResult> compare(Set<ComparePropValue> srcValList, Set<ComparePropValue> tarValList, CompareRule rule) {
		// 以字符串为键的比较模型，空值的键为null
		Map<String, CompareUnitResult> model = new HashMap<>();
		for (ComparePropValue srcVal : srcValList) {
			model.computeIfAbsent(toKey(srcVal.getData()), k -> new CompareUnitResult()).getSrcIdSet().add(srcVal.getId());
		}
		CompareUnitResult nullResult = model.get(null);
		for (ComparePropValue tarVal : tarValList) {
			String key = toKey(tarVal.getData());
			if (key == null) {
				// 目标为空：全部为空时匹配源空值，允许一方为空时匹配所有非空的源
				for (Map.Entry<String, CompareUnitResult> entry : model.entrySet()) {
					if (entry.getKey() == null ? rule.isAllNullMatch() : rule.isNullMatch()) {
						entry.getValue().getTarIdSet().add(tarVal.getId());
					}
				}
				continue;
			}
			CompareUnitResult compareResult = model.get(key);
			if (compareResult != null) {
				compareResult.getTarIdSet().add(tarVal.getId());
			}
			// 源为空且允许一方为空
			if (nullResult != null && rule.isNullMatch()) {
				nullResult.getTarIdSet().add(tarVal.getId());
			}
		}
		return new ArrayList<>(model.values());
	}

	private String toKey(Object data) {
		String key = data == null ? null : data.toString();
		return key == null || key.trim().isEmpty() ? null : key;
	}
}
