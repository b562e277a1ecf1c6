/*
 * Records one match outcome: the target and source ID sets that were paired, the ID of the rule
 * that produced it and a multiRes flag. The one-to-one strategies either build it with
 * single-element sets or move an existing result into their success list.
 */
package kd.tmc.fbp.common.compare.result;

import java.io.Serializable;
import java.util.Set;

import kd.sdk.annotation.SdkDeprecated;

/**
 * <p>比对结果</p>
 *
 */
public class CompareResult implements Serializable {

    /**
     * 目标单据类型单据ID集合
     */
    private Set<Object> tarIdSet;

    /**
     * “源”类型单据ID集合
     */
    private Set<Object> srcIdSet;

    /**
     * 规则组已满足的规则ID<br/>
     */
    private Object ruleId;

    /**
     * 一个规则金额是否匹配到多个金额<br/>
     */
    private boolean multiRes;

    public CompareResult() {
    }

    /**
     * Target IDs come first and source IDs second, the reverse of the field order; the strategies
     * call it that way, passing the target set before the source set.
     */
    public CompareResult(Set<Object> tarIdSet, Set<Object> srcIdSet) {
        this.tarIdSet = tarIdSet;
        this.srcIdSet = srcIdSet;
    }

    /**
     * Same as the two-set form but also sets multiRes; otherwise multiRes stays false unless
     * setMultiRes is called.
     */
    public CompareResult(Set<Object> tarIdSet, Set<Object> srcIdSet, boolean multiRes) {
        this.tarIdSet = tarIdSet;
        this.srcIdSet = srcIdSet;
        this.multiRes = multiRes;
    }

    @SdkDeprecated
    public Set<Object> getTarIdSet() {
        return tarIdSet;
    }

    public void setTarIdSet(Set<Object> tarIdSet) {
        this.tarIdSet = tarIdSet;
    }

    @SdkDeprecated
    public Set<Object> getSrcIdSet() {
        return srcIdSet;
    }

    public void setSrcIdSet(Set<Object> srcIdSet) {
        this.srcIdSet = srcIdSet;
    }

    public Object getRuleId() {
        return ruleId;
    }

    public void setRuleId(Object ruleId) {
        this.ruleId = ruleId;
    }

    public boolean isMultiRes() {
        return multiRes;
    }

    public void setMultiRes(boolean multiRes) {
        this.multiRes = multiRes;
    }

    @Override
    public String toString() {
        return "CompareResult{" +
                "tarIdSet=" + tarIdSet +
                ", srcIdSet=" + srcIdSet +
                ", ruleId=" + ruleId +
                ", multiRes=" + multiRes +
                '}';
    }
}
