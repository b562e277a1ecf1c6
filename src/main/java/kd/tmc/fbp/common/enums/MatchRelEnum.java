/*
 * Names the three match cardinalities with hyphenated codes such as "one-many", and getByValue
 * turns a stored code back into a constant.
 */
package kd.tmc.fbp.common.enums;

import kd.sdk.annotation.SdkDeprecated;
import kd.tmc.fbp.common.util.EmptyUtil;

@SdkDeprecated
public enum MatchRelEnum {

    ONE_TO_ONE(new MultiLangEnumBridge("一对一","MatchRelEnum_1","tmc-fbp-common"),"one-one"),
    ONE_TO_MANY(new MultiLangEnumBridge("一对多","MatchRelEnum_2","tmc-fbp-common"),"one-many"),
    MANY_TO_ONE(new MultiLangEnumBridge("多对一","MatchRelEnum_3","tmc-fbp-common"),"many-one");


    private MultiLangEnumBridge name;

    private String value;

    MatchRelEnum(MultiLangEnumBridge name,String value){
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name.loadKDString();
    }

    public String getValue() {
        return value;
    }

    @SdkDeprecated
    public static MatchRelEnum getByValue(String value){
        // Input that EmptyUtil.isEmpty reports as empty falls back to ONE_TO_ONE, while an unknown
        // non-empty code returns null.
        if(EmptyUtil.isEmpty(value)){
            return ONE_TO_ONE;
        }
        MatchRelEnum result = null;
        // There is no break here, so the last equal constant would win; the codes are distinct, so
        // it is the only one.
        for (MatchRelEnum relEnum : values()){
            if(relEnum.getValue().equals(value)){
                result =relEnum;
            }
        }
        return result;
    }
}
