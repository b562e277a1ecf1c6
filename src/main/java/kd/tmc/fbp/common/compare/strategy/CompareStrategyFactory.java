/*
 * Creates the multi-rule strategy a stored compare rule names.
 */
package kd.tmc.fbp.common.compare.strategy;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.tmc.fbp.common.compare.CompareException;
import kd.tmc.fbp.common.compare.config.CompareStrategyEnum;
import kd.tmc.fbp.common.compare.data.CompareRule;

/**
 * <p>比对策略工厂</p>
 *
 */
public class CompareStrategyFactory {

    /**
     * 创建多规则比对策略
     * @param ruleList 规则层级
     * @param strategy 比对策略
     * @return 比对策略
     */
    public static ICompareStrategy createMultiRuleStrategy(List<List<CompareRule>> ruleList, CompareStrategyEnum strategy) {
        // Strategies are compared by identity, so a null strategy matches neither branch and
        // reaches the exception below instead of failing with a NullPointerException.
        if (strategy == CompareStrategyEnum.ONE_TO_ONE) {
            return new MultiRuleOneToOneCompareStrategy(ruleList);
        }
        if (strategy == CompareStrategyEnum.ONE_TO_ONE_LEVEL_UP) {
            return new MultiRuleOneToOneLevelUpCompareStrategy(ruleList);
        }
        // Any strategy other than the two handled above ends here, with a CompareException whose
        // message ResManager loads under the resource key CompareStrategyFactory_0.
        throw new CompareException(ResManager.loadKDString("暂不支持的比对策略。", "CompareStrategyFactory_0", "tmc-fbp-common"));
    }
}
