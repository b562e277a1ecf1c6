/*
 * Carries one credit-limit usage record for occupying and releasing a limit: the document
 * reference, organisations, currency, limit type and variety, amounts, date range, ratio,
 * pre-occupy flag, source-document link, and the matched limit's id, number, actual occupied
 * amount and scale. It holds no logic. Each getter returns one field and each setter overwrites
 * one field, with no validation or defaulting. Setters for the document-side inputs carry
 * @SdkDeprecated. Those for the matched-limit results, the source link, the pre-occupy flag,
 * creditFinType and isPart do not.
 */
package kd.tmc.fbp.common.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import kd.sdk.annotation.SdkDeprecated;

/**
 * 信用额度使用，用于额度释放及占用
 */
public class CreditLimitUseBean implements Serializable {

    /**
     * F7 自定义参数的KEY
     */
    public static final String KEY_F7PARAM = "KEY_F7PARAM";

    /**
     * pkId and entityName are set and read separately. Nothing here checks that both are present.
     */
    private Long pkId;// 单据id
    private String entityName;// 单据实体名
    private Long orgId;
    private Long finOrgId;
    private Long currencyId;
    private Long creditTypeId;// 额度类型
    private String creditVariety;// 额度种类
    private BigDecimal bizAmt;
    private BigDecimal maxAmt;
    /**
     * startDate and endDate are not compared with each other, so an end before the start is stored
     * as given.
     */
    private Date startDate;
    private Date endDate;
    private BigDecimal creditRatio;// 债项金融比例
    /**
     * A Boolean wrapper, so it has three states: true, false, or null when never set. Callers that
     * unbox getPreOccupy() in a condition throw NullPointerException while it is still null.
     */
    private Boolean isPreOccupy;// 是否预占
    private Long sourceBillId;// 源头单据id
    private String sourceType;// 源头单据数据中心id
    private Long sourceBillEntryId;// 源头单据分录id
    private String creditLimitNo;// 额度编号
    /**
     * realAmt and realScale are separate fields. This class never derives one from the other or
     * from bizAmt or creditRatio.
     */
    private BigDecimal realAmt;// 实际占用
    private BigDecimal realScale;// 实际占用比例
    private Long creditLimitId;// 额度id
    private String creditFinType;// 授信融资分类
    /**
     * A primitive, so it starts as false and can never be null, unlike isPreOccupy.
     */
    private boolean isPart;// 部分额度自动匹配标识

    public Long getPkId() {
        return pkId;
    }

    @SdkDeprecated
    public void setPkId(Long pkId) {
        this.pkId = pkId;
    }

    public String getEntityName() {
        return entityName;
    }

    @SdkDeprecated
    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public Long getOrgId() {
        return this.orgId;
    }

    @SdkDeprecated
    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }

    public Long getFinOrgId() {
        return finOrgId;
    }

    @SdkDeprecated
    public void setFinOrgId(Long finOrgId) {
        this.finOrgId = finOrgId;
    }

    public Long getCurrencyId() {
        return this.currencyId;
    }

    @SdkDeprecated
    public void setCurrencyId(Long currencyId) {
        this.currencyId = currencyId;
    }

    public Long getCreditTypeId() {
        return creditTypeId;
    }

    @SdkDeprecated
    public void setCreditTypeId(Long creditTypeId) {
        this.creditTypeId = creditTypeId;
    }

    public String getCreditVariety() {
        return creditVariety;
    }

    @SdkDeprecated
    public void setCreditVariety(String creditVariety) {
        this.creditVariety = creditVariety;
    }

    public BigDecimal getBizAmt() {
        return this.bizAmt;
    }

    @SdkDeprecated
    public void setBizAmt(BigDecimal bizAmt) {
        this.bizAmt = bizAmt;
    }

    public Date getStartDate() {
        return this.startDate;
    }

    /**
     * Stores the caller's Date object itself, not a copy. Later mutation of that object shows
     * through getStartDate; setEndDate behaves the same way.
     */
    @SdkDeprecated
    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return this.endDate;
    }

    @SdkDeprecated
    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public BigDecimal getMaxAmt() {
        return this.maxAmt;
    }

    @SdkDeprecated
    public void setMaxAmt(BigDecimal maxAmt) {
        this.maxAmt = maxAmt;
    }

    public BigDecimal getRealAmt() {
        return realAmt;
    }

    public void setRealAmt(BigDecimal realAmt) {
        this.realAmt = realAmt;
    }

    public BigDecimal getRealScale() {
        return realScale;
    }

    public void setRealScale(BigDecimal realScale) {
        this.realScale = realScale;
    }

    public Long getCreditLimitId() {
        return creditLimitId;
    }

    public void setCreditLimitId(Long creditLimitId) {
        this.creditLimitId = creditLimitId;
    }

    public String getCreditLimitNo() {
        return creditLimitNo;
    }

    public void setCreditLimitNo(String creditLimitNo) {
        this.creditLimitNo = creditLimitNo;
    }

    public BigDecimal getCreditRatio() {
        return this.creditRatio;
    }

    @SdkDeprecated
    public void setCreditRatio(BigDecimal creditRatio) {
        this.creditRatio = creditRatio;
    }

    /**
     * Returns the wrapper unchanged, so it yields null until setPreOccupy has been called.
     */
    public Boolean getPreOccupy() {
        return this.isPreOccupy;
    }

    public void setPreOccupy(Boolean preOccupy) {
        // The parameter is named preOccupy rather than isPreOccupy, so the field is assigned
        // without a this qualifier.
        isPreOccupy = preOccupy;
    }

    public Long getSourceBillId() {
        return this.sourceBillId;
    }

    public void setSourceBillId(Long sourceBillId) {
        this.sourceBillId = sourceBillId;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public Long getSourceBillEntryId() {
        return sourceBillEntryId;
    }

    public void setSourceBillEntryId(Long sourceBillEntryId) {
        this.sourceBillEntryId = sourceBillEntryId;
    }

    public String getCreditFinType() {
        return creditFinType;
    }

    public void setCreditFinType(String creditFinType) {
        this.creditFinType = creditFinType;
    }

    /**
     * The accessor pair isPart/setPart is named after a property called part, although the field
     * itself is isPart.
     */
    public boolean isPart() {
        return isPart;
    }

    public void setPart(boolean part) {
        isPart = part;
    }

}
