/*
 * Parses, validates and applies term strings of the form NyNmNd, where each part is optional but
 * the order year, month, day is fixed. getMatcher supplies the shared regex. isRightFormat checks
 * a whole string and reports limits through the form view. getYMD extracts the three counts into a
 * map keyed by YEAR, MONTH and DAY, which the month conversion, date shifting, interval and
 * frequency helpers all read. getFormatStr builds the string back from counts.
 */
package kd.tmc.fbp.common.util;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.IFormView;
import kd.tmc.fbp.common.constant.Constants;
import kd.tmc.fbp.common.errorcode.TmcErrorCode;
import kd.tmc.fbp.common.exception.TmcBizException;

public class TermUtils{

	public static final String YEAR ="y";
	
	public static final String MONTH = "m";

	public static final String DAY = "d";

	// 取期限时间中y、m、d的正则表达式
	public static Matcher getMatcher(String value) {
        // Each group is optional and allows at most 3, 4 and 5 digits for y, m and d; groups 1 to
        // 3 keep the unit letter, so "1y2m3d" gives "1y", "2m" and "3d".
        String pattern = "([0-9]{1,3}y)?([0-9]{1,4}m)?([0-9]{1,5}d)?";
        return Pattern.compile(pattern).matcher(value);
	}
	/**
	 * 判断时间间隔是否正确:
	 * 1.多少y多少m多少d:格式(y,m,d顺序不能乱) 1y2m3d
	 * 2.最大不能超过100y,1200m,36600d;
	 * @param dataModel
	 * @param view
	 * @param value
	 * @return boolean
	 */
	public static boolean isRightFormat(IDataModel dataModel,IFormView view, String value) {
		Matcher matcher = getMatcher(value);

		// matches requires the whole string to fit the pattern, so "2m1y" or "1y " fails here and
		// only shows the format notification.
		if (!matcher.matches()) {
			view.showErrorNotification(ResManager.loadKDString("日期间隔格式不正确:**y**m**d。", "TermUtils_0", "tmc-fbp-common", new Object[0]));
			return false;

		} else {

			BigDecimal yearNumber = Constants.ZERO;
			BigDecimal monthNumber = Constants.ZERO;
			BigDecimal dayNumber = Constants.ZERO;
			if(!EmptyUtil.isEmpty(matcher.group(1))) {
				// Splitting on the unit letter strips it, so "12y" becomes "12"; each limit check
				// returns false at the first part over its bound.
				yearNumber = new BigDecimal(matcher.group(1).split(YEAR)[0]);
				if(yearNumber.compareTo(Constants.ONE_HUNDRED)>0) {
					view.showErrorNotification(ResManager.loadKDString("期限不能大于100y", "TermUtils_1", "tmc-fbp-common", new Object[0]));
					return false;
				}
			}
			if(!EmptyUtil.isEmpty(matcher.group(2))) {
				monthNumber = new BigDecimal(matcher.group(2).split(MONTH)[0]);
				if(monthNumber.compareTo(new BigDecimal(1200))>0) {
					view.showErrorNotification(ResManager.loadKDString("期限应小于1200m。", "TermUtils_2", "tmc-fbp-common", new Object[0]));
					return false;
				}
			}
			if(!EmptyUtil.isEmpty(matcher.group(3))) {
				dayNumber = new BigDecimal(matcher.group(3).split(DAY)[0]);
				if(dayNumber.compareTo(new BigDecimal(36600))>0) {
					view.showErrorNotification(ResManager.loadKDString("期限应小于36600d。", "TermUtils_3", "tmc-fbp-common", new Object[0]));
					return false;
				}
			}

			return true;
		}

	}
	
	/**
	 * 解析时间间隔中y,m,d
	 * @param value
	 * @return Map<String, Integer> key=(y,m,d),value=值
	 */
	public static Map<String, Integer> getYMD(String value) {
		Matcher matcher = getMatcher(value.trim());
		int year = 0;
		int month = 0;
		int day = 0;
		// matches requires the whole string to fit, as in isRightFormat; parts that are absent
		// stay 0.
		if (matcher.matches()) {
			if(!EmptyUtil.isEmpty(matcher.group(1))) {
				year = Integer.parseInt(matcher.group(1).split(YEAR)[0]);
			}
			if(!EmptyUtil.isEmpty(matcher.group(2))) {
				month = Integer.parseInt(matcher.group(2).split(MONTH)[0]);
			}
			if(!EmptyUtil.isEmpty(matcher.group(3))) {
				day = Integer.parseInt(matcher.group(3).split(DAY)[0]);
			}
			Map<String, Integer> result = new HashMap<String, Integer>();
			result.put(YEAR, year);
			result.put(MONTH, month);
			result.put(DAY, day);
			return result;
		}
		throw new TmcBizException(TmcErrorCode.COMMON, new Object[]{ResManager.loadKDString("时间间隔格式有误", "TermUtils_4", "tmc-fbp-common", new Object[0])});
			
	}
	
	/***
	 * 获取时间间隔中的月数 X*12+Y
	 * @param value
	 * @return
	 */
	public static int transToMonth(String value) {
		Map<String,Integer> result = getYMD(value);
	
		int month = result.get(MONTH);
		int year = result.get(YEAR);
		// Days are ignored, so "1y2m3d" gives 1*12+2 = 14.
		return (year * 12 + month);
	}
	
	/**
	 * Zero parts are left out: (1, 0, 3) gives "1y3d", and all zeros give an empty string.
	 */
	public static String getFormatStr(int years,int months,int days){
		StringBuilder str = new StringBuilder();
		if(years!=0){
			str.append(years).append(YEAR);
		}
		if(months!=0){
			str.append(months).append(MONTH);
		}
		if(days!=0){
			str.append(days).append(DAY);
		}
		return str.toString();
	}
	
	public static Date getDateByBaseDate4ymd(String value,Date basedate){
		Map<String, Integer> ymd = getYMD(value);
        Calendar temp = Calendar.getInstance();
        temp.setTime(basedate);
        // Fields are added in the order year, month, day, which matters at month ends: 31 Jan 2023
        // plus "1m1d" first becomes 28 Feb, then 1 Mar.
        temp.add(Calendar.YEAR, ymd.get(YEAR));
        temp.add(Calendar.MONTH, ymd.get(MONTH));
        temp.add(Calendar.DATE, ymd.get(DAY));
        return temp.getTime();
	}
	
	public static Date getLastDateByBaseDate4ymd(String value,Date basedate){
		Map<String, Integer> ymd = getYMD(value);
        Calendar temp = Calendar.getInstance();
        temp.setTime(basedate);
        // Same steps as the forward shift but with each count negated, moving the base date back
        // by the term.
        temp.add(Calendar.YEAR, -ymd.get(YEAR));
        temp.add(Calendar.MONTH, -ymd.get(MONTH));
        temp.add(Calendar.DATE, -ymd.get(DAY));
        return temp.getTime();
	}
	
	public static Date getNextDateByBaseDate4ymd(String value,Date basedate){
		Map<String, Integer> ymd = getYMD(value);
        Calendar temp = Calendar.getInstance();
        temp.setTime(basedate);
        temp.add(Calendar.YEAR, ymd.get(YEAR));
        temp.add(Calendar.MONTH, ymd.get(MONTH));
        temp.add(Calendar.DATE, ymd.get(DAY));
        return temp.getTime();
	}
	
	public static Date getDateByTerm(String termStr, Date date) {
        return getNextDateByBaseDate4ymd(termStr, date);
    }
	
	/*获取一个期限对应的计息间隔*/
	public static String getIntervalByTerm(String termStr){
		Map<String, Integer> ymd = getYMD(termStr);
		
		// Any day part wins, so "1y3d" gives "1d"; otherwise 1 or 2 months give "1m", 3 to 5
		// months give "3m", and everything else, including "1y" or "8m", falls through to "6m".
		if(EmptyUtil.isNoEmpty(ymd.get(DAY)) && ymd.get(DAY)!=0)
			return "1d";
		if(EmptyUtil.isNoEmpty(ymd.get(MONTH)) && ymd.get(MONTH)!=0 && ymd.get(MONTH) <3)
			return "1m";
		if(EmptyUtil.isNoEmpty(ymd.get(MONTH)) && ymd.get(MONTH)!=0 && ymd.get(MONTH) >=3 && ymd.get(MONTH) <6)
			return "3m";
		return "6m";
	}
	
	/*获取一个期限对应的付息频率*/
	public static int getFrequency(String termStr){
		Map<String, Integer> ymd = getYMD(termStr);
		
		// The year part is checked before the month part; "1y" gives 1, and a month-only term such
		// as "6m" gives 12/6 = 2. A term with neither gives 0.
		if(EmptyUtil.isNoEmpty(ymd.get(YEAR)) && ymd.get(YEAR)!=0)
			return 1/ymd.get(YEAR);
		if(EmptyUtil.isNoEmpty(ymd.get(MONTH)) && ymd.get(MONTH)!=0 )
			return 12/ymd.get(MONTH);
		return 0;
	}

}
