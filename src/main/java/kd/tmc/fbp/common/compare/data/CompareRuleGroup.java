/*
 * Bundles a list of CompareRule objects with the settings for matching them as a group: whether a
 * source may match more than once, the source and target ID sets (or custom keys) to compare, a
 * rule ID and a match-relation string. It is a plain holder whose fields are set through the
 * constructor or setters and read back unchanged.
 */
package kd.tmc.fbp.common.compare.data;

import java.util.List;
import java.util.Set;

import kd.sdk.annotation.SdkDeprecated;

/**
 * <p>比对规则组</p>
 * 包含多个比对规则，表达<strong>同时满足</strong>的语义<br/>
 *
 */
public class CompareRuleGroup {



    /**
     * 比对规则集合
     */
    private List<CompareRule> compareRuleList;

    /**
     * 是否允许源多次匹配
     */
    private boolean enableMultiRes;

    /**
     * 待进行规则比对的“源”类型单据的ID集合(或自定义Key)<br/>
     */
    private Set<Object> srcIdSet;

    /**
     * 待进行规则比对的“目标”类型单据的ID集合(或自定义Key)<br/>
     */
    private Set<Object> tarIdSet;

    /**
     * 规则ＩＤ
     */
    private Object ruleId;

    /**
     * 匹配关系<br/>
     */
    private String matchRel;

    public CompareRuleGroup() {
    }

    /**
     * Keeps the list reference it is given rather than a copy, so later changes to that list show
     * up in the group; the other fields stay null or false.
     */
    public CompareRuleGroup(List<CompareRule> compareRuleList) {
        this.compareRuleList = compareRuleList;
    }

    public List<CompareRule> getCompareRuleList() {
        return compareRuleList;
    }

    @SdkDeprecated
    public void setCompareRuleList(List<CompareRule> compareRuleList) {
        this.compareRuleList = compareRuleList;
    }

    public boolean isEnableMultiRes() {
        return enableMultiRes;
    }

    @SdkDeprecated
    public void setEnableMultiRes(boolean enableMultiRes) {
        this.enableMultiRes = enableMultiRes;
    }

    public Set<Object> getSrcIdSet() {
        return srcIdSet;
    }

    @SdkDeprecated
    public void setSrcIdSet(Set<Object> srcIdSet) {
        this.srcIdSet = srcIdSet;
    }

    public Set<Object> getTarIdSet() {
        return tarIdSet;
    }

    public void setTarIdSet(Set<Object> tarIdSet) {
        this.tarIdSet = tarIdSet;
    }

    public Object getRuleId() {
        return ruleId;
    }

    @SdkDeprecated
    public void setRuleId(Object ruleId) {
        this.ruleId = ruleId;
    }

    public String getMatchRel() {
        return matchRel;
    }

    @SdkDeprecated
    public void setMatchRel(String matchRel) {
        this.matchRel = matchRel;
    }

    @Override
    public String toString() {
        // Prints all six fields, with the collections rendered through their own toString, so
        // large ID sets produce long output.
        return "CompareRuleGroup{" +
                "compareRuleList=" + compareRuleList +
                ", enableMultiRes=" + enableMultiRes +
                ", matchRel=" + matchRel +
                ", srcIdSet=" + srcIdSet +
                ", tarIdSet=" + tarIdSet +
                ", ruleId=" + ruleId +
                '}';
    }
}
