/*
 * Groups sources by amount. Then, for each target, adds its ID to every source group whose
 * difference from the target, relative to the target amount, is within the rule's percentage
 * tolerance. Both source and target data must be BigDecimal values.
 */
package kd.tmc.fbp.common.compare.comparator;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.tmc.fbp.common.compare.data.ComparePropValue;
import kd.tmc.fbp.common.compare.data.CompareRule;
import kd.tmc.fbp.common.compare.result.CompareUnitResult;

/**
 * 容差值比较器
 */
public class ToleranceComparator extends AbstractComparator {

	/**
	 * 数值容差比较
	 */
	@Override
	public List<CompareUnitResult> compare(Set<ComparePropValue> srcValList, Set<ComparePropValue> tarValList, CompareRule rule) {
		Map<String, CompareUnitResult> model = buildCompareModel(srcValList);
		compare(model, tarValList, rule);
		// Groups that no target matched are still returned, with empty target sets.
		return new ArrayList<>(model.values());
	}

	/**
	 * 构建比较模型
	 * @param srcValList 源集合
	 * @return 以金额字符串为键的比较模型
	 */
	private Map<String, CompareUnitResult> buildCompareModel(Set<ComparePropValue> srcValList) {
		Map<String, CompareUnitResult> model = new HashMap<>();
		for (ComparePropValue srcVal : srcValList) {
			// Keys are plain strings, so 100.0 and 100.00 form separate groups. Each group is
			// tested on its own below, so both receive the same targets.
			String key = ((BigDecimal) srcVal.getData()).toPlainString();
			CompareUnitResult compareResult = model.get(key);
			if (compareResult == null) {
				compareResult = new CompareUnitResult();
				model.put(key, compareResult);
			}
			compareResult.getSrcIdSet().add(srcVal.getId());
		}
		return model;
	}

	/**
	 * 比较：遍历目标集合，与模型分别比较
	 * @param model 比较模型
	 * @param tarValList 目标集合
	 * @param rule 比对规则
	 */
	private void compare(Map<String, CompareUnitResult> model, Set<ComparePropValue> tarValList, CompareRule rule) {
		// 获取容差百分比
		BigDecimal tolerance = (BigDecimal) rule.getExtraVal();
		// The rule value is a percentage, so 5 becomes 0.05.
		tolerance = tolerance.divide(new BigDecimal("100"));

		for (ComparePropValue tarVal : tarValList) {
			// 目标值
			BigDecimal bizAmount = (BigDecimal) tarVal.getData();

			// Example: tolerance 5, source 105, target 100 gives |105 - 100| / 100 = 0.05000,
			// which is not above 0.05, so the target joins that group. Source 106 gives 0.06000
			// and is skipped. A zero target amount is skipped before the division, so no division
			// by zero occurs.
			for (Map.Entry<String, CompareUnitResult> entry : model.entrySet()) {
				BigDecimal tradeAmount = new BigDecimal(entry.getKey());

				// 如果目标值为0，则均无需比较，他们之间不相等（因为零容差甚至负容差，没有任何意义）
				// 如果目标值不为0，则比较
				if (bizAmount.compareTo(BigDecimal.ZERO) == 0
						|| (tradeAmount.subtract(bizAmount)				// 交易金额 - 业务金额
						.abs()											// 绝对值
						.divide(bizAmount.abs(), 5, BigDecimal.ROUND_HALF_UP)	// / 业务金额绝对值，保留5位，四舍五入
						.compareTo(tolerance) > 0)) {					// 去除交易金额比容差高的
					continue;
				}

				// 容差范围之内的
				CompareUnitResult compareUnitResult = entry.getValue();
				// A target can join several groups when several source amounts fall within
				// tolerance.
				compareUnitResult.getTarIdSet().add(tarVal.getId());
			}
		}
	}
}
