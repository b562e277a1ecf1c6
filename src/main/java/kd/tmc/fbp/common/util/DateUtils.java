/*
 * Date helpers on java.util.Date in the default time zone. Day steps (getNextDay, getLastDay,
 * getNextMonth) keep the time of day; the helpers that name a day of the calendar (getCurrentDate,
 * truncateDate, getAppointDay, the first and last days of a season, month and year) return it at
 * 00:00. Months are 1-based except in getSeason, which takes a 0-based month as Calendar gives it.
 */
package kd.tmc.fbp.common.util;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.Date;

/**
 * 日期工具类
 */
public class DateUtils {

	/**
	 * 当前日期(零点)
	 */
	public static Date getCurrentDate() {
		return toDate(LocalDate.now());
	}

	/**
	 * 当前时间
	 */
	public static Date getCurrentTime() {
		return new Date();
	}

	/**
	 * 按格式解析日期字符串，格式不符时抛出 IllegalArgumentException
	 */
	public static Date stringToDate(String date, String pattern) {
		try {
			return new SimpleDateFormat(pattern).parse(date);
		} catch (ParseException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	/**
	 * 按格式输出日期字符串
	 */
	public static String formatString(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * 字符串是否为该格式的有效日期(整串匹配，不顺延非法日期)
	 */
	public static boolean isValidDate(String date, String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		format.setLenient(false);
		ParsePosition position = new ParsePosition(0);
		return format.parse(date, position) != null && position.getIndex() == date.length();
	}

	/**
	 * 往后n天，n为负数时往前
	 */
	public static Date getNextDay(Date date, int days) {
		return toDate(toLocalDateTime(date).plusDays(days));
	}

	/**
	 * 往前n天，n为负数时往后
	 */
	public static Date getLastDay(Date date, int days) {
		return getNextDay(date, -days);
	}

	/**
	 * 往后n月，n为负数时往前；月末日不存在时取该月最后一天
	 */
	public static Date getNextMonth(Date date, int months) {
		return toDate(toLocalDateTime(date).plusMonths(months));
	}

	/**
	 * 去掉时分秒，空日期返回空
	 */
	public static Date truncateDate(Date date) {
		return date == null ? null : toDate(toLocalDate(date));
	}

	/**
	 * 当天开始(00:00:00)或结束(23:59:59)的时间
	 *
	 * @param isBegin true 取当天开始，false 取当天结束
	 */
	public static Date getDataFormat(Date date, boolean isBegin) {
		LocalTime time = isBegin ? LocalTime.MIDNIGHT : LocalTime.of(23, 59, 59);
		return toDate(toLocalDate(date).atTime(time));
	}

	/**
	 * 指定年、月(1-12)、日的日期
	 */
	public static Date getAppointDay(int year, int month, int day) {
		return toDate(LocalDate.of(year, month, day));
	}

	public static int getYear(Date date) {
		return toLocalDate(date).getYear();
	}

	/**
	 * 月份(1-12)
	 */
	public static int getMonth(Date date) {
		return toLocalDate(date).getMonthValue();
	}

	/**
	 * 季度(1-4)
	 *
	 * @param month 从0开始的月份(0-11)
	 */
	public static int getSeason(int month) {
		return month / 3 + 1;
	}

	/**
	 * 所在季度的第一天
	 */
	public static Date getFirstSeasonDate(Date date) {
		LocalDate day = toLocalDate(date);
		int firstMonth = (getSeason(day.getMonthValue() - 1) - 1) * 3 + 1;
		return toDate(LocalDate.of(day.getYear(), firstMonth, 1));
	}

	/**
	 * 所在季度的最后一天
	 */
	public static Date getLastSeasonDate(Date date) {
		LocalDate day = toLocalDate(date);
		int lastMonth = getSeason(day.getMonthValue() - 1) * 3;
		return toDate(LocalDate.of(day.getYear(), lastMonth, 1).with(TemporalAdjusters.lastDayOfMonth()));
	}

	/**
	 * 所在月份的最后一天
	 */
	public static Date getMaxMonthDate(Date date) {
		return toDate(toLocalDate(date).with(TemporalAdjusters.lastDayOfMonth()));
	}

	/**
	 * 所在年份的最后一天
	 */
	public static Date getLastYearDate(Date date) {
		return toDate(toLocalDate(date).with(TemporalAdjusters.lastDayOfYear()));
	}

	/**
	 * 两个日期相差的天数，首尾都算：同一天为1，相邻两天为2
	 */
	public static int getDiffDays(Date begin, Date end) {
		return (int) ChronoUnit.DAYS.between(toLocalDate(begin), toLocalDate(end)) + 1;
	}

	private static LocalDateTime toLocalDateTime(Date date) {
		// getTime rather than toInstant: java.sql.Date, as read from a database, has no instant
		return LocalDateTime.ofInstant(Instant.ofEpochMilli(date.getTime()), ZoneId.systemDefault());
	}

	private static LocalDate toLocalDate(Date date) {
		return toLocalDateTime(date).toLocalDate();
	}

	private static Date toDate(LocalDate day) {
		return toDate(day.atStartOfDay());
	}

	private static Date toDate(LocalDateTime time) {
		return Date.from(time.atZone(ZoneId.systemDefault()).toInstant());
	}
}
