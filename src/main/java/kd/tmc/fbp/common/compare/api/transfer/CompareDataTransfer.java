/*
 * Turns a stored compare rule into the compare engine's input. Each config is validated when the
 * transfer is made, before any data is queried. transSrcData / transTarData query the source /
 * target entity for the given ids and return one map per row: "id" plus each field the rule
 * configures on that side, dates as yyyy-MM-dd text and numbers as BigDecimal, the forms the
 * comparators read; an empty field of a date-window or tolerance rule is left out of the row, so
 * that row matches nothing under the rule. transCompareRule turns each configured level into a
 * list of CompareRule.
 */
package kd.tmc.fbp.common.compare.api.transfer;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.tmc.fbp.common.compare.CompareEngine;
import kd.tmc.fbp.common.compare.api.bean.CompareRuleBean;
import kd.tmc.fbp.common.compare.api.bean.CompareRuleConfigBean;
import kd.tmc.fbp.common.compare.config.CompareRuleEnum;
import kd.tmc.fbp.common.compare.data.CompareRule;

/**
 * 比较器数据转换
 */
public class CompareDataTransfer {

    private CompareRuleBean compareRuleBean;

    public CompareDataTransfer(CompareRuleBean compareRuleBean) {
        this.compareRuleBean = compareRuleBean;
        // 先校验配置，缺字段的规则给出规则自身的提示，而不是查询的错误
        compareRuleBean.getConfigList().forEach(configs -> configs.forEach(CompareRuleConfigBean::validate));
    }

    /**
     * 查询源单参与比对的字段
     * @param srcIds 源单ID
     * @return 每行一个Map，含id及规则中的源单字段
     */
    public List<Map<String, Object>> transSrcData(List<Object> srcIds) {
        return transData(compareRuleBean.getSrcEntityType(), srcIds, CompareRuleConfigBean::getSrcProp);
    }

    /**
     * 查询目标单参与比对的字段
     * @param tarIds 目标单ID
     * @return 每行一个Map，含id及规则中的目标单字段
     */
    public List<Map<String, Object>> transTarData(List<Object> tarIds) {
        return transData(compareRuleBean.getTarEntityType(), tarIds, CompareRuleConfigBean::getTarProp);
    }

    /**
     * 规则配置转换为比对规则层级
     */
    public List<List<CompareRule>> transCompareRule() {
        List<List<CompareRule>> ruleList = new ArrayList<>(compareRuleBean.getConfigList().size());
        for (List<CompareRuleConfigBean> configs : compareRuleBean.getConfigList()) {
            List<CompareRule> rules = new ArrayList<>(configs.size());
            for (CompareRuleConfigBean config : configs) {
                CompareRuleEnum ruleEnum = CompareRuleEnum.fromVal(config.getRelation());
                CompareRule rule = new CompareRule(ruleEnum.getSymbol(), ruleEnum.transExtraVal(config.getExtraVal()),
                        config.getSrcProp(), config.getTarProp(), config.isNullMatch());
                rule.setAllNullMatch(Boolean.TRUE.equals(config.isAllNullMatch()));
                rules.add(rule);
            }
            ruleList.add(rules);
        }
        return ruleList;
    }

    private List<Map<String, Object>> transData(String entityType, List<Object> ids, Function<CompareRuleConfigBean, String> propGetter) {
        Set<String> props = new LinkedHashSet<>();
        // 日期差、容差比较的字段为空时不参与比对(比较器要求有值)
        Set<String> valuedProps = new HashSet<>();
        for (List<CompareRuleConfigBean> configs : compareRuleBean.getConfigList()) {
            for (CompareRuleConfigBean config : configs) {
                props.add(propGetter.apply(config));
                CompareRuleEnum ruleEnum = CompareRuleEnum.fromVal(config.getRelation());
                if (ruleEnum == CompareRuleEnum.DIFF || ruleEnum == CompareRuleEnum.TOLERANCE) {
                    valuedProps.add(propGetter.apply(config));
                }
            }
        }
        props.remove(CompareEngine.ID);
        List<String> selects = new ArrayList<>(props.size() + 1);
        selects.add(CompareEngine.ID);
        selects.addAll(props);
        List<Map<String, Object>> dataList = new ArrayList<>();
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
        for (DynamicObject row : QueryServiceHelper.query(entityType, String.join(",", selects),
                new QFilter[]{new QFilter(CompareEngine.ID, "in", ids)})) {
            Map<String, Object> data = new HashMap<>(selects.size());
            data.put(CompareEngine.ID, row.get(CompareEngine.ID));
            for (String prop : props) {
                Object val = row.get(prop);
                if (val == null && valuedProps.contains(prop)) {
                    continue;
                }
                if (val instanceof Date) {
                    val = fmt.format((Date) val);
                } else if (val instanceof Number && !(val instanceof BigDecimal)) {
                    val = new BigDecimal(val.toString());
                }
                data.put(prop, val);
            }
            dataList.add(data);
        }
        return dataList;
    }
}
