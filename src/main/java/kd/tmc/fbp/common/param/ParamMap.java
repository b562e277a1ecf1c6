/*
 * Builds a map of named values in one chained expression: put returns the ParamMap, getParams
 * the map itself. Values may be null; keys keep the order they were put in.
 */
package kd.tmc.fbp.common.param;

import java.util.LinkedHashMap;
import java.util.Map;

public class ParamMap {

	private Map<String, Object> params = new LinkedHashMap<>();

	public ParamMap put(String key, Object value) {
		params.put(key, value);
		return this;
	}

	public Map<String, Object> getParams() {
		return params;
	}
}
