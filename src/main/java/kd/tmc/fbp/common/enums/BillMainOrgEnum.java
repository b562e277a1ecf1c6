/*
 * Maps a bill's entity number to the name of the field that holds its main business organization.
 * Callers look an entry up with getEnumByEntity and then read getMainOrg; an entity number not in
 * the list gives null, so the result must be checked before getMainOrg is called. Most cfm and fl
 * entries point at "org", most cim and ifm entries at "creditorg", and the two application bills
 * at "company". The constructor only stores the two strings, and no other state is kept.
 */
package kd.tmc.fbp.common.enums;

import java.util.Arrays;

/**
 * 单据主业务组织枚举
 */
public enum BillMainOrgEnum {
    /** 主营业务组织（ 一般是是贷款单位或放款单位）*/
    CFM_LOANCONTRACTBILL("cfm_loancontractbill", "org"),	//贷款合同
    CFM_LOANCONTRACT_BL_L("cfm_loancontract_bl_l", "org"),	//贷款合同变更记录
    CFM_LOANCONTRACT_IC_L("cfm_loancontract_ic_l", "org"),	//贷款合同担保变更记录
    /**
     * Investment and interbank bills keep their main organization in "creditorg" rather than
     * "org".
     */
    CIM_INVEST_CONTRACT("cim_invest_contract", "creditorg"),	//投资合同
    IFM_LOANCONTRACTBILL("ifm_loancontractbill", "creditorg"),	//同业授信
    CFM_CONTRACTEXTENDBILL("cfm_contractextendbill", "org"),      //合同展期
    CFM_CONTRACTEXTEND_BL_L("cfm_contractextend_bl_l", "org"),    //合同展期变更记录
    CFM_CONTRACTEXTEND_IC_L("cfm_contractextend_ic_l", "org"),    //合同展期担保变更记录
    CIM_INVEST_EXTENDBILL("cim_invest_extendbill", "creditorg"),    //投资展期
    IFM_CONTRACTEXTENDBILL("ifm_contractextendbill", "creditorg"),    //同业展期
    CFM_LOANBILL("cfm_loanbill", "org"),	//贷款放款
    CFM_LOANBILL_B_L("cfm_loanbill_b_l", "org"),  //放款持有人变更申请
    CFM_LOANBILL_E_L("cfm_loanbill_e_l", "org"),  //放款担保变更申请
    CIM_INVEST_LOANBILL("cim_invest_loanbill", "creditorg"),	//投资放款
    IFM_LOANBILL("ifm_loanbill", "creditorg"),	//同业放款
    CFM_REPAYMENTBILL("cfm_repaymentbill", "org"),	//贷款还款
    CFM_REPAYMENTBILL_B_L("cfm_repaymentbill_b_l", "org"),  //还款持有人变更申请
    CFM_REPAYMENTBILL_E_L("cfm_repaymentbill_e_l", "org"),
    CIM_INVEST_REPAYBILL("cim_invest_repaybill", "creditorg"),	//投资还款
    IFM_REPAYMENTBILL("ifm_repaymentbill", "creditorg"), //同业还款
    CFM_INTERESTBILL("cfm_interestbill", "org"),	//贷款计息
    CFM_INTERESTBILL_B("cfm_interestbill_b", "org"),  //计息持有人变更申请
    CFM_INTERESTBILL_E("cfm_interestbill_e", "org"),  //计息担保变更申请
    CIM_INVEST_INTERESTBILL("cim_invest_interestbill", "creditorg"),	    //投资计息
    IFM_INTERESTBILL("ifm_interestbill", "creditorg"),	//同业计息
    CFM_PREINTERESTBILL("cfm_preinterestbill", "org"),	//计息预提
    CFM_PREINTERESTBILL_B("cfm_preinterestbill_b", "org"), //预提持有人变更申请
    CFM_PREINTERESTBILL_E("cfm_preinterestbill_e", "org"),  //预提担保变更申请
    CIM_PREINTERESTBILL("cim_preinterestbill", "creditorg"), //预提投资计息
    IFM_PREINTERESTBILL("ifm_preinterestbill", "creditorg"), //同业预提
    CFM_INTBILL_BATCH_LOAN("cfm_intbill_batch_loan", "org"),  //批量计息工具（贷款）
    /**
     * This interbank batch tool maps to "org", unlike the other ifm entries.
     */
    IFM_INTBILL_BATCH("ifm_intbill_batch", "org"),        //批量计息工具（同业）
    CFM_INTBILL_BATCH_PRE("cfm_intbill_batch_pre", "org"),  //批量预提工具（贷款）
    CFM_CONTRACT_APPLY("cfm_contract_apply", "org"), //贷款合同申请单
    CIM_CONTRACT_APPLY("cim_contract_apply", "creditorg"), //投资合同申请单
    IFM_CONTRACT_APPLY("ifm_contract_apply", "creditorg"), //同业合同申请单
    CFM_APPLY_LOANBILL("cfm_apply_loanbill", "org"),		//提款通知单
    CIM_APPLY_LOANBILL("cim_apply_loanbill", "creditorg"),		//提款申请单
    CFM_REPAYAPPLYBILL("cfm_repayapplybill", "org"), //还款申请单
    /**
     * The borrowing application keeps its main organization in "company".
     */
    CFM_LOAN_APPLY("cfm_loan_apply", "company"), //借款申请单
    CFM_INITBILL("cfm_initbill", "org"), //期初单
    CFM_INITBILL_B("cfm_initbill_b", "org"),     //期初持有人变更申请
    CFM_INITBILL_E("cfm_initbill_e", "org"),     //期初担保变更申请
    CIM_INVEST_INITBILL("cim_invest_initbill","creditorg"),  //投资期初
    CFM_RATEADJUSTBILL("cfm_rateadjustbill", "org"), //利率变更单
    CIM_RATEADJUSTBILL("cim_rateadjustbill", "creditorg"), //投资利率变更单

    /**
     * Entry tables and bill sub-entries are listed too, so a lookup made with a child entity's
     * number also resolves to a field name.
     */
    CFM_LOANCONTRACT_BO("cfm_loancontract_bo", "org"),//还本表
    CFM_CONTRACTEXTEND_BO("cfm_contractextend_bo", "org"),//展期还本表
    CFM_LOANBILL_BOND("cfm_loanbill_bond", "org"), //放款单分录-支用票据
    CFM_REPAYMENTBILL_BOND("cfm_repaymentbill_bond", "org"),//还款单分录-还款票据
    CFM_INTERESTBILL_BOND("cfm_interestbill_bond", "org"),//计息单分录-票据
    CFM_PREINTERESTBILL_BOND("cfm_preinterestbill_bond", "org"),//预提单分录-预提票据
    CFM_INITBILL_BOND("cfm_initbill_bond", "org"),//期初单分录-期初票据
    CFM_REPAYAPPLYBILL_BOND("cfm_repayapplybill_bond", "org"),//还款申请单分录-申请还款票据
    CFM_RATEADJUSTBILL_BOND("cfm_rateadjustbill_bond", "org"),	//利率变更单-票据

    FL_CONTRACT_APPLY("fl_contract_apply", "org"), //融资租赁合同申请单
    FL_FINANCELEASE_APPLY("fl_financelease_apply", "company"), //租赁申请单
    FL_RENTPAY_APPLY("fl_rentpay_apply", "org"), //租金支付申请单
    FL_LEASECONTRACTBILL("fl_leasecontractbill", "org"), //融资租赁合同
    FL_LEASEFEESHARE("fl_leasefeeshare", "org"), //租赁费用摊销
    FL_RECEIPTBILL("fl_receiptbill", "org"), //收款回单
    FL_RENTPAYBILL("fl_rentpaybill", "org"), //租金支付单
    FL_LEASECONTRACTBILL_INIT("fl_leasecontractbill_init", "org"); //租赁合同初始化单

    /**
     * Entity number used as the lookup key; each entry has its own, so at most one entry can
     * match.
     */
    private String entityNumber;
    /**
     * Field name returned to callers; it is a field key, not an organization value.
     */
    private String mainOrg;

    BillMainOrgEnum(String entityNumber, String mainOrg) {
        this.entityNumber = entityNumber;
        this.mainOrg = mainOrg;
    }

    public String getMainOrg(){
        return this.mainOrg;
    }

    /**
     * Scans all entries in declaration order and returns the first one whose entity number equals
     * the argument. For example, "cim_invest_loanbill" gives CIM_INVEST_LOANBILL, whose getMainOrg
     * is "creditorg". An unknown or null argument matches nothing and gives null, since the
     * comparison runs as entityNumber.equals(argument).
     */
    public static BillMainOrgEnum getEnumByEntity(String entityNumber){
        return Arrays.stream(BillMainOrgEnum.values())
                .filter(d->d.entityNumber.equals(entityNumber))
                .findFirst()
                .orElse(null);
    }
}
