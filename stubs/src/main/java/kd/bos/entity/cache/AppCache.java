/*
 * Stand-in for the host platform: the cache of an application key, kept in this process as the
 * sessionless cache region "appcache.<key>".
 */
package kd.bos.entity.cache;

import kd.bos.cache.CacheFactory;
import kd.bos.cache.DistributeSessionlessCache;

public class AppCache {

	public static IAppCache get(String appKey) {
		DistributeSessionlessCache store = CacheFactory.getCommonCacheFactory().getDistributeSessionlessCache("appcache." + appKey);
		return new IAppCache() {

			@Override
			public <T> T get(String key, Class<T> type) {
				return type.cast(store.get(key));
			}

			@Override
			public void put(String key, Object value, int timeoutSeconds) {
				store.put(key, value, timeoutSeconds);
			}

			@Override
			public void remove(String key) {
				store.remove(key);
			}
		};
	}
}
