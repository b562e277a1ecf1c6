/*
 * Holds the string keys shared by base data forms: four toolbar button keys, plus the standard
 * columns for identity, owning org, status and enable flag, and the create, modify, enable and
 * disable audit pairs. The class is marked @SdkDeprecated, but its keys are still compile-time
 * constants that get inlined into the code using them. ENABLE matches SuretyBillProp.ENABLE, and
 * CREATOR and CREATETIME match the RepeatCtrlLogProp keys of those names.
 */
package kd.tmc.fbp.common.property;

import kd.sdk.annotation.SdkDeprecated;

/**
 * 基础资料
 */
@SdkDeprecated
public class TmcBaseDataProp {
    // 操作字段
    public static final String BAR_NEW = "bar_new";
    public static final String BAR_DEL = "bar_del";
    public static final String BAR_SAVE = "bar_save";
    public static final String BAR_PRINT = "bar_print";

    //----------- 基本资料表字段 -----------
    public static final String ID = "id";
    public static final String ORG = "org";
    public static final String COMPANY = "company";
    public static final String OPENORG = "openorg";
    public static final String NUMBER = "number";
    public static final String NAME = "name";
    public static final String STATUS = "status";
    public static final String ENABLE = "enable";
    public static final String CREATETIME = "createtime";
    public static final String CREATOR = "creator";
    public static final String MODIFYTIME = "modifytime";
    public static final String MODIFIER = "modifier";

    public static final String DISABLEDATE = "disabledate";
    public static final String DISABLER = "disabler";
    public static final String ENABLEDATE = "enabledate";
    public static final String ENABLER = "enabler";
    public static final String COMMENT = "comment";

}
