/*
 * Compares two versions of a bill or of an entry row field by field. dynamicObj2Map flattens an
 * object into its field keys and values (a reference as its primary key, a multi-select field as
 * the set of its selected ids; entries left out), and entriesDiffering lists the keys whose values
 * differ.
 */
package kd.tmc.fbp.common.helper;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.MulBasedataDynamicObjectCollection;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicCollectionProperty;

public class DynamicObjectCompareHelper {

    /**
     * The field values of a bill head, without its primary key.
     */
    public static Map<String, Object> dynamicObj2Map(DynamicObject obj) {
        return dynamicObj2Map(obj, false);
    }

    /**
     * The field values of the object by field key; withPk keeps the primary key, by which entry
     * rows of two versions are matched.
     */
    public static Map<String, Object> dynamicObj2Map(DynamicObject obj, boolean withPk) {
        Map<String, Object> map = new LinkedHashMap<>();
        IDataEntityProperty pk = obj.getDataEntityType().getPrimaryKey();
        for (IDataEntityProperty prop : obj.getDataEntityType().getProperties()) {
            Object value = obj.get(prop.getName());
            if (value instanceof MulBasedataDynamicObjectCollection) {
                value = ((MulBasedataDynamicObjectCollection) value).stream().map(row -> row.get("fbasedataid_id")).collect(Collectors.toSet());
            } else if (prop instanceof DynamicCollectionProperty || !withPk && prop == pk) {
                continue;
            }
            map.put(prop.getName(), value instanceof DynamicObject ? ((DynamicObject) value).getPkValue() : value);
        }
        return map;
    }

    /**
     * The keys present in both maps whose values differ, each with [left value, right value];
     * amounts are compared by value, so 1.0 equals 1.00.
     */
    public static Map<String, List<Object>> entriesDiffering(Map<String, Object> left, Map<String, Object> right) {
        Map<String, List<Object>> differing = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : left.entrySet()) {
            Object l = entry.getValue();
            Object r = right.get(entry.getKey());
            boolean same = l instanceof BigDecimal && r instanceof BigDecimal ? ((BigDecimal) l).compareTo((BigDecimal) r) == 0
                    : Objects.equals(l, r);
            if (right.containsKey(entry.getKey()) && !same) {
                differing.put(entry.getKey(), Arrays.asList(l, r));
            }
        }
        return differing;
    }
}
