/*
 * Builds lists from other lists or from delimited text: it splits a list into fixed-size groups,
 * parses separated numbers into Integer or Long lists, and creates ArrayLists. Blank or null input
 * to the parsers yields an immutable empty list rather than an error.
 */
package kd.tmc.fbp.common.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import kd.sdk.annotation.SdkDeprecated;

/**
 * 对集合的操作工具类
 */
public class ListUtils {
    private final static String SPLIT_REGEX = ",";

    /**
     * 集合分组
     *
     * @param list 要进行分组的集合
     * @param splitSize 分组的每组元素数量
     * @return 返回分组后的集合
     */
    public static <T> List<List<T>> splitList(List<T> list, long splitSize) {
        if (list == null || list.isEmpty()) {
            return Collections.emptyList();
        }
        // Ceiling division gives the group count, e.g. 7 elements with splitSize 3 give (7+3-1)/3
        // = 3 groups covering indexes 0-2, 3-5 and 6; splitSize must be positive, since 0 throws
        // ArithmeticException here.
        long maxSize = (list.size() + splitSize - 1) / splitSize;
        // Both streams are ordered, so even though they run in parallel, the groups and the
        // elements inside them keep the source order.
        return Stream.iterate(0, n -> n + 1).limit(maxSize).parallel().map(
                groupIndex -> list.parallelStream().skip(groupIndex * splitSize).limit(splitSize).collect(Collectors.toList()))
                .filter(group -> !group.isEmpty()).collect(Collectors.toList());
    }

    /**
     * 字符串转集合<br>
     * 当字符串为空时，返回空集合
     *
     * @param strs 要转为整型集合的字符串
     * @param split 分隔符
     * @return 返回整型集合
     */
    public static List<Integer> strToIntList(String strs, String split) {
        if (EmptyUtil.isEmpty(strs)) {
            return Collections.emptyList();
        }
        // split treats the delimiter as a regex and parseInt does no trimming, so "1,2" gives [1,
        // 2] but "1, 2" throws NumberFormatException.
        return Arrays.stream(strs.split(split)).mapToInt(Integer::parseInt).boxed().collect(Collectors.toList());
    }

    /**
     * 字符串转集合<br>
     * 适用数据是整型集合的常规分割处理
     *
     * @param strs 要转为整型集合的字符串
     * @return 整型集合
     */
    @SdkDeprecated
    public static List<Integer> strToIntList(String strs) {
        return strToIntList(strs, SPLIT_REGEX);
    }

    /**
     * 字符转集合 <br>
     * 当字符串为空时，返回空集合
     *
     * @param strs 要转为长整型集合的字符串
     * @param split 分隔符
     * @return 返回长整型集合
     */
    public static List<Long> strToLongList(String strs, String split) {
        if (EmptyUtil.isEmpty(strs)) {
            return Collections.emptyList();
        }
        // Parses by the same rules as the Integer form but accepts values across the long range.
        return Arrays.stream(strs.split(split)).mapToLong(Long::parseLong).boxed().collect(Collectors.toList());
    }

    /**
     * 字符串转集合<br>
     * 适用数据是长整型集合的常规分割处理
     *
     * @param strs 要转为长整型集合的字符串
     * @return 长整型集合
     */
    public static List<Long> strToLongList(String strs) {
        return strToLongList(strs, SPLIT_REGEX);
    }
    
    /**
     * creates a ArrayList instance.
     * @param <E>
     * @return {@code ArrayList} instance
     */
    public static <E> ArrayList<E> newArrayList() {
        return new ArrayList<>();
    }
    
    /**
     * creates a resizable ArrayList instance with an initial capacity.
     * @param initialArraySize the initial array size.
     * @param <E>
     * @return {@code ArrayList} instance
     */
    public static <E> ArrayList<E> newArrayListWithCapacity(int initialArraySize) {
        return new ArrayList<>(initialArraySize);
    }
    
}
