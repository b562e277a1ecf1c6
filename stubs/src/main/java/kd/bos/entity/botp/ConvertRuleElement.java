/*
 * Stand-in for the host platform: a conversion rule from a source entity to a target entity, given
 * at set-up (ConvertRuleCache.addRule): its layouts, default and enabled flags, the filter a draw
 * lists source bills with (serialized QFilter) and the field map (target property <- source
 * property or dotted path) the conversion fills target bills by.
 */
package kd.bos.entity.botp;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class ConvertRuleElement implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String id;

	private final String source;

	private final String target;

	private boolean defRule;

	private boolean enabled = true;

	private String drawFilter;

	private final LinkEntityPolicy linkEntityPolicy = new LinkEntityPolicy();

	private final Map<String, String> fieldMap = new LinkedHashMap<>();

	public ConvertRuleElement(String id, String source, String target) {
		this.id = id;
		this.source = source;
		this.target = target;
	}

	public String getId() {
		return id;
	}

	public String getSource() {
		return source;
	}

	public String getTarget() {
		return target;
	}

	public boolean isDefRule() {
		return defRule;
	}

	public void setDefRule(boolean defRule) {
		this.defRule = defRule;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getDrawFilter() {
		return drawFilter;
	}

	public void setDrawFilter(String drawFilter) {
		this.drawFilter = drawFilter;
	}

	public LinkEntityPolicy getLinkEntityPolicy() {
		return linkEntityPolicy;
	}

	/** Set-up: the target property is filled from the source property or path. */
	public ConvertRuleElement mapField(String targetProp, String sourcePath) {
		fieldMap.put(targetProp, sourcePath);
		return this;
	}

	public Map<String, String> getFieldMap() {
		return fieldMap;
	}
}
