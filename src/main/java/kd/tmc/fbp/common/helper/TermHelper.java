/*
 * Day counts by day-count basis (BasisEnum): the days between two dates and the days of a year.
 * Actual bases count calendar days (the Japanese one skips 29 February), the 30/360 bases count
 * 30-day months after their end-of-month rules (ISDA the bond basis, BMA also taking the end of
 * February as the 30th at the start, SIA at both ends), and BUS/252 counts working days (Monday
 * to Friday, less the given holidays) in a 252-day year. A null basis is taken as Actual/actual.
 */
package kd.tmc.fbp.common.helper;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.Month;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Collection;
import java.util.Date;

import kd.tmc.fbp.common.enums.BasisEnum;

/**
 * 计息基础天数
 */
public class TermHelper {

    /**
     * 按计息基础计算两个日期间的天数（含起始日，不含截止日）
     * @param holidays BUS/252 不计的节假日，可为空
     */
    public static int getBasis_BetweenDay(Date startDate, Date endDate, BasisEnum basis, Collection<Date> holidays) {
        LocalDate start = toLocalDate(startDate);
        LocalDate end = toLocalDate(endDate);
        int d1 = start.getDayOfMonth();
        int d2 = end.getDayOfMonth();
        switch (basis == null ? BasisEnum.Actual_actual : basis) {
            case SIA_30_360:
                // 两端均为二月末时止息日按30日
                if (isLastDayOfFeb(end) && isLastDayOfFeb(start)) {
                    d2 = 30;
                }
            case BMA_30_360:
                // 起息日为二月末时按30日
                d1 = isLastDayOfFeb(start) ? 30 : d1;
            case ISDA_30_360:
                d1 = Math.min(d1, 30);
                d2 = d2 == 31 && d1 == 30 ? 30 : d2;
                break;
            case European_30_360:
            case ICMA_30_360:
            case DEP_30_360:
                d1 = Math.min(d1, 30);
                d2 = Math.min(d2, 30);
                break;
            case Japanese_Actual_365:
                return (int) start.datesUntil(end).filter(d -> d.getMonth() != Month.FEBRUARY || d.getDayOfMonth() != 29).count();
            case BUS_252:
                return (int) start.datesUntil(end).filter(d -> d.getDayOfWeek().compareTo(DayOfWeek.SATURDAY) < 0
                        && (holidays == null || holidays.stream().noneMatch(h -> toLocalDate(h).equals(d)))).count();
            default:
                return (int) ChronoUnit.DAYS.between(start, end);
        }
        return 360 * (end.getYear() - start.getYear()) + 30 * (end.getMonthValue() - start.getMonthValue()) + d2 - d1;
    }

    /**
     * 按计息基础取年天数；实际/实际取两个日期所跨年度的平均天数
     */
    public static int getBasis_YearDay(Date startDate, Date endDate, BasisEnum basis) {
        switch (basis == null ? BasisEnum.Actual_actual : basis) {
            case Actual_actual:
            case ICMA_Actual_actual:
            case ISDA_Actual_actual:
                int startYear = toLocalDate(startDate).getYear();
                int years = Math.max(1, toLocalDate(endDate).getYear() - startYear + 1);
                return (int) (ChronoUnit.DAYS.between(LocalDate.of(startYear, 1, 1), LocalDate.of(startYear + years, 1, 1)) / years);
            case Actual_365:
            case Japanese_Actual_365:
            case ICMA_Actual_365:
            case ISDA_Actual_365:
                return 365;
            case BUS_252:
                return 252;
            default:
                return 360;
        }
    }

    private static boolean isLastDayOfFeb(LocalDate day) {
        return day.getMonth() == Month.FEBRUARY && day.getDayOfMonth() == day.lengthOfMonth();
    }

    private static LocalDate toLocalDate(Date date) {
        return Instant.ofEpochMilli(date.getTime()).atZone(ZoneId.systemDefault()).toLocalDate();
    }
}
