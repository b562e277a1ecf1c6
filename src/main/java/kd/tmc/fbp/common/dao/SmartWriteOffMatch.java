/*
 * Serializable bean with the same six String settings as SmartMatch plus a BigDecimal tolerance,
 * each stored and returned unchanged through its getter and setter. No field has a default or a
 * check, so an unset value reads back as null.
 */
package kd.tmc.fbp.common.dao;

import java.io.Serializable;
import java.math.BigDecimal;

public class SmartWriteOffMatch implements Serializable {

    private String transdetailfields;
    private String relation;
    private String num;
    /**
     * This is the only numeric field. As a BigDecimal its scale is whatever the caller set, and it
     * reads back as null until setTolerance is called.
     */
    private BigDecimal tolerance;
    private String bizfields;
    /**
     * As in SmartMatch, the null-match settings stay Strings and are never converted here.
     */
    private String isnullmatch;
    private String isallnullmatch;

    public String getTransdetailfields() {
        return transdetailfields;
    }

    public void setTransdetailfields(String transdetailfields) {
        this.transdetailfields = transdetailfields;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public BigDecimal getTolerance() {
        return tolerance;
    }

    public void setTolerance(BigDecimal tolerance) {
        this.tolerance = tolerance;
    }

    public String getBizfields() {
        return bizfields;
    }

    public void setBizfields(String bizfields) {
        this.bizfields = bizfields;
    }

    public String getIsnullmatch() {
        return isnullmatch;
    }

    public void setIsnullmatch(String isnullmatch) {
        this.isnullmatch = isnullmatch;
    }

    public String getIsallnullmatch() {
        return isallnullmatch;
    }

    public void setIsallnullmatch(String isallnullmatch) {
        this.isallnullmatch = isallnullmatch;
    }
}
