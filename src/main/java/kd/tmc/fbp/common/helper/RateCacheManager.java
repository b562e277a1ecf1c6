/*
 * Tracks exchange-rate cache keys in a static concurrent set, so clearRateCache can remove every
 * recorded key from both the sessionless cache and the TDA app cache, then forget them.
 */
package kd.tmc.fbp.common.helper;

import java.util.Set;

import kd.bos.entity.cache.AppCache;
import kd.bos.extension.ConcurrentHashSet;
import kd.tmc.fbp.common.enums.TmcAppEnum;

/**
 * 记录汇率缓存的键，并统一清空汇率缓存
 */
public class RateCacheManager {

    private static final Set<String> cachesRateKey = new ConcurrentHashSet<>(16);

    public static void putCacheRateKey(String key) {
        cachesRateKey.add(key);
    }

    public static void putCacheRateKeySet(Set<String> keySet) {
        cachesRateKey.addAll(keySet);
    }

    public static void clearRateCache() {
        // Each key is forgotten before its entries are removed, so a key recorded again meanwhile
        // stays tracked.
        for (String key : cachesRateKey) {
            cachesRateKey.remove(key);
            TmcCacheHelper.getSessionlessCacheInstance().remove(key);
            AppCache.get(TmcAppEnum.TDA.getValue()).remove(key);
        }
    }


}
