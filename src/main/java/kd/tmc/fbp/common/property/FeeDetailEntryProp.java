package kd.tmc.fbp.common.property;

import java.util.Arrays;
import java.util.List;

/**
 * 费用明细
 *
 */
public class FeeDetailEntryProp extends TmcBillDataProp {
	/********************************************************
	 * 
	 * 字段
	 */
	// 费用明细
	public static final String FEEDETAIL = "feedetail";
	// 借款番号
	public static final String LOANBILLNO = "loanbillno";
	// 费用条款
	public static final String FEESCHEME = "feescheme";
	// 费用产品类型
	public static final String FEEPRODUCTTYPE = "feeproducttype";
	// 收费名称
	public static final String FEETYPE = "feetype";
	// 收费货币
	public static final String FEECURRENCY = "feecurrency";
	// 收费金额
	public static final String FEEAMT = "feeamt";
	// 收费日
	public static final String FEEPAYDATE = "feepaydate";
	// 费用计算比例(%)
	public static final String FEERATE = "feerate";
	// 结算扣款方式
	public static final String FEESETTLETYPE = "feesettletype";
	// 收费账户
	public static final String FEEACCTBANK = "feeacctbank";
	// 收款对象类型
	public static final String FEEOPPUNITTYPE = "feeoppunittype";
	// 收款方
	public static final String FEEOPPUNIT = "feeoppunit";
	// 收款方文本
	public static final String FEEOPPUNITTEXT = "feeoppunittext";
	// 收款账号
	public static final String FEEOPPACCTBANK = "feeoppacctbank";
	// 收款银行
	public static final String FEEOPPBEBANK = "feeoppbebank";
	// 融资品种分摊方式
	public static final String FREESHARETYPE = "freesharetype";
	// 费用来源
	public static final String FEESOURCE = "feesource";
	// 是否费用结算
	public static final String FEEISSETTLE = "feeissettle";
	// 说明
	public static final String FEEREMARK = "feeremark";
	// 费用结算创建的费用分录id
	public static final String FEEBILLENTRYID = "feebillentryid";
	// 费用结算创建的费用单id
	public static final String FEEBILLID = "feebillid";
	// 费用结算创建的费用单号
	public static final String FEEBILLNUM = "feebillnum";
	// 费用结算创建的费用编号
	public static final String FEENUMBER = "feenumber";
	
	// 需要判断币别以及费用条款能否使用的融资品种
	public static final List<String> FEENUMER_LIST = Arrays.asList("cfm_loancontract_bl_l", 
				"cfm_loancontract_ic_l", "cfm_loancontract_bo",
				"cfm_loanbill_b_l", "cfm_loanbill_e_l", "cfm_loanbill_bond",
				"lc_lettercredit", "lc_arrival", "lc_present", "lc_forfaiting",
				"cim_invest_contract", "cim_invest_loanbill", "lc_lettercredit_change",
				"lc_bizapply", "lc_receipt", "gm_letterofguarantee", "gm_pledgebill",
				"cfm_loancontractbill", "cfm_loanbill", 
				"scf_findebtsbill", "scf_fincreditbill", 
				"cfm_creditlimit", "fl_leasecontractbill",
				// 担保合同
				"gm_guaranteecontract");
	// 债券相关的融资品种
	public static final List<String> BDIM_FEE_FORMID = Arrays.asList("cfm_loancontract_bo", "cfm_loanbill_bond");
	// 汇率
	public static final String EXCRATE = "excrate";

	// 新增费用分录
	public static final String OP_NEWENTRYFEE = "newentryfee";
	// 删除费用分录
	public static final String OP_DELETEENTRYFEE = "deleteentryfee";
}
