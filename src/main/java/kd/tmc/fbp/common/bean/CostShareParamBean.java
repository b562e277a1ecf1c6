/*
 * Holds the inputs for a cost-share calculation: share type, amount already shared, initial
 * amount, rate, day-count basis, amount precision, period date ranges and per-period interest. It
 * has only plain getters and setters, with no checks or derived values, and stores every
 * collection by reference.
 */
package kd.tmc.fbp.common.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.tuple.Pair;

import kd.tmc.fbp.common.enums.BasisEnum;

public class CostShareParamBean implements Serializable {
    private static final long serialVersionUID = 2750211702351299801L;

    private String shareType;

    /**已分摊金额*/
    private BigDecimal amount;

    private BigDecimal initCcbAmt;

    private BigDecimal rate;

    private BasisEnum basisEnum;

    /**
     * A primitive int, so it is 0 when never set rather than null.
     */
    private int amtPrecision;

    /**
     * Each Pair gives one period's start and end dates, read through commons-lang3's getLeft and
     * getRight; the list order is whatever the caller supplies.
     */
    private List<Pair<Date, Date>> dateList;

    /**每一期利息金额*/
    private Map<Date, BigDecimal> interestAmtMap;

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public BigDecimal getInitCcbAmt() {
        return initCcbAmt;
    }

    public void setInitCcbAmt(BigDecimal initCcbAmt) {
        this.initCcbAmt = initCcbAmt;
    }

    public BigDecimal getRate() {
        return rate;
    }

    public void setRate(BigDecimal rate) {
        this.rate = rate;
    }

    public BasisEnum getBasisEnum() {
        return basisEnum;
    }

    public void setBasisEnum(BasisEnum basisEnum) {
        this.basisEnum = basisEnum;
    }

    public int getAmtPrecision() {
        return amtPrecision;
    }

    public void setAmtPrecision(int amtPrecision) {
        this.amtPrecision = amtPrecision;
    }

    public List<Pair<Date, Date>> getDateList() {
        return dateList;
    }

    public void setDateList(List<Pair<Date, Date>> dateList) {
        this.dateList = dateList;
    }

    public Map<Date, BigDecimal> getInterestAmtMap() {
        return interestAmtMap;
    }

    public void setInterestAmtMap(Map<Date, BigDecimal> interestAmtMap) {
        this.interestAmtMap = interestAmtMap;
    }
}
