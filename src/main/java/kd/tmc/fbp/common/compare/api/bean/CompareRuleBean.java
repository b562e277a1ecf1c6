/*
 * One stored compare rule as the API uses it: the source and target entity, the configured rule
 * levels (one list of field rules per level) and the strategy. A plain holder.
 */
package kd.tmc.fbp.common.compare.api.bean;

import java.io.Serializable;
import java.util.List;

import kd.tmc.fbp.common.compare.config.CompareStrategyEnum;

/**
 * 比较器规则实体
 */
public class CompareRuleBean implements Serializable {
    /**
     * 源单实体编码
     */
    private String srcEntityType;
    /**
     * 目标单实体编码
     */
    private String tarEntityType;
    /**
     * 规则层级配置，每层内的规则同时满足
     */
    private List<List<CompareRuleConfigBean>> configList;
    /**
     * 比对策略
     */
    private CompareStrategyEnum strategy;

    public String getSrcEntityType() {
        return srcEntityType;
    }

    public void setSrcEntityType(String srcEntityType) {
        this.srcEntityType = srcEntityType;
    }

    public String getTarEntityType() {
        return tarEntityType;
    }

    public void setTarEntityType(String tarEntityType) {
        this.tarEntityType = tarEntityType;
    }

    public List<List<CompareRuleConfigBean>> getConfigList() {
        return configList;
    }

    public void setConfigList(List<List<CompareRuleConfigBean>> configList) {
        this.configList = configList;
    }

    public CompareStrategyEnum getStrategy() {
        return strategy;
    }

    public void setStrategy(CompareStrategyEnum strategy) {
        this.strategy = strategy;
    }
}
