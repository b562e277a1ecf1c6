/*
 * Collects fee-service constants: parameter names, header field keys for fee totals and rates,
 * lists of form ids that allow batch fee entry and its share-type variant, and two lookup maps
 * filled in the static block. formIdAmtKeyMap maps a ProductTypeEnum id to the name of the field
 * that holds that bill's amount. formIdCurrencyKeyMap maps a form or entity id to the name of its
 * currency field. Together they let one caller read the amount and currency from many bill types
 * through a single lookup each. Both maps are public, mutable and not final, so a put from any
 * caller changes the lookup for every other caller. A get with an unregistered id returns null.
 */
package kd.tmc.fbp.common.constant;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.tmc.fbp.common.enums.ProductTypeEnum;

/**
 * 费用一站式服务相关常量
 */
public class FeeInfoConstant {
 
    /**
     * 参数定义：单据标识
     */
    public static final String BILL_FORM_ID = "billFormId";
    /**
     * 参数定义：勾选的行信息
     */
    public static final String SELECTED_ROW_BILL_NO = "selectedRowBillNo";
    
    /**
     * 单据头-费用总金额
     */
    public static final String HEAD_TOTAL_FEE_AMOUNT = "totalfeeamount";
    
    /**
     * 单据头-费率
     */
    public static final String HEAD_GENERAL_FEE_RATE = "generalfeerate";
    
    /**
     * 单据头-合理费用率
     */
    public static final String HEAD_COMPCOSTRATE = "compcostrate";
    
    /**
     * 复选框-选中
     */
    public static final String OK = "OK";
 
    /**
     * 例外：由于历史原因，没有在单据上引入费率主品类字段，如果将来有该字段，将此例外场景去掉。
     */
    public static Map<String, String> formIdAmtKeyMap = new HashMap<String, String>();
    
    /**
     * Keyed by literal form ids and by ProductTypeEnum getEntity() values, while formIdAmtKeyMap
     * is keyed by getId() values, so each map must be queried with its own kind of key.
     */
    public static Map<String, String> formIdCurrencyKeyMap = new HashMap<String, String>();
    
    /**
     * 签约付款-费用批量录入
     */
    public static final List<String> BATCHINPUT_FEE_FORMID = Arrays.asList(new String[] {
            "cfm_loancontract_bl_l",
            "cfm_loancontract_ic_l",
            "cfm_loancontract_bo",
            "cfm_loanbill_b_l",
            "cfm_loanbill_e_l",
            "cfm_loanbill_bond",
            "lc_lettercredit",
            "lc_arrival",
            "lc_present",
            "lc_forfaiting",
            "lc_lettercredit_change",
            "lc_bizapply",
            "lc_receipt",
            "gm_letterofguarantee",
            "gm_pledgebill",
            "cfm_loancontractbill",
            "cfm_loanbill",
            "cfm_feebill",
            "gm_feebill",
            "lc_feebill",
            "bdim_feebill",
            "creditm_feebill",
            "fl_feebill",
            "scf_fincreditbill",
            "scf_findebtsbill", 
            "cfm_creditlimit",
            "fl_leasecontractbill",
            "gm_guaranteecontract"
            });
    
    /**
     * 签约付款-费用批量录入-费用分摊方式-银企联
     */
    public static final List<String> BARCHINPUT_FEE_SHARETYPE_FORMID = Arrays.asList(new String[] {
    		"cfm_feebill",
    		"bdim_feebill",
    		"cfm_loanbill_bond",
    		"cfm_loanbill_b_l",//循环借款
    		"fl_feebill", 
    		"fl_leasecontractbill"});
    
    static {
        // Field names differ per bill type; for example, a get with LOANBILL_B_L's id returns
        // "drawamount", while one with LOANCONTRACT_BL_L's id returns "amount". If two enum ids
        // were equal, the HashMap would keep only the last put.
        formIdAmtKeyMap.put(ProductTypeEnum.LOANBILL_B_L.getId(), "drawamount");
        formIdAmtKeyMap.put(ProductTypeEnum.LOANBILL_E_L.getId(), "drawamount");
        formIdAmtKeyMap.put(ProductTypeEnum.LOANCONTRACT_BL_L.getId(), "amount");
        formIdAmtKeyMap.put(ProductTypeEnum.LOANCONTRACT_IC_L.getId(), "amount");
        formIdAmtKeyMap.put(ProductTypeEnum.CIM_INVEST_CONTRACT.getId(), "amount");
        formIdAmtKeyMap.put(ProductTypeEnum.CIM_INVEST_LOANBILL.getId(), "drawamount");
        formIdAmtKeyMap.put(ProductTypeEnum.LOANBILL_BOND.getId(), "drawamount");
        formIdAmtKeyMap.put(ProductTypeEnum.LOANCONTRACT_BO.getId(), "amount");
        // LC_ARRIVAL, LC_PRESENT and LC_FORFAIT read arrivalamount, and every other
        // letter-of-credit type registered here reads amount.
        formIdAmtKeyMap.put(ProductTypeEnum.LC_ARRIVAL.getId(), "arrivalamount");
        formIdAmtKeyMap.put(ProductTypeEnum.LC_LETTER.getId(), "amount");
        formIdAmtKeyMap.put(ProductTypeEnum.LC_CHANGE.getId(), "amount");
        formIdAmtKeyMap.put(ProductTypeEnum.LC_UNSUBMIT.getId(), "amount");
        formIdAmtKeyMap.put(ProductTypeEnum.LC_ACTIVE.getId(), "amount");
        formIdAmtKeyMap.put(ProductTypeEnum.LC_CLOSE.getId(), "amount");
        formIdAmtKeyMap.put(ProductTypeEnum.LC_APPLY.getId(), "amount");
        formIdAmtKeyMap.put(ProductTypeEnum.LC_RECEIPT.getId(), "amount");
        formIdAmtKeyMap.put(ProductTypeEnum.LC_PRESENT.getId(), "arrivalamount");
        formIdAmtKeyMap.put(ProductTypeEnum.LC_FORFAIT.getId(), "arrivalamount");
        formIdAmtKeyMap.put(ProductTypeEnum.GM_LETTEROFGUARANTEE.getId(), "amount");
        // Pledge bills keep their amount in originalvalue rather than amount.
        formIdAmtKeyMap.put(ProductTypeEnum.GM_PLEDGEBILL.getId(), "originalvalue");
        formIdAmtKeyMap.put(ProductTypeEnum.GM_GUARANTEECONTRACT.getId(), "amount");
        formIdAmtKeyMap.put(ProductTypeEnum.CDM_DRAFTTRADEBILL.getId(), "amount");
        formIdAmtKeyMap.put(ProductTypeEnum.CDM_PAYABLEBILL_APPLY.getId(), "amount");
        // The manual payable application reads amounttotal, unlike the other CDM types, which read
        // amount.
        formIdAmtKeyMap.put(ProductTypeEnum.CDM_PAYABLEBILL_AP_MANUAL.getId(), "amounttotal");
        formIdAmtKeyMap.put(ProductTypeEnum.CDM_PAYABLEBILL.getId(), "amount");
        formIdAmtKeyMap.put(ProductTypeEnum.CDM_RECEIVABLEBILL.getId(), "amount");
        formIdAmtKeyMap.put(ProductTypeEnum.SCF_FIN_CREDIT.getId(), "amount");
        formIdAmtKeyMap.put(ProductTypeEnum.SCF_FIN_DEBTS.getId(), "amount");
        // Credit limits keep their total in totalamt.
        formIdAmtKeyMap.put(ProductTypeEnum.CFM_CREDITLIMIT.getId(), "totalamt");
        formIdAmtKeyMap.put(ProductTypeEnum.FL_LEASE_CONTRACT_BILL.getId(), "amount");

        // Most entries map to "currency", so the entries worth checking when adding a bill type
        // are the few that map elsewhere.
        formIdCurrencyKeyMap.put("cfm_loanbill", "currency");
        formIdCurrencyKeyMap.put("cfm_loancontractbill", "currency");
        formIdCurrencyKeyMap.put("cim_invest_contract", "currency");
        formIdCurrencyKeyMap.put("cim_invest_loanbill", "currency");
        formIdCurrencyKeyMap.put("cfm_loancontract_bo", "currency");
        formIdCurrencyKeyMap.put("cfm_loanbill_bond", "currency");
        formIdCurrencyKeyMap.put("gm_letterofguarantee", "currency");
        // Pledge bills use currencyid, just as their amount field, originalvalue, also departs
        // from the usual name.
        formIdCurrencyKeyMap.put("gm_pledgebill", "currencyid");
        formIdCurrencyKeyMap.put(ProductTypeEnum.GM_GUARANTEECONTRACT.getEntity(), "currency");
        formIdCurrencyKeyMap.put("lc_lettercredit", "currency");
        formIdCurrencyKeyMap.put("lc_bizapply", "currency");
        // Forfaiting reads buyoutcurrency, while lc_arrival and lc_present read arrivalcurrency,
        // matching their arrivalamount amount field.
        formIdCurrencyKeyMap.put("lc_forfaiting", "buyoutcurrency");
        formIdCurrencyKeyMap.put("lc_arrival", "arrivalcurrency");
        formIdCurrencyKeyMap.put("lc_present", "arrivalcurrency");
        formIdCurrencyKeyMap.put("lc_receipt", "currency");
        formIdCurrencyKeyMap.put(ProductTypeEnum.SCF_FIN_DEBTS.getEntity(), "currency");
        formIdCurrencyKeyMap.put(ProductTypeEnum.SCF_FIN_CREDIT.getEntity(), "currency");
        formIdCurrencyKeyMap.put(ProductTypeEnum.CFM_CREDITLIMIT.getEntity(), "currency");
        formIdCurrencyKeyMap.put(ProductTypeEnum.FL_LEASE_CONTRACT_BILL.getEntity(), "currency");
    }

}
