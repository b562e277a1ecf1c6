/*
 * Checks the work-calendar helper against two calendars saved once into a reset in-memory
 * database, next to a loan bill whose multi-select field refers to them. Lookups go either by an
 * array of calendar ids or by the bill field's collection built in rows, and both forms are
 * expected to agree. Days without an entry follow the weekday rule, and among several calendars a
 * non-working answer wins.
 */
package kd.tmc.fbp.common.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import kd.bos.algo.DataSet;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.db.DB;
import kd.bos.entity.BasedataEntityType;
import kd.bos.entity.BillEntityType;
import kd.bos.entity.EntityMetadataCache;
import kd.tmc.fbp.common.util.DateUtils;

class WorkCalendarHelperTest {

	private static Long cal1;

	private static Long cal2;

	@BeforeAll
	static void setUp() {
		DB.reset();
		EntityMetadataCache.register(new BasedataEntityType("tbd_workcalendar", "t_tbd_workcalendar")
				.addFields("number,entitys:t_tbd_workcalendar_entrys(workdate:date,datetype:int)"));
		EntityMetadataCache.register(new BillEntityType("cfm_loanbill", "t_cfm_loanbill").addFields("workcalendar*tbd_workcalendar"));
		// Wed 3 Jan a holiday, Sat 6 Jan a working day, Thu 4 Jan listed twice: the later row (a holiday) counts
		cal1 = calendar("2024-01-03", 3, "2024-01-06", 2, "2024-01-04", 1, "2024-01-04", 3);
		// cal2 gives Wed 3 Jan type 1, which the tests read as a working day, so cal1 and cal2
		// disagree on that date.
		cal2 = calendar("2024-01-03", 1);
	}

	static Date day(String text) {
		return DateUtils.stringToDate(text, "yyyy-MM-dd");
	}

	/**
	 * Expects an even number of arguments, date then type; each pair becomes one entry row, and
	 * the saved calendar's generated id is returned.
	 */
	private static Long calendar(Object... dayTypes) {
		DynamicObject cal = TmcDataServiceHelper.newDynamicObject("tbd_workcalendar");
		for (int i = 0; i < dayTypes.length; i += 2) {
			DynamicObject row = cal.getDynamicObjectCollection("entitys").addNew();
			row.set("workdate", day((String) dayTypes[i]));
			row.set("datetype", dayTypes[i + 1]);
		}
		TmcDataServiceHelper.save(new DynamicObject[]{cal});
		return (Long) cal.getPkValue();
	}

	/** The calendars as a bill's multi-select work-calendar field holds them. */
	private static DynamicObjectCollection rows(Long... ids) {
		DynamicObject bill = TmcDataServiceHelper.newDynamicObject("cfm_loanbill");
		// Loads the calendars by id and wraps them as the bill's field holds them, so the
		// collection overloads are tested on that shape.
		DynamicObject[] cals = TmcDataServiceHelper.loadDataAndMapById("tbd_workcalendar", Arrays.asList(ids)).values().toArray(new DynamicObject[0]);
		return TmcDataServiceHelper.generateMultiPropValue(bill, "workcalendar", cals);
	}

	@Test
	void workDaysOfAWeek() {
		Long[] ids = {cal1};
		// 1 Jan 2024 is a Monday and the TreeMap orders the week by date, so the values run Mon to
		// Sun: Wed and Thu are holidays, Saturday works by the calendar and Sunday does not, which
		// gives the count of 4.
		Map<Date, Boolean> week = new TreeMap<>(WorkCalendarHelper.getNewDateTypeMap(ids, day("2024-01-01"), day("2024-01-07")));
		assertEquals("[true, true, false, false, true, true, false]", week.values().toString());
		assertEquals(4, WorkCalendarHelper.getWorkDayCount(ids, day("2024-01-01"), day("2024-01-07")));
		assertTrue(WorkCalendarHelper.isWorkDay(ids, day("2024-01-06")));
		// Being on the calendar only needs an entry for the date, whatever its type: 3 Jan has
		// one, 5 Jan has none.
		assertTrue(WorkCalendarHelper.isOnWorkCalendar(ids, day("2024-01-03")));
		assertFalse(WorkCalendarHelper.isOnWorkCalendar(ids, day("2024-01-05")));
	}

	@Test
	void anyCalendarsHolidayWinsAndNoCalendarMeansWeekdays() {
		assertFalse(WorkCalendarHelper.isWorkDay(new Long[]{cal1, cal2}, day("2024-01-03")));
		assertTrue(WorkCalendarHelper.isWorkDay(new Long[]{cal2}, day("2024-01-03")));
		assertFalse(WorkCalendarHelper.isWorkDay(new Long[0], day("2024-01-06")));
		assertFalse(WorkCalendarHelper.isOnWorkCalendar(null, day("2024-01-03")));
		// A range whose start lies after its end yields an empty map.
		assertEquals(Collections.emptyMap(), WorkCalendarHelper.getDateTypeMap(new Long[]{cal1}, day("2024-01-05"), day("2024-01-04")));
	}

	@Test
	void singleDateAndStepsOverHolidays() {
		DynamicObjectCollection rows = rows(cal1);
		assertEquals(Collections.singletonMap(day("2024-01-03"), false), WorkCalendarHelper.getDateTypeMap(rows, day("2024-01-03")));
		assertEquals(Collections.singletonMap(day("2024-01-06"), true), WorkCalendarHelper.getDateTypeMap(rows, day("2024-01-06")));
		assertTrue(WorkCalendarHelper.isWorkDay(rows, day("2024-01-06")));
		// Stepping back one working day from Fri 5 Jan skips the holidays on 4 and 3 Jan to reach
		// Tue 2 Jan; stepping forward lands on the working Saturday.
		assertEquals(day("2024-01-02"), WorkCalendarHelper.getLastWorkDate(rows, day("2024-01-05"), 1));
		assertEquals(day("2024-01-06"), WorkCalendarHelper.getNextWorkDate(rows, day("2024-01-05"), 1));
		// cal2 has no weekend entries, so the step forward skips Sat and Sun to Mon 8 Jan.
		assertEquals(day("2024-01-08"), WorkCalendarHelper.getNextWorkDate(rows(cal2), day("2024-01-05"), 1));
	}

	@Test
	void singleDateQueryClosesItsDataSet() {
		DynamicObjectCollection rows = rows(cal1);
		// Comparing the open count before and after shows the single-date lookup closes every
		// DataSet it opens.
		long open = DataSet.openCount();
		WorkCalendarHelper.getDateTypeMap(rows, day("2024-01-03"));
		assertEquals(open, DataSet.openCount());
	}

	@Test
	void singleDateOfACalendarWithoutEntryTakesTheWeekdayRule() {
		// cal2 has no entry for Sat 6 Jan, so it answers non-working by the weekday rule, which
		// outweighs cal1's working day; an empty collection gives the same weekday answer.
		assertEquals(Collections.singletonMap(day("2024-01-06"), false), WorkCalendarHelper.getDateTypeMap(rows(cal1, cal2), day("2024-01-06")));
		assertEquals(Collections.singletonMap(day("2024-01-06"), false), WorkCalendarHelper.getDateTypeMap(new DynamicObjectCollection(), day("2024-01-06")));
	}
}
