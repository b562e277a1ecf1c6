/*
 * Converts report amounts between currencies and amount units. It finds an organization's base
 * currency and exchange rates through AppCache, registering the keys with RateCacheManager. It
 * then rewrites DataSet amount columns with updateField expressions. A DataSet is scaled either by
 * one rate literal from the query parameters, or through a per-currency rate DataSet built by
 * getExchangeRateDataSet and left-joined on the currency field. The amounts are then multiplied or
 * divided by the joined rate column.
 */
package kd.tmc.fbp.common.helper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import kd.bos.algo.Algo;
import kd.bos.algo.DataSet;
import kd.bos.algo.DataType;
import kd.bos.algo.Input;
import kd.bos.algo.Row;
import kd.bos.algo.RowMeta;
import kd.bos.algo.RowMetaFactory;
import kd.bos.algo.input.CollectionInput;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.cache.AppCache;
import kd.bos.orm.query.QFilter;
import kd.tmc.fbp.common.enums.AmountUnitEnum;
import kd.tmc.fbp.common.enums.TmcAppEnum;
import kd.tmc.fbp.common.util.DateUtils;
import kd.tmc.fbp.common.util.EmptyUtil;

/**
 * @Description: 币种、金额相关
 */
public class AmountTransHelper {
	
	/**
	 * Names the rate column in generated rate DataSets, in join selects and in updateField
	 * expressions, so it must match the literal "rate" used in the expressions below.
	 */
	public static final String RATE = "rate";
	
	/**
	 * Timeout passed to every AppCache.put in this class.
	 */
	private static int cacheTime = 6000;

	/**
	 * Uses the root of the organization view when one exists. Otherwise it falls back to the
	 * bd_currency record numbered CNY.
	 */
	public static Long getBaseCurrency(Long orgViewId) {
		String orgRootId = TmcOrgDataHelper.getOrgRootId(orgViewId);
		if (EmptyUtil.isNoEmpty(orgRootId)) {
			return getOrgBaseCurrency(Long.valueOf(orgRootId));
		}
		return TmcDataServiceHelper
				.loadSingleFromCache("bd_currency", "id", new QFilter[] { new QFilter("number", "=", "CNY") })
				.getLong("id");
	}

	/**
	 * 获取企业组织下的本位币
	 */
	public static Long getOrgBaseCurrency(Long orgId) {
		String key = String.valueOf(orgId);
		// The key is registered before the lookup, so it is tracked even when the value is found
		// in the cache.
		RateCacheManager.putCacheRateKey(key);
		Long baseCurrencyId = AppCache.get(TmcAppEnum.TDA.getValue()).get(key, Long.class);

		// Looks up only on a cache miss with a usable orgId. The standard currency from the system
		// status is preferred, and the organization's business base currency is used only when
		// that is null.
		if (EmptyUtil.isEmpty(baseCurrencyId) && EmptyUtil.isNoEmpty(orgId)) {
			DynamicObject standardCurrency = SystemStatusCtrolHelper.getStandardCurrency(orgId);
			DynamicObject baseCurrency =
					standardCurrency == null ? TmcBusinessBaseHelper.getBaseCurrency(orgId) : standardCurrency;
			// The CNY fallback is returned without being cached, so the next call repeats the
			// lookup.
			if (baseCurrency == null) {
				return TmcDataServiceHelper
						.loadSingleFromCache("bd_currency", "id", new QFilter[] { new QFilter("number", "=", "CNY") })
						.getLong("id");
			}
			baseCurrencyId = baseCurrency.getLong("id");
			AppCache.get(TmcAppEnum.TDA.getValue()).put(key, baseCurrencyId, cacheTime);
		}

		return baseCurrencyId;
	}

	public static BigDecimal getExchangeRate(long sourceCurrencyId, long targetCurrencyId, long orgId, Date bizDate) {
		// The key joins the ids and Date.toString() with "_", so every currency pair and every
		// change of date gives a separate cache entry.
		String key = "Rate-" + sourceCurrencyId + "_" + targetCurrencyId + "_" + orgId + "_" + bizDate;
		BigDecimal rate = AppCache.get(TmcAppEnum.TDA.getValue()).get(key, BigDecimal.class);
		if (EmptyUtil.isEmpty(rate)) {
			rate = TmcBusinessBaseHelper.getExchangeRate(sourceCurrencyId, targetCurrencyId, orgId, bizDate);
			AppCache.get(TmcAppEnum.TDA.getValue()).put(key, rate, cacheTime);
			RateCacheManager.putCacheRateKey(key);
		}
		return rate;
	}

	/**
	 * @Description: 币种和金额单位的转换
	 */
	public static DataSet dealRowOtherValue(DataSet ds, Map<String, Object> queryParam, Set<String> amountField) {
		// The currency is converted first and then divided by the unit, so both steps act on the
		// same amountField columns.
		ds = dealAmountConvert(ds, queryParam, amountField);
		return dealAmountUnit(ds, queryParam, amountField);
	}

	public static DataSet dealAmountConvert(DataSet ds, Map<String, Object> queryParam, Set<String> amountField) {
		DynamicObject reportCurrency = (DynamicObject) queryParam.get("currency");
		DynamicObject orgView = (DynamicObject) queryParam.get("orgview");
		// Without an organization the DataSet is returned untouched before the view is read.
		if (EmptyUtil.isEmpty(orgView)) {
			return ds;
		}
		String orgRootId = TmcOrgDataHelper.getOrgRootId(Long.valueOf(orgView.getLong("id")));
		Long rootOrgId = EmptyUtil.isEmpty(orgRootId) ? null : Long.valueOf(orgRootId);
		Long baseCurrency = (Long) queryParam.get("basecurrency");
		Date queryDate = getQueryDate(queryParam);
		if (EmptyUtil.isEmpty(baseCurrency))
			baseCurrency = getBaseCurrency(Long.valueOf(orgView.getLong("id")));

		// Returns the DataSet untouched when the report currency, organization, root org or base
		// currency is missing, or when the report currency already equals the base currency.
		boolean checkEmpty = (EmptyUtil.isEmpty(reportCurrency) || EmptyUtil.isEmpty(orgView)
				|| EmptyUtil.isEmpty(rootOrgId) || EmptyUtil.isEmpty(baseCurrency)
				|| Long.valueOf(reportCurrency.getLong("id")).equals(baseCurrency));
		if (checkEmpty) {
			return ds;
		}
		BigDecimal rate = TmcBusinessBaseHelper.getExchangeRateFromCache(baseCurrency,
				Long.valueOf(reportCurrency.getLong("id")), rootOrgId, queryDate);
		// A missing rate counts as 1, so the amounts keep their original values.
		if (rate == null) {
			rate = BigDecimal.ONE; // 只用原币转换
		}

		if (rate == null) {
			return ds;
		}

		// The rate is written as a plain literal. For example 6.500 becomes "6.5", so the field
		// amt is rewritten as "amt*6.5".
		String rateStr = rate.stripTrailingZeros().toPlainString();
		String[] fieldNames = ds.getRowMeta().getFieldNames();
		boolean isContainRate = false;
		for (String fieldName : fieldNames) {
			if (RATE.equals(fieldName)) {
				isContainRate = true;
				break;
			}
		}
		for (String field : amountField)
			ds = ds.updateField(field, field + "*" + rateStr);
		// An existing rate column is scaled by the same factor, so it stays consistent with the
		// converted amounts.
		if (isContainRate) {
			ds = ds.updateField(RATE, "rate*" + rateStr);
		}

		return ds;
	}

	public static DataSet dealAmountUnit(DataSet ds, Map<String, Object> queryParam, Set<String> amountField) {
		String amountunit = (String) queryParam.get("amountunit");
		// amountunit is the divisor text. For example "10000" turns amt into amt/10000. A null or
		// empty value, or "1", leaves the amounts as they are.
		if (!(EmptyUtil.isEmpty(amountunit) || "1".equals(amountunit))) {
			for (String field : amountField) {
				ds = ds.updateField(field, field + "/" + amountunit);
			}
		}
		return ds;
	}

	/**
	 * @param isCurrencyDataSet:dataSet是否已为币种维度的数据集，为true时不再按币种分组
	 * @return 包含币种、汇率字段的汇率集
	 */
	public static DataSet getExchangeRateDataSet(DataSet dataSet, Long orgview, Long baseCurrency,
			String currencyFieldName, Date queryDate, boolean isCurrencyDataSet) {
		if (queryDate == null)
			queryDate = DateUtils.getCurrentDate();
		Long tarCurrencyId = baseCurrency;
		Long rootOrgId = Long.valueOf(TmcOrgDataHelper.getOrgRootId(orgview));
		if (EmptyUtil.isEmpty(tarCurrencyId))
			tarCurrencyId = getBaseCurrency(orgview);
		Collection<Object[]> collection = new ArrayList<>();
		Set<Long> exchgRateCache = new HashSet<>(16);

		Iterator<Row> iterator;
		// The caller's DataSet is iterated directly only when it is already one row per currency.
		// Otherwise a grouped copy is used, so the original stays available for the later join.
		if (isCurrencyDataSet) { // 币种维度的方案
			iterator = dataSet.iterator();
		} else {// 交易明细等维度
			iterator = dataSet.copy().select(currencyFieldName).groupBy(new String[] { currencyFieldName }).finish()
					.iterator();
		}

		while (iterator.hasNext()) {
			Row row = iterator.next();
			Long fromCurrencyId = row.getLong(currencyFieldName);
			// 有相同的币种则不查
			if (exchgRateCache.contains(fromCurrencyId))
				continue;

			BigDecimal rate;
			// An empty currency or one equal to the target gets rate 1. A failed lookup also falls
			// back to 1.
			if (EmptyUtil.isEmpty(fromCurrencyId) || fromCurrencyId.equals(tarCurrencyId))
				rate = BigDecimal.ONE;
			else {
				rate = TmcBusinessBaseHelper.getExchangeRateFromCache(fromCurrencyId, tarCurrencyId, rootOrgId,
						queryDate);
				if (rate == null) {
					rate = BigDecimal.ONE; // 只用原币转换
				}
			}
			exchgRateCache.add(fromCurrencyId);
			collection.add(new Object[] { fromCurrencyId, DataType.convertValue(DataType.BigDecimalType, rate) });
		}

		// The result has one row per distinct source currency, with the currency field and a
		// BigDecimal rate.
		return createRow(AmountTransHelper.class.getName(),
				new String[] { currencyFieldName, RATE }, new DataType[] { DataType.LongType, DataType.BigDecimalType },
				collection);
	}

	// 查询指定币种的汇率 并转换
	public static DataSet tranDataSetRate(DataSet dataSet, Long orgview, Long baseCurrency, String currencyFieldName,
			Set<String> tranFieldName, Date queryDate) {
		// Rates convert each row's currency into the target currency, so the amounts are
		// multiplied.
		DataSet exchangeRate = getExchangeRateDataSet(dataSet, orgview, baseCurrency, currencyFieldName, queryDate,
				false);

		// The left join keeps every row and appends only the rate column. Since rates were built
		// from this DataSet's own currencies, each row finds a match.
		dataSet = dataSet.leftJoin(exchangeRate).on(currencyFieldName, currencyFieldName)
				.select(dataSet.getRowMeta().getFieldNames(), new String[] { RATE }).finish();

		for (String field : tranFieldName) {
			dataSet = dataSet.updateField(field, field + "*" + RATE);
		}
		return dataSet;
	}

	public static DataSet reverseTranDataSetRate(DataSet dataSet, Long orgview, Long baseCurrency,
			String currencyFieldName, Set<String> tranFieldName, Date queryDate) {
		DataSet exchangeRate = getExchangeRateDataSet(dataSet, orgview, baseCurrency, currencyFieldName, queryDate,
				false);

		dataSet = dataSet.leftJoin(exchangeRate).on(currencyFieldName, currencyFieldName)
				.select(dataSet.getRowMeta().getFieldNames(), new String[] { RATE }).finish();
		// 汇率为空或为负数时，初始赋值为1.0
		dataSet = dataSet.updateField(RATE, "case when rate is null or rate<0 then 1.0 else rate end");
		for (String field : tranFieldName) {
			dataSet = dataSet.updateField(field, field + "/" + RATE);
		}
		return dataSet;
	}

	// 【此方法适用币种维度的方案】查询指定币种的汇率 并转换
	// 不用dataSet，而是借用了currencyDataSet,少走了一层 select(currencyFieldName)
	public static DataSet tranDataSetRate(DataSet dataSet, DataSet currencyDataSet, Long orgview, Long baseCurrency,
			String currencyFieldName, Set<String> tranFieldName, Date queryDate) {
		DataSet exchangeRate = getExchangeRateDataSet(currencyDataSet, orgview, baseCurrency, currencyFieldName,
				queryDate, true);

		// Rows whose currency is absent from currencyDataSet get a null rate from the left join,
		// and so a null amount after multiplying.
		dataSet =
				dataSet.leftJoin(exchangeRate).on(currencyFieldName, currencyFieldName)
						.select(dataSet.getRowMeta().getFieldNames(), new String[] { RATE }).finish();

		for (String field : tranFieldName) {
			dataSet = dataSet.updateField(field, field + "*" + RATE);
		}

		return dataSet;
	}

	public static DataSet tranAmoutUnit(DataSet dataSet, Set<String> tranFieldName, AmountUnitEnum unit) {
		for (String field : tranFieldName) {
			// Divides by the enum's value. For example a unit whose value is 10000 turns 50000
			// into 5.
			dataSet = dataSet.updateField(field, field + "/" + unit.getValue());
		}
		return dataSet;
	}

	public static DataSet createRow(String className, String[] fieldNames, DataType[] dataTypes,
			Collection<Object[]> values) {
		// Each Object[] in values must follow the order and types of fieldNames and dataTypes.
		// className labels the Algo context.
		RowMeta rowMeta = RowMetaFactory.createRowMeta(fieldNames, dataTypes);
		CollectionInput inputs = new CollectionInput(rowMeta, values);
		return Algo.create(className).createDataSet(new Input[] { inputs });
	}

	/**
	 * 汇率转换设置日期为空取当天
	 */
	public static Date getQueryDate(Map<String, Object> paramMap) {
		// querydate may be absent, which gives today, a String in "yyyy-MM-dd HH:mm:ss" form, or a
		// Date. Any other type fails the cast.
		Object date = paramMap.get("querydate");
		Date queryDate;
		if (date == null) {
			queryDate = DateUtils.getCurrentDate();
		} else if (date instanceof String) {
			queryDate = DateUtils.stringToDate((String) date, "yyyy-MM-dd HH:mm:ss");
		} else {
			queryDate = (Date) date;
		}
		return queryDate;
	}
}
