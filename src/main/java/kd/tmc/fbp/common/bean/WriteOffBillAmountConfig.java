/*
 * Holds one write-off rule for a business bill type. It names the bill, app and tab, the matching
 * write-off bill, and the source-bill fields for currency, amount, date and account. It also
 * records the confirmation field, direction, organisations, enable date, whether amounts must be
 * equal, and two filter strings. Fields are set by either constructor or by setters. isEntry and
 * getSourceEntryId let callers tell whether the source values live on an entry and build that
 * entry's id field name.
 */
package kd.tmc.fbp.common.bean;

import java.util.Date;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class WriteOffBillAmountConfig {
    private Long ruleId;
    private String billType; //业务单据编码
    private String appId;
    private String tabKey;//核销页签
    private String writeOffBill;  //对应的核销单
    private String sourceEntry;  //要核销的分录
    private String sourceCurrency;//对应源单的核销币别
    private String sourceAmount;  //对应源单的核销金额
    private String sourceDate;    //对应源单的核销日期
    private String sourceAccount;    //对应源单的核销账户
    private String writeOffField; //核销确认字段
    private String direction; //方向
    private Set<Long> orgIds; //规则生效的组织ids
    private Date enableDate; //规则生效的业务日期
    /**
     * A boxed Boolean, so it can be null as well as true or false.
     */
    private Boolean checkAmountEqual; //是否核销金额相等
    private String billFilter;
    private String bizFilter;

    /**
     * Sets only billType; every other field starts null.
     */
    public WriteOffBillAmountConfig(String billType) {
        this.billType = billType;
    }

    /**
     * Assigns all seventeen parameters to fields in the order they are declared. Most of them are
     * Strings, so passing two in the wrong order still compiles and silently swaps their values.
     */
    public WriteOffBillAmountConfig(Long ruleId, String billType, String appId, String tabKey, String writeOffBill, String sourceEntry, String sourceCurrency, String sourceAmount, String sourceDate, String sourceAccount, String writeOffField, String direction, Set<Long> orgIds, Date enableDate, Boolean checkAmountEqual, String billFilter, String bizFilter) {
        this.ruleId = ruleId;
        this.billType = billType;
        this.appId = appId;
        this.tabKey = tabKey;
        this.writeOffBill = writeOffBill;
        this.sourceEntry = sourceEntry;
        this.sourceCurrency = sourceCurrency;
        this.sourceAmount = sourceAmount;
        this.sourceDate = sourceDate;
        this.sourceAccount = sourceAccount;
        this.writeOffField = writeOffField;
        this.direction = direction;
        this.orgIds = orgIds;
        this.enableDate = enableDate;
        this.checkAmountEqual = checkAmountEqual;
        this.billFilter = billFilter;
        this.bizFilter = bizFilter;
    }

    public Long getRuleId() {
        return ruleId;
    }

    public void setRuleId(Long ruleId) {
        this.ruleId = ruleId;
    }

    public String getTabKey() {
        return tabKey;
    }

    public void setTabKey(String tabKey) {
        this.tabKey = tabKey;
    }

    public String getWriteOffBill() {
        return writeOffBill;
    }

    public void setWriteOffBill(String writeOffBill) {
        this.writeOffBill = writeOffBill;
    }

    public String getBillType() {
        return billType;
    }

    public void setBillType(String billType) {
        this.billType = billType;
    }

    public String getSourceAmount() {
        return sourceAmount;
    }

    public void setSourceAmount(String sourceAmount) {
        this.sourceAmount = sourceAmount;
    }

    public String getWriteOffField() {
        return writeOffField;
    }

    public String getSourceCurrency() {
        return sourceCurrency;
    }

    public void setSourceCurrency(String sourceCurrency) {
        this.sourceCurrency = sourceCurrency;
    }

    public void setWriteOffField(String writeOffField) {
        this.writeOffField = writeOffField;
    }

    public String getSourceEntry() {
        return sourceEntry;
    }

    public void setSourceEntry(String sourceEntry) {
        this.sourceEntry = sourceEntry;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getSourceDate() {
        return sourceDate;
    }

    public void setSourceDate(String sourceDate) {
        this.sourceDate = sourceDate;
    }

    public String getSourceAccount() {
        return sourceAccount;
    }

    public void setSourceAccount(String sourceAccount) {
        this.sourceAccount = sourceAccount;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public Set<Long> getOrgIds() {
        return orgIds;
    }

    public void setOrgIds(Set<Long> orgIds) {
        this.orgIds = orgIds;
    }

    public Date getEnableDate() {
        return enableDate;
    }

    public void setEnableDate(Date enableDate) {
        this.enableDate = enableDate;
    }

    public Boolean getCheckAmountEqual() {
        return checkAmountEqual;
    }

    public void setCheckAmountEqual(Boolean checkAmountEqual) {
        this.checkAmountEqual = checkAmountEqual;
    }

    public String getBillFilter() {
        return billFilter;
    }

    public void setBillFilter(String billFilter) {
        this.billFilter = billFilter;
    }

    public String getBizFilter() {
        return bizFilter;
    }

    public void setBizFilter(String bizFilter) {
        this.bizFilter = bizFilter;
    }

    /**
     * isNotBlank returns false for null, "" and whitespace-only strings such as "  ". Only a
     * sourceEntry with visible characters counts as an entry.
     */
    public boolean isEntry(){

        return StringUtils.isNotBlank(sourceEntry);
    }

    /**
     * Appends ".id" to the entry name, so "entryentity" gives "entryentity.id". If sourceEntry is
     * null, string concatenation yields "null.id", so this result is meaningful only when
     * isEntry() is true.
     */
    public String getSourceEntryId(){
        return sourceEntry + ".id";
    }
}
