/*
 * Stand-in for the host platform: working plans (calendars) from the day records given at set-up.
 * getDateByWorkingPlan answers like the host: "isSuccess" false when the plan has no record in the
 * range, else "data" maps each recorded day in the range ("yyyy-MM-dd") to its "dateType",
 * "holidaytype" and "halfDayInWorkDay".
 */
package kd.bos.i18n.mservice;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class I18nServiceHelper {

	private static final Map<Long, TreeMap<String, Map<String, Object>>> PLANS = new ConcurrentHashMap<>();

	public static Map<String, Object> getDateByWorkingPlan(Long workingPlanId, Date startDate, Date endDate) {
		Map<String, Object> result = new HashMap<>();
		TreeMap<String, Map<String, Object>> days = PLANS.getOrDefault(workingPlanId, new TreeMap<>());
		String from = day(startDate);
		String to = day(endDate);
		Map<String, Map<String, Object>> data = from.compareTo(to) > 0 ? Map.of() : days.subMap(from, true, to, true);
		result.put("isSuccess", !data.isEmpty());
		if (!data.isEmpty()) {
			result.put("data", new HashMap<>(data));
		}
		return result;
	}

	/** Set-up: one day of a working plan; dateType 1 and 2 are working days, 4 a holiday. */
	public static void putWorkingPlanDate(Long workingPlanId, Date date, int dateType, boolean holidayType, boolean halfDayInWorkDay) {
		Map<String, Object> day = new HashMap<>();
		day.put("dateType", dateType);
		day.put("holidaytype", holidayType);
		day.put("halfDayInWorkDay", halfDayInWorkDay);
		PLANS.computeIfAbsent(workingPlanId, id -> new TreeMap<>()).put(day(date), day);
	}

	private static String day(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}
}
