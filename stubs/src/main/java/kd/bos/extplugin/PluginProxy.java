/*
 * Stand-in for the host platform: calls the implementations registered for an extension point.
 * The host finds them in deployed extensions; here set-up registers them by extension name.
 */
package kd.bos.extplugin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

public class PluginProxy<T> {

	private static final Map<String, List<Object>> PLUGINS = new ConcurrentHashMap<>();

	private final Class<T> type;

	private final String name;

	private PluginProxy(Class<T> type, String name) {
		this.type = type;
		this.name = name;
	}

	public static <T> PluginProxy<T> create(Class<T> type, String name) {
		return new PluginProxy<>(type, name);
	}

	/** Each registered implementation's answer, in registration order; empty when none is registered. */
	public <R> List<R> callReplace(Function<T, R> call) {
		List<R> results = new ArrayList<>();
		for (Object plugin : PLUGINS.getOrDefault(name, new ArrayList<>())) {
			results.add(call.apply(type.cast(plugin)));
		}
		return results;
	}

	/** Set-up: an implementation deployed for the extension point of that name. */
	public static void register(String name, Object plugin) {
		PLUGINS.computeIfAbsent(name, n -> new CopyOnWriteArrayList<>()).add(plugin);
	}

	/** Set-up: no implementation deployed for any extension point. */
	public static void clear() {
		PLUGINS.clear();
	}
}
