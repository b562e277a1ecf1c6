/*
 * Carries the three inputs of a period lookup: system, report type and business date. It is a
 * serializable value with plain accessors and no checks.
 */
package kd.tmc.fbp.common.model.fpm;

import java.io.Serializable;
import java.util.Date;

public class PeriodQueryDTO implements Serializable {

    /**
     * Fixing the serialVersionUID keeps earlier serialized instances readable after recompiles, as
     * long as field changes stay compatible.
     */
    private static final long serialVersionUID = 7974279103430375041L;
    private Long systemId; // 体系
    private Long reportTypeId; // 报表类型

    private Date bizDate; // 当前日期

    public Long getSystemId() {
        return systemId;
    }

    public void setSystemId(Long systemId) {
        this.systemId = systemId;
    }

    public Long getReportTypeId() {
        return reportTypeId;
    }

    public void setReportTypeId(Long reportTypeId) {
        this.reportTypeId = reportTypeId;
    }

    public Date getBizDate() {
        return bizDate;
    }

    public void setBizDate(Date bizDate) {
        this.bizDate = bizDate;
    }
}
