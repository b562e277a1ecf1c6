/*
 * Stand-in for the host platform: the host's string helpers, those the code calls, handed on to commons-lang3.
 * Not final: the project's EmptyUtil extends it.
 */
package kd.bos.dataentity.utils;

public class StringUtils {

	public static final String EMPTY = "";

	public static boolean isEmpty(String s) {
		return org.apache.commons.lang3.StringUtils.isEmpty(s);
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}

	public static boolean isBlank(String s) {
		return org.apache.commons.lang3.StringUtils.isBlank(s);
	}

	public static boolean isNotBlank(String s) {
		return !isBlank(s);
	}

	public static boolean equals(String a, String b) {
		return org.apache.commons.lang3.StringUtils.equals(a, b);
	}

	public static String[] split(String s, String separators) {
		return org.apache.commons.lang3.StringUtils.split(s, separators);
	}

	public static String join(Object[] items, String separator) {
		return org.apache.commons.lang3.StringUtils.join(items, separator);
	}
}
