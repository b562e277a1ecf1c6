/*
 * Holds one row of a report query result: data and report ids, the dimension ids and values that
 * locate the row, and three amounts for plan, accumulated actual and locked. It also carries an
 * amount unit and the period's start and end dates. It is a serializable value object with direct
 * field accessors. No arithmetic or validation happens here, so any relation among the amounts or
 * dates is kept by whoever fills it.
 */
package kd.tmc.fbp.common.model.fpm;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class ReportQueryResultDTO implements Serializable {

    private static final long serialVersionUID = 3388044197177051123L;

    private Long id; // 数据id
    private Long reportId; // 报表id
    /**
     * dimIdList and dimValList are stored independently. Their sizes and any index pairing between
     * them are not checked in this class.
     */
    private List<Long> dimIdList; // 维度id
    /**
     * Typed List<Object> so that dimension values of different kinds can share one list. Readers
     * must cast each element themselves.
     */
    private List<Object> dimValList; // 维度值
    /**
     * planAmt, actAmt and lockAmt may each be null when unset. Arithmetic on them needs a null
     * check first.
     */
    private BigDecimal planAmt; // 预算边界
    private BigDecimal actAmt; // 累计实占
    private BigDecimal lockAmt; // 已锁定金额

    /**
     * amountUnit is only carried as text. Nothing here scales the amounts by it.
     */
    private String amountUnit;
    private Date periodStartDate;
    private Date periodEndDate;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getReportId() {
        return reportId;
    }

    public void setReportId(Long reportId) {
        this.reportId = reportId;
    }

    public List<Long> getDimIdList() {
        return dimIdList;
    }

    public void setDimIdList(List<Long> dimIdList) {
        // Stores the given list reference, so the caller and this object share one mutable list.
        // setDimValList does the same.
        this.dimIdList = dimIdList;
    }

    public List<Object> getDimValList() {
        return dimValList;
    }

    public void setDimValList(List<Object> dimValList) {
        this.dimValList = dimValList;
    }

    public BigDecimal getPlanAmt() {
        return planAmt;
    }

    public void setPlanAmt(BigDecimal planAmt) {
        this.planAmt = planAmt;
    }

    public BigDecimal getActAmt() {
        return actAmt;
    }

    public void setActAmt(BigDecimal actAmt) {
        this.actAmt = actAmt;
    }

    public BigDecimal getLockAmt() {
        return lockAmt;
    }

    public void setLockAmt(BigDecimal lockAmt) {
        this.lockAmt = lockAmt;
    }

    public String getAmountUnit() {
        return amountUnit;
    }

    public void setAmountUnit(String amountUnit) {
        this.amountUnit = amountUnit;
    }

    public Date getPeriodStartDate() {
        return periodStartDate;
    }

    public void setPeriodStartDate(Date periodStartDate) {
        this.periodStartDate = periodStartDate;
    }

    public Date getPeriodEndDate() {
        return periodEndDate;
    }

    public void setPeriodEndDate(Date periodEndDate) {
        this.periodEndDate = periodEndDate;
    }
}
