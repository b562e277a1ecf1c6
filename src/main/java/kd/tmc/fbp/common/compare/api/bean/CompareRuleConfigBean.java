/*
 * Serializable description of one field-to-field compare rule: the field keys and display names of
 * both sides, a relation code, an extra parameter for that relation, and two null-matching flags.
 * print renders the rule as readable text built from the display names. printList joins several
 * rules into one condition string. validate rejects rules that lack a field on either side or use
 * an unknown relation, and it lets the relation check extraVal.
 */
package kd.tmc.fbp.common.compare.api.bean;

import java.io.Serializable;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.tmc.fbp.common.compare.config.CompareRuleEnum;

/**
 * 比较器规则配置实体
 */
public class CompareRuleConfigBean implements Serializable {
    /**
     * 源数据字段显示名称
     */
    private String srcPropName;
    /**
     * 源数据字段
     */
    private String srcProp;
    /**
     * 两个数值比较的关系，详见 {@link CompareRuleEnum}
     */
    private String relation;

    /**
     * 目标数据字段显示名称
     */
    private String tarPropName;
    /**
     * 目标数据字段
     */
    private String tarProp;

    /**
     * 关系的附加比较参数
     */
    private String extraVal;

    /**
     * 是否匹配null值
     */
    private boolean nullMatch;

    /**
     * 全部为空时是否匹配
     */
    private Boolean allNullMatch;

    public CompareRuleConfigBean() {
    }

    /**
     * Rules whose print is null or empty are skipped, and " and " goes only between kept parts.
     * Example: rules A, an unknown relation, and C give "'A…' and 'C…'" with nothing in the
     * middle.
     */
    public static String printList(List<CompareRuleConfigBean> configList){
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < configList.size(); i++) {
            CompareRuleConfigBean configBean = configList.get(i);
            String printVal = configBean.print();
            if (printVal != null && printVal.length() != 0) {
                if (sb.length() != 0) {
                    sb.append(" and ");
                }
                sb.append(printVal);
            }
        }
        return sb.toString();
    }

    public String print(){
        // fromVal gives null for an unknown relation code, so print then returns null.
        CompareRuleEnum configRule = CompareRuleEnum.fromVal(relation);
        String printVal = null;
        if (configRule != null) {
            // The relation's wording may include extraVal, so the same relation can print
            // differently per rule.
            String relationStr = configRule.getFormatName(extraVal);
            // Uses display names, not field keys. A null display name is printed as the text null
            // by String.format.
            printVal = String.format("'%s' %s '%s'",srcPropName,relationStr,tarPropName);
        }
        return printVal;
    }

    public void validate(){
        // Only the field keys are required here. Missing display names only affect print.
        if (srcProp == null || tarProp == null){
            //请选择源单与目标单字段。
            throw new KDBizException(ResManager.loadKDString("请选择源单与目标单字段。", "CompareRuleConfigBean_0", "tmc-fbp-common"));
        }
        // The relation must be known before its extraVal can be checked.
        CompareRuleEnum configRule = CompareRuleEnum.fromVal(this.relation);
        if (configRule == null){
            //匹配关系不存在
            throw new KDBizException(ResManager.loadKDString("匹配关系不存在:%s", "CompareRuleConfigBean_1", "tmc-fbp-common",this.relation));
        }
        // Each relation decides for itself which extraVal values are valid.
        configRule.validateExtraVal(this.extraVal);
    }

    public String getSrcPropName() {
        return srcPropName;
    }

    public void setSrcPropName(String srcPropName) {
        this.srcPropName = srcPropName;
    }

    public String getSrcProp() {
        return srcProp;
    }

    public void setSrcProp(String srcProp) {
        this.srcProp = srcProp;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getTarPropName() {
        return tarPropName;
    }

    public void setTarPropName(String tarPropName) {
        this.tarPropName = tarPropName;
    }

    public String getTarProp() {
        return tarProp;
    }

    public void setTarProp(String tarProp) {
        this.tarProp = tarProp;
    }

    public String getExtraVal() {
        return extraVal;
    }

    public void setExtraVal(String extraVal) {
        this.extraVal = extraVal;
    }

    public boolean isNullMatch() {
        return nullMatch;
    }

    public void setNullMatch(boolean nullMatch) {
        this.nullMatch = nullMatch;
    }

    /**
     * Boxed, unlike nullMatch, so a rule where this was never set returns null rather than false.
     */
    public Boolean isAllNullMatch() {
        return allNullMatch;
    }

    public void setAllNullMatch(Boolean allNullMatch) {
        this.allNullMatch = allNullMatch;
    }
}
