/*
 * Reads an org's cash-management initialisation record (cas_cashmgtinit): its standard currency
 * and its standard exchange rate table, null when the org has no such record or value.
 */
package kd.tmc.fbp.common.helper;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * 出纳初始化设置
 */
public class SystemStatusCtrolHelper {

    public static DynamicObject getStandardCurrency(Long orgId) {
        DynamicObject systemStatusCtrol = TmcBusinessBaseHelper.getSystemStatusCtrol(orgId);
        return systemStatusCtrol == null ? null : systemStatusCtrol.getDynamicObject("standardcurrency");
    }

    public static DynamicObject getStandardExRateTable(Long orgId) {
        DynamicObject systemStatusCtrol = TmcBusinessBaseHelper.getSystemStatusCtrol(orgId);
        return systemStatusCtrol == null ? null : systemStatusCtrol.getDynamicObject("exratetable");
    }
}
