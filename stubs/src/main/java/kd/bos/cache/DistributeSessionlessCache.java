/*
 * Stand-in for the host platform: a named cache shared by all sessions, kept in this process. An
 * entry put with a timeout (seconds) is gone once the timeout has passed.
 */
package kd.bos.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DistributeSessionlessCache {

	private final Map<String, Object[]> entries = new ConcurrentHashMap<>();

	DistributeSessionlessCache() {
	}

	public Object get(String key) {
		Object[] entry = entries.get(key);
		if (entry == null || (long) entry[1] < System.currentTimeMillis()) {
			entries.remove(key);
			return null;
		}
		return entry[0];
	}

	public void put(String key, Object value, int timeoutSeconds) {
		entries.put(key, new Object[]{value, timeoutSeconds > 0 ? System.currentTimeMillis() + timeoutSeconds * 1000L : Long.MAX_VALUE});
	}

	public void remove(String key) {
		entries.remove(key);
	}
}
