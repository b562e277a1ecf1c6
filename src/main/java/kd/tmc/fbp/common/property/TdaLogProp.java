/*
 * Names the fields of a log record as string keys, on top of the bill keys inherited from
 * TmcBillDataProp. TRACEID, EXCEPTION, COSTTIME and CREATOR have the same text as the
 * RepeatCtrlLogProp keys of those names.
 */
package kd.tmc.fbp.common.property;

public class TdaLogProp extends TmcBillDataProp {

    /* 组织视图 */
    public final static String ORGVIEW = "orgview";

    /* 类型 */
    public final static String TYPE = "type";

    /* 报表 */
    public final static String REPORT = "report";

    /* 数据服务 */
    public final static String DATASERVICE = "dataservice";

    /* 定时作业 */
    public final static String SCHEDULE = "schedule";

    /* 链路追踪 */
    public final static String TRACEID = "traceid";

    /* 异常 */
    public final static String EXCEPTION = "exception";

    /* 消耗时间 */
    public final static String COSTTIME = "costtime";

    /* 快照项 */
    public final static String SNAPITEM = "snapitem";

    /* 创建人 */
    public final static String CREATOR = "creator";

    /* 备注 */
    public final static String DESC = "desc";

}
