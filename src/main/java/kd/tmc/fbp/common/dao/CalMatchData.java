/*
 * Serializable holder that carries one rule identifier, two lists of row maps keyed by String
 * (source and target) and a list of compare rule groups, so they can be passed around as one
 * object. It holds no logic. Callers fill it through the setters and read it back through the
 * getters. Nothing checks, defaults or copies the lists, so callers share the same list instances.
 */
package kd.tmc.fbp.common.dao;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import kd.sdk.annotation.SdkDeprecated;
import kd.tmc.fbp.common.compare.data.CompareRuleGroup;

public class CalMatchData implements Serializable {
    
    /**
     * This is typed as Object, so any identifier type is accepted and callers must cast it when
     * reading.
     */
    private Object ruleId;

    private List<Map<String, Object>> srcDataList;

    private List<Map<String, Object>> tarDataList;

    private List<CompareRuleGroup> compareRuleGroupList;

    public Object getRuleId() {
        return ruleId;
    }

    @SdkDeprecated
    public void setRuleId(Object ruleId) {
        this.ruleId = ruleId;
    }

    @SdkDeprecated
    public List<Map<String, Object>> getSrcDataList() {
        return srcDataList;
    }

    public void setSrcDataList(List<Map<String, Object>> srcDataList) {
        this.srcDataList = srcDataList;
    }

    @SdkDeprecated
    public List<Map<String, Object>> getTarDataList() {
        return tarDataList;
    }

    public void setTarDataList(List<Map<String, Object>> tarDataList) {
        this.tarDataList = tarDataList;
    }

    @SdkDeprecated
    public List<CompareRuleGroup> getCompareRuleGroupList() {
        return compareRuleGroupList;
    }

    @SdkDeprecated
    public void setCompareRuleGroupList(List<CompareRuleGroup> compareRuleGroupList) {
        this.compareRuleGroupList = compareRuleGroupList;
    }

    @Override
    public String toString() {
        // Concatenates every field, so the output includes each row map's full contents and can
        // grow long for large lists.
        return "CalMatchData{" + "ruleId=" + ruleId + ", srcDataList=" + srcDataList + ", tarDataList=" + tarDataList
                + ", compareRuleGroupList=" + compareRuleGroupList + '}';
    }
}
