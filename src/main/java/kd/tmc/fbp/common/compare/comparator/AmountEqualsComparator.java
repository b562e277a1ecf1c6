/*
 * Matches amounts when one side holds a single record and the other side several.
 * notOneToOneCompare picks the direction from the match relation. doCompare first pairs equal
 * amounts one to one, then compares each remaining record with the sum of all remaining records on
 * the other side. The compare override does no value check and returns one unit result holding
 * every source and target ID. doCompare removes matched entries from the sets it is given, so the
 * caller's sets change.
 */
package kd.tmc.fbp.common.compare.comparator;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.tmc.fbp.common.compare.data.ComparePropValue;
import kd.tmc.fbp.common.compare.data.CompareRule;
import kd.tmc.fbp.common.compare.result.CompareResult;
import kd.tmc.fbp.common.compare.result.CompareUnitResult;
import kd.tmc.fbp.common.enums.MatchRelEnum;
import kd.tmc.fbp.common.util.EmptyUtil;

/**
 * 一对多、多对一的金额核对比较器
 */
public class AmountEqualsComparator extends AbstractComparator {
	private static final Log logger = LogFactory.getLog(AmountEqualsComparator.class);

	/**
	 * Puts all source IDs and all target IDs into a single result, whatever the values are.
	 */
	@Override
	public List<CompareUnitResult> compare(Set<ComparePropValue> srcValList, Set<ComparePropValue> tarValList, CompareRule rule) {
		Set<Object> srcIdSet = srcValList.stream().map(ComparePropValue::getId).collect(Collectors.toSet());
		Set<Object> tarIdSet = tarValList.stream().map(ComparePropValue::getId).collect(Collectors.toSet());
		CompareUnitResult compareResult = new CompareUnitResult(srcIdSet, tarIdSet);
		List<CompareUnitResult> results = new ArrayList<>(10);
		results.add(compareResult);
		return results;
	}
	
	/**
	 * 非1对1的比对.
	 * 
	 * @param srcValList 源集合
	 * @param tarValList 目标集合
	 * @param matchRel 匹配关系
	 * @return 比对结果集
	 */
	public List<CompareResult> notOneToOneCompare(Set<ComparePropValue> srcValList, Set<ComparePropValue> tarValList, String matchRel){
		logger.info("matchRel: {}, 处理1对多、多对1结果集，srcValList: {}, tarValList: {}", matchRel, srcValList, tarValList);
		List<CompareResult> resultList = new ArrayList<>();
		// For ONE_TO_MANY the source set drives the loops. For MANY_TO_ONE the sets are swapped,
		// and isReverse makes doCompare swap them back when writing IDs, so srcIdSet always holds
		// source IDs. Any other matchRel gives an empty list.
		if (MatchRelEnum.ONE_TO_MANY.getValue().equals(matchRel)) {
			doCompare(srcValList, tarValList, resultList, false);
		} else if (MatchRelEnum.MANY_TO_ONE.getValue().equals(matchRel)) {
			doCompare(tarValList, srcValList, resultList, true);
		}
		logger.info("matchRel: {}, 处理1对多、多对1结果集：{}", matchRel, resultList);
		return resultList;
	}
	
	/**
	 * <p>执行比对逻辑：</p><br/>
	 * 1.优先做1对1比对 <br/>
	 * 2.剩余的数据集,1对多、多对1比对 <br/>
	 * 
	 * @param srcValList 源集合
	 * @param tarValList 目标集合
	 * @param resultList 最终输出结果集
	 * @param isReverse 是否多对1
	 * 
	 */
	private void doCompare(Set<ComparePropValue> srcValList, Set<ComparePropValue> tarValList, List<CompareResult> resultList, boolean isReverse) {
		// An empty driving set produces no results and leaves both sets untouched.
		if (srcValList.size() > 0) {
			
			// 1.优先做1对1比对
			List<ComparePropValue> succSrcValues = new ArrayList<>(srcValList.size());
			// Example: sources {100, 50} and targets {100, 30, 20}. Source 100 pairs with target
			// 100, which is then removed so it cannot pair again. Source 50 finds no equal target
			// and waits for the sum step.
			for (ComparePropValue srcVal : srcValList) {
				// A null amount counts as zero. Equality uses compareTo, so 100 and 100.00 are
				// treated as equal.
				BigDecimal value = getBigDecimalValue(srcVal.getData());
				
				// 匹配金额相同的
				ComparePropValue sameValueTar = tarValList.stream().filter(v -> {
					// 添加BigDecimal的金额判等逻辑，解决精度问题
					return value.compareTo(getBigDecimalValue(v.getData())) == 0;
				}).findAny().orElse(null);
				
				if(EmptyUtil.isNoEmpty(sameValueTar)) {
					CompareResult unitResult = new CompareResult();// 统一输出
					if (isReverse) {
						unitResult.setSrcIdSet(Stream.of(sameValueTar.getId()).collect(Collectors.toSet()));
						unitResult.setTarIdSet(Stream.of(srcVal.getId()).collect(Collectors.toSet()));
					} else {
						unitResult.setSrcIdSet(Stream.of(srcVal.getId()).collect(Collectors.toSet()));
						unitResult.setTarIdSet(Stream.of(sameValueTar.getId()).collect(Collectors.toSet()));
					}
					succSrcValues.add(srcVal);// 先记下，不能在循环里移除，否则异常
					tarValList.remove(sameValueTar);// 1对1匹配成功的对方数据从集合中移除
					resultList.add(unitResult);
				}
			}
			
			// 移除1对1比对成功的源，剩余的源数据，再参与与目标集的总金额匹配
			succSrcValues.forEach(srcValList::remove);
			
			// 2.剩余的数据集,1对多、多对1比对
			for (ComparePropValue srcVal : srcValList) {
				// Continuing the example, 50 equals 30 + 20, the sum of the targets left, so one
				// result links that source to both remaining targets. Targets are not removed in
				// this loop, so every remaining source is tested against the same total.
				BigDecimal value = getBigDecimalValue(srcVal.getData());
				// 目标集总金额匹配成功
				BigDecimal totalAmount = tarValList.stream()
						.map(o -> getBigDecimalValue(o.getData()))
						.reduce(BigDecimal.ZERO, BigDecimal::add);
				// A source whose amount differs from the total produces no result.
				if (value.compareTo(totalAmount) == 0) {
					CompareResult unitResult = new CompareResult();
					if (isReverse) {
						unitResult.setSrcIdSet(tarValList.stream().map(ComparePropValue::getId).collect(Collectors.toSet()));
						unitResult.setTarIdSet(Stream.of(srcVal.getId()).collect(Collectors.toSet()));
					} else {
						unitResult.setSrcIdSet(Stream.of(srcVal.getId()).collect(Collectors.toSet()));
						unitResult.setTarIdSet(tarValList.stream().map(ComparePropValue::getId).collect(Collectors.toSet()));
					}
					resultList.add(unitResult);
				}
			}
		}
	}
		
	private BigDecimal getBigDecimalValue(Object val) {
		// Parses through toString, so any value whose text is a decimal number is accepted; null
		// becomes zero.
		return null != val ?  new BigDecimal(val.toString()) : BigDecimal.ZERO;
	}
}
