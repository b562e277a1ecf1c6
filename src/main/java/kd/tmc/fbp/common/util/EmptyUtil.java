/*
 * Decides whether a value counts as empty, with one rule per type: null always does, and so do
 * blank strings, numeric zero, empty collections and maps, and arrays whose first element is
 * empty. The typed overloads hold these rules, the Object overload picks one by runtime type, and
 * each isNoEmpty form only negates its isEmpty partner.
 */
package kd.tmc.fbp.common.util;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.sdk.annotation.SdkDeprecated;
import kd.tmc.fbp.common.constant.Constants;

public class EmptyUtil extends kd.bos.dataentity.utils.StringUtils {
	
	@SdkDeprecated
	public static boolean isEmpty(String s) {
		// trim() strips surrounding whitespace, so a string of only spaces or tabs, such as "  ",
		// counts as empty.
		return (s == null) || (s.trim().length() == 0);
	}
	
	@SdkDeprecated
	public static boolean isNoEmpty(String string) {
		return !isEmpty(string);
	}
	
	@SdkDeprecated
	public static boolean isEmpty(Long l) {
		return (l == null) || (l == 0);
	}
	
	@SdkDeprecated
	public static boolean isNoEmpty(Long l) {
		return !isEmpty(l);
	}
	
	@SdkDeprecated
	public static boolean isEmpty(BigDecimal l) {
		// compareTo ignores scale, so 0, 0.00 and 0E+2 all count as empty.
		return (l == null) || (l.compareTo(Constants.ZERO) == 0);
	}
	
	@SdkDeprecated
	public static boolean isNoEmpty(BigDecimal o) {
		return !isEmpty(o);
	}
	
	@SdkDeprecated
	public static boolean isEmpty(Integer l) {
		return (l == null) || (l == 0);
	}
	
	@SdkDeprecated
	public static boolean isNoEmpty(Integer l) {
		return !isEmpty(l);
	}
	
	@SdkDeprecated
	public static boolean isEmpty(Object[] param) {
		// Only the first element is checked: {"", "x"} counts as empty while {"x", null} does not.
		return (param == null) || (param.length == 0) || isEmpty(param[0]);
	}
	
	@SdkDeprecated
	public static boolean isNoEmpty(Object[] param) {
		return !isEmpty(param);
	}
	
	@SdkDeprecated
	public static boolean isEmpty(Collection coll) {
		return (coll == null) || (coll.isEmpty());
	}
	
	@SdkDeprecated
	public static boolean isEmpty(DynamicObjectCollection coll) {
		return (coll == null) || (coll.isEmpty());
	}
	
	@SdkDeprecated
	public static boolean isNoEmpty(DynamicObjectCollection coll) {
		return !isEmpty(coll);
	}
	
	@SdkDeprecated
	public static boolean isEmpty(DynamicObject info) {
		return info == null;
	}
	
	@SdkDeprecated
	public static boolean isNoEmpty(DynamicObject info) {
		return !isEmpty(info);
	}
	
	@SdkDeprecated
	public static boolean isEmpty(Object obj) {
		// DynamicObjectCollection is tested before Collection so its own overload is chosen; any
		// type not listed, DynamicObject included, is empty only when null.
		if (obj instanceof String) {
			return isEmpty((String) obj);
		} else if (obj instanceof Long) {
			return isEmpty((Long) obj);
		} else if (obj instanceof Integer) {
			return isEmpty((Integer) obj);
		} else if (obj instanceof BigDecimal) {
			return isEmpty((BigDecimal) obj);
		} else if (obj instanceof DynamicObjectCollection) {
			return isEmpty((DynamicObjectCollection) obj);
		} else if (obj instanceof Collection) {
			return isEmpty((Collection) obj);
		} else if (obj instanceof Object[]) {
			return isEmpty((Object[]) obj);
		} else if (obj instanceof Map) {
			return ((Map) obj).isEmpty();
		} else {
			return obj == null;
		}
	}
	
	@SdkDeprecated
	public static boolean isNoEmpty(Object o) {
		return !isEmpty(o);
	}
	
	/**
	 * Stops at the first empty argument; with no arguments the loop never runs and the result is
	 * false.
	 */
	public static boolean isAnyoneEmpty(Object... objects){
		for (Object object : objects) {
			if(isEmpty(object)){
				return true;
			}
		}
		return false;
	}
	
}
