/*
 * Stand-in for the host platform: base data services answered from the store. An org's base
 * accounting info is its accounting system record (bd_accountingsys_base: org, basecurrency,
 * exratetable). Rates are the rows of a rate table (bd_exrate_tree: exctable, orgcur, cur, excval,
 * indirectexrate, effectdate, expirydate, enable): the latest enabled row in effect on the date,
 * direct (orgcur = source, cur = target) before reverse. Base data an org may use are those it
 * created (createorg) or that are assigned to it in the entity's use-org table (alias + "_u").
 */
package kd.bos.servicehelper.basedata;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class BaseDataServiceHelper {

	/** "baseCurrencyID" and "exchangeRateTableID" of the org; empty when it has no accounting system. */
	public static Map<String, Long> getBaseAccountingInfo(Long orgId) {
		Map<String, Long> info = new HashMap<>();
		DynamicObject sys = QueryServiceHelper.queryOne("bd_accountingsys_base", "basecurrency,exratetable",
				new QFilter("org", "=", orgId).toArray());
		if (sys != null) {
			info.put("baseCurrencyID", sys.getLong("basecurrency"));
			info.put("exchangeRateTableID", sys.getLong("exratetable"));
		}
		return info;
	}

	/** The rate from source to target currency in the table on the date (a reverse row gives its indirectexrate), or null. */
	public static BigDecimal getExchangeRate(Long exRateTableId, Long srcCurrencyId, Long tgtCurrencyId, Date date) {
		if (srcCurrencyId.equals(tgtCurrencyId)) {
			return BigDecimal.ONE;
		}
		DynamicObject row = rateRow(exRateTableId, srcCurrencyId, tgtCurrencyId, date);
		if (row != null) {
			return row.getBigDecimal("excval");
		}
		row = rateRow(exRateTableId, tgtCurrencyId, srcCurrencyId, date);
		return row == null ? null : row.getBigDecimal("indirectexrate");
	}

	/** "exchangeRate" and "quoteType": the direct rate (false), else the reverse row's rate to be inverted (true); empty when there is none. */
	public static Map<String, Object> getExchangeRateMap(Long srcCurrencyId, Long tgtCurrencyId, Long exRateTableId, Date date) {
		Map<String, Object> rate = new HashMap<>();
		if (srcCurrencyId.equals(tgtCurrencyId)) {
			rate.put("exchangeRate", BigDecimal.ONE);
			rate.put("quoteType", false);
			return rate;
		}
		DynamicObject row = rateRow(exRateTableId, srcCurrencyId, tgtCurrencyId, date);
		boolean reverse = row == null;
		row = reverse ? rateRow(exRateTableId, tgtCurrencyId, srcCurrencyId, date) : row;
		if (row != null) {
			rate.put("exchangeRate", row.getBigDecimal("excval"));
			rate.put("quoteType", reverse);
		}
		return rate;
	}

	private static DynamicObject rateRow(Long exRateTableId, Long orgCur, Long cur, Date date) {
		QFilter filter = new QFilter("exctable", "=", exRateTableId).and("orgcur", "=", orgCur).and("cur", "=", cur).and("enable", "=", "1");
		if (date != null) {
			filter.and("effectdate", "<=", date);
			if (ExchangeRateService.isEnableExchangeRateExpiryDate(exRateTableId)) {
				filter.and("expirydate", ">=", date);
			}
		}
		List<DynamicObject> rows = QueryServiceHelper.query("bd_exrate_tree", "excval,indirectexrate", filter.toArray(), "effectdate desc", 1);
		return rows.isEmpty() ? null : rows.get(0);
	}

	/** Records of the entity the org created or may use. */
	public static QFilter getBaseDataFilter(String entityName, Long orgId) {
		MainEntityType type = EntityMetadataCache.getDataEntityType(entityName);
		List<Long> assigned = DB.query(DBRoute.of(type.getDBRouteKey()), "select fdataid from " + type.getAlias() + "_u where fuseorgid = ?",
				new Object[] { orgId }, rs -> {
					List<Long> ids = new ArrayList<>();
					while (rs.next()) {
						ids.add(rs.getLong(1));
					}
					return ids;
				});
		return new QFilter("createorg", "=", orgId).or(new QFilter("id", "in", assigned));
	}
}
