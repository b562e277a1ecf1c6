/*
 * Pins the behaviour of the shared utility classes with fixed input and output pairs, mostly edge
 * cases: blank and zero values, separators, quoting, rounding and limits. The tests share no
 * state. The proxy view stands in for a form and records each notification as method name and
 * first argument, so the term tests can assert the exact messages in order.
 */
package kd.tmc.fbp.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import kd.bos.form.IFormView;

class UtilsTest {

	@Test
	void emptiness() {
		// Blank strings, zero numbers of any scale such as 0.00 or 0L, and empty maps or lists all
		// count as empty.
		assertTrue(EmptyUtil.isEmpty("  "));
		assertTrue(EmptyUtil.isEmpty(new BigDecimal("0.00")));
		assertTrue(EmptyUtil.isEmpty(0L));
		assertTrue(EmptyUtil.isEmpty((Object) new HashMap<>()));
		assertTrue(EmptyUtil.isEmpty((Object) Collections.emptyList()));
		assertFalse(EmptyUtil.isNoEmpty((Object) 0));
		assertTrue(EmptyUtil.isNoEmpty((Object) "x"));
		// only the first element of an array counts
		assertTrue(EmptyUtil.isEmpty(new Object[]{"", "x"}));
		assertFalse(EmptyUtil.isEmpty(new Object[]{"x", null}));
		// With no arguments there is nothing empty, so the result is false; a single 0 is enough
		// to make it true.
		assertFalse(EmptyUtil.isAnyoneEmpty());
		assertTrue(EmptyUtil.isAnyoneEmpty("a", 0));
		// inherited from the platform's StringUtils
		assertTrue(EmptyUtil.equals("a", "a"));
	}

	@Test
	void listAndStringHelpers() {
		// Seven items in chunks of three give 3, 3 and a last chunk holding the remaining 1.
		assertEquals(Arrays.asList(Arrays.asList(1, 2, 3), Arrays.asList(4, 5, 6), Arrays.asList(7)),
				ListUtils.splitList(Arrays.asList(1, 2, 3, 4, 5, 6, 7), 3));
		assertEquals(Arrays.asList(1, 2), ListUtils.strToIntList("1,2"));
		// The separator is a regex, so a pipe must be escaped.
		assertEquals(Arrays.asList(1L, 2L), ListUtils.strToLongList("1|2", "\\|"));
		assertTrue(ListUtils.strToLongList(" ").isEmpty());
		// Parts are not trimmed, so " 2" fails to parse.
		assertThrows(NumberFormatException.class, () -> ListUtils.strToIntList("1, 2"));

		// Each value is quoted with inner quotes doubled (b'c becomes 'b''c'), while the empty
		// string and 0L are dropped.
		assertEquals("('a','b''c')", StringUtils.setToString(new LinkedHashSet<>(Arrays.asList("a", "b'c", "", 0L))));
		assertEquals("('null')", StringUtils.setToString(null));
		// Groups of four are cut from the left, leaving "9" as the last group.
		assertEquals("1234-5678-9", StringUtils.splitString("123456789", 4, "-"));
		assertEquals("t.a,t.b", StringUtils.joinStr("t", "a", "b"));
		assertEquals("a,b", StringUtils.join("a", "b"));
		assertEquals("a of b", StringUtils.formatString("{0} of {1}", new Object[]{"a", "b"}));
		assertEquals("aGk=", StringUtils.toBase64String("hi".getBytes()));
		assertEquals("hi", new String(StringUtils.decodeBase64("aGk=")));
		assertTrue(StringUtils.equalsAny("b", "a", "b"));
		assertEquals("x, y", StringUtils.listToString(Arrays.asList("x", "y")));
		assertThrows(IllegalArgumentException.class, () -> StringUtils.listToString(new ArrayList<>()));
	}

	// A set holding only empty values gives the same IN list as an empty set, not "()"
	@Test
	void setOfEmptyValuesGivesNullInList() {
		assertEquals("('null')", StringUtils.setToString(new LinkedHashSet<>(Arrays.asList(" ", 0L))));
	}

	@Test
	void amountInChineseCapitalsAndMaxAmount() {
		// The cases show runs of zero digits collapsing to one 零, 整 only when there is no
		// fraction, and 0.005 rounding up to one fen.
		String[][] cases = {
				{"1234.56", "壹仟贰佰叁拾肆元伍角陆分"},
				{"10000000", "壹仟万元整"},
				{"10.50", "壹拾元零伍角"},
				{"100.01", "壹佰元零壹分"},
				{"-5", "负伍元整"},
				{"0", "零元整"},
				{"100000010", "壹亿零壹拾元整"},
				{"10010000", "壹仟零壹万元整"},
				{"0.10", "壹角"},
				{"0.005", "壹分"}};
		for (String[] c : cases) {
			assertEquals(c[1], AmountUtil.number2CNMontrayUnit(new BigDecimal(c[0])), c[0]);
		}
		// Five digits with two decimals allow at most 999.99, and two digits with two decimals at
		// most 0.99.
		assertEquals(new BigDecimal("999.99"), AmountUtil.getMaxAmount(2, 5));
		assertEquals(new BigDecimal("999.9"), AmountUtil.getMaxAmount(2, 5, 1));
		assertEquals(new BigDecimal("0.99"), AmountUtil.getMaxAmount(2, 2, 0));
	}

	/** A view that records the notifications it was asked to show. */
	private static IFormView view(List<String> shown) {
		// Returning null serves the void notification methods the tests trigger.
		return (IFormView) Proxy.newProxyInstance(IFormView.class.getClassLoader(), new Class<?>[]{IFormView.class},
				(proxy, method, args) -> {
					shown.add(method.getName() + ":" + args[0]);
					return null;
				});
	}

	@Test
	void termStrings() {
		Map<String, Integer> ymd = TermUtils.getYMD("1y2m3d");
		assertEquals(Arrays.asList(1, 2, 3), Arrays.asList(ymd.get("y"), ymd.get("m"), ymd.get("d")));
		// 1y2m gives 12 + 2 = 14 months, and the 3 days are dropped.
		assertEquals(14, TermUtils.transToMonth("1y2m3d"));
		// Zero parts are left out of the string.
		assertEquals("1y3d", TermUtils.getFormatStr(1, 0, 3));
		// Any day part makes the interval 1d; otherwise 2m maps to 1m, 4m to 3m and 1y to 6m.
		assertEquals("1d", TermUtils.getIntervalByTerm("1y3d"));
		assertEquals("1m", TermUtils.getIntervalByTerm("2m"));
		assertEquals("3m", TermUtils.getIntervalByTerm("4m"));
		assertEquals("6m", TermUtils.getIntervalByTerm("1y"));
		assertEquals(1, TermUtils.getFrequency("1y"));
		assertEquals(2, TermUtils.getFrequency("6m"));
		// From 2023-01-31, one month and one day is expected to land on 2023-03-01.
		assertEquals(DateUtils.getAppointDay(2023, 3, 1), TermUtils.getDateByBaseDate4ymd("1m1d", DateUtils.getAppointDay(2023, 1, 31)));
		assertEquals(DateUtils.getAppointDay(2022, 1, 31), TermUtils.getLastDateByBaseDate4ymd("1y", DateUtils.getAppointDay(2023, 1, 31)));

		List<String> shown = new ArrayList<>();
		// The limits themselves and an empty term pass without any notification.
		assertTrue(TermUtils.isRightFormat(null, view(shown), "100y1200m36600d"));
		assertTrue(TermUtils.isRightFormat(null, view(shown), ""));
		assertTrue(shown.isEmpty());
	}

	@Test
	void termFormatErrorsAreShownOnTheView() {
		List<String> shown = new ArrayList<>();
		IFormView view = view(shown);
		// Month before year breaks the y-m-d order, and each over-limit part gets its own message,
		// recorded in call order.
		assertFalse(TermUtils.isRightFormat(null, view, "2m1y"));
		assertFalse(TermUtils.isRightFormat(null, view, "101y"));
		assertFalse(TermUtils.isRightFormat(null, view, "1201m"));
		assertFalse(TermUtils.isRightFormat(null, view, "36601d"));
		assertEquals(Arrays.asList("showErrorNotification:日期间隔格式不正确:**y**m**d。", "showErrorNotification:期限不能大于100y",
				"showErrorNotification:期限应小于1200m。", "showErrorNotification:期限应小于36600d。"), shown);
	}
}
