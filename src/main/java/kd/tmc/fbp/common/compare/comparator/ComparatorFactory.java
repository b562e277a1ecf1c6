/*
 * Chooses the comparator for a rule from its symbol. For EQUALS, the match relation decides
 * between amount-sum matching and plain string equality.
 */
package kd.tmc.fbp.common.compare.comparator;

import kd.bos.dataentity.resource.ResManager;
import kd.tmc.fbp.common.compare.CompareException;
import kd.tmc.fbp.common.compare.data.CompareRule;
import kd.tmc.fbp.common.enums.MatchRelEnum;
import kd.tmc.fbp.common.util.EmptyUtil;

/**
 * 比较器工厂
 */
public class ComparatorFactory {

    /**
     * 获取比较器
     * @param rule 比对规则
     * @return 比较器
     */
    public static IComparator getComparator(CompareRule rule) {
        // Passing a null matchRel means EQUALS always yields StringEqualsComparator through this
        // overload.
        return getComparator(rule, null);
    }

    public static IComparator getComparator(CompareRule rule, String matchRel) {
        switch (rule.getSymbol()) {
        case TOLERANCE:
            return new ToleranceComparator();
        case DATE_DIFF:
            return new DateDiffComparator();
        case STR_MATCH:
            return new TrieComparator();
        // AmountEqualsComparator is chosen only when the rule is an amount match and matchRel is
        // present and not ONE_TO_ONE.
        case EQUALS:
            // 非1对1的识别，并走自动核销1对多、多对1比对规则
            if (rule.isAmountMatch() && EmptyUtil.isNoEmpty(matchRel)
                    && !MatchRelEnum.ONE_TO_ONE.getValue().equals(matchRel)) {
                return new AmountEqualsComparator();// 金额核对
            }
            return new StringEqualsComparator();// 默认用字符比较器进行比较
        case CONST:
            return new ConstComparator();
        default:
            // Any other symbol fails with CompareException; there is no default comparator.
            throw new CompareException(ResManager.loadKDString("暂不支持的表达符类型。", "ComparatorFactory_0", "tmc-fbp-common"));
        }
    }
}
