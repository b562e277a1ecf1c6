/*
 * Stand-in for the host platform: reads the conversion rules in force (the enabled ones) from
 * ConvertRuleCache.
 */
package kd.bos.servicehelper.botp;

import java.util.List;
import java.util.stream.Collectors;

import kd.bos.entity.botp.ConvertRuleCache;
import kd.bos.entity.botp.ConvertRuleElement;

public class ConvertMetaServiceHelper {

	public static List<ConvertRuleElement> loadRules(String source, String target) {
		return ConvertRuleCache.loadRules(source, target).stream().filter(ConvertRuleElement::isEnabled)
				.collect(Collectors.toList());
	}
}
