/*
 * Stand-in for the host platform: values kept for the current thread.
 */
package kd.bos.cache;

import java.util.HashMap;
import java.util.Map;

public class ThreadCache {

	private static final ThreadLocal<Map<Object, Object>> VALUES = ThreadLocal.withInitial(HashMap::new);

	public static void put(Object key, Object value) {
		VALUES.get().put(key, value);
	}
}
