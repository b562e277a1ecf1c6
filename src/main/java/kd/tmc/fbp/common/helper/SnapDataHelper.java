/*
 * Persists report and data-service results as snapshot records and rebuilds them as cached
 * datasets. It also supplies query-parameter, version and log helpers for decision analysis. On
 * save, each dataset's rows are persisted, Base64-serialized and gzip-compressed into "snap_tag",
 * its field metadata into "fields_tag" and optional columns into "columns_tag". The
 * createCacheDataSet overloads first try the in-memory Algo cache under a key built from form or
 * data-service id, org and snap item. On a miss they read the newest matching "fcs_datasnap"
 * record and reverse that encoding into a CachedDataSet that expires after the configured minutes.
 * Save and load must use the same encoding order, and getHint must build the same key as the form
 * overload.
 */
package kd.tmc.fbp.common.helper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.algo.Algo;
import kd.bos.algo.AlgoException;
import kd.bos.algo.CacheHint;
import kd.bos.algo.CachedDataSet;
import kd.bos.algo.DataSet;
import kd.bos.algo.DataType;
import kd.bos.algo.Field;
import kd.bos.algo.JoinDataSet;
import kd.bos.algo.JoinType;
import kd.bos.algo.Row;
import kd.bos.algo.RowMeta;
import kd.bos.algo.dataset.AbstractRow;
import kd.bos.cache.ThreadCache;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.cache.AppCache;
import kd.bos.entity.filter.FilterScheme;
import kd.bos.entity.report.AbstractReportColumn;
import kd.bos.entity.report.FilterInfo;
import kd.bos.entity.report.FilterItemInfo;
import kd.bos.entity.report.ReportQueryParam;
import kd.bos.exception.KDBizException;
import kd.bos.form.IFormView;
import kd.bos.form.IPageCache;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.mq.MQFactory;
import kd.bos.mq.MessagePublisher;
import kd.bos.mvc.SessionManager;
import kd.bos.orm.query.QFilter;
import kd.bos.service.metadata.util.GzipUtils;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.bos.util.ExceptionUtils;
import kd.tmc.fbp.common.bean.TdaLog;
import kd.tmc.fbp.common.log.bean.SnapLog;
import kd.tmc.fbp.common.util.DateUtils;
import kd.tmc.fbp.common.util.EmptyUtil;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Holds only static members; the only shared state is the constant ten-minute fallback for the
 * cache lifetime.
 */
public class SnapDataHelper {

	/**
	 * Receives the errors swallowed by getReportQueryParam, createDecisAnlsVersion and saveLog.
	 */
	private static final Log logger = LogFactory.getLog(SnapDataHelper.class);
	// 10分钟有效期
	private static int cacheTime = 10;

	/**
	 * Timestamp pattern for the middle part of the decision-analysis version number.
	 */
	public final static String FORMAT_YMDHMS = "yyyyMMddHHmmss";

	/**
	 * Reads the "cachetime" parameter in minutes and converts it to milliseconds for CacheHint;
	 * null, zero or negative values fall back to 10. For example, 5 gives 5*60*1000 = 300000, and
	 * a missing value gives 600000.
	 */
	public static int getSnapCacheTime() {//uom:分钟，要转化为毫秒
		Integer cachetime = DispatchGetParamHelper.getParamValue("cachetime", Integer.class);
		if (EmptyUtil.isEmpty(cachetime) || cachetime <= 0) {
			cachetime = cacheTime;
		}
		return cachetime * 60 * 1000;
	}

	/**
	 * 查询快照数据，缓存中没有时由序列化的快照数据重建
	 *
	 * @return 返回的 Pair 左边：cached:缓存中已存在快照数据;snapdata:由序列化的快照数据重建
	 */
	public static Pair<String, CachedDataSet> createCacheDataSet(String formid, Long orgId, String snapItem, Date queryDate) {
		// The key has no separator, so formid "rpt", org 100 and item "default" give
		// "rpt100default"; without an org it is "rptdefault".
		String cacheKey = formid + snapItem;
		if (EmptyUtil.isNoEmpty(orgId)) {
			cacheKey = formid + orgId + snapItem;
		}
		CachedDataSet ds = null;
		try {
			// A cache miss surfaces as AlgoException, so the catch block below is the rebuild path
			// rather than plain error handling.
			ds = queryFromCache(cacheKey);
			return Pair.of("cached", ds);
		} catch (AlgoException e) {
			CacheHint hint = new CacheHint();
			hint.setTimeout(getSnapCacheTime());
			hint.setCacheId(cacheKey);
			try {
				// Only the newest enabled snapshot that matches form, org and date is used; when
				// none exists, ds stays null and the caller gets ("snapdata", null).
				DynamicObject dataSnap = getDataSnap(formid, orgId, snapItem, queryDate);
				if (dataSnap != null) {
					// Decoding mirrors saveDataSet in reverse order: gunzip first, then
					// Base64-deserialize.
					String snapTag = GzipUtils.uncompress(dataSnap.getString("snap_tag"), "UTF-8");
					String fieldsTag = GzipUtils.uncompress(dataSnap.getString("fields_tag"), "UTF-8");
					Field[] fields = (Field[]) SerializationUtils.deSerializeFromBase64(fieldsTag);
					// The builder is registered under the same cache key, so the next call with
					// these arguments should be served from the cache until the hint's timeout
					// elapses.
					CachedDataSet.Builder cacheDataSetBuilder = Algo.create(cacheKey).createCachedDataSetBuilder(new RowMeta(fields), hint);
					List<Row> rows = (List<Row>) SerializationUtils.deSerializeFromBase64(snapTag);
					for (Row row : rows) {
						// Empty entries in the stored row list are skipped rather than appended as
						// blank rows.
						if (EmptyUtil.isNoEmpty(row)) {
							cacheDataSetBuilder.append(row);
						}
					}
					ds = cacheDataSetBuilder.build();
				}
			} catch (Exception ex) {
				// Any decoding or loading failure is rethrown as a business exception that carries
				// only the message.
				throw new KDBizException(ex.getMessage());
			}

			return Pair.of("snapdata", ds);
		}
	}

	/**
	 * Same cache-or-rebuild flow as the form overload, but the snapshot is found through its
	 * data-service id.
	 */
	public static Pair<String, CachedDataSet> createCacheDataSet(Long dataService, Long orgId, String snapItem,
	                                                             Date queryDate) {
		// The empty string forces string concatenation; otherwise dataService + orgId would add
		// two Longs. For example, service 5, org 7 and item "x" give "57x", not "12x".
		String cacheKey = dataService + "" + snapItem;
		if (EmptyUtil.isNoEmpty(orgId)) {
			cacheKey = dataService + "" + orgId + snapItem;
		}
		CachedDataSet ds = null;
		try {
			ds = queryFromCache(cacheKey);
			return Pair.of("cached", ds);
		} catch (AlgoException e) {
			CacheHint hint = new CacheHint();
			hint.setTimeout(getSnapCacheTime());
			hint.setCacheId(cacheKey);
			try {
				DynamicObject dataSnap = getDataServiceSnap(dataService, orgId, snapItem, queryDate);
				if (dataSnap != null) {
					String snapTag = GzipUtils.uncompress(dataSnap.getString("snap_tag"), "UTF-8");
					String fieldsTag = GzipUtils.uncompress(dataSnap.getString("fields_tag"), "UTF-8");
					Field[] fields = (Field[]) SerializationUtils.deSerializeFromBase64(fieldsTag);
					CachedDataSet.Builder cacheDataSetBuilder = Algo.create(cacheKey).createCachedDataSetBuilder(new RowMeta(fields),
							hint);
					List<Row> rows = (List<Row>) SerializationUtils.deSerializeFromBase64(snapTag);
					for (Row row : rows) {
						if (EmptyUtil.isNoEmpty(row)) {
							cacheDataSetBuilder.append(row);
						}
					}
					ds = cacheDataSetBuilder.build();
				}
			} catch (Exception ex) {
				throw new KDBizException(ex.getMessage());
			}

			return Pair.of("snapdata", ds);
		}
	}

	protected static CachedDataSet queryFromCache(String cacheKey) {
		// Returns only when the dataset is cached; a missing key is reported by exception, which
		// both createCacheDataSet overloads rely on.
		return Algo.getCacheDataSet(cacheKey);
	}

	/**
	 * Builds the same key as the formid overload of createCacheDataSet, so a dataset built with
	 * this hint is later found by that lookup.
	 */
	public static CacheHint getHint(String formid, Long orgId, String snapItem) {
		String cacheKey = formid + snapItem;
		if (EmptyUtil.isNoEmpty(orgId)) {
			cacheKey = formid + orgId + snapItem;
		}
		CacheHint hint = new CacheHint();
		hint.setTimeout(getSnapCacheTime());
		hint.setCacheId(cacheKey);

		return hint;
	}

	/**
	 * 保存结果集
	 *
	 * @param formid
	 * @param orgId
	 * @param batchno 批号
	 * @param dataSet
	 * @throws IOException
	 * @throws NoSuchAlgorithmException
	 */
	public static void saveDataSet(String formid, Long orgId, String batchno, DataSet dataSet,
	                               List<AbstractReportColumn> columns) throws IOException, NoSuchAlgorithmException {
		// Called before the rows are iterated, because it reads the field metadata from the row
		// meta while the dataset is still open.
		DynamicObject dataSnap = createOrGetDynamicObject(formid, orgId, batchno, dataSet);
		List rows = new ArrayList<>(0);
		// Iterating consumes the dataset; each row is persisted into a detached form that can be
		// serialized.
		for (Row row : dataSet) {
			rows.add(((AbstractRow) row).persist());
		}
		String rowsStr = SerializationUtils.serializeToBase64(rows);
		// Encoding order is Base64 serialization, then gzip; createCacheDataSet relies on this
		// exact order.
		dataSnap.set("snap_tag", GzipUtils.compress(rowsStr, "UTF-8"));
		if (null != columns) {
			String columnStr = SerializationUtils.serializeToBase64(columns);
			dataSnap.set("columns_tag", GzipUtils.compress(columnStr, "UTF-8"));
		}
		SaveServiceHelper.save(new DynamicObject[]{dataSnap});
		// The dataset is closed here, so callers must not read it after saving.
		dataSet.close();

	}

	public static void saveDataServiceSnap(Long dataService, Long orgId, String batchno, DataSet dataSet,
	                                       List<AbstractReportColumn> columns) throws IOException, NoSuchAlgorithmException {
		// Same save sequence as saveDataSet, keyed by data service instead of form id.
		DynamicObject dataSnap = createOrGetDataServiceDO(dataService, orgId, batchno, dataSet);
		List rows = new ArrayList<>(0);
		for (Row row : dataSet) {
			rows.add(((AbstractRow) row).persist());
		}
		String rowsStr = SerializationUtils.serializeToBase64(rows);
		dataSnap.set("snap_tag", GzipUtils.compress(rowsStr, "UTF-8"));
		if (null != columns) {
			String columnStr = SerializationUtils.serializeToBase64(columns);
			dataSnap.set("columns_tag", GzipUtils.compress(columnStr, "UTF-8"));
		}
		SaveServiceHelper.save(new DynamicObject[]{dataSnap});
		dataSet.close();

	}

	/**
	 * 重新构造决策分析快照
	 *
	 * @param formid
	 * @param orgId
	 * @param batchno
	 * @param dataSet
	 * @return
	 * @throws IOException
	 * @throws NoSuchAlgorithmException
	 */
	private static DynamicObject createOrGetDynamicObject(String formid, Long orgId, String batchno, DataSet dataSet)
			throws IOException, NoSuchAlgorithmException {
		DynamicObject dataSnap = null;
		// 得到新的快照,不用管是否存在
		if (EmptyUtil.isNoEmpty(batchno)) {
			dataSnap = TmcDataServiceHelper.newDynamicObject("fcs_datasnap");
			if (EmptyUtil.isNoEmpty(batchno)) {// 根据批次号设置快照的编号，在快照日志中根据批次号来查看快照
				dataSnap.set("number", batchno);
			}
		} else {
			// Without a batch number, today's snapshot for this form is overwritten if one exists,
			// whoever created it.
			dataSnap = getUpdateDataSnap(formid);
			if (EmptyUtil.isEmpty(dataSnap)) {
				dataSnap = TmcDataServiceHelper.newDynamicObject("fcs_datasnap");
				String datetime = DateUtils.formatString(DateUtils.getCurrentTime(), FORMAT_YMDHMS);
				// The generated number ends with a random suffix from 0 to 999 to keep same-second
				// snapshots apart.
				dataSnap.set("number", "Snap-" + datetime + "-" + SecureRandom.getInstance("SHA1PRNG").nextInt(1000));
			}
		}

		QFilter filter = new QFilter("number", "=", formid);
		// 快照公共参数
		DynamicObject reportForm = TmcDataServiceHelper.loadSingleFromCache("bos_formmeta", "id, number, name",
				filter.toArray());
		// The decision-analysis version with the same batch number supplies the snapshot date;
		// with no such version the snapshot is dated today.
		DynamicObject version = TmcDataServiceHelper.loadSingleFromCache("tda_decisanlsversion", "querydate",
				new QFilter("number", "=", batchno).toArray());
		String date = DateUtils.formatString(DateUtils.getCurrentDate(), "yyyyMMdd");
		dataSnap.set("name", "snap-" + reportForm.get("name") + "-" + date);
		dataSnap.set("formid", reportForm);
		dataSnap.set("org", orgId);
		dataSnap.set("snapdate", EmptyUtil.isEmpty(version) ? DateUtils.getCurrentDate() : version.getDate("querydate"));
		dataSnap.set("creator", RequestContext.get().getCurrUserId());
		dataSnap.set("createtime", DateUtils.getCurrentTime());
		// Marks the snapshot enabled, which getDataSnap requires when reading it back.
		dataSnap.set("enable", 1);
		Field[] fields = dataSet.getRowMeta().getFields();
		// Field metadata uses the same Base64-then-gzip encoding as the rows, so RowMeta can be
		// rebuilt on load.
		dataSnap.set("fields_tag", GzipUtils.compress(SerializationUtils.serializeToBase64(fields), "UTF-8"));
		return dataSnap;
	}

	/**
	 * Data-service twin of createOrGetDynamicObject; the name comes from the "tda_dataservice"
	 * record and the link is stored in "dataservice".
	 */
	private static DynamicObject createOrGetDataServiceDO(Long dataService, Long orgId, String batchno, DataSet dataSet)
			throws IOException, NoSuchAlgorithmException {
		DynamicObject dataSnap = null;
		// 得到新的快照,不用管是否存在
		if (EmptyUtil.isNoEmpty(batchno)) {
			dataSnap = TmcDataServiceHelper.newDynamicObject("fcs_datasnap");
			if (EmptyUtil.isNoEmpty(batchno)) {// 根据批次号设置快照的编号，在快照日志中根据批次号来查看快照
				dataSnap.set("number", batchno);
			}
		} else {
			// Without a batch number, today's snapshot for this data service is reused when
			// present.
			dataSnap = getUpdateDataServiceSnap(dataService);
			if (EmptyUtil.isEmpty(dataSnap)) {
				dataSnap = TmcDataServiceHelper.newDynamicObject("fcs_datasnap");
				String datetime = DateUtils.formatString(DateUtils.getCurrentTime(), FORMAT_YMDHMS);
				dataSnap.set("number", "Snap-" + datetime + "-" + SecureRandom.getInstance("SHA1PRNG").nextInt(1000));
			}
		}

		QFilter filter = new QFilter("id", "=", dataService);
		// 快照公共参数
		DynamicObject dataServiceDO = TmcDataServiceHelper.loadSingleFromCache("tda_dataservice", "id, number, name",
				filter.toArray());
		DynamicObject version = TmcDataServiceHelper.loadSingleFromCache("tda_decisanlsversion", "querydate",
				new QFilter("number", "=", batchno).toArray());
		String date = DateUtils.formatString(DateUtils.getCurrentDate(), "yyyyMMdd");
		dataSnap.set("name", "snap-" + dataServiceDO.get("name") + "-" + date);
		dataSnap.set("dataservice", dataService);
		dataSnap.set("org", orgId);
		dataSnap.set("snapdate", EmptyUtil.isEmpty(version) ? DateUtils.getCurrentDate() : version.getDate("querydate"));
		dataSnap.set("creator", RequestContext.get().getCurrUserId());
		dataSnap.set("createtime", DateUtils.getCurrentTime());
		dataSnap.set("enable", 1);
		Field[] fields = dataSet.getRowMeta().getFields();
		dataSnap.set("fields_tag", GzipUtils.compress(SerializationUtils.serializeToBase64(fields), "UTF-8"));
		return dataSnap;
	}

	public static ReportQueryParam getReportQueryParam(String formid, String schemeid, String batchno) throws IOException {
		// The stored query parameter comes from the snapshot schedule bound to this report form,
		// gunzipped and then Base64-deserialized.
		DynamicObject snapSchedule = getSnapSchedule(formid);
		String param_tag = snapSchedule.getString("queryparam_tag");
		ReportQueryParam param = (ReportQueryParam) SerializationUtils.deSerializeFromBase64(GzipUtils.uncompress(param_tag, "UTF-8"));
		//修改过滤方案的自定义参数到param
		// 优先用方案中的对应的条件进行查询
		try {
			// When the filter scheme exists, its custom filter values overwrite the stored ones;
			// any failure here is logged and the stored parameter is returned as loaded.
			FilterScheme filterScheme = FilterSchemeHelper.getSchemeById(schemeid);
			if (filterScheme != null) {
				Map<String, Object> filtersMap = getSchemeFilters(filterScheme);
				setSchemeFilterToParam(param, filtersMap);
			} else if (EmptyUtil.isEmpty(batchno)) {
				throw new KDBizException(ResManager.loadKDString("没有可用的查询方案", "SnapDataHelper_0", "tmc-fbp-common", new Object[0]));
			}
		} catch (Exception e) {
			logger.error(ExceptionUtils.getExceptionStackTraceMessage(e));
		}

		return param;
	}

	/**
	 * Rebuilds the filter from the parameter's existing items only, keeping name and value but
	 * dropping other item settings. Scheme keys with no matching item are ignored. For example,
	 * items {org: A, date: D} with a scheme map {org: B} give {org: converted B, date: D}.
	 */
	public static void setSchemeFilterToParam(ReportQueryParam param, Map<String, Object> filtersMap) {
		List<FilterItemInfo> filterItems = param.getFilter().getFilterItems();
		FilterInfo filterInfo = new FilterInfo();
		for (FilterItemInfo filterItem : filterItems) {
			// A scheme value is used only when it is non-null; otherwise the stored item value
			// stays.
			filterInfo.addFilterItem(filterItem.getPropName(), filtersMap.get(filterItem.getPropName()) == null ?
					filterItem.getValue() : transferFilterValue(filtersMap, filterItem.getPropName()));
		}
		param.setFilter(filterInfo);
	}

	@SuppressWarnings("unchecked")
	public static Map<String, Object> getSchemeFilters(FilterScheme filterScheme) {
		// The scheme is JSON; its "custfilters" member is a JSON object string, whose parsed
		// JSONObject serves as the map.
		JSONObject jsonObj = JSON.parseObject(filterScheme.getScheme());
		String custfilters = jsonObj.getString("custfilters");
		Map<String, Object> filtersMap = JSONObject.parseObject(custfilters);
		return filtersMap;
	}

	/**
	 * Converts a raw scheme JSON value into what a report filter expects: dates, base-data objects
	 * or collections.
	 */
	public static Object transferFilterValue(Map<String, Object> filtersMap, String propName) {
		Object filterValue = filtersMap.get(propName);

		// Only strings that parse with the full "yyyy-MM-dd HH:mm:ss" pattern become Dates; other
		// strings fall through unchanged.
		if (filterValue instanceof String && DateUtils.isValidDate((String) filterValue, "yyyy-MM-dd HH:mm:ss")) {//日期类型的过滤字符串,转换成日期
			return DateUtils.stringToDate((String) filterValue, "yyyy-MM-dd HH:mm:ss");
		} else if (filterValue instanceof JSONArray) {//多选基础资料,取出ID
			JSONArray filterArray = (JSONArray) filterValue;
			DynamicObjectCollection coll = new DynamicObjectCollection();
			for (int i = 0; i < filterArray.size(); i++) {
				// Each array element must be an object holding "fbasedataid" with "id" and
				// "_Type_"; each one is loaded from the cache into the collection.
				JSONObject obj = (JSONObject) filterArray.get(i);
				JSONObject baseData = obj.getJSONObject("fbasedataid");
				Long id = baseData.getLong("id");
				String entityName = baseData.getString("_Type_");
				DynamicObject value = BusinessDataServiceHelper.loadSingleFromCache(id, entityName);
				coll.add(value);
			}
			return coll;
		} else if (filterValue instanceof JSONObject) {//基础资料的过滤项，取出ID
			JSONObject obj = (JSONObject) filterValue;
			String entityName = obj.getString("_Type_");
			Long id = obj.getLong("id");
			// A single base-data reference resolves only when both entity type and id are present;
			// otherwise the filter value becomes an empty string.
			if (EmptyUtil.isNoEmpty(entityName) && EmptyUtil.isNoEmpty(id)) {
				return BusinessDataServiceHelper.loadSingleFromCache(id, entityName);
			} else {
				return "";
			}
		} else {
			return filterValue;
		}
	}

	/**
	 * Flattens filter items to property name and value; with duplicate names, the last item wins.
	 */
	public static Map<String, Object> transQueryParam(ReportQueryParam param) {
		List<FilterItemInfo> filterItems = param.getFilter().getFilterItems();
		Map<String, Object> paramMap = new HashMap<>(filterItems.size());
		for (FilterItemInfo filterItem : filterItems) {
			paramMap.put(filterItem.getPropName(), filterItem.getValue());
		}
		return paramMap;
	}

	/**
	 * 取快照
	 *
	 * @param number
	 * @param orgId
	 * @return
	 */
	public static DynamicObject getDataSnap(String number, Long orgId, String snapItem, Date queryDate) {
		// The form is matched through the snapshot's form reference number, and only enabled
		// snapshots qualify.
		QFilter filter = new QFilter("formid.number", "=", number);
		filter = filter.and(new QFilter("enable", "=", true));
		if (EmptyUtil.isNoEmpty(orgId)) {
			filter = filter.and(new QFilter("org.id", "=", orgId));
		}
		if (EmptyUtil.isNoEmpty(queryDate)) {
			filter = filter.and(new QFilter("snapdate", "=", queryDate));
		}
		// An empty item or the item "default" adds no snapshot-number condition.
		if (EmptyUtil.isNoEmpty(snapItem) && !"default".equals(snapItem)) {
			filter.and(new QFilter("number", "=", snapItem));// 暂时用编码来表示开启的快照项
		}
		// Sorting by createtime descending with a limit of 1 returns the newest match; null means
		// nothing matched.
		DynamicObject[] snaps = BusinessDataServiceHelper.load("fcs_datasnap",
				"id, number, snap, snap_tag, fields_tag, columns_tag, createtime", filter.toArray(), "createtime desc", 1);// 如果项目中有多个快照，暂时用最后一个快照作为查询结果
		return snaps.length == 0 ? null : snaps[0];
	}

	/**
	 * 取快照
	 *
	 * @param dataService
	 * @param orgId
	 * @return
	 */
	public static DynamicObject getDataServiceSnap(Long dataService, Long orgId, String snapItem, Date queryDate) {
		// Matches getDataSnap but filters on the data-service id instead of the form number.
		QFilter filter = new QFilter("dataservice", "=", dataService);
		filter = filter.and(new QFilter("enable", "=", true));
		if (EmptyUtil.isNoEmpty(orgId)) {
			filter = filter.and(new QFilter("org.id", "=", orgId));
		}
		if (EmptyUtil.isNoEmpty(queryDate)) {
			filter = filter.and(new QFilter("snapdate", "=", queryDate));
		}
		if (EmptyUtil.isNoEmpty(snapItem) && !"default".equals(snapItem)) {
			filter.and(new QFilter("number", "=", snapItem));// 暂时用编码来表示开启的快照项
		}
		DynamicObject[] snaps = BusinessDataServiceHelper.load("fcs_datasnap",
				"id, number, snap, snap_tag, fields_tag, columns_tag, createtime", filter.toArray(), "createtime desc", 1);// 如果项目中有多个快照，暂时用最后一个快照作为查询结果
		return snaps.length == 0 ? null : snaps[0];
	}

	/**
	 * Looks for the form's snapshot dated today; createOrGetDynamicObject overwrites it when no
	 * batch number is given.
	 */
	public static DynamicObject getUpdateDataSnap(String number) {
		QFilter filter = new QFilter("formid.number", "=", number);
		// 快照仅保留当天,非本用户快照也能被刷新。
		filter.and(new QFilter("snapdate", "=", DateUtils.getCurrentDate()));
		return BusinessDataServiceHelper.loadSingleFromCache("fcs_datasnap",
				"id, number, snap, formid, org, snapdate, snap_tag, fields_tag,columns_tag,creator,createtime,enable",
				filter.toArray());
	}

	/**
	 * Data-service variant of getUpdateDataSnap, used by createOrGetDataServiceDO.
	 */
	public static DynamicObject getUpdateDataServiceSnap(Long dataService) {
		QFilter filter = new QFilter("dataservice", "=", dataService);
		// 快照仅保留当天,非本用户快照也能被刷新。
		filter.and(new QFilter("snapdate", "=", DateUtils.getCurrentDate()));
		return BusinessDataServiceHelper.loadSingleFromCache("fcs_datasnap",
				"id, number, snap, formid, org, snapdate, snap_tag, fields_tag,columns_tag,creator,createtime,enable",
				filter.toArray());
	}

	/**
	 * The schedule is found by the number of its linked report form; its "queryparam_tag" feeds
	 * getReportQueryParam.
	 */
	public static DynamicObject getSnapSchedule(String number) {
		return BusinessDataServiceHelper.loadSingleFromCache("fcs_snapschedule",
				"id, number, name, queryparam, queryparam_tag", new QFilter[]{new QFilter("reportform.number", "=", number)});
	}

	/**
	 * 将具有相同项的行转换为列
	 *
	 * @param ds
	 * @param changeField
	 * @param groupFieldName
	 * @param beginChangeField
	 * @return
	 */
	public static DataSet ChangeRowToColDataSet(DataSet ds, String changeField, String groupFieldName, String beginChangeField) {
		// Pivots counts: each distinct value of changeField becomes a column named
		// beginChangeField plus that value, filled from the dataset's "count" field and joined per
		// group. The input is copied for scanning so ds stays readable for the later copies.
		DataSet tempDs = ds.copy();
		Set<DataSet> dsSet = new HashSet<>(10);
		Map<String, String> dsFieldName = new HashMap<>(10);
		while (tempDs.hasNext()) {
			Row row = tempDs.next();
			DataType dataType = tempDs.getRowMeta().getField(changeField).getDataType();
			String fieldValue = row.getString(changeField);
			String fieldName = beginChangeField + fieldValue;
			// String fields are compared with a quoted literal, other types bare. For example,
			// field "type" with value "A" gives "type = 'A'" and column "c_A" when
			// beginChangeField is "c_".
			String filter = changeField + " = '" + fieldValue + "'";
			if (!dataType.equals(DataType.StringType)) {
				filter = changeField + " = " + fieldValue;
			}

			// 过滤重复数据
			if (dsFieldName.get(fieldValue) == null) {
				DataSet countDs = ds.copy().filter(filter).select(groupFieldName + ", count as " + fieldName);
				dsSet.add(countDs);
				dsFieldName.put(fieldValue, "");
			}
		}
		// The base holds one row per distinct group key; groupFieldName may list several
		// comma-separated fields.
		DataSet result = ds.copy().select(groupFieldName).groupBy(groupFieldName.split(",")).finish();
		for (DataSet dsTemp : dsSet) {
			if (result == null) {
				result = dsTemp;
			} else {
				List<String> fieldNameList = new ArrayList<>();
				Collections.addAll(fieldNameList, dsTemp.getRowMeta().getFieldNames());
				// Output columns are the pivot dataset's fields followed by any result fields not
				// yet present, so earlier pivot columns and group keys are kept after each join.
				for (String fieldName : result.getRowMeta().getFieldNames()) {
					if (!fieldNameList.contains(fieldName)) {
						fieldNameList.add(fieldName);
					}
				}
				// A left join keeps every group even when it has no rows for this value, so its
				// pivot column is empty there.
				JoinDataSet joinDs = result.join(dsTemp, JoinType.LEFT);
				// Joins on every group field, trimmed so that "a, b" matches fields "a" and "b".
				for (String groupField : groupFieldName.split(",")) {
					joinDs = joinDs.on(groupField.trim(), groupField.trim());
				}
				result = joinDs.select(fieldNameList.toArray(new String[fieldNameList.size()])).finish();
			}
		}
		return result;
	}

	/**
	 * 生成决策分析版本号
	 *
	 * @param orgview
	 * @return
	 */
	public static String createDecisAnlsVersion(DynamicObject orgview) {
		String time = DateUtils.formatString(DateUtils.getCurrentTime(), FORMAT_YMDHMS);
		// Format is "DecAnls-<org view number>-<yyyyMMddHHmmss>-<0..9999>".
		String version = "DecAnls-" + orgview.getString("number") + "-" + time + "-";
		try {
			version += SecureRandom.getInstance("SHA1PRNG").nextInt(10000);
		} catch (NoSuchAlgorithmException e) {
			// If the random generator is unavailable the failure is only logged, and the version
			// ends with a bare "-".
			logger.error("Failed to generate decision analysis version number.");
		}
		return version;
	}

	/**
	 * 根据主页面Id获取父页面视图
	 *
	 * @param pageCache
	 * @return
	 */

	public static IFormView getParantView(IPageCache pageCache) {
		// The main page id is resolved through getMainPageId, so the first call per page may pull
		// it from the application cache.
		String pageid = getMainPageId(pageCache);
		if (EmptyUtil.isEmpty(pageid)) {
			return null;
		}
		return SessionManager.getCurrent().getViewNoPlugin(pageid);
	}

	/**
	 * 根据父页面的组织视图和查询日期获取快照版本
	 *
	 * @param parentView
	 * @param onlyCurOrgSnap
	 * @return
	 */

	public static DynamicObject getSnapVersion(IFormView parentView, boolean onlyCurOrgSnap) {
		if (EmptyUtil.isEmpty(parentView)) {
			return null;
		}
		// Reads the org view and query date from the parent page model; the truncated date is used
		// so that it matches the stored version query date.
		DynamicObject orgView = (DynamicObject) parentView.getModel().getValue("orgview");
		Date queryDate = DateUtils.truncateDate((Date) parentView.getModel().getValue("querydate"));
		if (EmptyUtil.isNoEmpty(orgView)) {
			return getSnapVersion(orgView.getLong("id"), queryDate);
		}
		return null;
	}

	/**
	 * Selects an enabled, active, not-updating version for this org view and date, with the fields
	 * from getFilterSetSelector.
	 */
	public static DynamicObject getSnapVersion(long orgViewId, Date queryDate) {
		QFilter filter = new QFilter("orgview.id", "=", orgViewId);//有快照返回快照对应的版本
		filter.and("querydate", "=", queryDate);
		filter.and("enable", "=", true);
		filter.and("versionstate", "=", "active");
		filter.and("isupdate", "=", false);
		return TmcDataServiceHelper.loadSingleFromCache("tda_decisanlsversion", getFilterSetSelector(), filter.toArray());
	}

	/**
	 * 从过滤条件中得到组织Id和组织信息视图Id
	 */

	public static Pair<Long, Long> getOrgAndOrgViewId(QFilter[] filters) {
		// Both ids default to 0 when no "org" or "orgview" filter is present; matching filter
		// values must be DynamicObjects.
		Long orgViewId = 0L;
		Long orgId = 0L;
		for (QFilter filter : filters) {
			if (filter.getProperty().equals("orgview")) {//组织信息视图
				orgViewId = ((DynamicObject) filter.getValue()).getLong("id");
			}
			if (filter.getProperty().equals("org")) {
				orgId = ((DynamicObject) filter.getValue()).getLong("id");
			}
			// Stores the org view id for the current thread on each pass, so the cached value is
			// the one seen so far, 0 if none yet.
			ThreadCache.put("orgViewId", orgViewId);
		}
		// Left is the org id and right the org view id; createScheduleLog reads them in this
		// order.
		return Pair.of(orgId, orgViewId);
	}

	public static String getMainPageId(IPageCache pageCache) {
		if (pageCache == null) {
			return null;
		}
		// On the first call per page, the per-user main page id is copied from the "tda"
		// application cache into the page cache; later calls read only the page cache.
		if (!pageCache.getAll().containsKey("mainpageid")) {
			String pageid = AppCache.get("tda").get(RequestContext.get().getCurrUserId() + "mainpageid",
					String.class);
			pageCache.put("mainpageid", pageid);
		}
		return pageCache.get("mainpageid");
	}

	public static TdaLog createScheduleLog(String report, DynamicObject schedule, String snapitem,
	                                       Pair<Long, Long> orgAndOrgView) {
		TdaLog log = new TdaLog();
		// The pair's right side is the org view id and its left side the org id, matching
		// getOrgAndOrgViewId.
		log.setOrgView(
				TmcDataServiceHelper.loadSingleFromCache(orgAndOrgView.getRight(), "fbd_companysysviewsch"));
		log.setOrg(TmcDataServiceHelper.loadSingleFromCache(orgAndOrgView.getLeft(), "bos_org"));
		log.setType("snapschedule");
		log.setSchedule(schedule);
		return createLog(log, report, snapitem);
	}

	/**
	 * Sets report-independent fields directly instead of calling createLog, because a data-service
	 * log has no report form.
	 */
	public static TdaLog createDataServiceScheduleLog(DynamicObject dataService, String snapitem,
	                                                  Pair<Long, Long> orgAndOrgView) {
		TdaLog log = new TdaLog();
		log.setOrgView(
				TmcDataServiceHelper.loadSingleFromCache(orgAndOrgView.getRight(), "fbd_companysysviewsch"));
		log.setOrg(TmcDataServiceHelper.loadSingleFromCache(orgAndOrgView.getLeft(), "bos_org"));
		log.setType("snapschedule");
		log.setDataservice(dataService);
		log.setSnapitem(snapitem);
		log.setTraceid(RequestContext.get().getTraceId());
		return log;
	}

	/**
	 * Links the snapshot scheme and report and stamps the current trace id.
	 */
	public static SnapLog createSnapLog(DynamicObject snapScheme, DynamicObject report) {
		SnapLog snapLog = new SnapLog();
		snapLog.setSnapScheme(snapScheme);
		snapLog.setReport(report);
		snapLog.setTraceid(RequestContext.get().getTraceId());
		return snapLog;
	}

	/**
	 * A query run log has type "querydata" and no snapshot item.
	 */
	public static TdaLog createRunLog(String report) {
		TdaLog log = new TdaLog();
		log.setType("querydata");
		return createLog(log, report, null);
	}

	public static TdaLog createDataServiceRunLog(DynamicObject dataService) {
		TdaLog log = new TdaLog();
		log.setType("querydata");
		log.setDataservice(dataService);
		log.setSnapitem(null);
		log.setTraceid(RequestContext.get().getTraceId());
		return log;
	}

	/**
	 * Loads the form metadata whose number equals the report id.
	 */
	private static DynamicObject getReport(String report) {
		QFilter filter = new QFilter("number", "=", report);
		return TmcDataServiceHelper.loadSingleFromCache("bos_formmeta", filter.toArray());
	}

	/**
	 * Completes a log with the report record, snapshot item and the current request's trace id.
	 */
	public static TdaLog createLog(TdaLog log, String report, String snapitem) {
		log.setReport(getReport(report));
		log.setSnapitem(snapitem);
		log.setTraceid(RequestContext.get().getTraceId());
		return log;
	}

	/**
	 * 记录决策分析的日志
	 *
	 * @param log
	 */
	public static void saveLog(TdaLog log) {
		// Logs are sent asynchronously to the "fcs.log" queue as a map with type "tdalog" and a
		// one-element list; publish failures are only logged.
		MessagePublisher pub = MQFactory.get().createSimplePublisher("tmc", "fcs.log");
		try {
			Map<String, Object> msgParamMap = new HashMap<>();
			msgParamMap.put("type", "tdalog");
			msgParamMap.put("data", Collections.singletonList(log));
			pub.publish(msgParamMap);
		} catch (Exception e) {
			logger.error(e);
		} finally {
			// The publisher is closed whether or not publishing succeeded.
			pub.close();
		}
	}

	public static void saveQueryParam(String formId, ReportQueryParam queryParam, String pluginClass,
	                                  boolean isForceAdd) {
		// The parameter goes to the report form's snapshot schedule in the form getReportQueryParam
		// reads (Base64 serialization, then gzip); a stored one is replaced only when forced.
		// A form without a schedule gets a new one linked to it.
		DynamicObject snapSchedule = getSnapSchedule(formId);
		if (EmptyUtil.isEmpty(snapSchedule)) {
			snapSchedule = TmcDataServiceHelper.newDynamicObject("fcs_snapschedule");
			snapSchedule.set("reportform", getReport(formId));
		} else if (EmptyUtil.isNoEmpty(snapSchedule.getString("queryparam_tag")) && !isForceAdd) {
			return;
		}
		try {
			snapSchedule.set("queryparam_tag", GzipUtils.compress(SerializationUtils.serializeToBase64(queryParam), "UTF-8"));
		} catch (IOException e) {
			logger.error(e);
			return;
		}
		SaveServiceHelper.save(new DynamicObject[]{snapSchedule});
	}

	/**
	 * 获取过滤项集合
	 *
	 * @return
	 */
	public static String getFilterSetSelector() {
		// Comma-separated field list used as the select clause when getSnapVersion loads a
		// version.
		return "number,currency,querydate,orgview,amountunit,versionstate";
	}

	/**
	 * 获取影响快照有效性的属性（组织维度加日期）
	 *
	 * @return
	 */
	public static String getCheckChangeProperty() {
		// Comma-separated names of the properties that define a version: org view and query date.
		return "orgview,querydate";
	}
}
