/*
 * The relations a compare rule config can name, with the rule symbol each one runs as. The codes
 * are those of MatchPlanEnum that a comparator handles. getFormatName gives the relation's
 * wording with the extra value filled in, validateExtraVal rejects an extra value the comparator
 * cannot use, and transExtraVal turns the configured text into the value the comparator reads.
 */
package kd.tmc.fbp.common.compare.config;

import java.math.BigDecimal;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.tmc.fbp.common.compare.data.CompareRule.Symbol;

/**
 * 比对关系
 */
public enum CompareRuleEnum {

    /**
     * 等于
     */
    EQUALS("equals", Symbol.EQUALS),

    /**
     * 模糊匹配(左包含右)
     */
    LIKE("like", Symbol.STR_MATCH),

    /**
     * 日期相差小于N天
     */
    DIFF("diff", Symbol.DATE_DIFF),

    /**
     * 容差N%
     */
    TOLERANCE("tolerance", Symbol.TOLERANCE);

    private String value;

    private Symbol symbol;

    CompareRuleEnum(String value, Symbol symbol) {
        this.value = value;
        this.symbol = symbol;
    }

    public Symbol getSymbol() {
        return symbol;
    }

    public static CompareRuleEnum fromVal(String value) {
        for (CompareRuleEnum rule : values()) {
            if (rule.value.equals(value)) {
                return rule;
            }
        }
        return null;
    }

    /**
     * 关系的显示名称
     * @param extraVal 附加比较参数
     */
    public String getFormatName(String extraVal) {
        switch (this) {
        case LIKE:
            return ResManager.loadKDString("模糊匹配(左包含右)", "CompareRuleEnum_1", "tmc-fbp-common");
        case DIFF:
            return ResManager.loadKDString("相差小于%s天", "CompareRuleEnum_2", "tmc-fbp-common", extraVal);
        case TOLERANCE:
            return ResManager.loadKDString("容差%s%%", "CompareRuleEnum_3", "tmc-fbp-common", extraVal);
        default:
            return ResManager.loadKDString("等于", "CompareRuleEnum_0", "tmc-fbp-common");
        }
    }

    /**
     * 校验附加比较参数：日期差须为非负整数，容差须为非负数
     * @param extraVal 附加比较参数
     */
    public void validateExtraVal(String extraVal) {
        try {
            if (this == DIFF && Integer.parseInt(extraVal) >= 0
                    || this == TOLERANCE && new BigDecimal(extraVal).signum() >= 0
                    || this == EQUALS || this == LIKE) {
                return;
            }
        } catch (RuntimeException e) {
            // 非数字，按参数错误处理
        }
        throw new KDBizException(ResManager.loadKDString("匹配关系“%1$s”的参数错误：%2$s", "CompareRuleEnum_4", "tmc-fbp-common", getFormatName(extraVal), extraVal));
    }

    /**
     * 转换为比较器使用的附加比较参数：容差为BigDecimal，其余为原文本
     * @param extraVal 附加比较参数
     */
    public Object transExtraVal(String extraVal) {
        return this == TOLERANCE ? new BigDecimal(extraVal) : extraVal;
    }
}
