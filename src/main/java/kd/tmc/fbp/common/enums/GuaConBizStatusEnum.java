/*
 * Business states of a guarantee contract, kept as lowercase codes. Display names come from a
 * switch that loads resource strings on each call, so a new constant also needs a new case there.
 */
package kd.tmc.fbp.common.enums;

import kd.bos.dataentity.resource.ResManager;
import kd.sdk.annotation.SdkDeprecated;

/**
 * 业务担保合同-业务状态
 */
public enum GuaConBizStatusEnum {
    REGISTING("registing"),
    REGISTED("registed"),
    DOING("doing"),
    CLOSED("closed");

    private String value;

    GuaConBizStatusEnum(String value){
        this.value = value;
    }

    @SdkDeprecated
    public String getValue() { return this.value; }

    /**
     * A null value throws a NullPointerException from the String switch. Any code not listed gives
     * an empty string.
     */
    public static String getName(String value) {
        String name = "";
        switch(value) {
            case "registing":
                name = ResManager.loadKDString("登记中","GuaConBizStatusEnum_0","tmc-fbp-common");
                break;
            case "registed":
                name = ResManager.loadKDString("已登记","GuaConBizStatusEnum_1","tmc-fbp-common");
                break;
            case "doing":
                name = ResManager.loadKDString("执行中","GuaConBizStatusEnum_2","tmc-fbp-common");
                break;
            case "closed":
                name = ResManager.loadKDString("已关闭","GuaConBizStatusEnum_3","tmc-fbp-common");
                break;
        }
        return name;
    }
}
