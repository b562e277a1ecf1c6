/*
 * Builds localized messages by loading a resource string by key and project, then filling its
 * placeholders with the caller's property name or limit value.
 */
package kd.tmc.fbp.common.resource;

import kd.bos.dataentity.resource.ResManager;

public class TmcBizResource {

    public String checkAmountMaxValue(String prop){
        return String.format(ResManager.loadKDString("%s超出金额最大值范围 9,999,999,999,999.9999。",
                "TmcBizResource_01",
                "tmc-fbp-common"), prop);
    }

    public String checkDecimalMaxValue(String prop){
        return String.format(ResManager.loadKDString("%s超出数值最大值范围 9,999,999,999,999.9999。",
                "TmcBizResource_02",
                "tmc-fbp-common"), prop);
    }

    public String checkAmountMaxValue(String prop, String maxAmt){
        return String.format(ResManager.loadKDString("%1$s超出数值最大值范围%2$s。",
                "TmcBizResource_03",
                "tmc-fbp-common"), prop, maxAmt);
    }


    /**
     * Returns the template still unfilled, so the caller must format it with three positional
     * arguments in order.
     */
    public static String getReportExChangeRate() {
        return ResManager.loadKDString("%1$s找不到%2$s兑%3$s汇率。", "TmcBizResource_0", "tmc-fbp-common");
    }
}
