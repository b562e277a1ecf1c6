/*
 * Stand-in for the host platform: the page cache a view holds, an in-process map.
 */
package kd.bos.mvc.cache;

import java.util.HashMap;
import java.util.Map;

import kd.bos.form.IPageCache;

public class PageCache implements IPageCache {

	private final Map<String, String> values = new HashMap<>();

	@Override
	public String get(String key) {
		return values.get(key);
	}

	@Override
	public void put(String key, String value) {
		values.put(key, value);
	}

	@Override
	public void remove(String key) {
		values.remove(key);
	}

	@Override
	public Map<String, String> getAll() {
		return new HashMap<>(values);
	}
}
