package kd.tmc.fbp.common.helper.wc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Date;
import java.util.Map;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.property.BasedataProp;
import kd.bos.exception.KDBizException;
import kd.bos.i18n.mservice.I18nServiceHelper;
import kd.tmc.fbp.common.enums.CalendarTypeEnum;
import kd.tmc.fbp.common.util.DateUtils;

class WorkPlanCalendarHelperTest {

	private static Date jan(int day) {
		return DateUtils.getAppointDay(2024, 1, day);
	}

	// 2024-01-05 is a Friday; plan 5 makes Saturday a working day, Sunday a half day counted as
	// working and Monday a holiday
	@Test
	void workingDaysFromPlans() {
		I18nServiceHelper.putWorkingPlanDate(5L, jan(5), 2, false, false);
		I18nServiceHelper.putWorkingPlanDate(5L, jan(6), 1, false, false);
		I18nServiceHelper.putWorkingPlanDate(5L, jan(7), 4, true, true);
		I18nServiceHelper.putWorkingPlanDate(5L, jan(8), 3, false, false);
		Long[] plan = {5L};
		assertTrue(WorkPlanCalendarHelper.isWorkDay(plan, jan(6)));
		assertTrue(WorkPlanCalendarHelper.isWorkDay(plan, jan(7)));
		assertFalse(WorkPlanCalendarHelper.isWorkDay(plan, jan(8)));
		// days no plan defines follow the weekday rule
		assertEquals(4, WorkPlanCalendarHelper.getWorkDayCount(plan, jan(5), jan(9)));
		Map<Date, Boolean> types = WorkPlanCalendarHelper.getDateTypeMap(plan, jan(8), jan(10));
		assertEquals(3, types.size());
		assertFalse(types.get(jan(8)));
		assertTrue(types.get(jan(9)));
		assertEquals(jan(7), WorkPlanCalendarHelper.getNextWorkDate(plan, jan(5), 2));
		assertEquals(jan(7), WorkPlanCalendarHelper.getLastWorkDate(plan, jan(9), 1));
	}

	@Test
	void plansCombineAndFallBack() {
		I18nServiceHelper.putWorkingPlanDate(15L, jan(13), 1, false, false);
		I18nServiceHelper.putWorkingPlanDate(16L, jan(13), 4, true, false);
		// a plan that says non-working wins over one that says working
		assertFalse(WorkPlanCalendarHelper.isWorkDay(new Long[]{15L, 16L}, jan(13)));
		assertFalse(WorkPlanCalendarHelper.getDateTypeMap(new Long[]{15L, 16L}, jan(13), jan(13)).get(jan(13)));
		// a plan with no records, or none for the day, answers nothing: the weekday rule decides
		assertFalse(WorkPlanCalendarHelper.isWorkDay(new Long[]{99L}, jan(13)));
		assertFalse(WorkPlanCalendarHelper.isOnWorkCalendar(new Long[]{99L}, jan(13)));
		assertTrue(WorkPlanCalendarHelper.isWorkDay(new Long[]{15L}, jan(12)));
		assertFalse(WorkPlanCalendarHelper.isOnWorkCalendar(new Long[]{15L}, jan(12)));
		assertTrue(WorkPlanCalendarHelper.isOnWorkCalendar(new Long[]{99L, 15L}, jan(13)));
		assertEquals(2, WorkPlanCalendarHelper.getWorkDayCount(new Long[0], jan(5), jan(8)));
	}

	// Saturday 2024-01-20 works on plan 25; a working-plan collection or type goes to the plans,
	// any other to the work calendars, which without calendars follow the weekday rule
	@Test
	void dispatchByCalendarType() {
		I18nServiceHelper.putWorkingPlanDate(25L, jan(20), 1, false, false);
		String plan = CalendarTypeEnum.WORKING_PLAN.getValue();
		assertTrue(WorkdayCalDispatchHelper.isWorkday(plan, new Long[]{25L}, jan(20)));
		assertEquals(2, WorkdayCalDispatchHelper.getWorkDayCount(plan, new Long[0], jan(19), jan(22)));
		DynamicObject bill = new DynamicObject(new DynamicObjectType("wc_bill").addFields("calendars*" + plan));
		DynamicObjectCollection calendars = bill.getDynamicObjectCollection("calendars");
		DynamicObject row = calendars.addNew();
		row.set("fbasedataid", ((BasedataProp) calendars.getDynamicObjectType().getProperty("fbasedataid")).refOf(25L));
		assertTrue(WorkdayCalDispatchHelper.isWorkDay(calendars, jan(20)));
		assertEquals(jan(20), WorkdayCalDispatchHelper.getLastWorkDate(calendars, jan(20), 0));
		assertEquals(jan(19), WorkdayCalDispatchHelper.getLastWorkDate(null, jan(20), 0));
		assertFalse(WorkdayCalDispatchHelper.isWorkDay((DynamicObjectCollection) null, jan(20)));
		DynamicObjectCollection plain = new DynamicObjectCollection(calendars.getDynamicObjectType(), null);
		plain.add(row);
		assertThrows(KDBizException.class, () -> WorkdayCalDispatchHelper.isWorkDay(plain, jan(20)));
	}
}
