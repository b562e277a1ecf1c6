/*
 * Lists the comparison modes a matching rule can apply, each pairing a localized label with a
 * lowercase code. getName maps a stored code back to its label text by scanning the constants in
 * declaration order.
 */
package kd.tmc.fbp.common.enums;

import kd.sdk.annotation.SdkDeprecated;

public enum MatchPlanEnum {


    //等于
    EQUALS(new MultiLangEnumBridge("等于","MatchPlanEnum_0","tmc-fbp-common"),"equals"),
    //模糊匹配（左包含右）
    LIKE(new MultiLangEnumBridge("模糊匹配(左包含右)","MatchPlanEnum_1","tmc-fbp-common"),"like"),
    //相差小于
    DIFF(new MultiLangEnumBridge("相差小于","MatchPlanEnum_2","tmc-fbp-common"),"diff"),
    //模糊匹配（右包含左）
    LIKERIGHT(new MultiLangEnumBridge("模糊匹配(右包含左)","MatchPlanEnum_3","tmc-fbp-common"),"likeright"),
    //双向模糊匹配
    LIKEBOTH(new MultiLangEnumBridge("模糊匹配(双向)","MatchPlanEnum_4","tmc-fbp-common"),"likeboth"),
    //包含
    CONTAIN(new MultiLangEnumBridge("包含","MatchPlanEnum_5","tmc-fbp-common"),"contain"),
    //容差
    TOLERANCE(new MultiLangEnumBridge("容差","MatchPlanEnum_6","tmc-fbp-common"),"tolerance");



    private MultiLangEnumBridge name;

    /**
     * All codes are distinct, so the first match found in getName is the only one.
     */
    private String value;

    MatchPlanEnum(MultiLangEnumBridge name,String value){
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name.loadKDString();
    }

    @SdkDeprecated
    public String getValue() {
        return value;
    }

    /**
     * Breaks at the first equal code and returns null when none matches or value is null; e.g.
     * "tolerance" yields the TOLERANCE label text.
     */
    public static String getName(String value){
        String name =null;
        for (MatchPlanEnum type:MatchPlanEnum.values()) {
            if(type.getValue().equals(value)){
                name = type.getName();
                break;
            }
        }
        return name;
    }
}
