/*
 * Enumerates the business document kinds used in matching, each holding a localized label, a
 * lowercase code, a digit record string and the name of a bank-check-flag property. The two static
 * lookups scan values() in declaration order and compare each constant's code with the argument,
 * returning either the label or the constant itself.
 */
package kd.tmc.fbp.common.enums;

import kd.sdk.annotation.SdkDeprecated;

public enum MatchBizTypeEnum {


    /**
     * The last argument is a property name; for AGENTPAY, TRANSUP and TRANSDOWN it is a dotted
     * path with an entry prefix, such as entry.e_bankcheckflag, while the others are undotted.
     */
    REC(new MultiLangEnumBridge("收款单","MatchBizTypeEnum_0","tmc-fbp-common"),"rec","1","bankcheckflag"),
    PAY(new MultiLangEnumBridge("付款单","MatchBizTypeEnum_1","tmc-fbp-common"),"pay","2","bankcheckflag"),
    AGENTPAY(new MultiLangEnumBridge("代发单","MatchBizTypeEnum_2","tmc-fbp-common"),"agentpay","3","entry.e_bankcheckflag"),
    TRANSUP(new MultiLangEnumBridge("上划单","MatchBizTypeEnum_3","tmc-fbp-common"),"transup","4","entrys.bankcheckflag"),
    TRANSDOWN(new MultiLangEnumBridge("下拨单","MatchBizTypeEnum_4","tmc-fbp-common"),"transdown","5","entrys.bankcheckflag"),
    TRANSHANDLE(new MultiLangEnumBridge("付款交易处理单","MatchBizTypeEnum_5","tmc-fbp-common"),"transhandle","6","beibankcheckflag"),
    EXCHANGE(new MultiLangEnumBridge("外币兑换单","MatchBizTypeEnum_6","tmc-fbp-common"),"exchange","7","buybankcheckflag");


    private MultiLangEnumBridge name;

    private String value;

    private String record;

    private String bankCheckFlagProp;

    MatchBizTypeEnum(MultiLangEnumBridge name,String value,String record,String bankCheckFlagProp){
        this.name = name;
        this.value = value;
        this.record = record;
        this.bankCheckFlagProp = bankCheckFlagProp;
    }

    public String getName() {
        return name.loadKDString();
    }

    @SdkDeprecated
    public String getValue() {
        return value;
    }

    public String getRecord() {
        return record;
    }

    @SdkDeprecated
    public String getBankCheckFlagProp() {
        return bankCheckFlagProp;
    }

    /**
     * Returns null for an unknown code, and also for a null argument, because equals is called on
     * the constant's code rather than on value.
     */
    public static String getName(String value){
        String name =null;
        for (MatchBizTypeEnum type:MatchBizTypeEnum.values()) {
            if(type.getValue().equals(value)){
                name = type.getName();
                break;
            }
        }
        return name;
    }

    /**
     * Same scan as getName but returns the constant, e.g. "agentpay" yields AGENTPAY; null when
     * nothing matches.
     */
    public static MatchBizTypeEnum getMatchBizTypeEnum(String value){
        for (MatchBizTypeEnum type:MatchBizTypeEnum.values()) {
            if(type.getValue().equals(value)){
                return type;
            }
        }
        return null;
    }
}
