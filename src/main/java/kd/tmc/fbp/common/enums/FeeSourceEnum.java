/*
 * Records how a fee record came into being, with a stored code and a localized name. The static
 * getName maps a stored code back to its display text.
 */
package kd.tmc.fbp.common.enums;

import kd.sdk.annotation.SdkDeprecated;

/**
 * 费用来源
 */
public enum FeeSourceEnum {
    /**
     * The resource keys do not follow declaration order: BATCHINPUT uses key _2 and LINKGEN uses
     * key _1.
     */
    HAND(new MultiLangEnumBridge("手工新增","FeeSourceEnum_0","tmc-fbp-common"), "hand"),	//手工新增
    BATCHINPUT(new MultiLangEnumBridge("批量录入","FeeSourceEnum_2","tmc-fbp-common"), "batchinput"),	//批量录入
    LINKGEN(new MultiLangEnumBridge("费用关联生成","FeeSourceEnum_1","tmc-fbp-common"), "linkgen"),	//费用关联生成
    BIZPATCH(new MultiLangEnumBridge("业务补录","FeeSourceEnum_3","tmc-fbp-common"), "bizpatch");	//业务补录

    private MultiLangEnumBridge bridge;
    private String value;

    FeeSourceEnum(MultiLangEnumBridge bridge,String value){
        this.bridge=bridge;
        this.value = value;
    }

    public String getName() {
        return bridge.loadKDString();
    }

    @SdkDeprecated
    public String getValue() {
        return this.value;
    }

    /**
     * Returns the name of the first source whose code equals the argument, and null when none
     * matches or the argument is null.
     */
    public static String getName(String value) {
        String name = null;
        for(FeeSourceEnum status : FeeSourceEnum.values()){
            if(status.getValue().equals(value)) {
                name = status.getName();
                break;
            }
        }
        return name;
    }
}
