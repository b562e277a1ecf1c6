/*
 * Classifies dates by the weekday rule alone: Monday to Friday are working days and Saturday and
 * Sunday are not, with no holiday data. Each check reads the day of week through a fresh default
 * Calendar, so it follows the JVM default time zone. The range methods step with
 * DateUtils.getNextDay from startDate up to and including endDate.
 */
package kd.tmc.fbp.common.helper.wc;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import kd.tmc.fbp.common.util.DateUtils;

/** 系统日历帮助类
 * 
 * */
class SysCalendarHelper {
	
    /**
     * 计算两个日期之间的工作日天数
     * 
     * @param startDate
     * @param endDate
     * @return
     */
    static int getWorkDayCount(Date startDate, Date endDate) {
        // Both ends count, so a Friday-to-Monday range gives 2. A startDate after endDate gives 0
        // because the loop never runs.
        int result = 0;
        Date workDate = startDate;
        while (workDate.compareTo(endDate) <= 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(workDate);
            boolean isWorkDay = !(Calendar.SATURDAY == calendar.get(Calendar.DAY_OF_WEEK)
                    || Calendar.SUNDAY == calendar.get(Calendar.DAY_OF_WEEK));
            if (isWorkDay) {
                ++result;
            }
            workDate = DateUtils.getNextDay(workDate, 1);
        }
        return result;
    }


    /** 判断是系统工作日
     * @param workDate
     * @return
     */
    static boolean isWorkday(Date workDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(workDate);
        boolean isWorkDay = !(Calendar.SATURDAY == calendar.get(Calendar.DAY_OF_WEEK)
                || Calendar.SUNDAY == calendar.get(Calendar.DAY_OF_WEEK));
        return isWorkDay;
    }

    /** 获取>>日期类型<<日期映射
     * @return Map key: 日期; value: true 工作日, false 休息日等
     */
    static Map<Date, Boolean> getDayTypeMap(Date startDate, Date endDate) {
        // Every date in the range gets an entry: true on weekdays, false on weekends.
        Map<Date, Boolean> workDayMap = new HashMap<Date, Boolean>(15);
        Date workDate = startDate;
        while (workDate.compareTo(endDate) <= 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(workDate);
            boolean isWorkDay = !(Calendar.SATURDAY == calendar.get(Calendar.DAY_OF_WEEK)
                    || Calendar.SUNDAY == calendar.get(Calendar.DAY_OF_WEEK));
            workDayMap.put(workDate, isWorkDay);
            workDate = DateUtils.getNextDay(workDate, 1);
        }
        return workDayMap;
    }

}
