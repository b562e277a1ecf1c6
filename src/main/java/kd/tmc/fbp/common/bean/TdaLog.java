/*
 * Collects the fields of one log entry for a report's data-service run: report, data service,
 * schedule and organisation references, plus trace id, exception type, cost time, snapshot item,
 * log type and task description. It is a plain carrier with getters and setters. The only logic is
 * the two-argument setDesc, which builds the description from a prefix and a text.
 */
package kd.tmc.fbp.common.bean;

import java.io.Serializable;

import kd.bos.dataentity.entity.DynamicObject;
import kd.tmc.fbp.common.util.EmptyUtil;

public class TdaLog implements Serializable {
    /**
     * 汇报单id
     */
    private DynamicObject report;
    /**
     * 数据服务
     */
    private DynamicObject dataservice;
    /**
     * 调度计划id
     */
    private DynamicObject schedule;
    /**
     * traceid
     */
    private String traceid;
    /**
     * 异常类型
     */
    private String exception;
    /**
     * 耗时
     */
    private Long costtime;

    /**
     * 快照三级项目
     */
    private String snapitem;

    /**
     * 日志类型
     */
    private String type;

    /**
     * 组织
     */
    private DynamicObject org;

    /**
     * 组织视角
     */
    private DynamicObject orgView;
    /**
     * 任务描述
     */
    private String desc;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * When desc is non-empty per EmptyUtil.isNoEmpty, the two parts are joined with a full-width
     * colon; for example, desc "sync" and cache "timeout" give "sync：timeout". Otherwise desc
     * becomes cache alone. Either way, any earlier description is replaced, not appended to.
     */
    public void setDesc(String desc, String cache) {
        if (EmptyUtil.isNoEmpty(desc)) {
            this.desc = desc+"："+cache;
        }else {
            this.desc = cache;
        }

    }

    public DynamicObject getReport() {
        return report;
    }

    public void setReport(DynamicObject report) {
        this.report = report;
    }

    public DynamicObject getSchedule() {
        return schedule;
    }

    public void setSchedule(DynamicObject schedule) {
        this.schedule = schedule;
    }

    public String getTraceid() {
        return traceid;
    }

    public void setTraceid(String traceid) {
        this.traceid = traceid;
    }

    public String getException() {
        return exception;
    }

    public void setException(String exception) {
        this.exception = exception;
    }

    /**
     * The unit of costtime is set by the caller; this class neither computes nor converts it.
     */
    public Long getCosttime() {
        return costtime;
    }

    public void setCosttime(Long costtime) {
        this.costtime = costtime;
    }

    public String getSnapitem() {
        return snapitem;
    }

    public void setSnapitem(String snapitem) {
        this.snapitem = snapitem;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public DynamicObject getOrg() {
        return org;
    }

    public void setOrg(DynamicObject org) {
        this.org = org;
    }

    public DynamicObject getOrgView() {
        return orgView;
    }

    public void setOrgView(DynamicObject orgView) {
        this.orgView = orgView;
    }

    public DynamicObject getDataservice() {
        return dataservice;
    }

    public void setDataservice(DynamicObject dataservice) {
        this.dataservice = dataservice;
    }
}
