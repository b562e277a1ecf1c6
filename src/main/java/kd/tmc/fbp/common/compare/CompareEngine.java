/*
 * Turns two lists of row maps, each keyed by field name, into per-field value collections and
 * hands both sides to a comparison strategy. The engine stores only the two raw lists. Each call
 * to compare converts them afresh and delegates the actual matching to the strategy.
 */
package kd.tmc.fbp.common.compare;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.sdk.annotation.SdkDeprecated;
import kd.tmc.fbp.common.compare.data.CompareData;
import kd.tmc.fbp.common.compare.data.ComparePropValue;
import kd.tmc.fbp.common.compare.result.CompareResult;
import kd.tmc.fbp.common.compare.strategy.ICompareStrategy;

/**
 * @Description : 比较引擎
 */
public class CompareEngine {
    /**
     * Row key whose value tags every value taken from that row, so a value can be traced back to
     * its row after regrouping by field.
     */
    public static final String ID = "id";
    private List<Map<String, Object>> srcDataList;
    private List<Map<String, Object>> tarDataList;

    @SdkDeprecated
    public CompareEngine(List<Map<String, Object>> srcDataList, List<Map<String, Object>> tarDataList) {
        this.srcDataList = srcDataList;
        this.tarDataList = tarDataList;
    }

    /**
     * 数据对比
     * @param strategy 对比策略
     */
    @SdkDeprecated
    public List<CompareResult> compare(ICompareStrategy strategy) {
        return strategy.compare(transDataToValList(srcDataList), transDataToValList(tarDataList));
    }

    /**
     * 将数据按字段名分组转换为比较数据
     * @param dataList 比较数据
     * @return 存储数据
     */
    private List<CompareData> transDataToValList(List<Map<String, Object>> dataList){
        // Example: rows {id:1, amt:5} and {id:2, amt:7} become CompareData "amt" with values (1,5)
        // and (2,7), and CompareData "id" with values (1,1) and (2,2). The "id" field is grouped
        // like any other field. This code does not fix the order of the returned list.
        return dataList.stream().map(o->{
            // A row with no "id" entry tags all of its values with a null id.
            Object id = o.get(ID);
            Set<ComparePropValue> propValueSet = new HashSet<>(o.size());
            for (Map.Entry<String, Object> entry : o.entrySet()) {
                ComparePropValue propValue = new ComparePropValue();
                propValue.setId(id);
                propValue.setData(entry.getValue());
                propValue.setPropName(entry.getKey());
                propValueSet.add(propValue);
            }
            return propValueSet;
        }).flatMap(Collection::stream).collect(Collectors.groupingBy(ComparePropValue::getPropName,Collectors.toSet())).entrySet().stream().map(o->
                new CompareData(o.getKey(),o.getValue())
        ).collect(Collectors.toList());
    }

}
