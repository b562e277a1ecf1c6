/*
 * All values of one field on one side of a comparison. getPropValues returns the set itself, not a
 * copy, so the strategies remove matched rows from it in place.
 */
package kd.tmc.fbp.common.compare.data;

import java.util.Set;

/**
 * <p>比对数据(按属性分组)</p>
 *
 */
public class CompareData {

    /**
     * 属性名
     */
    private String propName;

    /**
     * 属性值集合
     */
    private Set<ComparePropValue> propValues;

    public CompareData(String propName, Set<ComparePropValue> propValues) {
        this.propName = propName;
        this.propValues = propValues;
    }

    public String getPropName() {
        return propName;
    }

    public Set<ComparePropValue> getPropValues() {
        return propValues;
    }
}
