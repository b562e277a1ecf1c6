/*
 * One match group of one rule: every source id in it matches every target id in it. The
 * no-argument constructor starts with two empty sets that the comparators fill; the two-set
 * constructor takes the source ids first.
 */
package kd.tmc.fbp.common.compare.result;

import java.util.HashSet;
import java.util.Set;

/**
 * <p>比对单元结果</p>
 *
 */
public class CompareUnitResult {

    /**
     * “源”类型单据ID集合
     */
    private Set<Object> srcIdSet;

    /**
     * 目标单据类型单据ID集合
     */
    private Set<Object> tarIdSet;

    public CompareUnitResult() {
        this.srcIdSet = new HashSet<>();
        this.tarIdSet = new HashSet<>();
    }

    public CompareUnitResult(Set<Object> srcIdSet, Set<Object> tarIdSet) {
        this.srcIdSet = srcIdSet;
        this.tarIdSet = tarIdSet;
    }

    public Set<Object> getSrcIdSet() {
        return srcIdSet;
    }

    public Set<Object> getTarIdSet() {
        return tarIdSet;
    }
}
