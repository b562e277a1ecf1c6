/*
 * Returns the distributed sessionless cache named tmc from the common cache factory, the same
 * named cache for every caller.
 */
package kd.tmc.fbp.common.helper;

import kd.bos.cache.CacheFactory;
import kd.bos.cache.DistributeSessionlessCache;
import kd.sdk.annotation.SdkDeprecated;

public class TmcCacheHelper {

    @SdkDeprecated
    public static DistributeSessionlessCache getSessionlessCacheInstance(){
        return CacheFactory.getCommonCacheFactory().getDistributeSessionlessCache("tmc");
    }
}
