/*
 * Bundles the filters for a report data query: system, subject member ids, currency, business
 * date, organisation, a detail flag and report type. It is a serializable value object. Every
 * field starts null and is only filled through its setter; none is required or checked here.
 */
package kd.tmc.fbp.common.model.fpm;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class ReportQueryParamDTO implements Serializable {

    private static final long serialVersionUID = -5085234058227261174L;

    private Long systemId;
    /**
     * 科目成员id
     */
    private List<Long> subjectMemberId;
    /**
     * 币种
     */
    private Long currencyId;
    /**
     * 单据体业务日期
     */
    private Date bizDate;
    /**
     * 组织
     */
    private Long orgId;

    /**
     * A Boolean wrapper, so it is null when never set. Unboxing getDetail() directly in a
     * condition would then throw.
     */
    private Boolean detail;

    /**
     * 报表类型
     */
    private Long reportTypeId;

    public Long getSystemId() {
        return systemId;
    }

    public void setSystemId(Long systemId) {
        this.systemId = systemId;
    }

    public List<Long> getSubjectMemberId() {
        return subjectMemberId;
    }

    /**
     * Keeps the caller's list object rather than a copy. Later additions or removals by the caller
     * change what getSubjectMemberId returns.
     */
    public void setSubjectMemberId(List<Long> subjectMemberId) {
        this.subjectMemberId = subjectMemberId;
    }

    public Long getCurrencyId() {
        return currencyId;
    }

    public void setCurrencyId(Long currencyId) {
        this.currencyId = currencyId;
    }

    public Date getBizDate() {
        return bizDate;
    }

    public void setBizDate(Date bizDate) {
        this.bizDate = bizDate;
    }

    public Long getOrgId() {
        return orgId;
    }

    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }

    public Boolean getDetail() {
        return detail;
    }

    public void setDetail(Boolean detail) {
        this.detail = detail;
    }

    public Long getReportTypeId() {
        return reportTypeId;
    }

    public void setReportTypeId(Long reportTypeId) {
        this.reportTypeId = reportTypeId;
    }
}
