/*
 * Collects treasury helper routines used across the business apps. It resolves an organization's
 * base and standard currency, and collects conversion rates from one or more rate tables into maps
 * or algo DataSets. It sums in-transit amounts for a bank account and currency, and builds
 * QFilters that limit product types and authorized organizations per business app. The rate
 * methods form a chain: the org-walking and single-table entry points dedupe their currencies,
 * call getExchageRateBatchByTable with rate tables in priority order, and throw a KDBizException
 * naming the first currency still without a rate. All members are static and share no state apart
 * from the sessionless rate cache.
 */
package kd.tmc.fbp.common.helper;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import kd.bos.algo.Algo;
import kd.bos.algo.DataSet;
import kd.bos.algo.DataSetBuilder;
import kd.bos.algo.DataType;
import kd.bos.algo.Field;
import kd.bos.algo.RowMeta;
import kd.bos.cache.DistributeSessionlessCache;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.entity.MainEntityType;
import kd.bos.exception.KDBizException;
import kd.bos.form.IFormView;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.MetadataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.basedata.BaseDataServiceHelper;
import kd.bos.servicehelper.basedata.ExchangeRateService;
import kd.sdk.annotation.SdkDeprecated;
import kd.tmc.fbp.common.constant.Constants;
import kd.tmc.fbp.common.enums.BillStatusEnum;
import kd.tmc.fbp.common.enums.ExchangeRateMethodEnum;
import kd.tmc.fbp.common.enums.ProductTypeEnum;
import kd.tmc.fbp.common.enums.TmcAppEnum;
import kd.tmc.fbp.common.resource.TmcBizResource;
import kd.tmc.fbp.common.util.EmptyUtil;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.tuple.Pair;

/**
 * Stateless utility class; every method reads platform services or the database on each call,
 * except the cached rate lookup.
 */
public class TmcBusinessBaseHelper {


	/**
	* @Description解析基础币
	* @param orgId 组织
	* @return kd.bos.dataentity.entity.DynamicObject
	*/
	@SdkDeprecated
	public static DynamicObject getBaseCurrency(long orgId) {
		// Base currency comes from the org's accounting info; null is returned both when that info
		// is missing or empty and when it carries no baseCurrencyID entry.
		Map<String, Long> baseAccountingInfo = BaseDataServiceHelper.getBaseAccountingInfo(orgId);
		if (null == baseAccountingInfo || baseAccountingInfo.size() == 0) {
			return null;
		}
		Long baseCurrencyId = baseAccountingInfo.get("baseCurrencyID");
		if (null == baseCurrencyId) {
			return null;
		}
		return TmcDataServiceHelper.loadSingleFromCache(baseCurrencyId, "bd_currency");
	}

    /**
     * Turns the KDBizException that getStandardCurrency raises for an org without cash init into a
     * null result, for callers that treat a missing setup as "no currency".
     */
    public static DynamicObject getCasBaseCurrency(long orgId) {
        try {
            return getStandardCurrency(orgId);
        } catch (KDBizException e) {
            return null;
        }
    }

	/**
	 * Reads standardcurrency from the org's cas_cashmgtinit record; throws a localized
	 * KDBizException when that record or its currency is missing, so callers never get null here.
	 */
	public static DynamicObject getStandardCurrency(long orgId) {
		DynamicObject systemStatusCtrol = getSystemStatusCtrol(orgId);
		if (systemStatusCtrol != null && systemStatusCtrol.getDynamicObject("standardcurrency") != null)
			return systemStatusCtrol.getDynamicObject("standardcurrency");
		throw new KDBizException(ResManager.loadKDString("未进行出纳初始化设置。", "TmcBusinessBaseHelper_0", "tmc-fbp-common", new Object[0]));
	}

	/**
	 * Loads the cash-management init record of one org through the cache; returns null when the
	 * org has none.
	 */
	public static DynamicObject getSystemStatusCtrol(long orgId) {
		QFilter[] filters = { new QFilter("org", "=", Long.valueOf(orgId)) };
		return BusinessDataServiceHelper.loadSingleFromCache("cas_cashmgtinit", filters);
	}

	/** @desc 根据指定汇率表，将币别折算为目标币别的汇率
	* @param exchangeTableID 汇率表
	* @param currencyIdList 币别
	* @param tarCurrencyId 目标币别
	* @param bizDate 生效日期
	* @return kd.bos.algo.DataSet
	*/
	public static DataSet getExChangeDataSetByTable(Long exchangeTableID,
			List<Long> currencyIdList, Long tarCurrencyId, Date bizDate) {

		// Both columns are filled from getExChangeMapByTable: tarcurrency holds the source
		// currency id (the map key), rate holds its rate to the target.
		List<Field> field = new ArrayList<>(10);
		field.add(new Field("tarcurrency", DataType.LongType));
		field.add(new Field("rate", DataType.BigDecimalType));
		RowMeta rowMeta = new RowMeta(field.toArray(new Field[0]));
		Algo algo = Algo.create("tmc_getExChangeDataSetByTable");
		DataSetBuilder dsBuilder = algo.createDataSetBuilder(rowMeta);

		//需要处理币别数据去重，传入的币别存在重复数据
		currencyIdList = currencyIdList.stream().distinct().collect(Collectors.toList());
		// This call throws when any currency has no rate in the table, so a DataSet is only built
		// when every currency is covered.
		Map<Long, BigDecimal> rateMap = getExChangeMapByTable(exchangeTableID,currencyIdList,tarCurrencyId,bizDate);

		// One row per distinct currency; since duplicates were removed above, a currency id never
		// appears twice in the result.
		for (Map.Entry<Long,BigDecimal> entry : rateMap.entrySet()) {
			Long key = entry.getKey();
			BigDecimal value = entry.getValue();
			Object[] obj = {key, value};
			dsBuilder.append(obj);
		}
		return dsBuilder.build();
	}

	/**
	 * @param exchangeTableID 汇率表
	 * @param currencyIdList 折算币别
	 * @param tarCurrencyId 目标币别
	 * @param bizDate 业务日期
	 * @desc 根据指定汇率表获取折算汇率
	 * @return
	 */
	public static Map<Long, BigDecimal> getExChangeMapByTable(Long exchangeTableID, List<Long> currencyIdList, Long tarCurrencyId, Date bizDate) {

		//需要处理币别数据去重，传入的币别存在重复数据
		currencyIdList = currencyIdList.stream().distinct().collect(Collectors.toList());
		// Only the single given table is searched; there is no fallback to other tables here.
		Map<Long, BigDecimal> rateMap = new HashMap<>(currencyIdList.size());
		rateMap.putAll(TmcBusinessBaseHelper.getExchageRateBatchByTable(Collections.singletonList(exchangeTableID),
				currencyIdList, tarCurrencyId, bizDate));

		// Whatever is left in the deduped list after removing found keys is a currency with no
		// rate; the error names only the first of them, e.g. with [3,5,9] and rates for 3 and 9
		// the message names currency 5.
		currencyIdList.removeAll(rateMap.keySet());
		if (currencyIdList.size() > 0){
			DynamicObject targetCurrency = BusinessDataServiceHelper.loadSingleFromCache(tarCurrencyId, "bd_currency", "name");
			DynamicObject currency = BusinessDataServiceHelper.loadSingleFromCache(currencyIdList.get(0), "bd_currency", "name");
			DynamicObject exchageTable = BusinessDataServiceHelper.loadSingleFromCache(exchangeTableID, "bd_exratetable", "name");

			// Message arguments are, in order, the rate table name, the missing currency name and
			// the target currency name; a name is null when its record can't be loaded.
			throw new KDBizException(String.format(TmcBizResource.getReportExChangeRate(),
					EmptyUtil.isNoEmpty(exchageTable) ? exchageTable.getString("name") : null,
					EmptyUtil.isNoEmpty(currency) ? currency.getString("name") : null,
					EmptyUtil.isNoEmpty(targetCurrency) ? targetCurrency.getString("name") : null));
		}
		return rateMap;
	}

	/**
	* @desc 根据组织及其上级组织的汇率表，将币别折算为目标币别的汇率
	* @param currencyIdList 币别
	* @param tarCurrencyId 目标币别
	* @param orgId 组织
	* @param bizDate 生效日期
	* @return kd.bos.algo.DataSet
	*/
	public static DataSet getExChangeDataSet(List<Long> currencyIdList, Long tarCurrencyId, long orgId, Date bizDate, boolean orgQueryWay){

		// The rate method parameter is read for the org of the current request, not for the orgId
		// argument, so the random fallback depends on the logged-in org.
		String exchangeRateMethod = TmcParameterHelper.getAppStringParameter(TmcAppEnum.FCS.getId(), RequestContext.get().getOrgId(), "exchangeratemethod");
		// tempOrgId walks upward from orgId; orgId itself is kept for the error message.
		long tempOrgId = orgId;
		List<Field> field = new ArrayList<>(10);
		field.add(new Field("tarcurrency", DataType.LongType));
		field.add(new Field("rate", DataType.BigDecimalType));
		RowMeta rowMeta = new RowMeta(field.toArray(new Field[0]));
		Algo algo = Algo.create("tmc_getExChangeDataSet");
		DataSetBuilder dsBuilder = algo.createDataSetBuilder(rowMeta);

        //需要处理币别数据去重，传入的币别存在重复数据
        currencyIdList = currencyIdList.stream().distinct().collect(Collectors.toList());

		// Filled first from the org chain's tables and then, when the method allows, from all
		// other enabled tables.
		Map<Long, BigDecimal> rateMap = new HashMap<>(currencyIdList.size());

		// 遍历所有的汇率表，累积汇率表的币别汇率，规则是优先选择最下级组织的汇率表
		List<Long> exChangeTableIds = new ArrayList<>(10);
		// Walks from orgId up its superior chain, adding each org's rate table, so the list runs
		// from the lowest org to the top; an org with no table is skipped but the walk goes on.
		while (true) {
			Long exchageTableId = getExchageTableId(tempOrgId);
			if (EmptyUtil.isNoEmpty(exchageTableId)) {
				exChangeTableIds.add(exchageTableId);
			}
			//汇率表需要往上级递归
			DynamicObject superiorOrg = TmcOrgDataHelper.getSuperiorOrgs(tempOrgId, "01");
			// Ends at the top of the chain, or when the superior lookup returns the org itself;
			// without the self check the loop would never end.
			if (superiorOrg == null || superiorOrg.getLong("id") == tempOrgId) {
				break;
			}
			tempOrgId = superiorOrg.getLong("id");
		}
        // The batch call honors list order, so a rate from a lower org's table wins over the same
        // pair in a higher one.
        if (EmptyUtil.isNoEmpty(exChangeTableIds)) {
            rateMap.putAll(TmcBusinessBaseHelper.getExchageRateBatchByTable(exChangeTableIds, currencyIdList, tarCurrencyId, bizDate));
        }
        // Fallback only runs when the method equals stepupandrandom and at least one currency is
        // still missing; rateMap.size is compared against the deduped list, so duplicates can't
        // hide a gap.
        boolean isNeedRandom = exchangeRateMethod != null && exchangeRateMethod.equals(ExchangeRateMethodEnum.stepupandrandom.getValue()) &&
                rateMap.size() < currencyIdList.size();
        if (isNeedRandom) {
            List<Long> tempCurrencyList = new ArrayList<>(currencyIdList);
            tempCurrencyList.removeAll(rateMap.keySet());
            // Every enabled rate table is a candidate except those already searched along the org
            // chain.
            List<Long> exchageTables = TmcBusinessBaseHelper.getExchageTableIdWithoutOrg();
            exchageTables.removeAll(exChangeTableIds);
            rateMap.putAll(TmcBusinessBaseHelper.getExchageRateBatchByTable(exchageTables, tempCurrencyList, tarCurrencyId, bizDate));
        }
        // After this, the list holds only currencies that no table could convert.
        currencyIdList.removeAll(rateMap.keySet());

		// The error names the starting org rather than a table, because several tables were
		// searched.
		if (currencyIdList.size() > 0) {
			DynamicObject targetCurrency = BusinessDataServiceHelper.loadSingleFromCache(tarCurrencyId, "bd_currency", "name");
			DynamicObject currency = BusinessDataServiceHelper.loadSingleFromCache(currencyIdList.get(0), "bd_currency", "name");
			DynamicObject org = BusinessDataServiceHelper.loadSingleFromCache(orgId, "bos_org", "name");

			throw new KDBizException(String.format(TmcBizResource.getReportExChangeRate(),
					EmptyUtil.isNoEmpty(org) ? org.getString("name") : null,
					EmptyUtil.isNoEmpty(currency) ? currency.getString("name") : null,
					EmptyUtil.isNoEmpty(targetCurrency) ? targetCurrency.getString("name") : null));


		}
		// Rows are appended in the map's iteration order, which carries no meaning.
		for (Map.Entry<Long,BigDecimal> entry : rateMap.entrySet()) {
			Long key = entry.getKey();
			BigDecimal value = entry.getValue();
			Object[] obj = {key, value};
			dsBuilder.append(obj);
		}
		return dsBuilder.build();
	}
	/**
	 * @param exchangeTableIDs 指定汇率表列表
	 * @param sourceCurrencyIDs 要查询的原币币别列表
	 * @param targetCurrencyID 要折算的币别（本位币）
	 * @param date 要折算的日期
	 * @desc 按照指定汇率表列表的优先级，批量查询直接或间接汇率。 依照汇率表中币别精准获取汇率（原币为第一币别），找不到则反向获取汇率（原币为第二币别）； 依照汇率表顺序依次获取
	 * @return Map<Long, BigDecimal>
	 */
	public static Map<Long, BigDecimal> getExchageRateBatchByTable(List<Long> exchangeTableIDs, List<Long> sourceCurrencyIDs, Long targetCurrencyID, Date date) {
		// Result maps source currency id to its rate into the target; a currency without any
		// direct or reverse rate is simply absent, and callers detect gaps by comparing key sets.
		Map<Long, BigDecimal> rateMap = new HashMap<>(sourceCurrencyIDs.size());
		//去除为空的币别
		sourceCurrencyIDs.removeIf(EmptyUtil::isEmpty);
		//精准获取汇率（sourceCurrencyID_ targetCurrencyID），为空时尝试反向获取汇率，无论正向或反向均需要计算原币到目标币间的汇率
		List<Pair<String, String>> currencyGroups = new ArrayList<>(sourceCurrencyIDs.size());
		for (Long sourceCurrencyID : sourceCurrencyIDs) {
			// A currency equal to the target is given rate 1 without a query and gets no pair, so
			// no table lookup can change it.
			if (sourceCurrencyID.equals(targetCurrencyID)) {
				rateMap.put(sourceCurrencyID, BigDecimal.ONE);
				continue;
			}
			// Each pair holds the direct key "source_target" and the reverse key "target_source";
			// e.g. source 7, target 1 gives ("7_1", "1_7"), matched against "orgcur_cur" keys
			// built below.
			currencyGroups.add(Pair.of(sourceCurrencyID + "_" + targetCurrencyID, targetCurrencyID + "_" + sourceCurrencyID));
		}

		// 原币与目标币一起作为查询范围
		List<Long> currencyIDs = new ArrayList<>(sourceCurrencyIDs.size() + 1);
		// Querying with both orgcur and cur inside the same id set fetches direct and reverse rows
		// in one query per table.
		currencyIDs.addAll(sourceCurrencyIDs);
		if (!currencyIDs.contains(targetCurrencyID)) {
			currencyIDs.add(targetCurrencyID);
		}

		// The filter also matches rows between two source currencies; those keys never match a
		// pair and are ignored.
		QFilter filter = new QFilter("orgcur", "in", currencyIDs);
		filter.and("cur", "in", currencyIDs);
		filter.and("enable", "=", "1");
		// With a null date every enabled rate is a candidate regardless of effective date.
		if (date != null) {
			filter.and("effectdate", "<=", date);
		}
		// Tables are tried in list order; a pair found in one table is removed from
		// currencyGroups, so later tables can only fill pairs that are still missing.
		for (Long exchangeTableID : exchangeTableIDs) {
			QFilter qFilterTable = new QFilter("exctable", "=", exchangeTableID);
			// Expiry is only checked for tables that enable expiry dates, and only for a given date.
			if (date != null && ExchangeRateService.isEnableExchangeRateExpiryDate(exchangeTableID)) {
				qFilterTable.and("expirydate", ">=", date);
			}
			// Rows come sorted by effectdate descending, which is what makes the first row of each
			// group the latest effective rate.
			List<DynamicObject> list = queryExrateTree(new QFilter[]{filter, qFilterTable});

			// Groups rows by "orgcur_cur" while keeping the query order inside each group.
			LinkedHashMap<String, ArrayList<DynamicObject>> collect = list.stream()
					.collect(Collectors.groupingBy(e -> e.get("orgcur") + "_" + e.get("cur"), LinkedHashMap::new, Collectors.toCollection(ArrayList::new)));

			List<Pair<String, String>> foundCurrencyGroups = new ArrayList<>(10);
			// The direct key is checked first; the reverse key is only used when the table has no
			// direct row for the pair.
			for (Pair<String, String> currencyGroup : currencyGroups) {
				if (collect.containsKey(currencyGroup.getLeft())) {
					ArrayList<DynamicObject> rates = collect.get(currencyGroup.getLeft());
					// First row of the group is the one with the latest effective date on or
					// before the given date.
					DynamicObject rate = rates.get(0);
					rateMap.put(rate.getLong("orgcur"), rate.getBigDecimal("excval"));
					foundCurrencyGroups.add(currencyGroup);
				} else if (collect.containsKey(currencyGroup.getRight())) {
					ArrayList<DynamicObject> rates = collect.get(currencyGroup.getRight());
					DynamicObject rate = rates.get(0);
					// Reverse row: the source is in cur, so its key is cur and the stored
					// indirectexrate is used instead of excval; e.g. a row orgcur=1, cur=7 stores
					// indirectexrate under key 7.
					rateMap.put(rate.getLong("cur"), rate.getBigDecimal("indirectexrate"));
					foundCurrencyGroups.add(currencyGroup);
				}
			}
			// Removing found pairs gives the first table that has a pair priority over all later
			// tables.
			currencyGroups.removeAll(foundCurrencyGroups);
		}
		return rateMap;
	}

	/**
	* 按生效日期倒序查询汇率
	* @param qFilters
	* @return java.util.List<kd.bos.dataentity.entity.DynamicObject>
	*/
	private static List<DynamicObject> queryExrateTree(QFilter[] qFilters) {
		ORM orm = ORM.create();
		// Ordering by effectdate descending is required by getExchageRateBatchByTable, which takes
		// the first row per currency pair as the current rate.
		return orm.query("bd_exrate_tree", "id,orgcur,cur,excval,indirectexrate,effectdate", qFilters, "effectdate desc");
	}

	/**
	* @Description 获取全量的汇率表信息，不区分组织
	* @return java.util.List<java.lang.Long>
	*/
	public static List<Long> getExchageTableIdWithoutOrg(){

		// Only enabled tables are loaded; the map keys are their primary keys.
		Map<Object, DynamicObject> exRateTable = TmcDataServiceHelper.loadFromCache("bd_exratetable",
				"id,enable,expirydate", new QFilter[]{new QFilter("enable", "=", "1")});
		// Keys are turned into longs through their text form.
		return exRateTable.keySet().stream().map(t -> Long.parseLong(t.toString())).collect(Collectors.toList());

	}

    /**
	 * @desc 根据组织的汇率表获取汇率
	 * @param sourceCurrencyID 币别
	 * @param targetCurrencyID 币别
	 * @param orgId 组织 根据组织获取汇率表
	 * @param bizDate 生效日期
	 * @return java.math.BigDecimal
	*/
	public static BigDecimal getExchangeRate(long sourceCurrencyID, long targetCurrencyID, long orgId, Date bizDate) {
		// Null means the org has no rate table from accounting info or system status; otherwise
		// the platform service converts with that table.
		Long exchangeTableID = getExchageTableId(orgId);
		if (null == exchangeTableID) {
			return null;
		}
		return BaseDataServiceHelper.getExchangeRate(exchangeTableID, sourceCurrencyID, targetCurrencyID, bizDate);
	}

	// 使用缓存获取汇率
	public static BigDecimal getExchangeRateFromCache(long sourceCurrencyId, long targetCurrencyId, long orgId, Date bizDate) {
		// No table for the org yields null before the cache is touched.
		Long exchangeTableID = getExchageTableId(orgId);
		if (null == exchangeTableID) {
			return null;
		}
		// Key joins the three ids and the date text with "_", so no two currency pairs share one.
		String key = "Rate-" + sourceCurrencyId + "_" + targetCurrencyId + "_" + orgId + "_" + bizDate;
		DistributeSessionlessCache cache = TmcCacheHelper.getSessionlessCacheInstance();
		String rateStr = (String) cache.get(key);
		// Every lookup's key is handed to RateCacheManager, hit or miss.
		RateCacheManager.putCacheRateKey(key);
		// A missing entry or the stored text "null" counts as a miss, so a rate that was null last
		// time is looked up again.
		if (EmptyUtil.isEmpty(rateStr) || rateStr.equals("null")) {
			BigDecimal rate = getExchangeRate(sourceCurrencyId, targetCurrencyId, orgId, bizDate);
			// The rate is stored as JSON text with a timeout argument of 6000; a hit is parsed
			// back with new BigDecimal.
			cache.put(key, SerializationUtils.toJsonString(rate), 6000);
			return rate;
		} else {
			return new BigDecimal(rateStr);
		}
	}

	/**
	 * Keeps array order; each element's id is read with getLong, one entry per object including
	 * duplicates.
	 */
	public static List<Long> objectsToIdList(DynamicObject[] infos) {
		List<Long> idList = new ArrayList<>(infos.length);
		for (DynamicObject info : infos) {
			idList.add(info.getLong("id"));
		}
		return idList;
	}

	/**
	 * Converts each id with String.valueOf, so a null id becomes the text "null".
	 */
	public static String idListToString(List<Long> idList) {
		List<String> list = new ArrayList<>(idList.size());
		for (Long id : idList) {
			list.add(String.valueOf(id));
		}
		return listToString(list);
	}

	/**
	 * Empty list gives an empty string; e.g. ["1","2"] gives "1,2".
	 */
	public static String listToString(List<String> idList) {
		return String.join(",", idList);
	}

	/**
	* decimal保留小数位
	* @param val
	* @param scale
	* @return java.lang.String
	*/
	public static String formatDecimal(BigDecimal val, int scale) {
		// DecimalFormat uses its default HALF_EVEN rounding; e.g. 1234567.891 with scale 2 formats
		// to "1,234,567.89".
		DecimalFormat decimalFormat = new DecimalFormat();
		decimalFormat.applyPattern(toPattern(scale));
		return decimalFormat.format(val);
	}

	/**
	* 获取格式化规则
	* @param scale
	* @return java.lang.String
	*/
	public static String toPattern(int scale) {
		// Initial capacity only; patterns longer than 25 characters grow the builder.
		int len = 25;
		StringBuilder s = new StringBuilder(len);
		s.append("###,###,###,###,##0");
		// Appends the decimal point and one '0' per decimal place, so scale 3 yields
		// "###,###,###,###,##0.000" and scale 0 leaves the pattern without a decimal point.
		if (scale > 0) {
			s.append('.');
		}
		for (int i = 0; i < scale; i++) {
			s.append('0');
		}
		return s.toString();
	}

	//byte转字符串Base64
	public static String toBase64String(byte[] bytes) {
		// Stays null only if the UTF-8 charset is rejected, in which case the exception is
		// dropped.
		String result = null;
		try {
			// Base64 output is ASCII, so decoding it as UTF-8 keeps every character.
			result = new String(Base64.encodeBase64(bytes), "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		return result;
	}

	//Base64转byte
	public static byte[] decodeBase64(String base64String) {
		// Delegates to commons-codec decoding.
		return Base64.decodeBase64(base64String);
	}

	/**
	 * @desc 计算出账号过账在途
	 * @param bankAcctId 银行账号
	 * @param currencyId 币别
	 * @return java.math.BigDecimal
	*/
	public static BigDecimal getTransPayingAmt(Long bankAcctId, Long currencyId, boolean isPay) {
		// 在途上账金额（上划）
		BigDecimal upAmount = Constants.ZERO;

		// The status filter is built once and added to both queries, so up and down transfers
		// share the same status rule.
		QFilter status = new QFilter("billstatus", QCP.equals, BillStatusEnum.PAYING.getValue())
				.or(new QFilter("billstatus", QCP.equals, BillStatusEnum.SAVE.getValue()));
		// When isPay is false, submitted and audited bills count as in transit too, widening the
		// set from paying and saved bills.
		if (!isPay) {
			status.or(new QFilter("billstatus", QCP.equals, BillStatusEnum.SUBMIT.getValue()));
			status.or(new QFilter("billstatus", QCP.equals, BillStatusEnum.AUDIT.getValue()));
		}

		// Up transfers are matched by their entry sub-account, down transfers below by the bill's
		// accountbank.
		List<QFilter> filters = new ArrayList<>();
		filters.add(status);
		filters.add(new QFilter("entrys.subacct", QCP.equals, bankAcctId));// 上划子账户=银行账号
		filters.add(new QFilter("entrys.state", QCP.equals, "normal"));// 标识=正常的
		// 上划状态为未完成的状态
		filters.add(new QFilter("entrys.paystatus", QCP.in,
				new String[] { "init", "beiproc", "payproc", "noconfirm" }));
		filters.add(new QFilter("currency", QCP.equals, currencyId));// 单据币别=指定币别
		// Only normal entries in an unfinished pay status and in the given currency are read.
		DataSet payBillSet = QueryServiceHelper.queryDataSet("paymentbill", "fca_transupbill", "entrys.transamt", filters.toArray(new QFilter[filters.size()]), null);
		// groupBy with no fields sums all rows into one row of transamt.
		DataSet ds = payBillSet.groupBy().sum("entrys.transamt").finish();
		// If no row comes back, upAmount keeps its zero start value.
		if (ds.hasNext()) {
			upAmount = ds.next().getBigDecimal("entrys.transamt");
		}
		ds.close();

		// 在途下账金额（下拨）
		BigDecimal downAmount = Constants.ZERO;

		// A new list is needed because the up filters would otherwise restrict the down query by
		// sub-account.
		filters = new ArrayList<>();
		filters.add(status);
		filters.add(new QFilter("accountbank", QCP.equals, bankAcctId));// 银行账号=指定账号

		filters.add(new QFilter("entrys.state", QCP.equals, "normal"));// 标识=正常的
		// 下拨状态为未完成的状态
		filters.add(new QFilter("entrys.paystatus", QCP.in,
				new String[] { "init", "beiproc", "payproc", "noconfirm" }));
		filters.add(new QFilter("currency", QCP.equals, currencyId));// 单据币别=指定币别
		// Same aggregate over down-transfer bills; the DataSet is closed after reading, like the
		// first.
		payBillSet = QueryServiceHelper.queryDataSet("paymentbill", "fca_transdownbill", "entrys.transamt", filters.toArray(new QFilter[filters.size()]), null);
		ds = payBillSet.groupBy().sum("entrys.transamt").finish();
		if (ds.hasNext()) {
			downAmount = ds.next().getBigDecimal("entrys.transamt");
		}
		ds.close();

		// Total in transit is the sum of both directions; e.g. 300 up and 200 down give 500.
		return upAmount.add(downAmount);
	}

	/**
	 * @desc 计算出预约单在途金额
	 * @param bankAcctId 银行账号
	 * @param currencyId 币别
	 * @return java.math.BigDecimal
	*/
	public static BigDecimal getSchePayingAmt(Long bankAcctId, Long currencyId) {
		// Only bills for the account and pay currency in the yetschedule status count.
		DynamicObject[] sCheBills = TmcDataServiceHelper.load("psd_schedulebill", "id,amount",
				new QFilter[] {
						new QFilter("acctbank", QCP.equals, bankAcctId),
						new QFilter("paycurrency", QCP.equals, currencyId), // 支付币别
						new QFilter("schedulstatus", QCP.equals, "yetschedule") });
		// Sums amount over the loaded bills; with none the result is BigDecimal.ZERO.
		BigDecimal sChePayingAmt = Arrays.stream(sCheBills)
				.map(v -> v.getBigDecimal("amount"))
				.reduce(BigDecimal.ZERO, BigDecimal::add);
		return sChePayingAmt;
	}
	/**
	 * @param bankAcctId 银行账号
     * @param currencyId 币别
	 * @return BigDecimal
	 * @desc 计算支出账户在途金额
	*/
	public static BigDecimal getAcctPayingAmt(Long bankAcctId, Long currencyId) {

		// Adds agent-pay, pay-bill, scheduled and transfer in-transit amounts; the transfer part
		// uses the wider status set because isPay is false.
		BigDecimal agentPayBillOnWayAmt = CasBusinessHelper.getAgentPayBillOnWayAmt(bankAcctId, currencyId, false);
		BigDecimal payBillOnWayAmt = CasBusinessHelper.getPayBillOnWayAmt(bankAcctId.longValue(), currencyId.longValue());
		BigDecimal schePayingAmt = getSchePayingAmt(bankAcctId, currencyId);
		BigDecimal transPayingAmt = getTransPayingAmt(bankAcctId, currencyId, false);
		return agentPayBillOnWayAmt.add(payBillOnWayAmt).add(schePayingAmt).add(transPayingAmt);
	}

	/**
	 * @param bankAcct 银行账号
	 * @param stratg 策略单
	 * @return java.math.BigDecimal
	 * @desc 获取余额低限
	*/
	public static BigDecimal getD_MinRemainedAmt(DynamicObject bankAcct, DynamicObject stratg) {
		// No strategy means a lower limit of zero.
		if (stratg == null) {
			return BigDecimal.ZERO;
		}
		// The limit is read from miniacctlimit on the strategy record.
		return stratg.getBigDecimal("miniacctlimit");
	}

	/**
	 * @param bankAcctId 银行账号
	 * @param currencyId 币别
	 * @desc 获取银行账号单币策略
	* @return kd.bos.dataentity.entity.DynamicObject
	*/
	public static DynamicObject getAcctStratg(Long bankAcctId, Long currencyId) {
		// 银行账号
		DynamicObject bankAcct = TmcDataServiceHelper.loadSingle(bankAcctId, "bd_accountbanks");
		// 资金策略多币别
		DynamicObjectCollection strategyColl = bankAcct.getDynamicObjectCollection("mulstrategy");
		// 资金策略多币别 取币别相同的资金策略
		DynamicObject stratg = strategyColl.stream()
				.filter(s -> Objects.equals((Long) s.getDynamicObject("currency").getPkValue(), currencyId))
				.findFirst().orElse(null);
		// Null when the account has no multi-currency strategy row for this currency.
		if (stratg == null) {
			return null;
		}
		// 资金策略单
		stratg = TmcDataServiceHelper.loadSingle(stratg.getPkValue(), "am_strategy");
		// The am_strategy record is loaded by the primary key of the matched entry row, then its
		// own currency is checked again; any missing or different currency gives null.
		if (stratg.get("currency") == null) {
			return null;
		}
		// 资金策略帐户币
		Long curCurrencyId = (Long) stratg.getDynamicObject("currency").getPkValue();
		if (curCurrencyId == null) {
			return null;
		}
		// Only a strategy whose currency equals the requested one is returned.
		if (currencyId.longValue() == curCurrencyId.longValue()) {
			return stratg;
		}
		return null;

	}

	/**
	 * @desc 获取最新一条银行余额
	 * @param acctBankId 银行账号
	 * @param currencyId 币别
	*/
	public static BigDecimal getLastestBeBalance(Long acctBankId, Long currencyId) {
		// Filters on account and currency only, so balances of any date count.
		QFilter[] filters = new QFilter[] { new QFilter("accountbank", QCP.equals, acctBankId), 
			new QFilter("currency", QCP.equals,currencyId)
		  };
		// Sorted by modifytime descending with a limit of one row, so the most recently modified
		// balance is returned.
		DynamicObjectCollection balanceInquires = QueryServiceHelper.query(
				"getLastestBalanceInquire", "bei_bankbalance",
				"amount,bizdate,modifytime", filters, "modifytime desc",1);

		// No balance record gives zero instead of null.
		return balanceInquires.isEmpty() ? BigDecimal.ZERO : balanceInquires.get(0).getBigDecimal("amount");
	}

	/**
	 * @desc 获取基础资料对应的内部公司
	 * @param basedata 基础属性
	 * @return kd.bos.dataentity.entity.DynamicObject
	 */
    public static DynamicObject getInternalOrg(DynamicObject basedata) {
        // A null argument yields null without a query.
        if (basedata == null) {
            return null;
        }
        // The entity name comes from the object's own type, so any base data entity with an
        // internal_company field works.
        String entity = basedata.getDataEntityType().getName();
        // Reloads from cache with only internal_company, since the passed object may not have that
        // field loaded.
        basedata = BusinessDataServiceHelper.loadSingleFromCache(basedata.getPkValue(), entity, "internal_company");

        // Null when the record can't be loaded or has no internal company.
        return basedata == null ? null : basedata.getDynamicObject("internal_company");
    }

	/**
	 * @desc 获取业务类型产品
	 * @return kd.bos.orm.query.QFilter
	 */
	public static QFilter getTradeTypeFilter(IFormView view) {
		// Filters on the id field by default.
		return getTradeTypeFilter(view, "id");
	}

	public static QFilter getTradeTypeFilter(IFormView view, String filterField) {
		// Stays empty when the app matches no known business type, giving an in-filter over an
		// empty list.
		List<Long> productTypeIds = new ArrayList<>(0);
		String appId = view.getFormShowParameter().getAppId();
		String billFormId = view.getFormShowParameter().getFormId();
		// List views report the list form id, so the bill form id is taken from the list parameter
		// to get the real bill.
		if (view.getFormShowParameter() instanceof ListShowParameter) {
			billFormId = ((ListShowParameter) view.getFormShowParameter()).getBillFormId();
		}

		// This fee scheme form always maps to the lc product types, whatever app opened it.
		if ("fbd_feescheme_lc".equals(billFormId)) {
			productTypeIds.addAll(getProductTypeId("lc", billFormId));
		} else {
			productTypeIds.addAll(getProductTypeId(appId, billFormId));
		}
		// Filter keeps only rows whose filterField is one of the resolved product type ids.
		return new QFilter(filterField, QCP.in, productTypeIds);
	}


	/**
	 * @desc 根据单据标识获取所属应用
	 * @param formId formId 应用
	 * @return
	 */
	public static String getAppSource(String formId) {
		// Explicit form lists are checked before the prefix rules, so these forms win even when
		// their prefix would map elsewhere.
		List<String> bdim = Arrays.asList(new String[] {
				ProductTypeEnum.LOANCONTRACT_BO.getFormId(),
				ProductTypeEnum.LOANBILL_BOND.getFormId()
		});
		// Both forms in this list map to bdim.
		if (bdim.contains(formId)) {
			return "bdim";
		}

		if (ProductTypeEnum.CFM_CREDITLIMIT.getFormId().equals(formId)) {
			return "creditm";
		}

		// The two investment forms map to cfm.
		List<String> cim = Arrays.asList(new String[] {
				ProductTypeEnum.CIM_INVEST_CONTRACT.getFormId(),
				ProductTypeEnum.CIM_INVEST_LOANBILL.getFormId()
		});
        if (cim.contains(formId)) {
            return "cfm";
		}
		//按单据标识前缀判断应用
		if (formId.startsWith("lc_")) {
			// Prefix rules are checked in order; the first match decides the app.
			return "lc";
		}
		if (formId.startsWith("cdm_")) {
			return "cdm";
		}
		if (formId.startsWith("tm_")) {
			return "tm";
		}
		if (formId.startsWith("cfm_")) {
			return "cfm";
		}
		if (formId.startsWith("gm_")) {
			return "gm";
		}
		if (formId.startsWith("am_")) {
			return "am";
		}
		if (formId.startsWith("scf_")) {
			return "scf";
		}
		if (formId.startsWith("fl_")) {
			return "fl";
		}
		// No match returns a single space, not null or an empty string; a null formId throws once
		// the prefix checks run.
		return " ";
	}

	/**
	 * 业务组织
	 * @param productTypeNum
	 * @return
	 */
	public static QFilter getOrgFilter(String productTypeNum) {
		// The product type enum supplies the entity to filter on.
		ProductTypeEnum enumByValue = ProductTypeEnum.getEnumByValue(productTypeNum);
		String entity = enumByValue.getEntity();

		// The two credit limit entities keep their state in status, the others in billstatus; both
		// must be audited.
		QFilter tQFilter = new QFilter(Arrays.asList("cfm_creditlimit", "creditm_limit_framework").contains(entity) ? "status" : "billstatus",
				QCP.equals, BillStatusEnum.AUDIT.getValue());
		// The entity's app id and the current user decide which bank orgs are authorized.
		MainEntityType dataEntityType = MetadataServiceHelper.getDataEntityType(entity);
		List<Long> authorizedBankOrgId = TmcOrgDataHelper.getAuthorizedBankOrgId(RequestContext.get().getCurrUserId(), dataEntityType.getAppId(), entity, "47150e89000000ac");

		// Picks the org field by entity: company for cdm-prefixed entities and the three am bills
		// listed, org or a second field for the two gm bills, org for the rest.
		if (entity != null) {
			if (entity.startsWith("cdm")) {
				tQFilter.and("company", QCP.in, authorizedBankOrgId);
			} else if (entity.equals("am_acctclosebill") || entity.equals("am_accopenbill") || entity.equals("am_changeapply")) {
				tQFilter.and("company", QCP.in, authorizedBankOrgId);
			} else if (entity.equals("gm_letterofguarantee")) {
				// A guarantee letter matches when either its org or its applying org is
				// authorized.
				tQFilter.and(new QFilter("org", QCP.in, authorizedBankOrgId).or("applyorg", QCP.in, authorizedBankOrgId));
			} else if (entity.equals("gm_pledgebill")) {
					// A pledge bill matches when either its org or realrightpersonid is
					// authorized.
					tQFilter.and(new QFilter("org", QCP.in, authorizedBankOrgId).or("realrightpersonid", QCP.in, authorizedBankOrgId));
			} else {
				tQFilter.and("org", QCP.in, authorizedBankOrgId);
			}
		}
		return tQFilter;
	}

	/**
	 * Same status rule as getOrgFilter, but the org part comes from the main org permission filter
	 * of the entity's app.
	 */
	public static QFilter getFeeMainOrgFilter(String productTypeNum) {
		ProductTypeEnum enumByValue = ProductTypeEnum.getEnumByValue(productTypeNum);
		String entity = enumByValue.getEntity();

		QFilter tQFilter = new QFilter(Arrays.asList("cfm_creditlimit", "creditm_limit_framework").contains(entity) ? "status" : "billstatus",
				QCP.equals, BillStatusEnum.AUDIT.getValue());
		// A null entity gives the status-only filter.
		if (entity == null) {
			return tQFilter;
		}

		MainEntityType dataEntityType = MetadataServiceHelper.getDataEntityType(entity);
		tQFilter.and(TmcOrgDataHelper.getAuthMainOrgFilter(dataEntityType.getAppId(), entity));
		return tQFilter;
	}

    /**
     * 获取默认的业务类型
     * @param billFormId
     * @return
     */
	public static String getDefaultBizType(String billFormId) {
		// The lc and bdim fee bills are handled first, before the generic suffix rules.
		if ("lc_feebill".equals(billFormId)) {
			return "lc";
		} else if ("bdim_feebill".equals(billFormId)) {
			return "bdim";
		} else if (billFormId != null && billFormId.endsWith("_feebill")) {
			// replaceAll removes every "_feebill" in the id, not just the suffix; e.g.
			// "gm_feebill" gives "gm".
			return billFormId.replaceAll("_feebill", "");
		} else if (billFormId != null && billFormId.endsWith("_pledgefeebill")) {
			// "_pledgefeebill" does not end in "_feebill", so it reaches this branch; e.g.
			// "gm_pledgefeebill" gives "gm".
			return billFormId.replaceAll("_pledgefeebill", "");
		} else if (billFormId != null && billFormId.endsWith("_contractfeebill")) {
			return billFormId.replaceAll("_contractfeebill", "");
		} else {
			// Null or any unmatched id falls back to cfm.
			return "cfm";
		}
	}

    /**
     * 根据应用id或业务类型获取产品类型
     * @param bizType
     * @return
     */
	public static List<Long> getProductTypeId(String bizType) {
		// Without a form id, gm returns all three guarantee product types.
		return getProductTypeId(bizType, null);
	}

	/**
	 * 根据应用id或业务类型获取产品类型，担保业务按单据标识区分子类型
	 * @param bizType
	 * @param billFormId
	 * @return
	 */
	public static List<Long> getProductTypeId(String bizType, String billFormId) {
		// An unknown bizType returns this list empty.
		List<Long> productTypeIds = new ArrayList<>(10);
		// Each branch adds the product type ids of one business type, parsed from the enum's
		// string id.
		if ("cfm".equals(bizType)) {
			productTypeIds.add(Long.valueOf(ProductTypeEnum.LOANCONTRACT_BL_L.getId()));
			productTypeIds.add(Long.valueOf(ProductTypeEnum.LOANCONTRACT_IC_L.getId()));
			productTypeIds.add(Long.valueOf(ProductTypeEnum.LOANBILL_B_L.getId()));
			productTypeIds.add(Long.valueOf(ProductTypeEnum.LOANBILL_E_L.getId()));
			productTypeIds.add(Long.valueOf(ProductTypeEnum.CIM_INVEST_CONTRACT.getId()));
			productTypeIds.add(Long.valueOf(ProductTypeEnum.CIM_INVEST_LOANBILL.getId()));
		} else if ("bdim".equals(bizType)) {
			productTypeIds.add(Long.valueOf(ProductTypeEnum.LOANCONTRACT_BO.getId()));
			productTypeIds.add(Long.valueOf(ProductTypeEnum.LOANBILL_BOND.getId()));
		} else if ("lc".equals(bizType)) {
			productTypeIds.add(Long.valueOf(ProductTypeEnum.LC_LETTER.getId()));
			productTypeIds.add(Long.valueOf(ProductTypeEnum.LC_ARRIVAL.getId()));
			productTypeIds.add(Long.valueOf(ProductTypeEnum.LC_PRESENT.getId()));
			productTypeIds.add(Long.valueOf(ProductTypeEnum.LC_FORFAIT.getId()));
			productTypeIds.add(Long.valueOf(ProductTypeEnum.LC_RECEIPT.getId()));
		} else if ("cdm".equals(bizType)) {
			productTypeIds.add(Long.valueOf(ProductTypeEnum.CDM_PAYABLEBILL_APPLY.getId()));
			productTypeIds.add(Long.valueOf(ProductTypeEnum.CDM_PAYABLEBILL.getId()));
			productTypeIds.add(Long.valueOf(ProductTypeEnum.CDM_RECEIVABLEBILL.getId()));
			productTypeIds.add(Long.valueOf(ProductTypeEnum.CDM_DRAFTTRADEBILL.getId()));
		} else if ("am".equals(bizType)) {
			productTypeIds.add(Long.valueOf(ProductTypeEnum.AM_BUSINESS_APPLY.getId()));
			productTypeIds.add(Long.valueOf(ProductTypeEnum.AM_HOLD_GOODS_INFO.getId()));
			productTypeIds.add(Long.valueOf(ProductTypeEnum.AM_ACCOUNTBANK.getId()));
			productTypeIds.add(Long.valueOf(ProductTypeEnum.AM_ACCOPENBILL.getId()));
			productTypeIds.add(Long.valueOf(ProductTypeEnum.AM_ACCTCLOSEBILL.getId()));
			productTypeIds.add(Long.valueOf(ProductTypeEnum.AM_CHANGEAPPLY.getId()));
		} else if ("tm".equals(bizType)) {
			productTypeIds.add(Long.valueOf(ProductTypeEnum.FOREXSPOT.getId()));
			productTypeIds.add(Long.valueOf(ProductTypeEnum.FOREXFORWARD.getId()));
			productTypeIds.add(Long.valueOf(ProductTypeEnum.FOREXSWAPS.getId()));
			productTypeIds.add(Long.valueOf(ProductTypeEnum.FOREXOPTION.getId()));
			productTypeIds.add(Long.valueOf(ProductTypeEnum.BONDFIX.getId()));
			productTypeIds.add(Long.valueOf(ProductTypeEnum.BONDFLOAT.getId()));
			productTypeIds.add(Long.valueOf(ProductTypeEnum.BONDOPTION.getId()));
			productTypeIds.add(Long.valueOf(ProductTypeEnum.FORWRATEAGREE.getId()));
			productTypeIds.add(Long.valueOf(ProductTypeEnum.SWAP.getId()));
			productTypeIds.add(Long.valueOf(ProductTypeEnum.RATEBOUND.getId()));
			productTypeIds.add(Long.valueOf(ProductTypeEnum.STRUCTDEPOSIT.getId()));
			// DEPOSIT and LOAN are only added when their ids are not empty, so Long.valueOf never
			// sees an empty string for them.
			if (EmptyUtil.isNoEmpty(ProductTypeEnum.DEPOSIT.getId())) {
				productTypeIds.add(Long.valueOf(ProductTypeEnum.DEPOSIT.getId()));
			}
			if (EmptyUtil.isNoEmpty(ProductTypeEnum.LOAN.getId())) {
				productTypeIds.add(Long.valueOf(ProductTypeEnum.LOAN.getId()));
			}
		} else if ("gm".equals(bizType)) {
			// For gm the bill suffix picks one product type; "_pledgefeebill" and
			// "_contractfeebill" don't end in "_feebill", so each reaches its own branch.
			if (billFormId != null && billFormId.endsWith("_feebill")) {
				productTypeIds.add(Long.valueOf(ProductTypeEnum.GM_LETTEROFGUARANTEE.getId()));
			} else if (billFormId != null && billFormId.endsWith("_pledgefeebill")) {
				productTypeIds.add(Long.valueOf(ProductTypeEnum.GM_PLEDGEBILL.getId()));
			} else if (billFormId != null && billFormId.endsWith("_contractfeebill")) {
				productTypeIds.add(Long.valueOf(ProductTypeEnum.GM_GUARANTEECONTRACT.getId()));
			} else {
				// No form id or an unmatched suffix gives all three gm product types.
				productTypeIds.add(Long.valueOf(ProductTypeEnum.GM_LETTEROFGUARANTEE.getId()));
				productTypeIds.add(Long.valueOf(ProductTypeEnum.GM_PLEDGEBILL.getId()));
				productTypeIds.add(Long.valueOf(ProductTypeEnum.GM_GUARANTEECONTRACT.getId()));
			}
		} else if ("scf".equals(bizType)) {
			productTypeIds.add(Long.valueOf(ProductTypeEnum.SCF_FIN_DEBTS.getId()));
			productTypeIds.add(Long.valueOf(ProductTypeEnum.SCF_FIN_CREDIT.getId()));
		} else if ("creditm".equals(bizType)) {
			productTypeIds.add(Long.valueOf(ProductTypeEnum.CFM_CREDITLIMIT.getId()));
		} else if ("fl".equals(bizType)) {
			productTypeIds.add(Long.valueOf(ProductTypeEnum.FL_LEASE_CONTRACT_BILL.getId()));
		}

		// Returned list is new on each call, so callers may add to it.
		return productTypeIds;
	}

	/**
	 * @desc 获取汇率表
	 * @param orgId 组织
	 * @return java.lang.Long
	 */
	public static Long getExchageTableId(Long orgId) {
		// 汇率表：组织核算信息 -> 系统状态
		Map<String, Long> baseAccountingInfo = BaseDataServiceHelper.getBaseAccountingInfo(orgId);
		// Accounting info is tried first; system status only fills in when it gives no table.
		Long exchangeTableId = null;
		if (EmptyUtil.isNoEmpty(baseAccountingInfo)) {
			exchangeTableId = baseAccountingInfo.get("exchangeRateTableID");
		}
		if (EmptyUtil.isEmpty(exchangeTableId)) {
			// Fallback reads the org's standard rate table from system status control.
			DynamicObject standardExRateTable = SystemStatusCtrolHelper.getStandardExRateTable(orgId);
			if (EmptyUtil.isNoEmpty(standardExRateTable)) {
				exchangeTableId = standardExRateTable.getLong("id");
			}
		}
		// Null when neither source has a table; callers return null or skip the org in that case.
		return exchangeTableId;
	}

	/**
	 * @desc 根据组织的汇率表获取汇率，保留10位小数
     * @param sourceCurrencyID 币别
     * @param targetCurrencyID 币别
     * @param orgId 组织
     * @param bizDate 生效日期
     * @return java.math.BigDecimal
    */
	public static BigDecimal getExchangeRateNew(long sourceCurrencyID, long targetCurrencyID, long orgId, Date bizDate) {
		// No rate table for the org gives null.
		Long exchangeTableID = getExchageTableId(orgId);
		if (null == exchangeTableID) {
			return null;
		}
		Map<String, Object> exchangeRateMap
				= BaseDataServiceHelper.getExchangeRateMap(sourceCurrencyID, targetCurrencyID, exchangeTableID, bizDate);
		// A missing map or missing rate gives null, not zero.
		if(EmptyUtil.isEmpty(exchangeRateMap) || EmptyUtil.isEmpty(exchangeRateMap.get("exchangeRate"))) {
			return null;
		}
		// A missing quoteType counts as false.
		boolean quoteType = false;
		if(exchangeRateMap.get("quoteType") != null){
			quoteType = (Boolean) exchangeRateMap.get("quoteType");
		}
		BigDecimal exchangeRate = (BigDecimal) exchangeRateMap.get("exchangeRate");
		// quoteType为真时取倒数
		if(quoteType){
			// When quoteType is true the rate is inverted; e.g. 7.2 gives 1/7.2 = 0.1388888889
			// after rounding up at the tenth place.
			exchangeRate =  BigDecimal.ONE.divide(exchangeRate, 10, RoundingMode.UP).setScale(10, RoundingMode.UP);
		}else {
			// Otherwise the rate is only rescaled to 10 places, rounding up.
			exchangeRate =  exchangeRate.setScale(10, RoundingMode.UP);
		}
		return exchangeRate;
	}

	//判断表单的开发商标识是否为kingdee
	public static boolean checkFormISV(String formId) {
		// Reads fisv of the form whose number matches, leaving out rows with ftype '2'.
		String thisISV = DB.query(
				DBRoute.meta
				, "select fisv from t_meta_formdesign where fnumber = ? and ftype != '2'"
				, new Object[]{formId}
				, rs -> {
					String isv = null;
					// Only the first matching row is read; no row leaves isv null.
					if (rs.next()) {
						isv = rs.getString("fisv");
					}
					return isv;
				}
			);
		// True only for an exact match of the fixed ISV text; a missing form gives false.
		return "kingdee".equals(thisISV);
	}

	/**
     * @param billFormId
     * @return java.lang.String
     * @Description 将旧的单据标识转换为对应的单据标识
     */
    public static String getBillFormId(String billFormId) {
        // Maps two form ids to their current form ids.
        if ("creditm_limit_framework".equals(billFormId)) {
            return "cfm_creditlimit";
        }

		// The lease contract init form is treated as the lease contract bill.
		if ("fl_leasecontractbill_init".equals(billFormId)) {
			return "fl_leasecontractbill";
		}
        // Every other id, including null, comes back unchanged.
        return billFormId;
    }

    /**
     * Limits entry product types for the four loan and investment entities, each to its own
     * product type ids.
     */
    public static QFilter getCfmInnerOrgQfilter(String entityName) {

        // Loan contracts match either of two product types through an in filter.
        if ("cfm_loancontractbill".equals(entityName)) {
            return new QFilter("entry.producttype", QCP.in,
                    Arrays.asList(Long.parseLong(ProductTypeEnum.LOANCONTRACT_BL_L.getId()), Long.parseLong(ProductTypeEnum.LOANCONTRACT_IC_L.getId())));

        } else if ("cfm_loanbill".equals(entityName)) {
            return new QFilter("entry.producttype", QCP.in,
                    Arrays.asList(Long.parseLong(ProductTypeEnum.LOANBILL_B_L.getId()), Long.parseLong(ProductTypeEnum.LOANBILL_E_L.getId())));

        } else if ("cim_invest_contract".equals(entityName)) {
            return new QFilter("entry.producttype", QCP.equals, Long.parseLong(ProductTypeEnum.CIM_INVEST_CONTRACT.getId()));

        } else if ("cim_invest_loanbill".equals(entityName)) {
        return new QFilter("entry.producttype", QCP.equals, Long.parseLong(ProductTypeEnum.CIM_INVEST_LOANBILL.getId()));
        }
        // Any other entity gives null, so callers must check for null before adding the filter.
        return null;
	}

}
