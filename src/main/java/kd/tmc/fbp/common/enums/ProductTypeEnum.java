/*
 * Catalogs treasury product and document types, grouped by comments into areas such as foreign
 * exchange, bonds, derivatives, deposits and loans, financing, trade finance, notes, guarantees,
 * accounts and leasing. Each constant carries a digit-string id, a localized label, a code, an
 * entity name and a form identifier. The static lookups map a code, id or form identifier back to
 * a constant or its label by scanning values() in declaration order. Because several ids, codes
 * and form identifiers repeat, declaration order decides which constant a lookup returns, so
 * reordering or inserting constants can change results.
 */
package kd.tmc.fbp.common.enums;

public enum ProductTypeEnum {

    // 外汇
    FOREXSPOT("937486862912605184",new MultiLangEnumBridge("外汇即期", "ProductTypeEnum_0", "tmc-fbp-common"),"01FOREXSPOT","tm_forex","tm_forex"),
    FOREXFORWARD("937487193708953600",new MultiLangEnumBridge("外汇远期", "ProductTypeEnum_1", "tmc-fbp-common"),"02FOREXFORWARD","tm_forex_forward","tm_forex_forward"),
    FOREXSWAPS("937487388609891328",new MultiLangEnumBridge("外汇掉期", "ProductTypeEnum_2", "tmc-fbp-common"),"03FOREXSWAPS","tm_forex_swaps","tm_forex_swaps"),
    FOREXOPTION("941773368233832448",new MultiLangEnumBridge("外汇期权", "ProductTypeEnum_3", "tmc-fbp-common"),"04FOREXOPTION","tm_forex_options","tm_forex_options"),
    // 债券
    BONDFIX("947047362101001216",new MultiLangEnumBridge("固定利率/零息债券", "ProductTypeEnum_4", "tmc-fbp-common"),"01BONDFIX","tm_bond_fix","tm_bond_fix"),
    BONDFLOAT("947047163106443264",new MultiLangEnumBridge("浮动利率债券", "ProductTypeEnum_5", "tmc-fbp-common"),"02BONDFLOAT","tm_bond_float","tm_bond_float"),
    /**
     * Carries the same id as FOREXOPTION, so getEnumById returns FOREXOPTION for that id and never
     * this constant; its code and form identifier are its own.
     */
    BONDOPTION("941773368233832448",new MultiLangEnumBridge("债券期权", "ProductTypeEnum_6", "tmc-fbp-common"),"03BONDOPTION","tm_bondoptions","tm_bondoptions"),
    // 衍生品
    FORWRATEAGREE("941771935417643008",new MultiLangEnumBridge("远期利率协议", "ProductTypeEnum_7", "tmc-fbp-common"),"01FORWRATEAGREE","tm_forwrateagree","tm_forwrateagree"),
    SWAP("952722152971330560",new MultiLangEnumBridge("互换", "ProductTypeEnum_8", "tmc-fbp-common"),"02SWAP","tm_rateswap","tm_rateswap"),
    RATEBOUND("937641715743861760",new MultiLangEnumBridge("利率上下限", "ProductTypeEnum_9", "tmc-fbp-common"),"03RATEBOUND","tm_ratebound","tm_ratebound"),
    // 存贷款
    STRUCTDEPOSIT("1062099683381586944",new MultiLangEnumBridge("结构性存款", "ProductTypeEnum_10", "tmc-fbp-common"),"01STRUCTDEPOSIT","tm_structdeposit","tm_structdeposit"),
    DEPOSIT("1010900837930646528",new MultiLangEnumBridge("存款", "ProductTypeEnum_11", "tmc-fbp-common"),"01DEPOSIT","tm_deposit","tm_deposit"),
    LOAN("00",new MultiLangEnumBridge("贷款", "ProductTypeEnum_12", "tmc-fbp-common"),"02LOAN","tm_","tm_"),
    // 敞口
    RATEOPEN("1012988345565792256",new MultiLangEnumBridge("利率敞口", "ProductTypeEnum_13", "tmc-fbp-common"),"01RATEOPEN","mrm_rateopen","mrm_rateopen"),
    EXRATEOPEN("1012988535994927104",new MultiLangEnumBridge("汇率敞口", "ProductTypeEnum_14", "tmc-fbp-common"),"02EXRATEOPEN","mrm_exrateopen","mrm_exrateopen"),

    // 债券
    BONDISSUE("972286603835748352",new MultiLangEnumBridge("债券发行", "ProductTypeEnum_15", "tmc-fbp-common"),"BONDISSUE","tm_bondissue","tm_bondissue"),
    // 融资
    LOANCONTRACT_BL_L("1209428190607481856",new MultiLangEnumBridge("银行借款合同", "ProductTypeEnum_16", "tmc-fbp-common"),"01BANKCONTRACT","cfm_loancontractbill","cfm_loancontract_bl_l"),
    /**
     * Shares the entity cfm_loancontractbill with LOANCONTRACT_BL_L; only the code, id and form
     * identifier tell the two apart.
     */
    LOANCONTRACT_IC_L("1209428493922769920",new MultiLangEnumBridge("企业借款合同", "ProductTypeEnum_17", "tmc-fbp-common"),"02ENTCONTRACT","cfm_loancontractbill","cfm_loancontract_ic_l"),
    LOANCONTRACT_BO("1209428835129400320",new MultiLangEnumBridge("债券发行计划", "ProductTypeEnum_18", "tmc-fbp-common"),"03BONDISUUE","cfm_loancontract_bo","cfm_loancontract_bo"),
    LOANBILL("1209429183634119680",new MultiLangEnumBridge("银行借款处理", "ProductTypeEnum_42", "tmc-fbp-common"),"01BANKLOAN","cfm_loanbill","cfm_loanbill"),
    /**
     * Repeats LOANBILL's id, label key and code 01BANKLOAN, so getEnumById and getEnumByValue
     * return LOANBILL; only getEnumByFormId with cfm_loanbill_b_l reaches this constant.
     */
    LOANBILL_B_L("1209429183634119680",new MultiLangEnumBridge("银行借款处理", "ProductTypeEnum_42", "tmc-fbp-common"),"01BANKLOAN","cfm_loanbill","cfm_loanbill_b_l"),
    LOANBILL_E_L("1209429314748062720",new MultiLangEnumBridge("企业借款处理", "ProductTypeEnum_43", "tmc-fbp-common"),"02ENTLOAN","cfm_loanbill","cfm_loanbill_e_l"),
    /**
     * Uses the same label text as BONDISSUE but a different code, id and form, so a label alone
     * does not identify a single constant.
     */
    LOANBILL_BOND("1209429516234038272",new MultiLangEnumBridge("债券发行", "ProductTypeEnum_44", "tmc-fbp-common"),"03CFMBOND","cfm_loanbill_bond","cfm_loanbill_bond"),

    // 投资
    CIM_INVEST_CONTRACT("2174584645055052800",new MultiLangEnumBridge("贷款合同", "ProductTypeEnum_49", "tmc-fbp-common"),"01INVESTCONTRACT","cim_invest_contract","cim_invest_contract"),
    CIM_INVEST_LOANBILL("2174585156323933184",new MultiLangEnumBridge("企业放款处理", "ProductTypeEnum_50", "tmc-fbp-common"),"02INVESTLOANBILL","cim_invest_loanbill","cim_invest_loanbill"),

    // 国结
    LC_LETTER("1275326115178759168",new MultiLangEnumBridge("开证处理", "ProductTypeEnum_19", "tmc-fbp-common"),"01LETTER","lc_lettercredit","lc_lettercredit"),
    LC_ARRIVAL("1275326525356527616",new MultiLangEnumBridge("到单处理", "ProductTypeEnum_20", "tmc-fbp-common"),"02ARRIVAL","lc_arrival","lc_arrival"),
    LC_PRESENT("1275326673876829184",new MultiLangEnumBridge("交单处理", "ProductTypeEnum_21", "tmc-fbp-common"),"03PRESENT","lc_present","lc_present"),
    LC_FORFAIT("1275326804688785408",new MultiLangEnumBridge("福费廷处理", "ProductTypeEnum_22", "tmc-fbp-common"),"04FORFAIT","lc_forfaiting","lc_forfaiting"),
    /**
     * Stored against the lc_lettercredit entity but with its own form identifier, so
     * getEnumByFormId can tell it apart from LC_LETTER.
     */
    LC_CHANGE("1276737791136387072",new MultiLangEnumBridge("改证", "ProductTypeEnum_23", "tmc-fbp-common"),"05CHANGE","lc_lettercredit","lc_lettercredit_change"),
    /**
     * LC_UNSUBMIT, LC_ACTIVE and LC_CLOSE all reuse LC_LETTER's form identifier lc_lettercredit,
     * so getEnumByFormId returns LC_LETTER for them; they are reached by id or code instead.
     */
    LC_UNSUBMIT("1276738529828915200",new MultiLangEnumBridge("撤证", "ProductTypeEnum_24", "tmc-fbp-common"),"06UNSUBMIT","lc_lettercredit","lc_lettercredit"),
    LC_ACTIVE("1276739300221800448",new MultiLangEnumBridge("激活", "ProductTypeEnum_25", "tmc-fbp-common"),"07ACTIVE","lc_lettercredit","lc_lettercredit"),
    LC_CLOSE("1276739631957788672",new MultiLangEnumBridge("闭卷", "ProductTypeEnum_26", "tmc-fbp-common"),"08CLOSE","lc_lettercredit","lc_lettercredit"),
    LC_APPLY("1299941428952071168",new MultiLangEnumBridge("业务申请", "ProductTypeEnum_27", "tmc-fbp-common"),"09APPLY","lc_bizapply","lc_bizapply"),
    LC_RECEIPT("1362354333148210176",new MultiLangEnumBridge("收证处理", "ProductTypeEnum_28", "tmc-fbp-common"),"10RECEIPT","lc_receipt","lc_receipt"),

    // 票据
    CDM_PAYABLEBILL_APPLY("1340635311486560256",new MultiLangEnumBridge("开票申请", "ProductTypeEnum_29", "tmc-fbp-common"),"01PAYABLEBILLAPPLY","cdm_payablebill_ap_manual","cdm_payablebill_ap_manual"),
    CDM_PAYABLEBILL("1340636278391306240",new MultiLangEnumBridge("开票登记", "ProductTypeEnum_30", "tmc-fbp-common"),"02PAYABLEBILL","cdm_payablebill","cdm_payablebill"),
    CDM_RECEIVABLEBILL("1340636895876507648",new MultiLangEnumBridge("收票登记", "ProductTypeEnum_31", "tmc-fbp-common"),"03RECEIVABLEBILL","cdm_receivablebill","cdm_receivablebill"),
    CDM_DRAFTTRADEBILL("1340637447419095040",new MultiLangEnumBridge("票据业务处理", "ProductTypeEnum_32", "tmc-fbp-common"),"04DRAFTTRADEBILL","cdm_drafttradebill","cdm_drafttradebill"),
    /**
     * Every field equals CDM_PAYABLEBILL_APPLY's, so each lookup by id, code or form identifier
     * stops at that earlier constant; this one is reached only by direct reference.
     */
    CDM_PAYABLEBILL_AP_MANUAL("1340635311486560256",new MultiLangEnumBridge("开票申请", "ProductTypeEnum_29", "tmc-fbp-common"),"01PAYABLEBILLAPPLY","cdm_payablebill_ap_manual","cdm_payablebill_ap_manual"),

    // 担保
    GM_LETTEROFGUARANTEE("1389964116659039232",new MultiLangEnumBridge("开函登记", "ProductTypeEnum_33", "tmc-fbp-common"),"01GMLETTEROFGUARANTEE","gm_letterofguarantee","gm_letterofguarantee"),
    GM_PLEDGEBILL("1669647414770125824",new MultiLangEnumBridge("抵质押物", "ProductTypeEnum_45", "tmc-fbp-common"),"01GMPLEDGEBILL","gm_pledgebill","gm_pledgebill"),
    GM_GUARANTEECONTRACT("1799322210041729024",new MultiLangEnumBridge("担保合同", "ProductTypeEnum_46", "tmc-fbp-common"),"03GMCONTRACT","gm_guaranteecontract","gm_guaranteecontract"),

    // 实物资产
    AM_BUSINESS_APPLY("1464320377428766720",new MultiLangEnumBridge("实物新增申请", "ProductTypeEnum_34", "tmc-fbp-common"),"01AMBUSINESSAPPLY","am_businessapply","am_businessapply"),
    AM_HOLD_GOODS_INFO("1464314563469234176",new MultiLangEnumBridge("实物新增", "ProductTypeEnum_35", "tmc-fbp-common"),"02AMHOLDGOODSINFO","am_holdgoodsinfos","am_holdgoodsinfos"),

    // 应收应付融资
    SCF_FIN_DEBTS("1504417518943791104",new MultiLangEnumBridge("供应链债务融资", "ProductTypeEnum_36", "tmc-fbp-common"),"01FINDEBTS","scf_findebtsbill","scf_findebtsbill"),
    SCF_FIN_CREDIT("1504418244642413568",new MultiLangEnumBridge("供应链债权融资", "ProductTypeEnum_37", "tmc-fbp-common"),"02FINCREDIT","scf_fincreditbill","scf_fincreditbill"),

    // 账户管理
    AM_ACCOUNTBANK("1538420848124261376",new MultiLangEnumBridge("账户管理", "ProductTypeEnum_38", "tmc-fbp-common"),"01AMACCOUNTBANK","am_accountbank","am_accountbank"),
    AM_ACCOPENBILL("1538421489072631808",new MultiLangEnumBridge("开户申请", "ProductTypeEnum_39", "tmc-fbp-common"),"02AMACCOPENBILL","am_accopenbill","am_accopenbill"),
    /**
     * Code prefix 04 is declared before 03 in this group, so sorting by code does not follow
     * declaration order.
     */
    AM_ACCTCLOSEBILL("1538422334736593920",new MultiLangEnumBridge("销户申请", "ProductTypeEnum_40", "tmc-fbp-common"),"04AMACCTCLOSEBILL","am_acctclosebill","am_acctclosebill"),
    AM_CHANGEAPPLY("1538421911615206400",new MultiLangEnumBridge("变更申请", "ProductTypeEnum_41", "tmc-fbp-common"),"03AMCHANGEAPPLY","am_changeapply","am_changeapply"),

    // 授信额度
    CFM_CREDITLIMIT("1794268406640675840",new MultiLangEnumBridge("授信额度管理", "ProductTypeEnum_47", "tmc-fbp-common"),"01CREDITLIMIT","cfm_creditlimit","cfm_creditlimit"),

    // 融资租赁
    FL_LEASE_CONTRACT_BILL("1797073049829693440",new MultiLangEnumBridge("融资租赁合同", "ProductTypeEnum_48", "tmc-fbp-common"),"04FLCONTRACT","fl_leasecontractbill","fl_leasecontractbill");

    /**
     * Digit-string id compared with equals in getEnumById; it is not unique across constants.
     */
    private String id;

    private MultiLangEnumBridge name;

    /**
     * Code matched by getName and getEnumByValue; most codes begin with a two-digit number that
     * restarts in each commented group.
     */
    private String value;

    private String entity;

    /**
     * Key for getEnumByFormId; usually equal to entity, but it differs where several forms sit on
     * one entity, e.g. LOANBILL_E_L has entity cfm_loanbill and form cfm_loanbill_e_l.
     */
    private String formId;

    /**
     * Arguments are stored in the order id, label, code, entity, form; since several constants
     * repeat an id or a code, none of these is a unique key on its own.
     */
    ProductTypeEnum(String id, MultiLangEnumBridge name, String value, String entity, String formId) {
        this.id = id;
        this.name = name;
        this.value = value;
        this.entity = entity;
        this.formId = formId;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name.loadKDString();
    }

    public String getValue() {
        return value;
    }

    /**
     * Unlike the other lookups, this loop does not break, so the last constant with an equal code
     * supplies the label. For the repeated code 01BANKLOAN, both constants use the
     * ProductTypeEnum_42 key, so the result is the same. Returns null when nothing matches.
     */
    public static String getName(String value){
        String name =null;
        for(ProductTypeEnum status : ProductTypeEnum.values()){
            if(status.getValue().equals(value)){
                name = status.getName();
            }
        }
        return name;
    }


    public String getEntity() {
        return entity;
    }

    public String getFormId() {
        return formId;
    }

    /**
     * Stops at the first equal code in declaration order; returns null for an unknown or null
     * code, since equals is called on the constant's code.
     */
    public static ProductTypeEnum getEnumByValue(String value){
        ProductTypeEnum productTypeEnum = null;
        for(ProductTypeEnum status : ProductTypeEnum.values()){
            if(status.getValue().equals(value)){
                productTypeEnum = status;
                break;
            }
        }
        return productTypeEnum;
    }

    /**
     * The first match wins: for 941773368233832448 this returns FOREXOPTION, not BONDOPTION, and
     * for 1209429183634119680 it returns LOANBILL.
     */
    public static ProductTypeEnum getEnumById(String id){
        ProductTypeEnum productTypeEnum = null;
        for(ProductTypeEnum product : ProductTypeEnum.values()){
            if(product.getId().equals(id)){
                productTypeEnum = product;
                break;
            }
        }
        return productTypeEnum;
    }

    /**
     * The first match wins: "lc_lettercredit" yields LC_LETTER, while LC_CHANGE needs
     * "lc_lettercredit_change"; returns null when no form identifier matches.
     */
    public static ProductTypeEnum getEnumByFormId(String formId){
        ProductTypeEnum productTypeEnum = null;
        for(ProductTypeEnum product : ProductTypeEnum.values()){
            if(product.getFormId().equals(formId)){
                productTypeEnum = product;
                break;
            }
        }
        return productTypeEnum;
    }
}
