/*
 * Routes working-day questions to WorkPlanCalendarHelper when the calendar type equals
 * CalendarTypeEnum.WORKING_PLAN's value, and to WorkCalendarHelper for any other type. Callers
 * pass either the type and ids directly or a DynamicObjectCollection of multi-select base data.
 * For a collection, the type is the base entity id of its fbasedataid property and the ids come
 * from each row. Collections that are not MulBasedataDynamicObjectCollection yield the
 * TBD_CALENDAR value, which steers them to the WorkCalendarHelper branch.
 */
package kd.tmc.fbp.common.helper.wc;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.MulBasedataDynamicObjectCollection;
import kd.bos.entity.property.BasedataProp;
import kd.bos.exception.KDBizException;
import kd.tmc.fbp.common.enums.CalendarTypeEnum;
import kd.tmc.fbp.common.helper.WorkCalendarHelper;

/** 工作日历的调度类
 * 
 * 在系统工作日历、工作日日历之间切换
 *
 */
public class WorkdayCalDispatchHelper {

    /**
     * 计算两个日期之间的工作日天数
     * 
     * @param startDate
     * @param endDate
     * @return
     */
    public static int getWorkDayCount(String calType, Long[] wcIds, Date startDate, Date endDate) {
        // A null calType never matches, because equals is called on the enum value, so it goes to
        // WorkCalendarHelper.
        if(CalendarTypeEnum.WORKING_PLAN.getValue().equals(calType)){
            return WorkPlanCalendarHelper.getWorkDayCount(wcIds, startDate, endDate);
        }
        return WorkCalendarHelper.getWorkDayCount(wcIds, startDate, endDate);
    }
    

    /** 判断workDate是不是工作日
     * @param workDate
     * @return
     */
    public static boolean isWorkday(String calType,Long[] wcIds,Date workDate) {
        if(CalendarTypeEnum.WORKING_PLAN.getValue().equals(calType)){
            return WorkPlanCalendarHelper.isWorkDay(wcIds, workDate);
        }
        return WorkCalendarHelper.isWorkDay(wcIds,workDate);
    }
    
    /** 判断是不是工作日
     * @param workCalendars 工作日历
     * @param workDate 某天
     * @return true表示工作日，false表示非工作日
     */
    public static boolean isWorkDay(DynamicObjectCollection workCalendars, Date workDate) {
        // A null or empty collection skips dispatch and uses SysCalendarHelper's weekday rule.
        if(workCalendars==null || workCalendars.size()==0 ){
            return SysCalendarHelper.isWorkday(workDate);
        }
        // Any other collection type is rejected with KDBizException here, whereas getNextWorkDate
        // and getLastWorkDate dispatch it to WorkCalendarHelper.
        if (workCalendars instanceof MulBasedataDynamicObjectCollection) {
            // 获取基础数据中工作日历的父级类型
            String calType = ((BasedataProp) workCalendars.getDynamicObjectType().getProperties().get("fbasedataid"))
                    .getBaseEntityId() ;
            List<Long> wcIdList = getWcIds(workCalendars);
            return isWorkday(calType,wcIdList.toArray(new Long[0]), workDate) ;
        }else{
            throw new KDBizException("Invalid parameter") ;
        }
    }

    private static List<Long> getWcIds(DynamicObjectCollection workCalendars) {
        // A row's fbasedataid may hold the loaded base data object, whose id is taken, or the id
        // itself as a Long. A null collection gives an empty list.
        int size = workCalendars!=null ? workCalendars.size() : 0;
        List<Long> wcIdList = new ArrayList<Long>(size) ;
        for(int i=0; i<size; i++){
            DynamicObject row = workCalendars.get(i);
            Object fBaseDataId = row.get("fbasedataid");
            if (fBaseDataId instanceof DynamicObject) {
                wcIdList.add(((DynamicObject) fBaseDataId).getLong("id"));
            } else {
                wcIdList.add((Long) fBaseDataId);
            }
        }
        return wcIdList;
    }
    /**
     * 获取nextDays个连续工作日之后的第一个工作日
     * @param curDate 当前日期
     */
    public static Date getNextWorkDate(DynamicObjectCollection workCalendars, Date curDate, int nextDays) {
        // The working-plan branch needs plain ids, while the other branch receives the collection
        // as is, even a null one.
        String calType = getWorkCalendarType(workCalendars);
        if(CalendarTypeEnum.WORKING_PLAN.getValue().equals(calType)){
            List<Long> wcIdList = getWcIds(workCalendars) ;
            return WorkPlanCalendarHelper.getNextWorkDate(wcIdList.toArray(new Long[0]), curDate, nextDays);
        } else {
            return WorkCalendarHelper.getNextWorkDate(workCalendars, curDate, nextDays);
        }
    }
    
    
    /**
     * 获取某天之前最近的一个工作日
     * @param workCalendars 工作日历
     * @param curDate 指定日期
     */
    public static Date getLastWorkDate(DynamicObjectCollection workCalendars, Date curDate,int nextDays) {
        String calType = getWorkCalendarType(workCalendars);
        if (CalendarTypeEnum.WORKING_PLAN.getValue().equals(calType)) {
            List<Long> wcIdList = getWcIds(workCalendars);
            // nextDays is used as the days count, so 0 returns curDate itself when it is a working
            // day, and a negative value reverses the step.
            return WorkPlanCalendarHelper.getLastWorkDate(wcIdList.toArray(new Long[0]), curDate,nextDays);
        } else {
            return WorkCalendarHelper.getLastWorkDate(workCalendars,curDate,nextDays);
        }
    }
    
    private static String getWorkCalendarType(DynamicObjectCollection workCalendars) {
        // 获取基础数据中工作日历的父级类型
        if(workCalendars instanceof MulBasedataDynamicObjectCollection){
            return ((BasedataProp) workCalendars.getDynamicObjectType().getProperties().get("fbasedataid"))
                .getBaseEntityId() ;
        }else{
            // 返回一个不匹配的类型
            return CalendarTypeEnum.TBD_CALENDAR.getValue();
        }
    }

    /**
     * 判断该时间是否有工作日历
     * @param wcIds 工作日历
     * @param date 某天
     * @return 是否有指定日期的工作日历
     */
    public static boolean isOnWorkCalendar(String calType, Long[] wcIds, Date date) {
        if(CalendarTypeEnum.WORKING_PLAN.getValue().equals(calType)){
            return WorkPlanCalendarHelper.isOnWorkCalendar(wcIds,date);
        }
        return WorkCalendarHelper.isOnWorkCalendar(wcIds,date);
    }


    /**
     * 获取日期-日期类型映射关系
     * 
     * @param startDate
     * @param endDate
     * @return Map key: 日期; value: true 工作日, false 休息日等
     */
    public static Map<Date, Boolean> getDateTypeMap(String calType, Long[] wcIds, Date startDate, Date endDate) {
        // On the working-plan branch, an empty wcIds falls back to the weekday map over the same
        // inclusive range.
        if(CalendarTypeEnum.WORKING_PLAN.getValue().equals(calType)){
            return WorkPlanCalendarHelper.getDateTypeMap(wcIds, startDate, endDate);
        }
        return WorkCalendarHelper.getDateTypeMap(wcIds, startDate, endDate);
    }

}
