/*
 * Finds which organisations a user may act on for a given application, entity and permission item.
 * It returns them as query filters, id lists or loaded organisation records, mostly limited to
 * enabled fund (fisbankroll) organisations. Several lookups climb the organisation hierarchy one
 * level at a time through getSuperiorOrgs. When no level matches, they fall back to the first
 * authorised fund organisation, and throw if there is none. A null permission result means the
 * user holds every organisation, which callers must keep apart from an empty list. Subordinate and
 * second-level lookups can be cached under composed keys registered with OrgCacheManager, and two
 * entry points defer to IFunderOrgPermissionExtDev extensions.
 */
package kd.tmc.fbp.common.helper;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.algo.util.io.IOUtils;
import kd.bos.cache.DistributeSessionlessCache;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.AppMetadataCache;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.cache.AppCache;
import kd.bos.entity.tree.TreeNode;
import kd.bos.exception.KDBizException;
import kd.bos.extplugin.PluginProxy;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.org.model.OrgTreeParam;
import kd.bos.orm.query.QFilter;
import kd.bos.permission.api.HasPermOrgResult;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.org.OrgServiceHelper;
import kd.bos.servicehelper.org.OrgUnitServiceHelper;
import kd.bos.servicehelper.org.model.OrgViewTypeEnum;
import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.sdk.annotation.SdkDeprecated;
import kd.sdk.tmc.fbp.extpoint.orgfilter.IFunderOrgPermissionExtDev;
import kd.tmc.fbp.common.enums.CompanySysAuthScopeEnum;
import kd.tmc.fbp.common.enums.CompanySysAuthTypeEnum;
import kd.tmc.fbp.common.enums.TmcAppEnum;
import kd.tmc.fbp.common.errorcode.TmcErrorCode;
import kd.tmc.fbp.common.exception.TmcBizException;
import kd.tmc.fbp.common.util.EmptyUtil;

/**
 * 组织相关
 *
 */
public class TmcOrgDataHelper {

    private static final Log logger = LogFactory.getLog(TmcOrgDataHelper.class);
    /**
     * Entity number used for every organisation load and query in this class.
     */
    private static final String entityID_bos_org = "bos_org";
    /**
     * Entity holding organisation patterns; only getAccountOrgByFundsOrg reads it, to fetch
     * patterntype.
     */
    private static final String entityID_org_pattern = "bos_org_pattern";
    /**
     * Pattern type value compared with orgpattern.patterntype. Organisations with this pattern are
     * excluded by getAuthorizedAccountLegalOrgId and are not accepted as the accounting
     * organisation in getAccountOrgByFundsOrg.
     */
    private static final int NO_LEGAL_PERSON = 3;


    /**
     *
     * <p>
     *  @描述：获取当前组织ID
     * <p>
     *  @return long
     */
    public static long getCurrentOrgId() {
        // Reads the organisation held in the request context of the calling thread, with no
        // database access.
        return RequestContext.get().getOrgId();
    }

   /**
     * @Title:  getCurrentOrg
     * @Description 获取当前登录组织
     * @return kd.bos.dataentity.entity.DynamicObject
     */
   public static DynamicObject getCurrentOrg() {
       RequestContext requestContext = RequestContext.get();
       long orgId = requestContext.getOrgId();
       DynamicObjectType orgType = EntityMetadataCache.getDataEntityType(entityID_bos_org);
       // Loads through the cache helper with the bos_org type, so every organisation field is
       // readable on the result.
       return TmcDataServiceHelper.loadSingleFromCache(orgId, orgType);
   }

    /**
     * @Title:  checkCurrentBankOrg
     * @Description 校验当前登录组织是否为资金组织
     * @return kd.bos.dataentity.entity.DynamicObject
     */
    public static DynamicObject checkCurrentBankOrg() {
        RequestContext requestContext = RequestContext.get();
        long orgId = requestContext.getOrgId();
        DynamicObjectType orgType = EntityMetadataCache.getDataEntityType(entityID_bos_org);
        DynamicObject currentOrg = TmcDataServiceHelper.loadSingleFromCache(orgId, orgType);
        // Only the fund-organisation flag decides the result; any other current organisation
        // yields null rather than an exception.
        if (currentOrg.getBoolean("fisbankroll")){
            return currentOrg;
        }
        return null;
    }

    /**
     * @Title:  getCurrentPermOrg
     * @Description 获取当前登录人自己的组织权限
     * @Param appId,EntityNumber,PermissionItemId
     * @return kd.bos.dataentity.entity.DynamicObject
     */
    @SdkDeprecated
    public static DynamicObject getCurrentPermOrg(String appId, String permissionEntity, String permissionItem) throws KDBizException {
        Long userPK = Long.valueOf(RequestContext.get().getUserId());
        Long orgId = RequestContext.get().getOrgId();
        // The logged-in organisation is preferred, but only when the user holds the permission
        // item there and it is a fund organisation.
        if (hasPermission(appId, userPK, orgId, permissionEntity, permissionItem)) {
            DynamicObjectType orgType = EntityMetadataCache.getDataEntityType(entityID_bos_org);
            DynamicObject currentOrg = TmcDataServiceHelper.loadSingleFromCache(orgId, orgType);
            if (currentOrg.getBoolean("fisbankroll")){
                return currentOrg;
            }
        }
        // Otherwise the first authorised fund organisation is taken, following the iteration order
        // of the cached map that getAuthorizedBankOrg copies from.
        DynamicObjectCollection orgList = getAuthorizedBankOrg(userPK, appId, permissionEntity, permissionItem, true);
        if (orgList.size() > 0) {
            return orgList.get(0);
        }
        // Reached only when the user has no authorised, enabled fund organisation at all.
        throw new TmcBizException(new TmcErrorCode().NOT_PERMORG());
    }

    /**
     * Every filter requires fisbankroll and enable. An id restriction is added only when the
     * permission lookup returns a list. Null means full permission, so no id clause is added; an
     * empty list still adds an "id in" clause with no values.
     */
    public static QFilter getAuthorizedBankOrgFilter(Long userID, String appId, String entityID, String permissionItem){
        List <Long> orgIdList = getCacheUserPermission(userID, appId, entityID, permissionItem);
        QFilter filter = new QFilter("fisbankroll", "=", "1").and("enable", "=", "1");
        if (orgIdList != null) {
            filter = filter.and("id", "in", orgIdList);
        }
        return filter;
    }

    @SdkDeprecated
    public static DynamicObjectCollection getAuthorizedBankOrg(Long userID, String appId, String entityID, String permissionItem, boolean isBankRollFilter) {
        QFilter filter = getAuthorizedBankOrgFilter(userID, appId, entityID, permissionItem);
        // Full records matching the filter come from the cache. Their map values are copied into a
        // collection typed as bos_org, so callers can read any organisation field.
        Map<Object, DynamicObject> orgMap = TmcDataServiceHelper.loadFromCache(entityID_bos_org, filter.toArray());
        DynamicObjectType orgType = EntityMetadataCache.getDataEntityType(entityID_bos_org);
        DynamicObjectCollection orgColl = new DynamicObjectCollection(orgType,null);
        for(Map.Entry<Object, DynamicObject> entry : orgMap.entrySet()) {
            orgColl.add(entry.getValue());
        }
        return orgColl;
    }
    public static DynamicObjectCollection getAuthorizedBankOrgFromCache(Long userID, String appId, String entityID, String permissionItem) {
        QFilter filter = getAuthorizedBankOrgFilter(userID, appId, entityID, permissionItem);
        // Only the id field is loaded, so callers such as getAuthorizedAndSubordinateOrgByView
        // read nothing else from these records.
        Map<Object, DynamicObject> orgMap = TmcDataServiceHelper.loadFromCache(entityID_bos_org, "id",filter.toArray());
        DynamicObjectCollection orgColl = new DynamicObjectCollection();
        for(Map.Entry<Object, DynamicObject> entry : orgMap.entrySet()) {
            orgColl.add(entry.getValue());
        }
        return orgColl;
    }

    @SdkDeprecated
    public static DynamicObjectCollection getAuthorizedBankOrg(Long userID, String appId, String entityID, String permissionItem) {
        QFilter filter = getAuthorizedBankOrgFilter(userID, appId, entityID, permissionItem);
        // Uses the same filter as the cached variants but queries directly, returning plain rows
        // that carry only id.
        return QueryServiceHelper.query(entityID_bos_org, "id",filter.toArray());
    }

    public static DynamicObject getCurrentAuthPermOrg(String appId, String entityID, String permissionItem,long orgId) {
        DynamicObject currentAuthPermOrg = null;
        // Organisations with function "01" are first tried through their admin-organisation
        // relations, which yields null when none qualifies.
        if (OrgUnitServiceHelper.checkOrgFunction(orgId, "01")){
            currentAuthPermOrg = getCurrentPermAdminOrgGradually(appId, entityID, permissionItem, orgId);
        }
        if (EmptyUtil.isEmpty(currentAuthPermOrg)){
            // The fallback climbs view "15". If nothing matches there, it takes the first
            // authorised fund organisation or throws.
            currentAuthPermOrg = getCurrentPermOrgGradually(appId, entityID, permissionItem, orgId, "15");
        }
        return currentAuthPermOrg;
    }

    /**
     * 沿上级组织逐级查找关联组织中当前用户有权限且具备指定职能的组织
     * @param appId           应用ID
     * @param entityID        实体
     * @param permissionItem  权限项
     * @param orgId           起始组织
     * @return 找不到时返回null
     */
    public static DynamicObject getCurrentPermAdminOrgGradually(String appId, String entityID, String permissionItem, long orgId){
        // Permission is checked for the user in the request context, not for a parameter.
        long currUserId = RequestContext.get().getCurrUserId();
        DynamicObjectType orgType = EntityMetadataCache.getDataEntityType(entityID_bos_org);

        long tempOrgId = orgId;
        while( true ){
            // 获取当前组织的关联组织
            List<Long> relationOrgIds = OrgUnitServiceHelper.getAdminOrgRelation(Collections.singletonList(tempOrgId), false);
            if ( EmptyUtil.isNoEmpty(relationOrgIds) ){
                for( Long relationOrgId : relationOrgIds ){
                    boolean hasPerm = TmcOrgDataHelper.hasPermission( appId, currUserId , relationOrgId, entityID, permissionItem);
                    if( hasPerm && OrgUnitServiceHelper.checkOrgFunction(relationOrgId, "08")){
                        return TmcDataServiceHelper.loadSingleFromCache(relationOrgId, orgType);
                    }
                }
            }
            // Climbs one level in view "01". The walk ends when there is no superior or the
            // superior is the organisation itself. For example, start 300, superior 200, superior
            // 100, then null: the loop breaks and the method returns null.
            DynamicObject superiorOrg = getSuperiorOrgs( tempOrgId, "01" );
            if ( superiorOrg == null || superiorOrg.getLong("id") ==  tempOrgId ){
                break;
            }
            tempOrgId = superiorOrg.getLong("id");
        }
        return null;
    }

    /**
     * 自下而上逐级查找当前用户有权限的资金组织，均无则取有权限的第一个资金组织
     * @param appId           应用ID
     * @param entityID        实体
     * @param permissionItem  权限项
     * @param orgId           起始组织
     * @param viewType        组织视图类型
     * @return
     */
    public static DynamicObject getCurrentPermOrgGradually(String appId, String entityID, String permissionItem, long orgId, String viewType) {
        long userPK = RequestContext.get().getCurrUserId();
        DynamicObjectType orgType = EntityMetadataCache.getDataEntityType(entityID_bos_org);
        // 当前组织是否有权限且为资金组织
        if (hasPermission(appId, userPK, orgId, entityID, permissionItem)) {
            DynamicObject currentOrg = TmcDataServiceHelper.loadSingleFromCache(orgId, orgType);
            if (currentOrg.getBoolean("fisbankroll")){
                return currentOrg;
            }
        }

        long tempOrgId = orgId;
        while( true ){
            // getSuperiorOrgs loads only id, orgpattern and fisbankroll, so fisbankroll is read
            // without a second load. The full record is loaded only after a match.
            DynamicObject superiorOrg = getSuperiorOrgs( tempOrgId, viewType );
            if ( null != superiorOrg &&
                    hasPermission( appId, userPK , superiorOrg.getLong("id"), entityID, permissionItem) && superiorOrg.getBoolean("fisbankroll")){
                return TmcDataServiceHelper.loadSingleFromCache(superiorOrg.getLong("id"), orgType);
            }
            // The walk ends when there is no superior or the superior is the organisation itself.
            // For example, start 300, non-matching superiors 200 and 100, then null: control falls
            // through to the fallback below.
            if ( null == superiorOrg || superiorOrg.getLong("id") ==  tempOrgId ){
                break;
            }
            tempOrgId = superiorOrg.getLong("id");
        }
        // The fallback ignores the hierarchy and returns the first entry of the authorised
        // fund-organisation map.
        DynamicObjectCollection orgList = getAuthorizedBankOrg(userPK, appId, entityID, permissionItem, true);
        if (orgList.size() > 0) {
            return orgList.get(0);
        }
        throw new TmcBizException(new TmcErrorCode().NOT_PERMORG());
    }

    public static List<Long> getNewAuthorizedBankOrgId(Long userID, String appId, String entityID, String permissionItem) {
        // The extension decides per entity whether the standard fund-organisation permission lists
        // apply; when it answers false, null is returned instead of ids.
        if (TmcOrgDataHelper.dealOrgPermissionExtDev(entityID)){
            return getAuthorizedBankOrgId(userID,appId,entityID,permissionItem);
        }else {
            return null;
        }
    }

    @SdkDeprecated
    public static List getAuthorizedBankOrgId(Long userID, String appId, String entityID, String permissionItem) {
        // A null permission list leaves out the id clause, so a fully permitted user gets every
        // enabled fund organisation.
        QFilter filter = getAuthorizedBankOrgFilter(userID, appId, entityID, permissionItem);
        List idList = new ArrayList(10);
        DataSet orgDataSet = QueryServiceHelper.queryDataSet(entityID_bos_org,entityID_bos_org,"id",filter.toArray(),null);
        // Ids are added as the row returns them, with no conversion, into an untyped list.
        try (orgDataSet) {
            orgDataSet.forEach(d -> idList.add(d.get("id")));
        }
        return idList;
    }

    public static List<Long> getNewAuthorizedBankOrgIdList(Long userID, String appId, String entityID, String permissionItem) {
        // Uses the same extension gate as getNewAuthorizedBankOrgId. The wrapped method also
        // returns null for full permission, so null here has two causes.
        if (TmcOrgDataHelper.dealOrgPermissionExtDev(entityID)){
            return getAuthorizedBankOrgIdList(userID, appId, entityID, permissionItem);
        }else {
            return null;
        }
    }

    public static List<Long> getAuthorizedBankOrgIdList(Long userID, String appId, String entityID, String permissionItem) {
        List<Long> orgIdList = getCacheUserPermission(userID, appId, entityID, permissionItem);
        // Null (all organisations) and empty (none) come back unchanged before any query. A fully
        // permitted user therefore gets null, not the list of fund organisations.
        if (null == orgIdList || orgIdList.isEmpty()) {
            return orgIdList;
        }

        // Unlike getAuthorizedBankOrgFilter, the id clause is always present, since the list is
        // known to be non-empty here.
        QFilter filter = new QFilter("fisbankroll", "=", "1").and("enable", "=", "1").and("id", "in", orgIdList);
        List<Long> orgIds = new ArrayList<Long>(orgIdList.size());
        DataSet orgDataSet = null;
        try {
            orgDataSet = QueryServiceHelper.queryDataSet(entityID_bos_org, entityID_bos_org, "id", filter.toArray(), null);
            orgDataSet.forEach(d -> orgIds.add(d.getLong("id")));
        } finally {
            // The data set is closed even when iteration throws.
            IOUtils.closeQuietly(orgDataSet);
        }
        return orgIds;
    }

    @SdkDeprecated
    public static List<Long> getAuthorizedAccountLegalOrgId(Long userID, String appId, String entityID, String permissionItem) {
        List<Long> orgIdList = getCacheUserPermission(userID, appId, entityID, permissionItem);
        // Keeps enabled organisations whose pattern type differs from NO_LEGAL_PERSON, compared as
        // a string, restricted to permitted ids unless permission is total.
        QFilter filter = new QFilter("orgpattern.patterntype", "!=", String.valueOf(NO_LEGAL_PERSON)).and(new QFilter("enable", "=", "1"));
        if (orgIdList != null) {
            filter = filter.and(new QFilter("id", "in", orgIdList));
        }
        List<Long> idList = new ArrayList<>(10);
        DataSet orgDataSet = QueryServiceHelper.queryDataSet(entityID_bos_org, entityID_bos_org, "id", filter.toArray(), null);
        try (orgDataSet) {
            orgDataSet.forEach(d -> idList.add(d.getLong("id")));
        }
        return idList;
    }

    public static boolean hasPermission(String appId, long userId, long orgId, String entityId, String permissionItemId){
        // A blank appId is derived from the entity's metadata; it stays blank only when entityId
        // is blank too.
        if(EmptyUtil.isEmpty(appId) && EmptyUtil.isNoEmpty(entityId)){
            appId = EntityMetadataCache.getDataEntityType(entityId).getAppId();
        }
        // Whatever identifier was passed is resolved to the application's id before calling the
        // permission service.
        appId = AppMetadataCache.getAppInfo(appId).getId();
        int res = PermissionServiceHelper.checkFunctionPermission(appId, userId, orgId, entityId, permissionItemId);
        // Only a result of exactly 1 counts as permission.
        return res == 1;
    }

    public static void checkFunctionPermission(String appId, long userId, long orgId, String entityId, String permissionItemId) {
        // Entity metadata is loaded first because its display name goes into the error message.
        MainEntityType entity = EntityMetadataCache.getDataEntityType(entityId);
        if(EmptyUtil.isEmpty(appId)){
            appId = EntityMetadataCache.getDataEntityType(entityId).getAppId();
        }
        appId = AppMetadataCache.getAppInfo(appId).getId();
        int res = PermissionServiceHelper.checkFunctionPermission(appId, userId, orgId, entityId, permissionItemId);
        // Only a result of 0 throws; any other value returns silently. The message carries the
        // organisation name, the entity display name and the permission item name.
        if (res == 0) {
            DynamicObject perm = TmcDataServiceHelper.loadSingleFromCache(permissionItemId, "perm_permitem");
            DynamicObject org = TmcDataServiceHelper.loadSingleFromCache(orgId, entityID_bos_org);
            throw new TmcBizException(new TmcErrorCode().HASNOPERM(), org.getString("name"), entity.getDisplayName(), perm.getString("name"));
        }
    }

    /**
     * Reads id from each record in collection order, keeping duplicates; an empty collection gives
     * an empty list.
     */
    public static List<Long> getIdList(DynamicObjectCollection orgList){
        List<Long> idList = new ArrayList<>();
        for (DynamicObject org : orgList) {
            idList.add(org.getLong("id"));
        }
        return idList;
    }

    public static DynamicObject getOrgById(long id){
        // The cache map is keyed by the id passed in, so the lookup returns that record, or null
        // when it was not found.
        Map<Object, DynamicObject> orgMap = TmcDataServiceHelper.loadFromCache(new Object[]{id}, entityID_bos_org);
        return orgMap.get(id);
    }


    /**
     *
     * <p>
     *  @描述：根据基础信息组织获取核算组织 (已废弃)
     * <p>
     *  @param fundsOrg
     *  @return kd.bos.dataentity.entity.DynamicObject
     */
    @SdkDeprecated
    public static DynamicObject getAccountOrgByFundsOrg (DynamicObject fundsOrg) {
        // Empty input yields null without any lookup.
        if (EmptyUtil.isEmpty(fundsOrg)){
            return null;
        }
        DynamicObject accountOrg = null;
        // Accounting organisations climb the hierarchy looking for a legal-person pattern; all
        // others are mapped through an organisation relation instead.
        boolean isAccount = fundsOrg.getBoolean("fisaccounting");
        if (isAccount){
            DynamicObject superOrg = fundsOrg;
            do {
                boolean isLegalPerson = false;
                // An organisation without a pattern counts as not a legal person and causes a
                // climb.
                if (!EmptyUtil.isEmpty(superOrg.getDynamicObject("orgpattern"))){
                    Long id = superOrg.getLong("orgpattern.id");
                    DynamicObject orgpattern = TmcDataServiceHelper.loadSingle(id, entityID_org_pattern, "id, patterntype");
                    // Any pattern type other than NO_LEGAL_PERSON is accepted. For example,
                    // patterntype 1 returns this organisation, while NO_LEGAL_PERSON moves on to
                    // the superior.
                    isLegalPerson = orgpattern.getInt("patterntype") != NO_LEGAL_PERSON;
                }
                if (isLegalPerson) {
                    accountOrg = superOrg;
                    break;
                } else {
                    // Climbs with the single-argument overload, which uses view "08". fundsOrg is
                    // reassigned together with superOrg, so the next lookup starts from the new
                    // level.
                    DynamicObject tempSuperOrg = getSuperiorOrgs(fundsOrg.getLong("id"));
                    // A superior equal to the organisation itself ends the search with accountOrg
                    // still null; a null superior ends the do-while the same way.
                    if (tempSuperOrg != null && tempSuperOrg.getLong("id") == fundsOrg.getLong("id")) {
                        break;
                    }
                    fundsOrg = tempSuperOrg;
                    superOrg = tempSuperOrg;
                }
            } while (superOrg != null);
        }else{
            // Non-accounting organisations are resolved through getToOrg with "08" and "10". The
            // result is loaded only if that id exists as an organisation.
            Long orgid = OrgServiceHelper.getToOrg("08", "10",
                    fundsOrg.getLong("id"), 0L);
            if (TmcDataServiceHelper.exists(orgid, entityID_bos_org)) {
                accountOrg = TmcDataServiceHelper.loadSingle(orgid, entityID_bos_org);
            }
        }
        return accountOrg;
    }

    /**
     *
     * <p>
     *  @描述： 查找上级组织数据
     * <p>
     *  @param orgId
     *  @return kd.bos.dataentity.entity.DynamicObject
     */
    public static DynamicObject getSuperiorOrgs (long orgId) {
        // Defaults to view "08".
        return getSuperiorOrgs(orgId, "08" );
    }

    public static DynamicObject getSuperiorOrgs (long orgId, String orgViewType) {
        List<Long> superiorOrgs = OrgUnitServiceHelper.getSuperiorOrgs(orgViewType,orgId);
        DynamicObject org = null;
        // Only the first id in the superior list is used. The load fetches just id, orgpattern and
        // fisbankroll, so callers that need other fields must reload.
        if (EmptyUtil.isNoEmpty(superiorOrgs) && superiorOrgs.size() > 0){
            QFilter filter = new QFilter("id","in",superiorOrgs.get(0));
            org = TmcDataServiceHelper.loadSingle(entityID_bos_org,"id, orgpattern, fisbankroll",new QFilter[]{filter});
        }
        return org;
    }

    /**
     *
     * <p>
     *  @描述：获取上级组织Id集合
     * <p>
     *  @param [orgViewNumber, orgid]
     *  @return java.util.List<java.lang.Long>
     */
    public static List<Long> getAllSuperiorOrgs(String orgViewNumber,Long orgid) {
        Map<Long, List<Long>> superiorOrgs = OrgUnitServiceHelper.getAllSuperiorOrgs(orgViewNumber, Collections.singletonList(orgid));
        // Returns the list mapped to this single id, or null if the service gave no entry for it.
        return superiorOrgs.get(orgid);
    }

    /**
     * 获取用户组织数据权限
     * @param userId      用户ID
     * @param appId       应用ID
     * @param entityId    实体ID
     * @param permItem    权限项
     * @return 返回null，说明用户拥有全部权限
     */
    public static List<Long> getCacheUserPermission(Long userId, String appId, String entityId, String permItem) {
        logger.info("查询组织权限appId=" + appId);
        // A blank appId is passed on as is; a non-blank one is resolved to the application id.
        if (EmptyUtil.isNoEmpty(appId)) {
            appId = AppMetadataCache.getAppInfo(appId).getId();
        }
        // Permissions are read in the bank-roll organisation view type.
        HasPermOrgResult result = PermissionServiceHelper.getAllPermOrgs(userId, OrgViewTypeEnum.IS_BANKROLL.getViewType(), appId, entityId, permItem);
        // Null signals permission on every organisation; callers must treat it as no restriction,
        // not as no organisations.
        if (result.hasAllOrgPerm()) {
            logger.info("全功能用户,拥有所有组织权限, userId={},appId={},entityId={},permItem={}", userId, appId, entityId, permItem);
            return null;
        }
        List<Long> orgIds = result.getHasPermOrgs();
        logger.info("userId={},appId={},entityId={},permItem={}, 有权限组织记录数: {}", userId, appId, entityId, permItem, orgIds.size());
        return orgIds;
    }

    public static List<DynamicObject> getAccountOrg(Long orgId){
        // A null or empty id gives null, while an organisation with no relation gives an empty
        // list.
        if (EmptyUtil.isEmpty(orgId)){
            return null;
        }
        // Matches relations with totype "08" and fromtype "10" that point to this organisation;
        // the organisations returned are their fromorg values.
        QFilter qfilter = new QFilter("typerelation.totype", "=", "08");
        qfilter.and(new QFilter("typerelation.fromtype", "=", "10"));
        qfilter.and(new QFilter("toorg", "=", orgId));
        Map<Object, DynamicObject> relateAcctOrgMap = TmcDataServiceHelper.loadFromCache("bos_org_orgrelation", qfilter.toArray());
        if (EmptyUtil.isEmpty(relateAcctOrgMap)){
            return new ArrayList<>();
        }
        // Empty map values are dropped before reading fromorg from each relation.
        List<DynamicObject> relateAcctOrgs = relateAcctOrgMap.entrySet().stream()
                .map(v -> v.getValue())
                .filter(EmptyUtil::isNoEmpty)
                .map(v -> v.getDynamicObject("fromorg"))
                .collect(Collectors.toList());
        return relateAcctOrgs;
    }

    /**
     *
     * <p>
     *  @描述：获取组织的dataset
     * <p>
     *  @param orgViewId
     *  @return kd.bos.algo.DataSet
     */
    public static DataSet getOrgDateSet(Long orgViewId){
        // mixorgname is simplename unless that is null, empty or blank after trimming, in which
        // case it is name. isgroupnode inverts isleaf, so a leaf gives '0'.
        String selectFields = "org orgid,org,org.name orgname,org.number orgnumber,org.simplename simplename,parent pid," +
                "parent.number pnumber,( case when isleaf='1' then '0' else '1' end ) isgroupnode,longnumber,level,sortcode,case when " +
                "org.simplename = NULL OR org.simplename ='' OR org.simplename =' ' OR TRIM(org.simplename) = '' " +
                "OR TRIM(org.simplename) is null then org.name else org.simplename end as mixorgname";
        // Selects only structure rows of tree type "08" in the given view, ordered by sortcode.
        DataSet orgDataSet = QueryServiceHelper.queryDataSet("tree-org", "bos_org_structure", selectFields,
                new QFilter[]{new QFilter("view.treetype", "=", "08"), new QFilter("view", "=", orgViewId)}, "sortcode");
        // Adds rowid as a copy of orgid and fullorgname as a copy of orgname, for readers that
        // expect those column names.
        orgDataSet = orgDataSet.addFields(new String[]{"orgid","orgname"}, new String[]{"rowid","fullorgname"});
        return orgDataSet;
    }

    public static List<Long> getOrgIds(Long orgviewId){
        DataSet orgDs = TmcOrgDataHelper.getOrgDateSet(orgviewId);
        List<Long> orgIds = new ArrayList<>();
        try (orgDs) {
            Iterator<Row> it =  orgDs.iterator();
            while(it.hasNext()){
                // Ids come out in sortcode order through the rowid copy column.
                orgIds.add(it.next().getLong("rowid"));
            }
        }
        return orgIds;
    }

    /**
     *
     * <p>
     *  @描述：获取组织的根组织Id
     * <p>
     *  @param orgViewId
     *  @return java.lang.String
     */
    public static String getOrgRootId(Long orgViewId){
        OrgTreeParam param = new OrgTreeParam();
        param.setOrgViewId(orgViewId);
        TreeNode rootNode = OrgUnitServiceHelper.getTreeRootNodeById(param);
        // The root id is returned as a string, or null when the view has no root node.
        return rootNode != null ? rootNode.getId() : null;
    }

    /**
     *
     * <p>
     *  @描述：获取权限范围根组织
     * <p>
     *  @param orgViewId
     *  @return java.lang.Long
     */
    public static Long getPermRootOrgId(Long userId, String appId, String entityId, String permissionItem,Long orgViewId){
        // Reads bank-roll view permissions without resolving appId, unlike getCacheUserPermission.
        HasPermOrgResult result = PermissionServiceHelper.getAllPermOrgs(userId, OrgViewTypeEnum.IS_BANKROLL.getViewType(), appId, entityId, permissionItem);
        //若有所有权限的情况,获取根组织
        if (result.hasAllOrgPerm()) {
            // With full permission, the view's root organisation is the permission root; null
            // when the view has no root.
            String orgRootId = TmcOrgDataHelper.getOrgRootId(orgViewId);
            return orgRootId == null ? null : Long.valueOf(orgRootId);
        }
        //如果组织设置过滤,找到所有权限中层级最小的组织
        List<Long> orgIdList = result.getHasPermOrgs();
        DataSet orgDateSet = TmcOrgDataHelper.getOrgDateSet(orgViewId);
        // Restricts the view's organisations to the permitted ones and keeps the one with the
        // lowest level. For example, permitted 200 at level 2 and 300 at level 3 give 200.
        DataSet defaultOrg = orgDateSet.filter("orgid in orgIdList",Collections.singletonMap("orgIdList", orgIdList)).orderBy(new String[]{"level"}).top(1);
        try (orgDateSet; defaultOrg) {
            if(defaultOrg.hasNext()){
                Row next = defaultOrg.next();
                return next.getLong("orgid");
            }
        }
        // Null when none of the permitted organisations lies in this view.
        return null;
    }

    /**
     *
     * <p>
     *  @描述：获取组织下所有的组织Id
     * <p>
     *  @param orgViewId
     *  @return java.util.List<java.lang.Long>
     */
    public static List<Long> getAllOrgIdsByViewId(Long orgViewId){
        String orgRootId = TmcOrgDataHelper.getOrgRootId(orgViewId);
        if(orgRootId == null){
            // A view without a root yields an empty list and no subordinate query.
            return (List<Long>)Collections.EMPTY_LIST;
        }
        Long rootId = Long.valueOf(orgRootId);
        // Collects every subordinate of the root, including the root itself and disabled
        // organisations, through the cache.
        return getAllSubordinateOrgs(orgViewId, Collections.singletonList(rootId), true, true);
    }

    /**
     *
     * <p>
     *  @描述： 查询所有下级组织(使用缓存中的数据)
     * <p>
     *  @param orgViewId
     *  @param orgIdSet
     *  @param isInCludeCurOrg 是否包含当前组织
     *  @param isIncludeDisable 是否包括禁用组织
     *  @return java.util.List<java.lang.Long>
     */
    public static List<Long> getAllSubordinateOrgsForCache(Long orgViewId, List orgIdSet, boolean isInCludeCurOrg, boolean isIncludeDisable){
        // Forces the cache on while passing the disabled flag through.
        return getAllSubordinateOrgs(orgViewId,orgIdSet,isInCludeCurOrg,true,isIncludeDisable);
    }

    public static List<Long> getAllSubordinateOrgsForCache(Long orgViewId, List orgIdSet, boolean isInCludeCurOrg){
        // Forces the cache on and includes disabled organisations.
        return getAllSubordinateOrgs(orgViewId,orgIdSet,isInCludeCurOrg,true);
    }

    public static List<Long> getAllSubordinateOrgs(Long orgViewId, List orgIdSet, boolean isInCludeCurOrg, boolean useCache){
        // Includes disabled organisations and leaves the cache choice to the caller.
        return getAllSubordinateOrgs(orgViewId,orgIdSet,isInCludeCurOrg,useCache,true);
    }

    /**
     *
     * <p>
     *  @描述： 查询所有下级组织
     * <p>
     *  @param orgViewId
     *  @param orgIdSet
     *  @param isInCludeCurOrg 是否包含当前组织
     *  @param useCache 是否使用缓存
     *  @param isIncludeDisable 是否包括禁用组织
     *  @return java.util.List<java.lang.Long>
     */
    public static List<Long> getAllSubordinateOrgs(Long orgViewId, List orgIdSet, boolean isInCludeCurOrg, boolean useCache, boolean isIncludeDisable){
        List<Long> orgIds;
        if(useCache){
            // The key joins the view id, the JSON form of the id list and both flags. For example,
            // 100, [1,2], true, false gives "100[1,2]truefalse"; the same ids in another order
            // form a different key.
            String key = orgViewId + JSON.toJSONString(orgIdSet) + isInCludeCurOrg + isIncludeDisable;
            String orgString;
            DistributeSessionlessCache cache = TmcCacheHelper.getSessionlessCacheInstance();
            orgString = (String) cache.get(key);
            // A missing or empty cached string triggers the service call. The result is stored as
            // JSON with timeout 3000, and the key is registered with OrgCacheManager.
            if(EmptyUtil.isEmpty(orgString)){
                orgIds = OrgUnitServiceHelper.getAllSubordinateOrgs(orgViewId, orgIdSet, isInCludeCurOrg,isIncludeDisable);
                cache.put(key, SerializationUtils.toJsonString(orgIds),3000);
                OrgCacheManager.putCacheOrgKey(key);
            }else{
                orgIds = SerializationUtils.fromJsonStringToList(orgString, Long.class);
                // The key is registered on a hit just as on a miss.
                OrgCacheManager.putCacheOrgKey(key);
            }

        }else{
            orgIds = OrgUnitServiceHelper.getAllSubordinateOrgs(orgViewId, orgIdSet, isInCludeCurOrg,isIncludeDisable);
        }
        return orgIds;
    }

    /**
     *
     * <p>
     *  @描述： 查询第二级组织(使用缓存中的数据)
     * <p>
     *  @param orgViewId
     *  @param rootId
     *  @param isIncludeDisable 是否包含禁用组织
     *  @return java.util.List<java.lang.Long>
     */
    public static List<Long> getSecondOrgIdsForCache(Long orgViewId, Long rootId, boolean isIncludeDisable){
        return TmcOrgDataHelper.getSecondOrgIds(orgViewId, rootId, isIncludeDisable, true);
    }

    public static List<Long> getSecondOrgIds(Long orgViewId, Long rootId, boolean isIncludeDisable, boolean useCache){
        List<Long> orgIds;
        if(useCache) {
            String key = orgViewId + "-" + rootId + "-" + isIncludeDisable;
            List<String> cacheOrgIds = (List<String>) AppCache.get(TmcAppEnum.TMC.getValue()).get(key, List.class);
            // An empty cached list is treated as a miss, so a root with no children is queried
            // again on every call.
            if (EmptyUtil.isEmpty(cacheOrgIds)) {
                orgIds = TmcOrgDataHelper.getSecondOrgIds(orgViewId, rootId,isIncludeDisable);
                // Ids are cached as strings and turned back into Long on read.
                cacheOrgIds = orgIds.stream().map(String::valueOf).collect(Collectors.toList());
                AppCache.get(TmcAppEnum.TMC.getValue()).put(key,cacheOrgIds, 3000);
                OrgCacheManager.putCacheOrgKey(key);
            }else{
                orgIds = cacheOrgIds.stream().map(Long::valueOf).collect(Collectors.toList());
            }
        }else{
            orgIds = getSecondOrgIds(orgViewId, rootId,isIncludeDisable);
        }
        return orgIds;
    }

    /**
     *
     * <p>
     *  @描述： 查询第二级组织
     * <p>
     *  @param orgViewId
     *  @param rootId
     *  @param isIncludeDisable 是否包含禁用组织
     *  @return java.util.List<java.lang.Long>
     */
    public static List<Long> getSecondOrgIds(Long orgViewId, Long rootId, boolean isIncludeDisable){
        List<Long> orgIds = new ArrayList<>();
        OrgTreeParam param = new OrgTreeParam();
        param.setOrgViewId(orgViewId);
        param.setId(rootId);
        param.setIncludeDisable(isIncludeDisable);
        List<Map<String, Object>> subOrgMap = OrgUnitServiceHelper.getTreeChildrenMap(param);
        if (subOrgMap != null && subOrgMap.size() > 0) {
            // Takes the "id" value of each child map; with no children the result is an empty
            // list.
            orgIds = (List) subOrgMap.stream().map(o -> o.get("id")).collect(Collectors.toList());
        }
        return orgIds;
    }

    /**
     *
     * <p>
     *  @描述：找到当前用户所有有权限的组织视图
     * <p>
     *  @param userId
     *  @return kd.bos.algo.DataSet
     */
    public static DataSet getAuthorizedBankOrgViewDataSet(Long userId) {
        // 先查授权全部或授权本人的数据
        QFilter viewFilter = new QFilter("enable", "=", "1");
        // The first source is enabled views shared with everyone, or scoped to self and created by
        // this user.
        viewFilter.and("scope", "=", CompanySysAuthScopeEnum.ALL.getValue()); // 范围: 全部
        viewFilter.or(new QFilter("scope", "=", CompanySysAuthScopeEnum.SELF.getValue()).and("creator", "=", userId)); // or 范围: 本人的
        DataSet sysViewSch = QueryServiceHelper.queryDataSet("TmcBusinessBaseHelperfbd_companysysviewsch", "fbd_companysysviewsch",
                "id", viewFilter.toArray(), null);

        // 通过用户、角色再查授权定义的数据
        Set<String> roles = PermissionServiceHelper.getRolesByUser(userId);
        // The second source is authorisation rows naming this user directly or one of the user's
        // roles. Each row yields its companysysview id aliased as id, so both data sets share one
        // column.
        QFilter authFilter = new QFilter("authtype", "=", CompanySysAuthTypeEnum.USER.getValue());
        authFilter.and("authuser", "=", userId);
        authFilter.or(new QFilter("authtype", "=", CompanySysAuthTypeEnum.ROLE.getValue()).and("authrole", "in", roles));
        DataSet dsauth = QueryServiceHelper.queryDataSet("TmcBusinessBaseHelperfbd_companysysauth", "fbd_companysysauth",
                "companysysview.id as id", authFilter.toArray(), null);

        // 合并两种方式查询到的授权视图
        DataSet queryViewSch=null;
        // Both sources with rows are unioned and deduplicated; otherwise whichever has rows is
        // used. The result is null when neither has any, so callers must check, as
        // getAuthorizedBankOrgViewIds does.
        if(!sysViewSch.isEmpty() && !dsauth.isEmpty()){
            queryViewSch=sysViewSch.union(dsauth).distinct();
        }else if(!sysViewSch.isEmpty()) {
            queryViewSch=sysViewSch;
            dsauth.close();
        }else if(!dsauth.isEmpty()){
            queryViewSch=dsauth;
            sysViewSch.close();
        }else {
            sysViewSch.close();
            dsauth.close();
        }
        return queryViewSch;
    }

    public static List<Long> getAuthorizedBankOrgViewIds(Long userId, String appId, String entityID, String permissionItem) {
        DataSet ds = TmcOrgDataHelper.getAuthorizedBankOrgViewDataSet(userId);
        List<Long> viewIdList = new ArrayList<>(10);
        // A null data set yields an empty list.
        if (null != ds) {
            try (ds) {
                for (Row row : ds) {
                    viewIdList.add(row.getLong("id"));
                }
            }
        }
        return viewIdList;
    }

    public static QFilter getBankOrgViewQFilter(Long userId, String appId, String entityID, String permissionItem) {
        // When no views are authorised, the filter is "id in" with an empty value list.
        return new QFilter("id", "in", TmcOrgDataHelper.getAuthorizedBankOrgViewIds(userId, appId, entityID, permissionItem));
    }


    /**
     *
     * <p>
     *  @描述：根据当前用户拥有权限的资金组织给出权限范围内的下级单位
     * <p>
     *  @param orgViewId
     *  @param userID
     *  @param appId
     *  @param entityID
     *  @param permissionItem
     *  @param isInCludeCurOrg
     *  @param useCache
     *  @return java.util.List<java.lang.Long>
     */
    public static List<Long> getAuthorizedAndSubordinateOrgByView(Long orgViewId, Long userID, String appId, String entityID, String permissionItem, boolean isInCludeCurOrg, boolean useCache){
        //视图组织集合
        List<Long> orgIds = TmcOrgDataHelper.getAllOrgIdsByViewId(orgViewId);
        //权限组织Id集合
        List<Long> authorizedOrgIds = TmcOrgDataHelper.getAuthorizedBankOrgFromCache(userID, appId, entityID, permissionItem).stream().map(s -> s.getLong("id")).collect(Collectors.toList());
        //视图的权限组织 集合
        orgIds.retainAll(authorizedOrgIds);
        // The view's organisations are intersected with the authorised fund organisations, then
        // expanded to all subordinates, with disabled organisations included. For example, view
        // {1,2,3} and permitted {2,5} keep {2} and return 2's subtree.
        return getAllSubordinateOrgs(orgViewId,orgIds,isInCludeCurOrg,useCache);
    }

    /**
     * 获取权限组织ID
     * @param appId   应用ID
     * @param entityNumber 实体ID
     * @return
     */
    public static List<Long> getAuthorizedOrgId(String appId, String entityNumber) {
        // Uses the current user and the fixed permission item id.
        return getAuthorizedOrgId(RequestContext.get().getCurrUserId(), appId, entityNumber, "47150e89000000ac");
    }


    /**
     * 获取权限组织ID
     * @param appId   应用ID
     * @param entityNumber 实体ID
     * @param permItem 查看权限
     * @return
     */
    public static List<Long> getAuthorizedOrgId(Long userId,String appId, String entityNumber, String permItem) {
        // No organisation view type is passed, unlike getCacheUserPermission; null means every
        // organisation is permitted.
        HasPermOrgResult result = PermissionServiceHelper.getAllPermOrgs(userId, null, appId, entityNumber, permItem);
        return result.hasAllOrgPerm()?null:result.getHasPermOrgs();
    }

    /**
     * 过滤出当前单据权限内的主业务组织（单据过滤组织：主业务组织）
     * @param appId  应用ID
     * @param entityNumber 实体编号
     * @return
     */
    public static QFilter getAuthMainOrgFilter(String appId, String entityNumber){
        // Same fixed permission item id as getAuthorizedOrgId.
        return getAuthMainOrgFilter(RequestContext.get().getCurrUserId(), appId, entityNumber, "47150e89000000ac");
    }

    public static QFilter getAuthMainOrgFilter(Long userId,String appId, String entityNumber,String permItem){
        List<Long> orgIdSet = getAuthorizedOrgId(userId, appId, entityNumber, permItem);
        if(orgIdSet!=null){
            String mainOrg = EntityMetadataCache.getDataEntityType(entityNumber).getMainOrg();
            // No filter is returned when all organisations are permitted or the entity declares no
            // main-organisation property. Otherwise the main organisation must be one of the
            // permitted ids.
            return EmptyUtil.isNoEmpty(mainOrg) ? new QFilter(mainOrg,"in",orgIdSet) : null;
        }
        return null;
    }
    /**
     * 过滤出当前单据权限内的主业务组织（单据过滤组织：主业务组织）
     * @param appId  应用ID
     * @param entityNumber 实体编号
     * @return
     */
    public static QFilter getOtherBillAuthMainOrgFilter(String appId, String entityNumber,String otherBillEntity){
        return getOtherBillAuthMainOrgFilter(RequestContext.get().getCurrUserId(), appId,
                entityNumber, "47150e89000000ac",otherBillEntity);
    }

    public static QFilter getOtherBillAuthMainOrgFilter(Long userId,String appId, String entityNumber,String permItem,
                                                        String otherBillEntity){
        List<Long> srcAuthOrgIds = getAuthorizedOrgId(userId, appId, entityNumber, permItem);
        logger.info("srcAuthOrgIds={}",srcAuthOrgIds);
        List<Long> tagAuthOrgId = getAuthorizedOrgId(userId, appId, otherBillEntity, permItem);
        logger.info("tagAuthOrgId={}",tagAuthOrgId);
        // Permitted organisations are computed for both entities and merged by the extension;
        // without an extension result, the source entity's list is used.
        List<Long> authOrgIds = getDrawBillAuthOrgIds(srcAuthOrgIds,tagAuthOrgId,entityNumber,otherBillEntity);
        logger.info("authOrgIds={}",authOrgIds);
        if(authOrgIds!=null){
            // The filter targets the main-organisation property of otherBillEntity, not of
            // entityNumber.
            String mainOrgProp = EntityMetadataCache.getDataEntityType(otherBillEntity).getMainOrg();
            if(EmptyUtil.isNoEmpty(mainOrgProp)){
                return new QFilter(mainOrgProp,"in",authOrgIds);
            }
        }
        logger.info("getOtherBillAuthMainOrgFilter result is null.");
        // Also reached when authOrgIds is null, meaning full permission, so a null return here
        // means no restriction applies.
        return null;
    }

    public static List<Long> getOtherBillAuthMainOrgList(Long userId,String appId, String entityNumber,
                                                        String otherBillEntity){
        // Same computation as getOtherBillAuthMainOrgFilter with the fixed permission item,
        // returning ids instead of a filter.
        List<Long> srcAuthOrgIds = getAuthorizedOrgId(userId, appId, entityNumber, "47150e89000000ac");
        logger.info("srcAuthOrgIds={}",srcAuthOrgIds);
        List<Long> tagAuthOrgId = getAuthorizedOrgId(userId, appId, otherBillEntity, "47150e89000000ac");
        logger.info("tagAuthOrgId={}",tagAuthOrgId);
        List<Long> authOrgIds = getDrawBillAuthOrgIds(srcAuthOrgIds,tagAuthOrgId,entityNumber,otherBillEntity);
        logger.info("authOrgIds={}",authOrgIds);
        return authOrgIds;
    }

    /**
     * @description  校验扩展点是否扩展
     * @param  entityName 实体名称
     * @return boolean 是否扩展
     */
    public static boolean dealOrgPermissionExtDev(String entityName){
        PluginProxy<IFunderOrgPermissionExtDev> pluginProxy = PluginProxy.create(IFunderOrgPermissionExtDev.class, "kd.sdk.tmc.fbp.extpoint.orgfilter.IFunderOrgPermissionExtDev");
        List<Boolean> results = pluginProxy.callReplace(plugin -> plugin.isCtrOrgPermissionExtDev(entityName));
        // callReplace gathers the registered extensions' answers. The first is used, and when
        // there is none, standard filtering applies (true).
        return EmptyUtil.isNoEmpty(results) ? results.get(0) : true;
    }

    /**
     * @description  获取数据过滤后组织id
     * @param  srcAuthOrgIds  来源单据实体的权限组织
     * @param  tagAuthOrgIds  目标单据实体的权限组织
     * @param  srcEntity      来源单据实体
     * @param  tagEntity      目标单据实体
     * @return java.util.List<java.lang.Long> 无扩展结果时返回来源单据实体的权限组织
     */
    public static List<Long> getDrawBillAuthOrgIds(List<Long> srcAuthOrgIds,List<Long> tagAuthOrgIds,
                                                   String srcEntity,String tagEntity){
        PluginProxy<IFunderOrgPermissionExtDev> pluginProxy = PluginProxy.create(IFunderOrgPermissionExtDev.class, "kd.sdk.tmc.fbp.extpoint.orgfilter.IFunderOrgPermissionExtDev");
        List<List<Long>> results = pluginProxy.callReplace(plugin -> plugin.getDrawBillAuthOrgIdList(
                srcAuthOrgIds, tagAuthOrgIds,srcEntity,tagEntity));
        logger.info("getDrawBillAuthOrgIds results is {}",results);
        // The first extension result wins; without one, the source entity's permitted ids are
        // returned unchanged, including null.
        return EmptyUtil.isNoEmpty(results) ? results.get(0) : srcAuthOrgIds;
    }
}
