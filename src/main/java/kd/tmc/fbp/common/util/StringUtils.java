/*
 * Gathers string helpers for message formatting, building a quoted SQL IN list, chunking and
 * joining text, Base64 conversion and reading primary keys from dynamic objects. Emptiness tests
 * go through EmptyUtil, so blank strings and zero numbers count as empty here too.
 */
package kd.tmc.fbp.common.util;

import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;

import org.apache.commons.codec.binary.Base64;

/**
 * 对String类型的工具类
 */
public class StringUtils {
	
    /** 分割表达式 */
    public final static String SPLIT_DELIMITER = ",";
    /** 拼接符号 */
    public final static String JOIN_SYMBOL = ".";

    public static String formatString(String msg, Object[] params) {
        // MessageFormat rules apply: "{0} of {1}" with ["a", "b"] gives "a of b", and single
        // quotes in msg act as escapes.
        return MessageFormat.format(msg, params);
    }
    

    /**
     * 转sql值兼容拼接，主要用于 in（组集合）
     * @param valueSet
     * @return
     */
    public static String setToString(Set valueSet) {
        // A null or empty set, or one holding only values EmptyUtil counts as empty (null, blank,
        // zero), yields ('null'); otherwise those values are dropped and the rest are quoted with
        // inner single quotes doubled, e.g. {"a", "b'c"} gives ('a','b''c').
        if (EmptyUtil.isEmpty(valueSet)) {
            return "('null')";
        }
        String values = (String) valueSet.stream()
                .filter(v -> !EmptyUtil.isEmpty(v))
                .map(v -> "'" + v.toString().replace("'", "''") + "'")
                .collect(Collectors.joining(","));
        return values.isEmpty() ? "('null')" : "(" + values + ")";
    }

    public static String splitString(String number, int step, String split) {
        String value = null;
        if (EmptyUtil.isEmpty(number)) {
            return value;
        }
        // Cuts step characters at a time, with a shorter last piece, e.g. "123456789" with step 4
        // and "-" gives "1234-5678-9"; step must be positive.
        while (number.length() > 0) {
            int cutStep = step;
            if (step > number.length()) {
                cutStep = number.length();
            }
            if (EmptyUtil.isEmpty(value)) {
                value = number.substring(0, cutStep);
            } else {
                value = value + split + number.substring(0, cutStep);
            }
            number = number.substring(cutStep);
        }
        return value;
    }

    /**
     * 集合转String，用“, ”分隔
     * 
     * @param fliedList 字符串集合
     * @return 返回用“, ”拼接的String
     */
    public static String listToString(List<String> fliedList) {
        // An empty list is rejected with IllegalArgumentException rather than returning an empty
        // string.
        if (fliedList.size() == 0) {
            throw new IllegalArgumentException("intList.size cannot be 0!");
        }
        return String.join(", ", fliedList);
    }

    /**
     * 将字节数组生成base64编码字符串
     *
     * @param bytes 字节数组
     * @return 返回base64字符串
     */
    public static String toBase64String(byte[] bytes) {
        String result = null;
        try {
            // Because UTF-8 is always supported, the catch is not reached and the Base64 text is
            // returned.
            result = new String(Base64.encodeBase64(bytes), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // ignore error, it can't happen
        }
        return result;
    }

    /**
     * 将BASE64编码字符串解码成字节数组
     *
     * @param base64String base64字符串
     * @return 返回字节数组
     */
    public static byte[] decodeBase64(String base64String) {
        return Base64.decodeBase64(base64String);
    }

    public static Object[] getPks(DynamicObject[] objArray) {
        if (objArray == null || objArray.length == 0) {
            return new Object[0];
        }

        // The result holds one key per element, in array order.
        Object[] pks = new Object[objArray.length];
        for (int i = 0; i < objArray.length; i++) {
            pks[i] = objArray[i].getPkValue();
        }
        return pks;
    }   

    public static Object[] getPks(DynamicObjectCollection objArray) {
        if (objArray == null || objArray.size() == 0) {
            return new Object[0];
        }

        Object[] pks = new Object[objArray.size()];
        for (int i = 0; i < objArray.size(); i++) {
            pks[i] = objArray.get(i).getPkValue();
        }
        return pks;
    }

    public static String joinStr(String prefix, String... elements) {
        return joinStr(prefix, Arrays.asList(elements));
    }

    public static String joinStr(String prefix, List<String> elements) {
        // Prefixes each element and joins the results with commas, e.g. prefix "t" and ["a", "b"]
        // give "t.a,t.b"; an empty list gives "".
        return elements.stream().map(s -> prefix + JOIN_SYMBOL + s).collect(Collectors.joining(SPLIT_DELIMITER));
    }

    public static String join(String... elements) {
        return String.join(SPLIT_DELIMITER, elements);
    }
    
    /** 所给字符串是否等于字符串数组任意字符串<br>
     * @param string 要检查的字符串
     * @param searchStrings 字符串数组
     * @return 返回true则判断成功
     */
    public static boolean equalsAny(String string, String... searchStrings) {
        // A String[] goes to the Object[] overload, which checks only the first element, so when
        // the first search string is null or blank the result is false even if a later one
        // matches; a null string never matches.
        if (EmptyUtil.isNoEmpty(searchStrings)) {
            for (String searchString : searchStrings) {
                if (null != string && string.equals(searchString)) {
                    return true;
                }
            }
        }
        return false;
    }
    
}
