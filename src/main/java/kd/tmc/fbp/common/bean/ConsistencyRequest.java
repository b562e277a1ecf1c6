/*
 * Describes one business data consistency call: business type, service name, app id, the affected
 * business ids, an optional distributed-transaction callback and parameters, and routing defaults.
 * Instances can only be created through the static build methods. These start from the private
 * constructor's defaults and then apply chained setters, each of which returns this. needCallback
 * and getBusinessIdStr derive values from that state for the code that executes the request.
 */
package kd.tmc.fbp.common.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.db.DBRoute;
import kd.bos.kdtx.common.CommonParam;
import kd.bos.kdtx.sdk.api.DTXCallback;
import kd.tmc.fbp.common.constant.DBRouteConst;
import kd.tmc.fbp.common.util.EmptyUtil;

/**
 * 业务数据一致性参数
 */
public class ConsistencyRequest implements Serializable {

    private String businessType;

    /**
     * build never sets this field, so it stays null unless setBranchBusinessType is called.
     */
    private String branchBusinessType;

    private String serviceName;

    private List<Object> businessIds;

    private CommonParam param;

    private DTXCallback callback;

    private String appId;

    private DBRoute dbRoute;

    private String cloud;

    /**
     * A boxed Boolean that defaults to false; setAsync(null) stores null, and getAsync returns
     * that null.
     */
    private Boolean async;

    /**
     * build never sets this; it is null until setBizRunnable is called.
     */
    private Runnable bizRunnable;

    /**
     * Defaults are an empty ArrayList of ids, DBRouteConst.TMC, cloud "tmc" and async false. The
     * build methods then overwrite businessIds with whatever list they are given, including null.
     */
    private ConsistencyRequest() {
        this.businessIds = new ArrayList<Object>();
        this.dbRoute = DBRouteConst.TMC;
        this.cloud = "tmc";
        this.async = false;
    }

    public static ConsistencyRequest build(String businessType, String serviceName, String appId, List<Object> businessIds) {
        return new ConsistencyRequest()
                .setBusinessType(businessType)
                .setServiceName(serviceName)
                .setAppId(appId)
                .setBusinessIds(businessIds);
    }

    /**
     * Same chain as the four-argument build, plus the callback; passing a non-null callback makes
     * needCallback return true.
     */
    public static ConsistencyRequest build(String businessType, String serviceName, String appId,List<Object> businessIds, DTXCallback callback) {
        return new ConsistencyRequest()
                .setBusinessType(businessType)
                .setServiceName(serviceName)
                .setAppId(appId)
                .setBusinessIds(businessIds)
                .setCallback(callback);
    }

    public String getBranchBusinessType() {
        return branchBusinessType;
    }

    public ConsistencyRequest setBranchBusinessType(String branchBusinessType) {
        this.branchBusinessType = branchBusinessType;
        return this;
    }

    public Boolean getAsync() {
        return async;
    }

    public ConsistencyRequest setAsync(Boolean async) {
        this.async = async;
        return this;
    }

    public String getBusinessType() {
        return businessType;
    }

    public DBRoute getDBRoute() {
        return dbRoute;
    }

    public ConsistencyRequest setDBRoute(DBRoute dbRoute) {
        this.dbRoute = dbRoute;
        return this;
    }

    public Runnable getBizRunnable() {
        return bizRunnable;
    }

    public ConsistencyRequest setBizRunnable(Runnable bizRunnable) {
        this.bizRunnable = bizRunnable;
        return this;
    }

    public ConsistencyRequest setBusinessType(String businessType) {
        this.businessType = businessType;
        return this;
    }

    public String getCloud() {
        return cloud;
    }

    public ConsistencyRequest setCloud(String cloud) {
        this.cloud = cloud;
        return this;
    }

    public String getAppId() {
        return appId;
    }

    public ConsistencyRequest setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public String getServiceName() {
        return serviceName;
    }

    public ConsistencyRequest setServiceName(String serviceName) {
        this.serviceName = serviceName;
        return this;
    }

    public List<Object> getBusinessIds() {
        return businessIds;
    }

    public ConsistencyRequest setBusinessIds(List<Object> businessIds) {
        this.businessIds = businessIds;
        return this;
    }

    public CommonParam getParam() {
        return param;
    }

    public ConsistencyRequest setParam(CommonParam param) {
        this.param = param;
        return this;
    }

    public ConsistencyRequest setCallback(DTXCallback callback) {
        this.callback = callback;
        return this;
    }

    public DTXCallback getCallback() {
        return callback;
    }

    public boolean needCallback(){
        return null != this.callback;
    }

    /**
     * Maps each id through toString, so [1001L, "A"] becomes ["1001", "A"]. A null element would
     * make Object::toString throw. When EmptyUtil.isNoEmpty rejects the list, the result is
     * Collections.emptyList(), which cannot be modified.
     */
    public List<String> getBusinessIdStr(){
        if (EmptyUtil.isNoEmpty(businessIds)) {
            return businessIds.stream().map(Object::toString).collect(Collectors.toList());
        }
        return Collections.emptyList();
    }

    @Override
    public String toString() {
        return "ConsistencyInfo{" +
                "businessType='" + businessType + '\'' +
                ", serviceName='" + serviceName + '\'' +
                ", businessIds=" + businessIds +
                ", param=" + param +
                ", appId='" + appId + '\'' +
                ", dbRoute=" + dbRoute +
                '}';
    }
}
