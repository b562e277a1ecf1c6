/*
 * Decides working days against one or more working-plan calendars fetched through
 * I18nServiceHelper.getDateByWorkingPlan. It falls back to SysCalendarHelper's weekday rule when
 * no ids are given or no calendar answers. On a calendar, a date counts as a working day when its
 * dateType is 1 or 2, or when it is 4 with holidaytype and halfDayInWorkDay both true. Across
 * calendars, any answering calendar that says non-working wins. isWorkDay queries one date per
 * call and drives the stepping methods, while getDateTypeMap fetches whole ranges and backs
 * getWorkDayCount.
 */
package kd.tmc.fbp.common.helper.wc;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import kd.bos.i18n.mservice.I18nServiceHelper;
import kd.tmc.fbp.common.util.DateUtils;
import kd.tmc.fbp.common.util.EmptyUtil;

public class WorkPlanCalendarHelper {
    /**
     * 获取days个工作日之前的工作日
     */
    public static Date getLastWorkDate(Long[] wcIds, Date curDate, int days) {

        int count = 0;
        Date idate = curDate;
        // When days is 0, idate steps by DateUtils.getLastDay(idate, 1) until it reaches a working
        // day, and the counting loop below does not run. A curDate that is already a working day
        // is returned unchanged.
        if (days == 0) while (!isWorkDay(wcIds, idate)) {
            idate = DateUtils.getLastDay(idate, 1);
        }
        int step = 1;
        // The sign of days only picks the step passed to getLastDay, and the count uses
        // Math.abs(days). curDate itself is never counted because idate moves before each check.
        if (days < 0) {
            step = -1;
        }
        while (count < Math.abs(days)) {
            idate = DateUtils.getLastDay(idate, step);
            if (isWorkDay(wcIds, idate)) {
                ++count;
            }
        }
        return idate;
    }

    /**
     * 获取days个连续工作日之后的第一个工作日
     * @param curDate 当前日期，非工作日时少计一个工作日
     */
    public static Date getNextWorkDate(Long[] wcIds, Date curDate, int days) {
        // Working days are counted from curDate inclusive, and the result is the first working day
        // after nextCount of them. Under the weekday rule, days 2 from a Friday counts Friday and
        // Monday and returns Tuesday. From a Saturday, nextCount drops to 1, so only Monday is
        // counted and Tuesday is again returned.
        Date idate = curDate;
        int count = 0;
        int nextCount = days;
        if (!isWorkDay(wcIds, idate)) {
            nextCount--;
        }
        while (count < nextCount || !isWorkDay(wcIds, idate)) {
            if (isWorkDay(wcIds, idate)) {
                ++count;
                idate = DateUtils.getNextDay(idate, 1);
            } else {
                idate = DateUtils.getNextDay(idate, 1);
            }
        }
        return idate;
    }

    /**
     * 获取指定日期是否工作日
     * 
     * @param workDate
     * @return
     */
    public static boolean isWorkDay(Long[] wcIds, Date workDate) {
        
        // The first answering calendar that marks the day non-working returns false at once.
        // Calendars whose call reports no success, or no entry for the day, are skipped.
        if(EmptyUtil.isNoEmpty(wcIds)){
            String dateYMDStr = DateUtils.formatString(workDate, "yyyy-MM-dd");
            boolean result = true;
            boolean foundOnOneCalendarAtLeast = false;
            for(Long wpId : wcIds){
                Map<String,Object>  res = I18nServiceHelper.getDateByWorkingPlan(wpId, workDate, workDate);
                Boolean isSuccess = (Boolean)res.get("isSuccess");
                if(isSuccess ){
                    // 保存日期类型
                    Map<String,Object> dateMap = (Map<String,Object>) res.get("data") ;
                    // The response data is keyed by the yyyy-MM-dd form of the date.
                    Map<String,Object> dateInfo = (Map<String,Object>) dateMap.get(dateYMDStr) ;
                    if(dateInfo == null){
                        continue;
                    }
                    Integer dateType =(Integer) dateInfo.get("dateType");
                    boolean isWorkingDay = (dateType == 1 || dateType == 2  ||
                            (dateType == 4 && (Boolean)dateInfo.get("holidaytype") && (Boolean)dateInfo.get("halfDayInWorkDay")));
                    if(!isWorkingDay){
                        result = false;
                        return result;
                    }
                    foundOnOneCalendarAtLeast = true;
                }
            }
            // The weekday rule applies only when no calendar call gave an entry for the day.
            if(!foundOnOneCalendarAtLeast){
                result = SysCalendarHelper.isWorkday(workDate);
            }
            return result;
        } else{
            return SysCalendarHelper.isWorkday(workDate);
        }
    }
 

    /**
     * 计算两个日期之间的工作日天数
     * 
     * @param startDate
     * @param endDate
     * @return
     */
    public static int getWorkDayCount(Long[] wcIds, Date startDate, Date endDate) {
        if (EmptyUtil.isEmpty(wcIds)) {
            return SysCalendarHelper.getWorkDayCount(startDate, endDate);
        }
        
        Map<Date, Boolean> workDayMap = getDateTypeMap(wcIds,startDate, endDate);
        
        return (int) workDayMap.values().stream().filter(v -> v).count();
    }
    
    
    /**
     * 获取日期-日期类型映射关系
     * 
     * @return Map key: 日期; value: true 工作日, false 休息日等
     */
    public static Map<Date, Boolean> getDateTypeMap(Long[] wcIds, Date startDate, Date endDate) {
        if(EmptyUtil.isEmpty(wcIds)){
            return SysCalendarHelper.getDayTypeMap(startDate, endDate);
        }
        
        Map<Date, Boolean> workDayMap = new HashMap<Date, Boolean>(15);
        Map<Long,Set<Date>> dateNotFoundOnWp = new HashMap<Long,Set<Date>>(15);
        Set<Date> dateOnWp = new HashSet<Date>(15);

        // 初始化workDayMap的日期key
        Date d1 = startDate;
        // Every date starts as a working day. Calendars can only turn an entry false, so a false
        // from any one calendar sticks.
        while (d1.compareTo(endDate) <= 0) {
            workDayMap.put(d1, Boolean.TRUE);
            d1 = DateUtils.getNextDay(d1, 1);
        }
        // 利用工作日历先确定工作日
        for (Long wpId : wcIds) {
            // Each calendar is fetched once for the whole range. Dates it defines go into
            // dateOnWp; dates it lacks, or all dates when the call fails, are recorded under its
            // id in dateNotFoundOnWp.
            Map<String, Object> res = I18nServiceHelper.getDateByWorkingPlan(wpId, startDate, endDate);
            Boolean isSuccess = (Boolean) res.get("isSuccess");
            if (isSuccess) { // 成功获取到工作日历
                Map<String, Object> dateMap = (Map<String, Object>) res.get("data");
                Set<Map.Entry<Date, Boolean>> workDayEntrys = workDayMap.entrySet();
                for( Map.Entry<Date, Boolean> entry : workDayEntrys){
                    Date dt = entry.getKey();
                    String dateYMDStr = DateUtils.formatString(dt, "yyyy-MM-dd");
                    Map<String, Object> dateInfo = (Map<String, Object>) dateMap.get(dateYMDStr);
                    if (dateInfo != null) {
                        Integer dateType = (Integer) dateInfo.get("dateType");
                        boolean isWorkingDay = (dateType == 1 || dateType == 2 || (dateType == 4
                                && (Boolean) dateInfo.get("holidaytype") && (Boolean) dateInfo.get("halfDayInWorkDay")));
                        if (!isWorkingDay) {
                            entry.setValue(Boolean.FALSE);
                        }
                    
                        dateOnWp.add(dt);
                    }else{ // 对于未在该工作日日历某天数据不存在，记录下来，最后如果全部工作日历都没定义，采用系统默认
                        Set<Date> ds = dateNotFoundOnWp.get(wpId);
                        if(ds == null){
                            ds = new HashSet<Date>();
                            ds.add(dt);
                            dateNotFoundOnWp.put(wpId, ds);
                        }else{
                            ds.add(dt);
                        }
                    }
                }
            }else{// 未获取到工作日历
                dateNotFoundOnWp.put(wpId, workDayMap.keySet());
            }
        }
        // 如果存在工作日历缺失的日期，则使用系统日历判断工作日
        if(!dateNotFoundOnWp.isEmpty()){
            Set<Date> dateSet = new HashSet<Date>(10);
            for(Set<Date> ds: dateNotFoundOnWp.values()){
                dateSet.addAll(ds);
            }
            for( Date dt : dateSet){
                if(!dateOnWp.contains(dt)){ // 所有工作日历都未定义日期
                    boolean isWorkDay = SysCalendarHelper.isWorkday(dt);
                    workDayMap.put(dt, isWorkDay);
                }
            }
        }
        
        return workDayMap;
    }
    
    
     
    /**
     * 判断该时间是否有工作日历
     * @param wcIds 工作日历
     * @param date 某天
     * @return 是否有指定日期的工作日历（所有工作日历都未获取到该天时才返回false）
     */
    public static boolean isOnWorkCalendar(Long[] wcIds, Date date) {
        // Every calendar is queried for the single date, and the result is true if any call
        // reports isSuccess. An empty wcIds gives false.
        Map<Long,Boolean> calBooleanMap = new HashMap<Long,Boolean>(15);
        for(Long wpId : wcIds){
            Map<String,Object> res  = I18nServiceHelper.getDateByWorkingPlan(wpId, date, date);
            calBooleanMap.put(wpId, (Boolean) res.get("isSuccess"));
        }
        return calBooleanMap.values().stream().filter(v->v).findAny().orElse(Boolean.FALSE).booleanValue();
    }
 

}
