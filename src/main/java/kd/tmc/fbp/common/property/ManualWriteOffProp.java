/*
 * Defines the string keys that a manual write-off screen and its callers share: filter and grid
 * field keys, parameter and page-cache keys, operation keys, form IDs and the fixed values for
 * direction and chosen bill kind. Several keys have the same text across groups. For example,
 * PARAM_SOURCEBILL and SOURCEBILL are both "sourcebill", so a value stored under one constant is
 * the same entry as under the other.
 */
package kd.tmc.fbp.common.property;

public class ManualWriteOffProp {

    // 界面参数
    public static final String FILTER_ORG = "filter_org";
    public static final String FILTER_ACCOUNTBANK = "filter_accountbank";
    public static final String FILTER_CURRENCY = "filter_currency";
    public static final String FITLER_DIRECTION = "fitler_direction";
    public static final String FILTER_BIZDATERANGE = "filter_bizdaterange";
    public static final String BIZSTARTDATE = "bizstartdate";
    public static final String BIZENDDATE = "bizenddate";
    public static final String SOURCEBILL = "sourcebill";
    public static final String ISACCUQUERY = "isaccuquery";
    public static final String ENTRYENTITY = "entryentity";
    public static final String BILLTYPE = "billtype";
    public static final String WFBILNO = "wfbilno";
    public static final String BILLID = "billid";
    public static final String ENTRYID = "entryid";
    public static final String CURRENCY = "currency";
    public static final String WRITEOFFAMOUNT = "writeoffamount";
    public static final String WFBIZDATE = "wfbizdate";
    public static final String AUTOFILTER = "autofilter";
    public static final String AMTPRECISEMATCH = "amtprecisematch";
    public static final String BIZDATEPRECISEMATCH = "bizdateprecisematch";

    // 参数
    public final static String PARAM_SOURCEBILL = "sourcebill";
    public final static String PARAM_BILLIDS = "billids";

    // 流水、往来账
    public final static String LIST_BEI_TRANSDETAIL_CAS = "list_bei_transdetail_cas";

    public static final String TABAP = "tabap";

    public static final String BTN_QUERY = "btn_query";

    public static final String BTN_FILTER = "btn_filter";

    // 根据条件过滤核销往来账
    public static final String AP_ACCUFILTERAP = "accufilterap";

    // 缓存相关
    public final static String PARAM_ROW = "row";
    public final static String PARAM_ENTRY = "entry";
    /**
     * PARAM_CURRENCY, CACHE_CURRENCY and the grid key CURRENCY are all "currency", and
     * PARAM_AMOUNT equals CACHE_AMOUNT, so a map filled with the PARAM_ keys can be read back with
     * the CACHE_ keys and the reverse.
     */
    public final static String PARAM_CURRENCY = "currency";
    // 分次核销金额
    public final static String PARAM_AMOUNT = "amount";
    // 更新分次核销金额时上限值
    public final static String PARAM_MAX_AMOUNT = "maxamount";

    public final static String CACHE_ID = "id";
    /**
     * Same text as ENTRYID, so a cached entry ID and the grid's entry ID column use one key;
     * changing only one of the two constants breaks that match.
     */
    public final static String CACHE_ENTRY_ID = "entryid";
    public final static String CACHE_CURRENCY = "currency";
    public final static String CACHE_AMOUNT = "amount";

    // 核销操作
    public static final String OP_MANUALWRITEOFF = "manualwriteoff";
    public static final String OP_OK = "ok";
    // 流水页面查看流水按钮
    public static final String OP_TRANSQUERY = "transquery";

    // 核销列表
    public static final String FORM_WRITEOFF_LIST = "cas_writeoff_list";
    public static final String FORM_SET_AMOUNT = "cas_setwriteoffamt";

    // 收付方向
    public static final String DIRECTION_PAY = "pay";
    /**
     * DIRECTION_PAY and DIRECTION_REC are the only direction values defined here, so any other
     * text read under FITLER_DIRECTION equals neither constant.
     */
    public static final String DIRECTION_REC = "rec";

    // 选择被核销单类型
    public static final String CHOOSE_TRANSDETAIL = "transdetail";
    public static final String CHOOSE_BIZBILL = "bizbill";
}
