/*
 * Lists the field keys of the bond limit bill as string constants: header fields for status,
 * audit, validity dates, currency and the limit amounts, then the keys of the "entry" rows that
 * record each registration bill's occupation and release, then a few keys for the
 * applicable-regions entry and the no-limit flag.
 */
package kd.tmc.fbp.common.property;

/**
 * Extends nothing, unlike most of the sibling property classes, so it declares its own basic keys
 * such as billno, creator and auditdate rather than taking them from a shared parent.
 */
public class BondLimitProp {

	/**
	 * BILLSTATUS and STATUS are two different keys that both carry the status comment, so code
	 * must pick the one matching the field it reads. In the same way FINPRODUCT is deprecated and
	 * FINPRODUCTS is the other, non-deprecated key with the same comment.
	 */
	public static final String BILLNO = "billno";
	// 状态
	public static final String BILLSTATUS = "billstatus";
	/** 状态 **/
	public static final String STATUS = "status";
	// 创建人
	public static final String CREATOR = "creator";
	// 修改人
	public static final String MODIFIER = "modifier";
	// 审核人
	public static final String AUDITOR = "auditor";
	// 审核日期
	public static final String AUDITDATE = "auditdate";
	// 修改时间
	public static final String MODIFYTIME = "modifytime";
	// 创建时间
	public static final String CREATETIME = "createtime";
	/** 所属组织 **/
	public static final String ORG = "org";
	/** 名称 **/
	public static final String NAME = "name";
	/** 担保机构 **/
	public static final String INSTITUTION = "institution";
	/** 生效日期 **/
	public static final String EFFECTDATE = "effectdate";
	/** 失效日期 **/
	public static final String EXPIRYDATE = "expirydate";
	/** 额度类型 **/
	public static final String LIMITTYPE = "limittype";
	/** 融资品种 **/
	@Deprecated
	public static final String FINPRODUCT = "finproduct";
	/** 融资品种 **/
	public static final String FINPRODUCTS = "finproducts";
	/** 币种 **/
	public static final String CURRENCY = "currency";
	/** 预占用总额度 **/
	public static final String ADVANCEAMT = "advanceamt";
	/** 总额度 **/
	public static final String TOTALAMT = "totalamt";
	/** 已用总额度 **/
	public static final String USEDAMT = "usedamt";
	/** 可用额度 **/
	public static final String AVAILAMT = "availamt";
	/** 描述 **/
	public static final String DESC = "desc";
	/** 标签 **/
	public static final String DESC_TAG = "desc_tag";
	/** 启用状态 **/
	public static final String ENABLE = "enable";
	/** 启用人 **/
	public static final String ENABLER = "enabler";
	/** 停用人 **/
	public static final String DISABLER = "disabler";
	/** 启用日期 **/
	public static final String ENABLEDATE = "enabledate";
	/** 停用日期 **/
	public static final String DISABLEDATE = "disabledate";

	/** 登记单entry **/
	public static final String ENTRY = "entry";
	/** 登记单类型 **/
	public static final String ENTRY_LIMITBILLTYPE = "limitbilltype";
	/** 登记单编号 **/
	public static final String ENTRY_LIMITBILLNO = "limitbillno";
	/** 登记单标识 **/
	public static final String ENTRY_LIMITBILLID = "limitbillid";
	/** 担保登记单来源组织 **/
	public static final String ENTRY_LIMITORG = "limitorg";
	/** 担保登记单生效日 **/
	public static final String ENTRY_LIMITSTARTDATE = "limitstartdate";
	/** 担保登记单失效日 **/
	public static final String ENTRY_LIMITENDDATE = "limitenddate";
	/** 担保登记单币种 **/
	public static final String ENTRY_LIMITCURRENCY = "limitcurrency";
	/** 担保登记单额度占用 **/
	public static final String ENTRY_LIMITUSEDAMT = "limitusedamt";
	/** 担保登记单预占用额度 **/
	public static final String ENTRY_LIMITADVANCEAMT = "limitadvanceamt";
	/** 担保登记单额度释放 **/
	public static final String ENTRY_LIMITRELEASEDAMT = "limitreleasedamt";
	/** 担保登记单额度当前占用 **/
	public static final String ENTRY_LIMITACTUALOCCUPYAMT = "limitactualoccupyamt";

	// 协议域
	public static final String FS_BASEINFO = "fs_baseinfo";
	//适用机构明细分录
	public static final String REGIONS = "regions";
	//国家
	public static final String COUNTRY = "country";
	//本金余额是否包含表外
	public static final String ISOUTDEBTAMT = "isoutdebtamt";
	/** 无限制 **/
	public static final String HEAD_ISNOLIMIT = "isnolimit";

}
