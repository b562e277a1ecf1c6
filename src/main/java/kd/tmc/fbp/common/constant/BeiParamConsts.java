/*
 * Holds the string keys of BEInput parameters and the string codes those parameters can take, plus
 * two int markers that tell a business commit from a bank commit. Callers read a parameter by its
 * key and compare the value with the BEI_003_* or BEI_010_* codes. Those codes are strings such as
 * "0", "custom" or "nocontrol", so a stored value must be compared as a string, not as a number.
 */
package kd.tmc.fbp.common.constant;

/**
 * BEInput 参数key常量
 */
public class BeiParamConsts {
	
	/**
	 * These commit-source markers are ints, unlike every parameter key below: 0 marks a business
	 * commit and 1 marks a bank commit.
	 */
	public static final int BIZ_COMMITBE = 0;
	public static final int BANK_COMMITBE = 1;
	
	/**
	 * 提交时是否控制敏感要素
	 */
	public static final String BEI001 = "bei001";
	
	/**
	 * 仅显示必录敏感要素
	 */
	public static final String BEI002 = "bei002";
	
	/**
	 * 敏感要素录入有效期：
	 * 0 12个小时
	 * 1 4个小时
	 * 2 1小时
	 * 自定义小时数
	 */
	public static final String BEI003 = "bei003"; 
	
	/**
	 * 敏感要素录入有效期
	 */
	public static final String BEI004 = "bei004";
	
	/**
	 * 确认人员与录入人员是否可以为同一人
	 */
	public static final String BEI006 = "bei006";
	
	/**
	 * 是否控制业务规则
	 */
	public static final String BEI007 = "bei007";
	
	/**
	 * 评级表权限
	 */
	public static final String BEI008 = "bei008";
	
	/**
	 * 要素录入人员常用用户
	 */
	public static final String BEI009 = "bei009";
	
	/**
	 * Its value codes BEI_010_0 and BEI_010_1 reuse the strings "0" and "1" that BEI003 also uses,
	 * so a stored value means nothing until you know which key it was read under.
	 */
	public static final String BEI010 = "bei010";
	
	/**
	 * 业务数据直连，敏感要素修订
	 * 1.单据列表的引入敏感要素分录按钮的功能改为：导入已生效的敏感要素；
	 * 2.单据列表增加“修订敏感要素”按钮，可对敏感要素进行修订生成新的敏感要素；
	 */
	public static final String BEI011 = "bei011";
	
	/**
	 * 是否校验敏感要素必录，默认勾选且不可取消。
	 */
	public static final String BEI012 = "bei012";
	
	/**
	 * 敏感要素必录控制精度，默认为商业用途，且不可修改。
	 */
	public static final String BEI013 = "bei013";
	
	/**
	 * 敏感要素值相邻版本比较设置
	 * 
	 */
	public static final String BEI014 = "bei014";
	
	/**
	 * 敏感要素值确认版本比较设置
	 * 
	 */
	public static final String BEI015 = "bei015";
	
	/**
	 * 敏感要素处理时确认提交时控制业务规则
	 */
	public static final String BEI016 = "bei016";
	
	/**
	 * 要素录入人控制校验
	 */
	public static final String BEI017 = "bei017";
	
	/**
	 * 被固化的敏感要素值有效性变更后，输入关联单据影响范围单据自动重新执行敏感要素处理
	 */
	public static final String BEI018 = "bei018";
	
	/**
	 * 敏感要素处理默认提交到银行确认成功
	 */
	public static final String BEI019 = "bei019";
	
	/**
	 * 业务提交敏感要素未填性后是否提示
	 */
	public static final String BEI020 = "bei020";
	
	/**
	 * 业务要素变更后，已关联要素业务单据不执行校验要素规则
	 */
	public static final String BEI021 = "bei021";
	
	/**
	 * BEI003 参数，常量值
	 */
	/**
	 * 12小时，默认
	 */
	public static final String BEI_003_12H = "0";
	
	/**
	 * 4小时
	 */
	public static final String BEI_003_4H = "1";
	
	/**
	 * 1小时
	 */
	public static final String BEI_003_1H = "2";

	/**
	 * 自定义
	 */
	public static final String BEI_003_CUSTOM = "custom";
	
	
	/**
	 * 不控制
	 */
	public static final String BEI_003_NOCONTROL = "nocontrol";
	
	/**
	 * BEI010 参数，常量值
	 */
	public static final String BEI_010_0 = "0";

	/**
	 * 不控制
	 */
	public static final String BEI_010_1 = "1";
}
