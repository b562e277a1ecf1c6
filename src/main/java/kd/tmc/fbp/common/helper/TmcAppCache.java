/*
 * Returns the AppCache whose key joins appKey, menuKey and featureKey with dots; for example, a, b
 * and c give a.b.c.
 */
package kd.tmc.fbp.common.helper;

import kd.bos.entity.cache.AppCache;
import kd.bos.entity.cache.IAppCache;
import kd.sdk.annotation.SdkDeprecated;

/**
 * 缓存助手类
 */
public class TmcAppCache {

    @SdkDeprecated
    public static IAppCache get(String appKey, String menuKey, String featureKey){
        return AppCache.get(new StringBuilder(appKey).append('.').append(menuKey).append('.').append(featureKey).toString());
    }
}
