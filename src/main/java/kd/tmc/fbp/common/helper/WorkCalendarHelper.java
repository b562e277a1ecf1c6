/*
 * Decides which calendar days are working days by combining one or more tbd_workcalendar records
 * with a weekday rule. getNewDateTypeMap is the core: it maps every day in an inclusive range to a
 * working-day flag. getWorkDayCount and both isWorkDay methods depend on it, and getLastWorkDate
 * and getNextWorkDate depend on it through isWorkDay. A day is non-working if any calendar marks
 * it so, and days that no calendar covers fall back to Monday to Friday working, Saturday and
 * Sunday not. The collection-based getDateTypeMap instead queries the entry table with SQL for a
 * single date.
 */
package kd.tmc.fbp.common.helper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.db.DB;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.sdk.annotation.SdkDeprecated;
import kd.tmc.fbp.common.constant.DBRouteConst;
import kd.tmc.fbp.common.util.DateUtils;

import org.apache.commons.lang3.StringUtils;

public class WorkCalendarHelper {

	@SdkDeprecated
	public static int getWorkDayCount(Long[] wcIds, Date startDate, Date endDate) {
		Map<Date,Boolean> workDateMap = getDateTypeMap(wcIds, startDate, endDate);
		// Counts true values over the inclusive range, so a startDate equal to endDate gives 0 or
		// 1.
		return (int) workDateMap.values().stream().filter(v->v).count();
	}
	
	@SdkDeprecated
	public static boolean isWorkDay(Long[] wcIds, Date workDate) {
		Map<Date,Boolean> workDateMap = getDateTypeMap(wcIds, workDate, workDate);
		// The single-day range leaves exactly one entry in the map, which is read back by
		// position.
		return (boolean)workDateMap.values().toArray()[0];
	}
	
	public static boolean isWorkDay(DynamicObjectCollection workCalendars, Date workDate) {
		List<Long> wcIdList = new ArrayList<>(16);
		if(workCalendars!=null && workCalendars.size()>0){
			for(int i=0;i<workCalendars.size();i++){
				DynamicObject row = workCalendars.get(i);
				Object fBaseDataId = row.get("fbasedataid");
				// Entries may hold the referenced calendar either as a loaded object or as a bare
				// Long id; both reduce to the id.
				if(fBaseDataId instanceof DynamicObject){
					wcIdList.add(((DynamicObject)fBaseDataId).getLong("id"));
				}else{
					wcIdList.add((Long)fBaseDataId);
				}
			}
		}
		Long[] wcIds = wcIdList.toArray(new Long[0]);
		Map<Date,Boolean> workDateMap = getNewDateTypeMap(wcIds, workDate, workDate);
		return (boolean)workDateMap.values().toArray()[0];
	}
	
	/**
	 * 获取每天的工作日
	 * @return	true是工作日；false非工作日
	 */
	public static Map<Date, Boolean> getDateTypeMap(Long[] wcIds, Date startDate, Date endDate){
		return getNewDateTypeMap(wcIds,startDate,endDate);
	}

	public static Map<Date, Boolean> getNewDateTypeMap(Long[] wcIds, Date startDate, Date endDate){
		Map<Date,Boolean> workDateMap = new HashMap<>(15);
		// If startDate is after endDate no day is seeded and the map stays empty.
		Date day = startDate;
		while (day.compareTo(endDate)<=0) {
			workDateMap.put(day, Boolean.TRUE);
			day = DateUtils.getNextDay(day, 1);
		}
		if(wcIds!=null && wcIds.length>0){
			QFilter f1 = new QFilter("entitys.workdate",">=", startDate);
			QFilter f2 = new QFilter("entitys.workdate","<=", endDate);
			QFilter f3 = new QFilter("id","in", wcIds);
			// Rows are ordered by calendar, then by date ascending, then by seq descending, so for
			// a date listed twice in one calendar the highest-seq row comes first.
			DynamicObjectCollection workCalendars = QueryServiceHelper.query("tbd_workcalendar",
				"id,entitys,entitys.workdate,entitys.seq,entitys.datetype", new QFilter[]{f1,f2,f3},
				"id, entitys.workdate asc, entitys.seq desc");

			Map<Long,Map<Date, Boolean>> wcIdDateMap = new HashMap<Long,Map<Date,Boolean>>(15);
			Set<Date> dateFoundOnWc = new HashSet<>(10);
			for (DynamicObject wc : workCalendars) {
				Long wcId = wc.getLong("id");
				Date wDate = DateUtils.truncateDate(wc.getDate("entitys.workdate"));
				int wDatetype = wc.getInt("entitys.datetype");
				// Entry dates that are not keys of the seeded range are skipped.
				if(!workDateMap.containsKey(wDate)) continue;
				dateFoundOnWc.add(wDate);

				Map<Date,Boolean> dateInfo = wcIdDateMap.get(wcId);
				if(dateInfo==null){
					dateInfo = new HashMap<>(15);
					wcIdDateMap.put(wcId, dateInfo);
				}else{
					Boolean dateExist = dateInfo.get(wDate);
					// Only the first row per calendar and date is kept, which by the sort order is
					// the one with the highest seq.
					if(dateExist!=null) continue;
				}
				// 日期类型1、2视为工作日
				boolean isWorkDay = wDatetype== 1 || wDatetype==2;
				dateInfo.put(wDate, isWorkDay);
			}
			Set<Map.Entry<Date, Boolean>> workDateEntrys = workDateMap.entrySet();
			for(Map.Entry<Date, Boolean> dateEntry : workDateEntrys){
				Date dt = dateEntry.getKey();
				// Covered days start true and turn false if any calendar marks them non-working;
				// calendars without an entry for that day do not vote. With calendars 1 and 2,
				// date types 1 and 3 give false, while types 2 and 2 keep true.
				if(dateFoundOnWc.contains(dt)){
					for(Map.Entry<Long, Map<Date,Boolean>> entry : wcIdDateMap.entrySet()){
						Map<Date,Boolean> dtMap = entry.getValue();
						Boolean isWorkDay = dtMap.get(dt);
						if(isWorkDay!=null && !isWorkDay){
							dateEntry.setValue(isWorkDay);
						}
					}
				}else{
					//业务集合中找不到的日期根据系统日历进行赋值
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(dt);
					// Weekday rule: Saturday and Sunday are non-working and all other days are
					// working, judged in the default time zone of Calendar.getInstance.
					boolean isWorkDay = Calendar.SATURDAY != calendar.get(Calendar.DAY_OF_WEEK) && Calendar.SUNDAY != calendar.get(Calendar.DAY_OF_WEEK);
					dateEntry.setValue(isWorkDay);
				}
			}
		}else{
			//业务集合中空根据系统日历赋值
			Set<Map.Entry<Date, Boolean>> workDateEntrys = workDateMap.entrySet();
			for (Map.Entry<Date, Boolean> dateEntry : workDateEntrys) {
				Date dt = dateEntry.getKey();
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(dt);
				boolean isWorkDay = Calendar.SATURDAY != calendar.get(Calendar.DAY_OF_WEEK) && Calendar.SUNDAY != calendar.get(Calendar.DAY_OF_WEEK);
				dateEntry.setValue(isWorkDay);
			}
		}
		return workDateMap;
	}

	/**
	 * 获取每天的工作日
	 * @return	true是工作日；false非工作日
	 */
	public static Map<Date, Boolean> getDateTypeMap(DynamicObjectCollection workCalendars, Date workDate){
		Map<Date,Boolean> workDateMap = new HashMap<>();
		Set<String> idList = new HashSet<>();

		Map<Long,Boolean> workDateTable = new HashMap<Long,Boolean>();
		if(workCalendars!=null && workCalendars.size()>0){

			for(DynamicObject workCalendar:workCalendars){
				// Each row's fbasedataid must be a loaded object here, unlike in isWorkDay, which
				// also accepts a bare id; the Set removes repeated calendars.
				idList.add(workCalendar.getDynamicObject("fbasedataid").getString("id"));
			}
			// The ids are joined into the IN list and the date is bound as the only parameter; the
			// query runs on the TMC route.
			String sSQL = "Select FId, FWorkDate, FDateType From t_tbd_workcalendar_entrys Where Fid in ("
					+StringUtils.join(idList,",")+ ") and Fworkdate = ?";
			try (DataSet ds = DB.queryDataSet("workCalendar", DBRouteConst.TMC,sSQL,new Object[]{workDate})) {
				for(Row row : ds){
					// Types 1 and 2 count as working and any other type as non-working, keyed by
					// calendar id, so a later row for the same calendar replaces an earlier one.
					if(row.getInteger("FDateType").intValue() == 1 || row.getInteger("FDateType").intValue() == 2){
						workDateTable.put(row.getLong("FId"),Boolean.TRUE);
					}else{
						workDateTable.put(row.getLong("FId"),Boolean.FALSE);
					}
				}
			}
			// When every calendar has an entry for the date, the result is true unless any of
			// those entries is false.
			if(workDateTable.size() == idList.size()){
				workDateMap.put(workDate,Boolean.TRUE);

				workDateTable.forEach((key,value) ->{
					if(!value){
						workDateMap.put(workDate,Boolean.FALSE);
					}
				});
			}else{
				// Otherwise the flag comes only from the weekday rule, written once for each
				// calendar that lacks an entry; entries that were found are not consulted.
				for(DynamicObject workCalendar:workCalendars){
					//找不到的日期设置从系统日历获取
					if(workDateTable.containsKey(workCalendar.getDynamicObject("fbasedataid").getLong("id"))) continue;
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(workDate);
					boolean isWorkDay = (Calendar.SATURDAY != calendar.get(Calendar.DAY_OF_WEEK) && Calendar.SUNDAY != calendar.get(Calendar.DAY_OF_WEEK));
					workDateMap.put(workDate, isWorkDay);
				}
			}
		}else{
			if (workDateMap.containsKey(workDate)) return workDateMap;
			//工作历为空取系统日历判断
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(workDate);
			boolean isWorkDay = (Calendar.SATURDAY != calendar.get(Calendar.DAY_OF_WEEK) && Calendar.SUNDAY != calendar.get(Calendar.DAY_OF_WEEK));
			workDateMap.put(workDate, isWorkDay);
		}
		return workDateMap;
	}


	/**
	 * Steps backward from curDate, counting each working day it leaves, and stops on a working day
	 * once lastDay working days are counted. With no calendars and lastDay 1, a working Monday is
	 * counted and the walk passes Sunday and Saturday to return Friday. With lastDay 0, a working
	 * curDate is returned unchanged.
	 */
	public static Date getLastWorkDate(DynamicObjectCollection workCalendars, Date curDate, int lastDay) {

		int count = 0;
		// Each pass calls isWorkDay, and so runs a calendar query, up to twice for every day
		// stepped.
		while (count<lastDay || !isWorkDay(workCalendars,curDate)) {
			if(isWorkDay(workCalendars,curDate)){
				count += 1;
				curDate = DateUtils.getLastDay(curDate, 1);
			}else{
				curDate = DateUtils.getLastDay(curDate, 1);
			}
		}
		return curDate;
	}

	/**
	 * Walks forward the same way. Starting on a non-working day lowers nextDay by one, so from
	 * Saturday with nextDay 1 the result is Monday, the same as from Friday with nextDay 1.
	 */
	public static Date getNextWorkDate(DynamicObjectCollection workCalendars, Date curDate, int nextDay) {
		int count = 0;
		// 当前日期不是工作日时，少计一天
		if(!isWorkDay(workCalendars,curDate)){
			nextDay -= 1;
		}
		while (count < nextDay || !isWorkDay(workCalendars,curDate)) {
			if(isWorkDay(workCalendars,curDate)){
				count += 1;
				curDate = DateUtils.getNextDay(curDate, 1);
			}else{
				curDate = DateUtils.getNextDay(curDate, 1);
			}
		}
		return curDate;
	}

	/**
	 * 日历内是否包含指定日期，不包括是否工作日
	 */
	public static boolean isOnWorkCalendar(Long[] wcIds, Date date) {
		// Because both bounds equal date, the filter pins the entry date to exactly that day. Only
		// the presence of an entry is checked, whatever its date type, and null or empty ids give
		// false.
		if(wcIds!=null && wcIds.length>0){
			QFilter f1 = new QFilter("entitys.workdate",">=", date);
			QFilter f2 = new QFilter("entitys.workdate","<=", date);
			QFilter f3 = new QFilter("id","in", wcIds);
			return TmcDataServiceHelper.exists("tbd_workcalendar", new QFilter[]{f1,f2,f3});
		}
		return false;
	}

}
