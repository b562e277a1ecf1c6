/*
 * Serializable bean of six String settings, each stored and returned unchanged through its getter
 * and setter. Nothing parses, validates or defaults them, so a setting reads back as null until
 * its setter is called.
 */
package kd.tmc.fbp.common.dao;

import java.io.Serializable;

import kd.sdk.annotation.SdkDeprecated;

public class SmartMatch implements Serializable {

    private String transdetailfields;
    private String relation;
    private String num;
    private String bizfields;
    /**
     * Both null-match settings are Strings rather than booleans, so whatever text callers use for
     * true and false is kept exactly as given.
     */
    private String isnullmatch;
    private String isallnullmatch;

    public String getTransdetailfields() {
        return transdetailfields;
    }

    @SdkDeprecated
    public void setTransdetailfields(String transdetailfields) {
        this.transdetailfields = transdetailfields;
    }

    @SdkDeprecated
    public String getRelation() {
        return relation;
    }

    @SdkDeprecated
    public void setRelation(String relation) {
        this.relation = relation;
    }

    @SdkDeprecated
    public String getNum() {
        return num;
    }

    @SdkDeprecated
    public void setNum(String num) {
        this.num = num;
    }

    @SdkDeprecated
    public String getBizfields() {
        return bizfields;
    }

    public void setBizfields(String bizfields) {
        this.bizfields = bizfields;
    }

    @SdkDeprecated
    public String getIsnullmatch() {
        return isnullmatch;
    }

    @SdkDeprecated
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
