/*
 * Static helpers over the platform data services: existence checks and counts, SQL execution with
 * logging, cloning and saving dynamic objects, building multi-select base data collections, and
 * loading bills by filter or in bulk into an id-keyed map. Most methods pass straight through to
 * BusinessDataServiceHelper, QueryServiceHelper, ORM or DB. The class extends
 * BusinessDataServiceHelper, so inherited methods such as newDynamicObject can be called directly.
 * TmcAttachmentHelper uses clone when copying attachment rows.
 */
package kd.tmc.fbp.common.helper;

import com.alibaba.fastjson.JSON;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicCollectionProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.utils.OrmUtils;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.MainEntityType;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;
import kd.bos.script.annotations.KSMethod;
import kd.bos.script.annotations.KSObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.sdk.annotation.SdkDeprecated;
import kd.tmc.fbp.common.util.EmptyUtil;

/**
 * 数据服务帮助类
 */
@KSObject
public class TmcDataServiceHelper extends BusinessDataServiceHelper {

    private static final Log logger = LogFactory.getLog(TmcDataServiceHelper.class);

    /**
     * 根据pk和实体判断单据是否存在
     */
    @SdkDeprecated
    public static boolean exists(Object pk, String entityName) {
        // Matches only the id field, so pk must be a primary key value of entityName.
        return QueryServiceHelper.exists(entityName, (new QFilter("id", "=", pk)).toArray());
    }


    /**
     * 查询Orm方式count
     */
    public static int count(String entityName, QFilter[] filters) { return ORM.create().count(entityName, entityName, filters); }

    @SdkDeprecated
    public static boolean exists(String entityName, QFilter[] filters) {
        return QueryServiceHelper.exists(entityName, filters);
    }

    @KSMethod
    public static int[] executeBatch(DBRoute dbRoute, String sSQL, List<Object[]> param) {
        //输出sql日志
        logger.info("sSQL = [" + sSQL + "], param = [" + JSON.toJSONString(param) + "]");
        // The SQL and its parameters, serialised to JSON by fastjson, are logged at info level
        // before running; each Object[] in param is one batch row.
        return DB.executeBatch(dbRoute, sSQL,param);
    }

    public static boolean isFromDatabase(DynamicObject dataEntity) {
        // Reads the from-database flag in the object's state; the overload below reads the same
        // flag from the object wrapped by an ExtendedDataEntity.
        return dataEntity.getDataEntityState().getFromDatabase();
    }

    public static boolean isFromDatabase(ExtendedDataEntity dataEntity) {
        return dataEntity.getDataEntity().getDataEntityState().getFromDatabase();
    }

    @KSMethod
    public static boolean execute(DBRoute dbRoute, String sSQL, Object[] param) {
        //输出sql日志
        logger.info("sSQL = [" + sSQL + "], param = [" + JSON.toJSONString(param) + "]");
        // Logged the same way as executeBatch; param holds a single row of bind values.
        return DB.execute(dbRoute, sSQL, param);
    }

    /***
     * 克隆对象
     */
    @KSMethod
    public static DynamicObject clone(DynamicObject info) {
        // Clones with the object's own data entity type; TmcAttachmentHelper changes fields on
        // these clones before saving them.
        return (DynamicObject)OrmUtils.clone(info, info.getDataEntityType(), true, true);
    }

    /***
     * 保存数据
     */
    @KSMethod
    @SdkDeprecated
    public static Object[] save(DynamicObject[] data) {
        return SaveServiceHelper.save(data);
    }

    /**
     * 生成多选基础资料属性值
     */
    @SdkDeprecated
    public static DynamicObjectCollection generateMultiPropValue(DynamicObject entity, String propName, DynamicObject... objs) {
        // Looks up the MainEntityType by the entity's name in EntityMetadataCache, then delegates.
        MainEntityType entityType = EntityMetadataCache.getDataEntityType(entity.getDataEntityType().getName());
        return generateMultiPropValue(entity,entityType,propName,objs);
    }

    public static DynamicObjectCollection generateMultiPropValue(DynamicObject entity, DynamicObjectType entityType, String propName, DynamicObject... objs) {
        // Logs and returns null when propName is absent from entityType; the property must be a
        // collection property or the cast throws.
        DynamicCollectionProperty collectionProp = (DynamicCollectionProperty)entityType.getProperty(propName);
        if (collectionProp == null) {
            logger.error(entity.getDataEntityType().getExtendName() + " entity property [" + propName + "] does not exist.");
            return null;
        }

        // The collection is only returned, and the caller still has to set it on entity. Each
        // element wraps one base data object, holding it in fbasedataid and its primary key in
        // fbasedataid_id, so two objects give two rows.
        DynamicObjectCollection collection = new DynamicObjectCollection(collectionProp.getDynamicCollectionItemPropertyType(), entity);
        for (DynamicObject obj : objs) {
            DynamicObject newObj = new DynamicObject(collectionProp.getDynamicCollectionItemPropertyType());
            newObj.set("fbasedataid", obj);
            newObj.set("fbasedataid_id", obj.getPkValue());
            collection.add(newObj);
        }
        return collection;
    }

    /**
     * 根据ID列表加载数据并按ID映射
     * @param entityName 实体编码
     * @param idList id列表
     */
    public static Map<Long, DynamicObject> loadDataAndMapById(String entityName, Collection<Long> idList) {
        if (EmptyUtil.isEmpty(idList)) {
            // Empty input returns a new mutable empty map without querying.
            return new HashMap<>(10);
        }
        // Null ids are dropped before loading, and ids with no matching row are simply absent from
        // the map. Primary keys must be Long or the cast below throws.
        DynamicObject[] dataArr = BusinessDataServiceHelper.load(idList.stream().filter(Objects::nonNull).toArray(),
                EntityMetadataCache.getDataEntityType(entityName));
        Map<Long, DynamicObject> dataMap = new HashMap<>(dataArr.length);
        for (DynamicObject data : dataArr) {
            dataMap.put((Long) data.getPkValue(), data);
        }
        return dataMap;
    }

    /**
     * 根据ID列表加载数据并按ID映射
     * @param entityName 实体编码
     * @param selectProps 查询字段
     * @param idList id列表
     */
    public static Map<Long, DynamicObject> loadDataAndMapById(String entityName, String selectProps, Collection<Long> idList) {
        if (EmptyUtil.isEmpty(idList)) {
            return new HashMap<>(10);
        }
        // Unlike the overload above, this one loads only selectProps, and the ids go into an in
        // filter without dropping nulls.
        DynamicObject[] dataArr = BusinessDataServiceHelper.load(entityName, selectProps, new QFilter("id", "in", idList).toArray());
        Map<Long, DynamicObject> dataMap = new HashMap<>(dataArr.length);
        for (DynamicObject data : dataArr) {
            dataMap.put((Long) data.getPkValue(), data);
        }
        return dataMap;
    }


    /**
     * 查询单据数据
     */
    public static DynamicObject[] loadByFilter(String entityName, QFilter[] filters) {
        // Missing filters return an empty array, so the whole entity is never loaded unfiltered.
        if(EmptyUtil.isEmpty(filters)) {
            return new DynamicObject[0];
        }
        // Works in two steps: query the matching primary keys, then load full objects for them
        // using the entity's metadata. No match gives an empty array.
        List<Object> idList = QueryServiceHelper.queryPrimaryKeys(entityName, filters, null, -1);
        return EmptyUtil.isNoEmpty(idList) ?
                BusinessDataServiceHelper.load(idList.toArray(), EntityMetadataCache.getDataEntityType(entityName))
                : new DynamicObject[0];
    }

    /**
     * 查询单据数据
     */
    public static DynamicObject[] loadByFilter(String entityName, String selectProps, QFilter[] filters) {
        if(EmptyUtil.isEmpty(filters)) {
            return new DynamicObject[0];
        }
        return BusinessDataServiceHelper.load(entityName, selectProps, filters);
    }


    /**
     * 根据id 数据化实体
     */
    public static DynamicObject newDynamicObject(String entityName, Object id) {
        // newDynamicObject(entityName) comes from BusinessDataServiceHelper; only id is set on the
        // result here.
        DynamicObject entity = newDynamicObject(entityName);
        entity.set("id", id);
        return entity;
    }
}
