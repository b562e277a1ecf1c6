/*
 * Shared DBRoute instances for the cas, base, tmc, sys and sys.meta routes, so callers pass a
 * constant instead of building a route each time.
 */
package kd.tmc.fbp.common.constant;

import kd.bos.db.DBRoute;
import kd.sdk.annotation.SdkDeprecated;

/**
 * 路由判断
 */
@SdkDeprecated
public class DBRouteConst {

    public static final DBRoute CAS = new DBRoute("cas");

    public static final DBRoute BASE = new DBRoute("base");

    public static final DBRoute TMC = new DBRoute("tmc");

    public static final DBRoute SYS = new DBRoute("sys");

    public static final DBRoute META = new DBRoute("sys.meta");

    /**
     * TC names the same "tmc" route as TMC but is a separate instance.
     */
    public static final DBRoute TC = new DBRoute("tmc");

}
