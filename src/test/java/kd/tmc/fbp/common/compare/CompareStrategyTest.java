package kd.tmc.fbp.common.compare;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

import kd.tmc.fbp.common.compare.config.CompareStrategyEnum;
import kd.tmc.fbp.common.compare.data.CompareRule;
import kd.tmc.fbp.common.compare.data.CompareRule.Symbol;
import kd.tmc.fbp.common.compare.result.CompareResult;
import kd.tmc.fbp.common.compare.strategy.CompareStrategyFactory;

public class CompareStrategyTest {

	static Map<String, Object> row(long id, Object... kv) {
		Map<String, Object> row = new HashMap<>();
		row.put(CompareEngine.ID, id);
		for (int i = 0; i < kv.length; i += 2) {
			row.put((String) kv[i], kv[i + 1]);
		}
		return row;
	}

	/** Results as sorted "src -> tar" pairs of id sets. */
	public static Map<String, String> pairs(List<CompareResult> results) {
		Map<String, String> pairs = new TreeMap<>();
		for (CompareResult r : results) {
			pairs.put(new TreeSet<>(r.getSrcIdSet()).toString(), new TreeSet<>(r.getTarIdSet()).toString());
		}
		return pairs;
	}

	private static List<CompareResult> compare(CompareStrategyEnum strategy, List<List<CompareRule>> levels,
			List<Map<String, Object>> src, List<Map<String, Object>> tar) {
		return new CompareEngine(src, tar).compare(CompareStrategyFactory.createMultiRuleStrategy(levels, strategy));
	}

	// the rules of a level must all hold; the next level sees only the rows still unmatched
	@Test
	void levelsMatchWhatIsLeft() {
		List<Map<String, Object>> src = Arrays.asList(row(1, "amt", new BigDecimal("100"), "name", "a"),
				row(2, "amt", new BigDecimal("200"), "name", "b"), row(3, "amt", new BigDecimal("300"), "name", "c"));
		List<Map<String, Object>> tar = Arrays.asList(row(11, "amt", new BigDecimal("100"), "name", "a"),
				row(12, "amt", new BigDecimal("201"), "name", "x"), row(13, "amt", new BigDecimal("100"), "name", "z"));
		List<List<CompareRule>> levels = Arrays.asList(
				Arrays.asList(new CompareRule(Symbol.EQUALS, "amt"), new CompareRule(Symbol.EQUALS, "name")),
				Arrays.asList(new CompareRule(Symbol.TOLERANCE, BigDecimal.ONE, "amt", "amt")));
		for (CompareStrategyEnum strategy : CompareStrategyEnum.values()) {
			// s1 and t1 match on both fields at level 1; at level 2 s2 is within 1% of t2, and s1 is gone so t3 stays
			assertEquals(Map.of("[1]", "[11]", "[2]", "[12]"), pairs(compare(strategy, levels, src, tar)), strategy.name());
		}
	}

	// A field no row has leaves its unit without data: the level matches nothing
	@Test
	void ruleOnMissingFieldMatchesNothing() {
		List<List<CompareRule>> levels = Arrays.asList(Arrays.asList(new CompareRule(Symbol.EQUALS, "amt"),
				new CompareRule(Symbol.EQUALS, "none")));
		assertEquals(Map.of(), pairs(compare(CompareStrategyEnum.ONE_TO_ONE, levels,
				Arrays.asList(row(1, "amt", 5)), Arrays.asList(row(11, "amt", 5)))));
	}

	// A source matching two targets is dropped by one-to-one and paired with one of them by level-up; a target
	// paired that way is not paired again with a second source
	@Test
	void levelUpPairsMultiMatchedSource() {
		List<List<CompareRule>> levels = Arrays.asList(Arrays.asList(new CompareRule(Symbol.DATE_DIFF, "2", "d", "d")));
		// s1 reaches t11 and t12, s2 reaches t11 only
		List<Map<String, Object>> src = Arrays.asList(row(1, "d", "2024-01-10"), row(2, "d", "2024-01-13"));
		List<Map<String, Object>> tar = Arrays.asList(row(11, "d", "2024-01-12"), row(12, "d", "2024-01-08"));
		// one-to-one drops s1; t11 is then reached by s2 alone
		assertEquals(Map.of("[2]", "[11]"), pairs(compare(CompareStrategyEnum.ONE_TO_ONE, levels, src, tar)));
		// level-up pairs s1 with the first target of its set, t11, and leaves s2 unmatched rather than give t11 twice
		assertEquals(Map.of("[1]", "[11]"), pairs(compare(CompareStrategyEnum.ONE_TO_ONE_LEVEL_UP, levels, src, tar)));
	}
}
