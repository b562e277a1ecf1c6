/*
 * Carries one balance card's display data: amount and currency, bank and account labels,
 * last-update time, and links to the detail records behind the figure. Callers fill it through
 * setters and read it back through getters. Six text getters (calBillName, explain, lastTimeStr,
 * bank, bankType, account, balanceType) return the HTML entity "&nbsp;" instead of an empty value,
 * so a rendered cell never collapses. All other getters return the stored value unchanged.
 */
package kd.tmc.fbp.common.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Set;

import kd.tmc.fbp.common.util.EmptyUtil;

public class BalanceModelBean implements Serializable {

    private static final long serialVersionUID = 679369336474692585L;

    /**
     * Starts true, so a new bean is included in the card calculation until setCalCard(false) is
     * called.
     */
    private boolean isCalCard = true;

    /**
     * Also starts true; details are shown unless a caller turns this off.
     */
    private boolean isShowDetail = true;

    private String detailEntity;

    /**
     * Stored and returned as the same reference, so changes a caller makes to the set are seen by
     * every holder of this bean.
     */
    private Set<Long> detailIds;

    private String calFormula;

    private String calBillName;

    private String explain;

    private Long currency;

    private BigDecimal amount;

    /**
     * Kept separately from lastTime; setting one never updates the other, so a caller that wants
     * both must set both.
     */
    private String lastTimeStr;

    private Date lastTime;

    private String bankLogo;

    private String bank;

    private String bankType;

    private String account;

    private Long accountId;

    private Long companyId;

    private String balanceType;

    public boolean isCalCard() {
        return isCalCard;
    }

    public void setCalCard(boolean calCard) {
        isCalCard = calCard;
    }

    public boolean isShowDetail() {
        return isShowDetail;
    }

    public void setShowDetail(boolean showDetail) {
        isShowDetail = showDetail;
    }

    public String getCalFormula() {
        return calFormula;
    }

    public void setCalFormula(String calFormula) {
        this.calFormula = calFormula;
    }

    public String getCalBillName() {
        // When EmptyUtil.isEmpty reports the field empty, the getter returns "&nbsp;" in its
        // place; for example, setCalBillName("") then getCalBillName() gives "&nbsp;".
        return EmptyUtil.isEmpty(calBillName) ? "&nbsp;" : calBillName;
    }

    public void setCalBillName(String calBillName) {
        this.calBillName = calBillName;
    }

    public String getExplain() {
        return EmptyUtil.isEmpty(explain) ? "&nbsp;" : explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public Long getCurrency() {
        return currency;
    }

    public void setCurrency(Long currency) {
        this.currency = currency;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public String getLastTimeStr() {
        // Only the string form is padded with "&nbsp;"; getLastTime returns the stored Date as is.
        return EmptyUtil.isEmpty(lastTimeStr) ? "&nbsp;" : lastTimeStr;
    }

    public void setLastTimeStr(String lastTimeStr) {
        this.lastTimeStr = lastTimeStr;
    }

    public String getBankLogo() {
        // No "&nbsp;" substitution here, unlike getBank, so an unset logo comes back exactly as it
        // was stored.
        return bankLogo;
    }

    public void setBankLogo(String bankLogo) {
        this.bankLogo = bankLogo;
    }

    public String getBank() {
        return EmptyUtil.isEmpty(bank) ? "&nbsp;" : bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getBankType() {
        return EmptyUtil.isEmpty(bankType) ? "&nbsp;" : bankType;
    }

    public void setBankType(String bankType) {
        this.bankType = bankType;
    }

    public String getAccount() {
        return EmptyUtil.isEmpty(account) ? "&nbsp;" : account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getBalanceType() {
        return EmptyUtil.isEmpty(balanceType) ? "&nbsp;" : balanceType;
    }

    public void setBalanceType(String balanceType) {
        this.balanceType = balanceType;
    }

    public String getDetailEntity() {
        return detailEntity;
    }

    public void setDetailEntity(String detailEntity) {
        this.detailEntity = detailEntity;
    }

    public Set<Long> getDetailIds() {
        return detailIds;
    }

    public void setDetailIds(Set<Long> detailIds) {
        this.detailIds = detailIds;
    }

    public Long getAccountId() {
        return accountId;
    }

    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }

    public Long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Long companyId) {
        this.companyId = companyId;
    }

    public Date getLastTime() {
        return lastTime;
    }

    public void setLastTime(Date lastTime) {
        this.lastTime = lastTime;
    }
}
