/*
 * Stand-in for the host platform: the conversion rules, given at set-up through addRule.
 */
package kd.bos.entity.botp;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

public class ConvertRuleCache {

	private static final List<ConvertRuleElement> RULES = new CopyOnWriteArrayList<>();

	/** Set-up: makes the rule known, after the rules given before it. */
	public static ConvertRuleElement addRule(ConvertRuleElement rule) {
		RULES.add(rule);
		return rule;
	}

	/** All rules from the source to the target entity, disabled ones too, in the order given. */
	public static List<ConvertRuleElement> loadRules(String source, String target) {
		return RULES.stream().filter(r -> r.getSource().equals(source) && r.getTarget().equals(target))
				.collect(Collectors.toList());
	}
}
