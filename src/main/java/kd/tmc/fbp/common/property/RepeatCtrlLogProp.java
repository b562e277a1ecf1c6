package kd.tmc.fbp.common.property;

/**
 * 防重复检测表
 *
 */
public class RepeatCtrlLogProp {

    // s 源单据
    /**
     * 源单据类型
     */
    public static final String SOURCEBILLTYPE = "sourcebilltype";
    /**
     * 源单据
     */
    public static final String SOURCEBILLID = "sourcebillid";
    // e 源单据

    // s 目标单据
    /**
     * 目标类型
     */
    public static final String DESTBILLTYPE = "destbilltype";

    /**
     * 目标单据
     */
    public static final String DESTBILLID = "destbillid";
    // e 目标单据

    /**
     * 唯一标识属性
     */
    public static final String UNIQUEPROP = "uniqueprop";

    /**
     * 过滤条件
     */
    public static final String FILTER = "filter";

    /**
     * SQL语句
     */
    public static final String SQL = "sql";

    /**
     * 消耗时间
     */
    public static final String COSTTIME = "costtime";

    /**
     * 是否重复
     */
    public static final String ISREPEAT = "isrepeat";

    /**
     * 校验时间
     */
    public static final String CREATETIME = "createtime";

    /**
     * 异常信息
     */
    public static final String EXCEPTION = "exception";

    /**
     * 链路追踪
     */
    public static final String TRACEID = "traceid";

    /**
     * 使用的重复校验预置
     */
    public static final String REPEATSET = "repeatset";

    /**
     * 日志类型
     */
    public static final String LOGTYPE = "logtype";

    /**
     * 校验人
     */
    public static final String CREATOR = "creator";

    /**
     * 校验结果
     */
    public static final String CHECKRESULT = "checkresult";

    /**
     * 操作日期
     */
    public static final String OPDATE = "opdate";

    /**
     * 操作人
     */
    public static final String USERNAME = "username";
}
