/*
 * Describes one use of a guarantee amount: the guarantee contract, the source document (id, type,
 * number), the business amount, guarantee ratio and guarantee amount, and the counterparty. It
 * also records the debt's organisation, currency, dates and exchange rate, the creditor, and a
 * list of return records. It is a serializable bean whose accessors only read or overwrite single
 * fields. Setters for the contract, source, amount and ratio fields carry @SdkDeprecated. Those
 * for id, returnList, debtOrgId, debtOrgText, debtStartDate and the creditor fields do not.
 */
package kd.tmc.fbp.common.model.guaranteeuse;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import kd.sdk.annotation.SdkDeprecated;

/**
 * 担保额度使用
 */
public class GuaranteeUseBean implements Serializable {

    private Long id;
    private Long gContractId;// 担保合同id
    private Long srcBillId;// 源头单据id
    private String srcBillType;// 源头单据类型标识
    private String srcBillNo;// 源头单据编号
    private BigDecimal bizAmount;// 业务金额：担保产品时，使用担保合同的担保总金额；融资产品时，使用融资合同的合同金额；
    private String comment;// 备注
    /**
     * gRatio, gAmount and bizAmount are each set separately. This class never computes gAmount
     * from the ratio and business amount.
     */
    private BigDecimal gRatio;// 担保比例
    private BigDecimal gAmount;// 担保金额
    private String cparty;// 对手单位
    /**
     * debtOrgId and debtOrgText are independent fields, so nothing keeps the name consistent with
     * the id. The same applies to gCreditor and gCreditorText.
     */
    private Long debtOrgId;
    private String debtOrgText;
    private Long debtCurrencyId;
    /**
     * debtStartDate and debtEndDate are not compared, and each setter keeps the caller's Date
     * object rather than a copy.
     */
    private Date debtStartDate;
    private Date debtEndDate;
    /**
     * exchrate is held as given, with no conversion applied to any amount in this class.
     */
    private BigDecimal exchrate;
    private String gCreditorType; //债权类型
    private Long gCreditor; //债权人
    private String gCreditorText; //债权人名称
    /**
     * Has no access modifier, so classes in the same package can read or replace it directly,
     * bypassing the accessors. It is null until assigned.
     */
    List<GuaranteeUseReturnBean> returnList;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Returns the stored list itself, so changes made through the result alter this bean's return
     * records.
     */
    public List<GuaranteeUseReturnBean> getReturnList() {
        return returnList;
    }

    public void setReturnList(List<GuaranteeUseReturnBean> returnList) {
        // Keeps the caller's list reference. Passing null leaves getReturnList returning null.
        this.returnList = returnList;
    }

    public String getSrcBillNo()
    {
        return srcBillNo;
    }

    @SdkDeprecated
    public void setSrcBillNo(String srcBillNo)
    {
        this.srcBillNo = srcBillNo;
    }

    /**
     * The getgX/setgX accessors keep the field's leading lower-case g directly after get or set.
     */
    public Long getgContractId() {
        return gContractId;
    }

    @SdkDeprecated
    public void setgContractId(Long gContractId) {
        this.gContractId = gContractId;
    }

    public Long getSrcBillId() {
        return srcBillId;
    }

    @SdkDeprecated
    public void setSrcBillId(Long srcBillId) {
        this.srcBillId = srcBillId;
    }

    public String getSrcBillType() {
        return srcBillType;
    }

    @SdkDeprecated
    public void setSrcBillType(String srcBillType) {
        this.srcBillType = srcBillType;
    }

    public String getComment() {
        return comment;
    }

    @SdkDeprecated
    public void setComment(String comment) {
        this.comment = comment;
    }

    public BigDecimal getgRatio() {
        return gRatio;
    }

    @SdkDeprecated
    public void setgRatio(BigDecimal gRatio) {
        this.gRatio = gRatio;
    }

    public BigDecimal getgAmount() {
        return gAmount;
    }

    @SdkDeprecated
    public void setgAmount(BigDecimal gAmount) {
        this.gAmount = gAmount;
    }

    public String getCparty() {
        return cparty;
    }

    @SdkDeprecated
    public void setCparty(String cparty) {
        this.cparty = cparty;
    }

    public Long getDebtOrgId() {
        return debtOrgId;
    }

    public void setDebtOrgId(Long debtOrgId) {
        this.debtOrgId = debtOrgId;
    }

    public String getDebtOrgText() {
        return debtOrgText;
    }

    public void setDebtOrgText(String debtOrgText) {
        this.debtOrgText = debtOrgText;
    }

    public Long getDebtCurrencyId() {
        return debtCurrencyId;
    }

    @SdkDeprecated
    public void setDebtCurrencyId(Long debtCurrencyId) {
        this.debtCurrencyId = debtCurrencyId;
    }

    public Date getDebtStartDate() {
        return debtStartDate;
    }

    public void setDebtStartDate(Date debtStartDate) {
        this.debtStartDate = debtStartDate;
    }

    public Date getDebtEndDate() {
        return debtEndDate;
    }

    @SdkDeprecated
    public void setDebtEndDate(Date debtEndDate) {
        this.debtEndDate = debtEndDate;
    }

    public BigDecimal getExchrate() {
        return exchrate;
    }

    @SdkDeprecated
    public void setExchrate(BigDecimal exchrate) {
        this.exchrate = exchrate;
    }

    public BigDecimal getBizAmount() {
        return bizAmount;
    }

    @SdkDeprecated
    public void setBizAmount(BigDecimal bizAmount) {
        this.bizAmount = bizAmount;
    }

    public String getgCreditorType() {
        return gCreditorType;
    }

    public void setgCreditorType(String gCreditorType) {
        this.gCreditorType = gCreditorType;
    }

    public Long getgCreditor() {
        return gCreditor;
    }

    public void setgCreditor(Long gCreditor) {
        this.gCreditor = gCreditor;
    }

    public String getgCreditorText() {
        return gCreditorText;
    }

    public void setgCreditorText(String gCreditorText) {
        this.gCreditorText = gCreditorText;
    }
}
