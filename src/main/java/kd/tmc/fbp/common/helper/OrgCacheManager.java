/*
 * Tracks the cache keys of org lookups (subordinate and second-level orgs) in a static concurrent
 * set, as RateCacheManager does for rates.
 */
package kd.tmc.fbp.common.helper;

import java.util.Set;

import kd.bos.extension.ConcurrentHashSet;

/**
 * 记录组织缓存的键
 */
public class OrgCacheManager {

    private static final Set<String> cachesOrgKey = new ConcurrentHashSet<>(16);

    public static void putCacheOrgKey(String key) {
        cachesOrgKey.add(key);
    }
}
