/*
 * Names the two kinds of calendar by the entity they are stored in, with a reverse lookup from
 * that entity name.
 */
package kd.tmc.fbp.common.enums;

/**
 * 日历类型
 */
public enum CalendarTypeEnum {
    // 基础业务日历
    TBD_CALENDAR("tbd_workcalendar"),
    // 工作计划日历
    WORKING_PLAN("working_plan");

    private String value;

    CalendarTypeEnum(String value) {
        this.value = value;
    }

    public String getValue(){
        return value;
    }

    /**
     * Returns the first type whose value equals the argument, or null when nothing matches,
     * including a null argument.
     */
    public static CalendarTypeEnum getEnumByValue(String value){
        CalendarTypeEnum result = null;
        for(CalendarTypeEnum calendarType : CalendarTypeEnum.values()){
            if(calendarType.getValue().equals(value)){
                result = calendarType;
                break;
            }
        }
        return result;
    }

}
