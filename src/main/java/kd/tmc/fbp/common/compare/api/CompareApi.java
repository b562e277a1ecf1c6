package kd.tmc.fbp.common.compare.api;

import java.util.List;

import kd.bos.orm.query.QFilter;
import kd.sdk.annotation.SdkDeprecated;
import kd.tmc.fbp.common.compare.result.CompareResult;

/**
 * 比较器API接口
 */
public interface CompareApi {

    /**
     * 通过源单ID集合和目标单过滤条件比较
     * @param sourceIdArray 源单ID集合
     * @param tarFilters 目标单过滤条件
     * @param srcBillNumber 源单编码
     * @param tarBillNumber 目标单编码
     * @param orgProp 源单组织属性名称
     * @return 比较结果
     */
    List<CompareResult> compare(List<Object> sourceIdArray, QFilter[] tarFilters,
                                String srcBillNumber, String tarBillNumber, String orgProp);

    /**
     * 通过源单ID集合和目标单ID比较
     * @param sourceIdArray 源单ID集合
     * @param tarIdArray 目标单ID集合
     * @param srcBillNumber 源单编码
     * @param tarBillNumber 目标单编码
     * @param orgProp 源单组织属性名称
     * @return 比较结果
     */
    @SdkDeprecated
    List<CompareResult> compare(List<Object> sourceIdArray, List<Object> tarIdArray,
                                String srcBillNumber, String tarBillNumber, String orgProp);
}
