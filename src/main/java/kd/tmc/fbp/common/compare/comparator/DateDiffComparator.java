/*
 * Groups source records by their date text. Then, for each target, walks every day within the
 * rule's tolerance in days and adds the target's ID to each source group dated that day. Dates are
 * expected as yyyy-MM-dd text. Each thread's own formatter both parses target dates and renders the
 * keys looked up in the model.
 */
package kd.tmc.fbp.common.compare.comparator;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.tmc.fbp.common.compare.CompareException;
import kd.tmc.fbp.common.compare.data.ComparePropValue;
import kd.tmc.fbp.common.compare.data.CompareRule;
import kd.tmc.fbp.common.compare.result.CompareUnitResult;

/**
 * 日期差比较器
 */
public class DateDiffComparator extends AbstractComparator {

	private static final ThreadLocal<DateFormat> FMT = ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyy-MM-dd"));

	private static Log log = LogFactory.getLog(DateDiffComparator.class);

	/**
	 * 日期比较
	 */
	@Override
	public List<CompareUnitResult> compare(Set<ComparePropValue> srcValList, Set<ComparePropValue> tarValList, CompareRule rule) {
		// One result per distinct source date is returned, including groups that no target
		// reached, which keep an empty target set.
		Map<String, CompareUnitResult> model = buildCompareModel(srcValList);
		compare(model, tarValList, rule);
		return new ArrayList<>(model.values());
	}

	/**
	 * 构建比较模型
	 * @param srcValList 源集合
	 * @return 以日期字符串为键的比较模型
	 */
	private Map<String, CompareUnitResult> buildCompareModel(Set<ComparePropValue> srcValList) {
		Map<String, CompareUnitResult> model = new HashMap<>();
		for (ComparePropValue srcVal : srcValList) {
			// Source dates are used as keys without parsing. They only match when written exactly
			// in the yyyy-MM-dd form the formatter produces.
			String key = (String) srcVal.getData();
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
		// 获取容差天数
		int dayDiff;
		try {
			// The tolerance comes from the rule's extra value as a whole number of days. A null or
			// non-integer value is turned into a KDBizException.
			dayDiff = Integer.parseInt(rule.getExtraVal().toString());
		} catch (Exception e) {
			log.error(e);
			throw new KDBizException(ResManager.loadKDString("日期差参数配置错误，请检查。", "DateDiffComparator_0", "tmc-fbp-common"));
		}

		for (ComparePropValue tarVal : tarValList) {
			// 解析日期
			Date date;
			try {
				// An unparsable target date stops the whole comparison with a CompareException.
				date = FMT.get().parse((String) tarVal.getData());
			} catch (ParseException e) {
				log.error(e);
				throw new CompareException(e.getMessage());
			}
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			// Moves the calendar to the earliest day of the window before the loop walks forward.
			calendar.add(Calendar.DATE, -dayDiff);

			// 比较
			for (int i = -dayDiff; i <= dayDiff; i++) {
				String key = FMT.get().format(calendar.getTime());
				// 存在于模型中，则统计
				CompareUnitResult compareResult = model.get(key);
				if (compareResult != null) {
					// A target can join several source groups when several source dates fall in
					// its window.
					compareResult.getTarIdSet().add(tarVal.getId());
				}
				// 日期加1
				calendar.add(Calendar.DATE, 1);
			}
		}
	}
}
