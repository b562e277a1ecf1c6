package kd.tmc.fbp.common.compare;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.jupiter.api.Test;

import kd.bos.exception.KDBizException;
import kd.tmc.fbp.common.compare.comparator.AmountEqualsComparator;
import kd.tmc.fbp.common.compare.comparator.ComparatorFactory;
import kd.tmc.fbp.common.compare.comparator.ConstComparator;
import kd.tmc.fbp.common.compare.comparator.StringEqualsComparator;
import kd.tmc.fbp.common.compare.comparator.TrieComparator;
import kd.tmc.fbp.common.compare.data.ComparePropValue;
import kd.tmc.fbp.common.compare.data.CompareRule;
import kd.tmc.fbp.common.compare.data.CompareRule.Symbol;
import kd.tmc.fbp.common.compare.result.CompareUnitResult;

class ComparatorTest {

	/** Values from id, data pairs. */
	private static Set<ComparePropValue> vals(Object... idData) {
		Set<ComparePropValue> set = new HashSet<>();
		for (int i = 0; i < idData.length; i += 2) {
			ComparePropValue v = new ComparePropValue();
			v.setId(((Number) idData[i]).longValue());
			v.setData(idData[i + 1]);
			v.setPropName("f");
			set.add(v);
		}
		return set;
	}

	/** Results as sorted "src set -> tar set". */
	private static Map<String, String> groups(List<CompareUnitResult> results) {
		Map<String, String> groups = new TreeMap<>();
		for (CompareUnitResult r : results) {
			groups.put(new TreeSet<>(r.getSrcIdSet()).toString(), new TreeSet<>(r.getTarIdSet()).toString());
		}
		return groups;
	}

	private static List<CompareUnitResult> compare(CompareRule rule, Set<ComparePropValue> src, Set<ComparePropValue> tar) {
		return ComparatorFactory.getComparator(rule).compare(src, tar, rule);
	}

	private static BigDecimal amt(String val) {
		return new BigDecimal(val);
	}

	// the comparator each rule symbol gets, and what the string, fuzzy and constant comparators match
	@Test
	void comparatorsBySymbol() {
		CompareRule amount = new CompareRule(Symbol.EQUALS, "amt");
		amount.setAmountMatch(true);
		assertEquals(StringEqualsComparator.class, ComparatorFactory.getComparator(amount).getClass());
		assertEquals(StringEqualsComparator.class, ComparatorFactory.getComparator(amount, "one-one").getClass());
		assertEquals(AmountEqualsComparator.class, ComparatorFactory.getComparator(amount, "one-many").getClass());
		CompareException e = assertThrows(CompareException.class,
				() -> ComparatorFactory.getComparator(new CompareRule(Symbol.NUM_LT, "amt")));
		assertEquals("暂不支持的表达符类型。", e.getMessage());

		assertEquals(Map.of("[1, 2]", "[11]", "[3]", "[]"), groups(compare(new CompareRule(Symbol.EQUALS, "f"),
				vals(1, "a", 2, "a", 3, "b"), vals(11, "a", 12, "c"))));
		// fuzzy: the target text occurs in the source text
		assertEquals(TrieComparator.class, ComparatorFactory.getComparator(new CompareRule(Symbol.STR_MATCH, "f")).getClass());
		assertEquals(Map.of("[1]", "[11, 12]", "[2]", "[12]"), groups(compare(new CompareRule(Symbol.STR_MATCH, "f"),
				vals(1, "ACME Ltd", 2, "Ltd"), vals(11, "ACME", 12, "Ltd", 13, "Corp", 14, ""))));
		CompareRule constRule = new CompareRule(Symbol.CONST, "X", "f", "f");
		assertEquals(ConstComparator.class, ComparatorFactory.getComparator(constRule).getClass());
		assertEquals(Map.of("[1]", "[12]"), groups(compare(constRule, vals(1, "X", 2, "Y"), vals(11, "Y", 12, "X"))));
	}

	// One empty side matches any value only with nullMatch; both empty match only with allNullMatch
	@Test
	void stringEqualsNullFlags() {
		Set<ComparePropValue> src = vals(1, "a", 2, null);
		Set<ComparePropValue> tar = vals(11, "a", 12, " ");
		CompareRule rule = new CompareRule(Symbol.EQUALS, "f");
		assertEquals(Map.of("[1]", "[11]", "[2]", "[]"), groups(compare(rule, src, tar)));
		rule.setNullMatch(true);
		assertEquals(Map.of("[1]", "[11, 12]", "[2]", "[11]"), groups(compare(rule, src, tar)));
		rule.setNullMatch(false);
		rule.setAllNullMatch(true);
		assertEquals(Map.of("[1]", "[11]", "[2]", "[12]"), groups(compare(rule, src, tar)));
	}

	// The difference relative to the target may reach the percentage but not pass it; a zero target matches nothing
	@Test
	void toleranceBounds() {
		CompareRule rule = new CompareRule(Symbol.TOLERANCE, amt("5"), "f", "f");
		assertEquals(Map.of("[1]", "[11]", "[2]", "[]", "[3]", "[]"),
				groups(compare(rule, vals(1, amt("105"), 2, amt("106"), 3, amt("0")), vals(11, amt("100"), 12, amt("0")))));
	}

	// A negative target, such as a refund, is measured against its size and reaches only sources near it
	@Test
	void toleranceOfNegativeTarget() {
		CompareRule rule = new CompareRule(Symbol.TOLERANCE, amt("5"), "f", "f");
		assertEquals(Map.of("[1]", "[11]", "[2]", "[]"), groups(compare(rule, vals(1, amt("-105"), 2, amt("100")), vals(11, amt("-100")))));
	}

	// A target reaches each source dated up to N days before or after it; N must be a whole number
	@Test
	void dateWindow() {
		CompareRule rule = new CompareRule(Symbol.DATE_DIFF, "2", "f", "f");
		assertEquals(Map.of("[1, 3]", "[11]", "[2]", "[12]"), groups(compare(rule,
				vals(1, "2024-01-10", 2, "2024-01-15", 3, "2024-01-10"), vals(11, "2024-01-12", 12, "2024-01-13"))));
		KDBizException e = assertThrows(KDBizException.class,
				() -> compare(new CompareRule(Symbol.DATE_DIFF, "x", "f", "f"), vals(1, "2024-01-10"), vals(11, "2024-01-10")));
		assertEquals("日期差参数配置错误，请检查。", e.getMessage());
		assertThrows(CompareException.class, () -> compare(rule, vals(1, "2024-01-10"), vals(11, "10/01/2024")));
	}

	// Comparisons run at once on several threads match as each would alone
	@Test
	void dateWindowOnSeveralThreads() throws Exception {
		CompareRule rule = new CompareRule(Symbol.DATE_DIFF, "2", "f", "f");
		ExecutorService pool = Executors.newFixedThreadPool(4);
		List<Future<Map<String, String>>> runs = new ArrayList<>();
		for (int i = 0; i < 400; i++) {
			int day = 10 + i % 9;
			runs.add(pool.submit(() -> groups(compare(rule, vals(1, "2024-01-" + day), vals(11, "2024-01-" + (day + 2))))));
		}
		for (Future<Map<String, String>> run : runs) {
			assertEquals(Map.of("[1]", "[11]"), run.get());
		}
		pool.shutdown();
	}

	// Equal amounts pair first; a source left over takes all targets left when it equals their sum
	@Test
	void oneToManyAndManyToOneAmounts() {
		CompareRule rule = new CompareRule(Symbol.EQUALS, "f");
		rule.setAmountMatch(true);
		AmountEqualsComparator comparator = (AmountEqualsComparator) ComparatorFactory.getComparator(rule, "one-many");
		assertEquals(Map.of("[1]", "[11, 12, 13]"), groups(comparator.compare(vals(1, amt("1")), vals(11, amt("1"), 12, amt("2"), 13, null), rule)));

		assertEquals(Map.of("[1]", "[11]", "[2]", "[12, 13]"), CompareStrategyTest.pairs(comparator.notOneToOneCompare(
				vals(1, amt("100"), 2, amt("50")), vals(11, amt("100.00"), 12, amt("30"), 13, amt("20")), "one-many")));
		assertEquals(Map.of("[1, 2]", "[11]"), CompareStrategyTest.pairs(
				comparator.notOneToOneCompare(vals(1, amt("30"), 2, amt("20")), vals(11, amt("50")), "many-one")));

		assertEquals(0, comparator.notOneToOneCompare(vals(1, amt("5")), vals(11, amt("5")), "one-one").size());
	}

	// A target without an amount counts as zero, both when pairing equal amounts and in the sum
	@Test
	void nullTargetAmountCountsAsZero() {
		CompareRule rule = new CompareRule(Symbol.EQUALS, "f");
		rule.setAmountMatch(true);
		AmountEqualsComparator comparator = (AmountEqualsComparator) ComparatorFactory.getComparator(rule, "one-many");
		assertEquals(Map.of("[1]", "[11]"), CompareStrategyTest.pairs(comparator.notOneToOneCompare(vals(1, amt("0")), vals(11, null), "one-many")));
		assertEquals(Map.of("[1]", "[11, 12, 13]"), CompareStrategyTest.pairs(comparator.notOneToOneCompare(
				vals(1, amt("50")), vals(11, amt("30"), 12, amt("20"), 13, null), "one-many")));
	}
}
