/*
 * Types of financing institution, each with a localized name, a stored code and a separate number.
 * The static getName looks up by the stored code; the number is only read through getNumber.
 */
package kd.tmc.fbp.common.enums;

import kd.sdk.annotation.SdkDeprecated;

/**
 * 融资业务-融资机构
 */
public enum FinOrgTypeEnum {
    /**
     * The stored codes skip "2": the finance company uses "3" and third-party payment "4".
     */
    BANK(new MultiLangEnumBridge("银行","FinOrgTypeEnum_0","tmc-fbp-common"), "0", "FI-014"),	//银行
    CLEARINGHOUSE(new MultiLangEnumBridge("结算中心","FinOrgTypeEnum_1","tmc-fbp-common"), "1", "FI-015"),	//结算中心
    FINCOMP(new MultiLangEnumBridge("财务公司","FinOrgTypeEnum_2","tmc-fbp-common"), "3", "FI-031"), //财务公司
    TRDPARTPAY(new MultiLangEnumBridge("第三方支付机构","FinOrgTypeEnum_3","tmc-fbp-common"), "4", "FI-019");	//第三方支付机构

    private MultiLangEnumBridge name;
    private String value;
    /**
     * A code separate from value; nothing in this enum looks an entry up by it.
     */
    private String number;

    FinOrgTypeEnum(MultiLangEnumBridge name, String value, String number){
        this.name=name;
        this.value = value;
        this.number = number;
    }

    public String getName() {
        return name.loadKDString();
    }

    @SdkDeprecated
    public String getValue() {
        return this.value;
    }

    public String getNumber() { return this.number; }

    /**
     * Matches on value, not number, so passing "FI-014" returns null while "0" returns the bank's
     * name.
     */
    public static String getName(String value) {
        String name = null;
        for(FinOrgTypeEnum status : FinOrgTypeEnum.values()){
            if(status.getValue().equals(value)) {
                name = status.getName();
                break;
            }
        }
        return name;
    }
}
