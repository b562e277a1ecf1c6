/*
 * Stand-in for the host platform: the cache of one application; timeouts are in seconds.
 */
package kd.bos.entity.cache;

public interface IAppCache {

	<T> T get(String key, Class<T> type);

	void put(String key, Object value, int timeoutSeconds);

	void remove(String key);
}
