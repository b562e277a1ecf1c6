/*
 * Catalogs the treasury and trading cloud applications. Each constant pairs an identifier string
 * in id, a short code in value and a localized label. getIdByByValue turns a short code into that
 * identifier, while getId and getValue read a single constant. Two constants, TMC and tc, share
 * the code "tmc".
 */
package kd.tmc.fbp.common.enums;

import kd.sdk.annotation.SdkDeprecated;

/**
 * 资金云应用枚举
 */
public enum TmcAppEnum{
    TMC("/LOQO9724P0L", "tmc", new MultiLangEnumBridge("资金云","TmcAppEnum_0","tmc-fbp-common")),
    FBP("/LSEYZAO5OP6", "fbp", new MultiLangEnumBridge("资金基础平台","TmcAppEnum_1","tmc-fbp-common")),
    AM("/LSWD74E9D/Q", "am", new MultiLangEnumBridge("银行账户","TmcAppEnum_2","tmc-fbp-common")),
    BEI("/LSWHQ7US+Q6", "bei", new MultiLangEnumBridge("银企互联","TmcAppEnum_3","tmc-fbp-common")),
    IFM("/SII0T3E=QIP", "ifm", new MultiLangEnumBridge("内部金融管理","TmcAppEnum_4","tmc-fbp-common")),
    CAS("d2bb1733000000ac", "cas", new MultiLangEnumBridge("出纳管理","TmcAppEnum_5","tmc-fbp-common")),
    PSD("0SC/25VHH=OC", "psd", new MultiLangEnumBridge("付款排程","TmcAppEnum_6","tmc-fbp-common")),
    CFM("03BPAMUHBB22", "cfm", new MultiLangEnumBridge("融资管理","TmcAppEnum_7","tmc-fbp-common")),
    LC("1MYKN8BCWS6O", "lc", new MultiLangEnumBridge("信用证","TmcAppEnum_8","tmc-fbp-common")),
    CIM("1B1SOA0ZVRNM", "cim", new MultiLangEnumBridge("投资理财","TmcAppEnum_9","tmc-fbp-common")),
    FCS("2A5UV3ETD6GR", "fcs", new MultiLangEnumBridge("资金公共服务","TmcAppEnum_10","tmc-fbp-common")),
    TDA("2MJROQZDFGEK", "tda", new MultiLangEnumBridge("资金决策分析","TmcAppEnum_11","tmc-fbp-common")),
    GM("1PDWANRQPDT2", "gm", new MultiLangEnumBridge("担保管理","TmcAppEnum_12","tmc-fbp-common")),
    FCA("/WJL3RFSDXE9", "fca", new MultiLangEnumBridge("资金调度","TmcAppEnum_13","tmc-fbp-common")),
    TMBRM("34HTXX81G8FI", "tmbrm", new MultiLangEnumBridge("金融机构关系管理","TmcAppEnum_14","tmc-fbp-common")),
    FS("/SIQN87JDP2A", "fs", new MultiLangEnumBridge("资金结算","TmcAppEnum_15","tmc-fbp-common")),

    /**
     * tc reuses TMC's code "tmc" but loads its label from a different resource module,
     * "tmc-tbp-common".
     */
    tc("0QYWMIWV/SAW", "tmc", new MultiLangEnumBridge("金融云","TmcAppEnum_16","tmc-tbp-common")),
    TBP("0MTVOPMTHW7E", "tbp", new MultiLangEnumBridge("交易基础平台","TmcAppEnum_17","tmc-tbp-common")),
    TM("0MRLNB/GDEG9", "tm", new MultiLangEnumBridge("交易录入","TmcAppEnum_18","tmc-tbp-common")),
    BOND("2/6DMJ6OQM4I", "bond", new MultiLangEnumBridge("发债管理","TmcAppEnum_20","tmc-fbp-common")),

    MD("0MRLUN//+5tmc", "md", new MultiLangEnumBridge("市场数据","TmcAppEnum_19","tmc-tbp-common")),
    TR("1P1ZB7OT4RY/", "tr", new MultiLangEnumBridge("资金申报","TmcAppEnum_21","tmc-fbp-common")),
    FPM("1/+G1TTSM2RR", "fpm", new MultiLangEnumBridge("资金计划","TmcAppEnum_23","tmc-fbp-common")),
    TGPTAS("448Q/Q4IKK7G","tgptas",new MultiLangEnumBridge("Cosmic司库助手","TmcAppEnum_22","tmc-fbp-common"))

    ;
    /**
     * An opaque identifier per application, returned unchanged by getId and getIdByByValue.
     */
    private String id;
    private String value;
    private MultiLangEnumBridge name;

    /**
     * Parameters come in the order id, value, name, unlike the other enums here that take the
     * label first or second. Swapping id and value would compile without complaint, since both are
     * String.
     */
    TmcAppEnum(String id, String value, MultiLangEnumBridge name){
        this.id = id;
        this.name = name;
        this.value = value;
    }

    public String getId(){
        return this.id;
    }

    @SdkDeprecated
    public String getValue() {
        return this.value;
    }

    public String getName() {
        return this.name.loadKDString();
    }

    public static String getValue(String value){
        String appValue = null;
        for (TmcAppEnum app : TmcAppEnum.values()) {
            if (app.getValue().equals(value)) {
                appValue = app.value;
            }
        }
        return appValue;
    }

    public static String getName(String name){
        String appName = null;
        for (TmcAppEnum app : TmcAppEnum.values()) {
            if (app.getName().equals(name)) {
                appName = app.getName();
            }
        }
        return appName;
    }

    /**
     * Scans every constant without stopping at a match, so the last constant with the code wins.
     * For "tmc", both TMC and tc match and tc's id is returned. An unknown or null code gives
     * null.
     */
    public static String getIdByByValue(String value){
        String id = null;
        for (TmcAppEnum app : TmcAppEnum.values()) {
            // equals is called on the constant's code, so a null value matches nothing rather than
            // throwing.
            if (app.getValue().equals(value)) {
                id = app.id;
            }
        }
        return id;
    }
}
