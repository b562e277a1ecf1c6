/*
 * Tests TmcBusinessBaseHelper and AmountTransHelper on the orgs of TmcOrgDataHelperTest. Before
 * each test, rates() adds to those orgs the currencies, rate tables and the two records an org's
 * table can come from. The helpers eq and rows compare BigDecimals by value and turn DataSets into
 * id-to-amount maps. The tests cover base and standard currencies, rate lookups by date, org and
 * table order, errors for missing rates, paying amounts of a bank account, product types,
 * permission filters, small conversions and report amount conversion.
 */
package kd.tmc.fbp.common.helper;

import static kd.tmc.fbp.common.helper.TmcOrgDataHelperTest.rec;
import static kd.tmc.fbp.common.helper.TmcOrgDataHelperTest.type;
import static kd.tmc.fbp.common.helper.WorkCalendarHelperTest.day;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.algo.DataSet;
import kd.bos.algo.DataType;
import kd.bos.algo.Row;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.entity.AppInfo;
import kd.bos.entity.AppMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.exception.KDBizException;
import kd.bos.list.ListShowParameter;
import kd.bos.mvc.form.FormView;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.parameter.SystemParamServiceHelper;
import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.tmc.fbp.common.enums.ProductTypeEnum;
import kd.tmc.fbp.common.enums.TmcAppEnum;

/**
 * The orgs of TmcOrgDataHelperTest with currencies CNY 1, USD 2, EUR 3, JPY 4 and rate tables:
 * T1 (11, org 200's by its cash init, standard currency USD): USD>CNY 7.1 from 2024-01-01, 7.2
 * from 2024-06-01; T2 (12, org 100's by its accounting system, base currency CNY): CNY>EUR 0.125
 * (reverse 8), USD>CNY 6 (reverse 0.2); T3 (13, no org's): JPY>CNY 0.05.
 */
class TmcBusinessBaseHelperTest {

	/**
	 * Falls after both T1 USD>CNY rows take effect, so 7.2 applies; a March date still gets 7.1.
	 */
	static final Date JULY = day("2024-07-01");

	/**
	 * orgs() resets the store, so it must run before these records are added. Currency ids follow
	 * the order of names and tables 11–13 are named T1–T3; the missing-rate messages are matched
	 * against those names.
	 */
	static void rates() {
		TmcOrgDataHelperTest.orgs();
		type("bd_currency", "number,name,amtprecision:int");
		type("bd_exratetable", "name,enable:bool,expirydate:bool");
		type("bd_exrate_tree", "exctable@bd_exratetable,orgcur@bd_currency,cur@bd_currency,excval:decimal,indirectexrate:decimal,"
				+ "effectdate:date,expirydate:date,enable:bool");
		type("bd_accountingsys_base", "org@bos_org,basecurrency@bd_currency,exratetable@bd_exratetable");
		type("bd_period", "name");
		type("cas_cashmgtinit", "org@bos_org,standardcurrency@bd_currency,exratetable@bd_exratetable,startperiod@bd_period");
		String[] names = {"CNY", "USD", "EUR", "JPY"};
		for (int i = 0; i < names.length; i++) {
			rec("bd_currency", "id", i + 1L, "number", names[i], "name", names[i], "amtprecision", 2);
		}
		for (long t = 11; t <= 13; t++) {
			rec("bd_exratetable", "id", t, "name", "T" + (t - 10), "enable", true);
		}
		rate(11, 2, 1, "7.1", null, "2024-01-01");
		rate(11, 2, 1, "7.2", null, "2024-06-01");
		rate(12, 1, 3, "0.125", "8", "2024-01-01");
		rate(12, 2, 1, "6", "0.2", "2024-01-01");
		rate(13, 4, 1, "0.05", null, "2024-01-01");
		rec("bd_accountingsys_base", "org", 100L, "basecurrency", 1L, "exratetable", 12L);
		rec("bd_period", "id", 7L, "name", "2024-01");
		rec("cas_cashmgtinit", "org", 200L, "standardcurrency", 2L, "exratetable", 11L, "startperiod", 7L);
	}

	/**
	 * from is stored as orgcur and to as cur; a null reverse leaves indirectexrate empty. Every
	 * row is enabled and has no expiry date.
	 */
	private static void rate(long table, long from, long to, String rate, String reverse, String effect) {
		rec("bd_exrate_tree", "exctable", table, "orgcur", from, "cur", to, "excval", new BigDecimal(rate),
				"indirectexrate", reverse == null ? null : new BigDecimal(reverse), "effectdate", day(effect), "enable", true);
	}

	/**
	 * compareTo ignores scale, so "8" matches 8.0000000000; the message shows both values on
	 * failure.
	 */
	static void eq(String expected, BigDecimal actual) {
		assertEquals(0, new BigDecimal(expected).compareTo(actual), expected + " <> " + actual);
	}

	/** The rows of a DataSet as first column -> second column. */
	static Map<Long, BigDecimal> rows(DataSet ds) {
		Map<Long, BigDecimal> rows = new LinkedHashMap<>();
		for (Row row : ds) {
			// Going through toString converts any numeric column type, including Double, into a
			// BigDecimal from its printed text.
			rows.put(((Number) row.get(0)).longValue(), new BigDecimal(row.get(1).toString()));
		}
		return rows;
	}

	private static void eq(Map<Long, String> expected, Map<Long, BigDecimal> actual) {
		// The key sets must match exactly, so an extra or missing currency fails even when the
		// shared rates agree.
		assertEquals(expected.keySet(), actual.keySet());
		expected.forEach((k, v) -> eq(v, actual.get(k)));
	}

	@BeforeEach
	void setUp() {
		rates();
	}

	@Test
	void baseCurrency() {
		assertEquals("CNY", TmcBusinessBaseHelper.getBaseCurrency(100).getString("number"));
		// 200 has only a cash init, so it has no accounting base currency; its standard currency
		// USD comes from that cash init.
		assertNull(TmcBusinessBaseHelper.getBaseCurrency(200));
		assertEquals("USD", TmcBusinessBaseHelper.getStandardCurrency(200).getString("number"));
		// 300 has no cash init: getStandardCurrency throws, while getCasBaseCurrency returns null.
		assertThrows(KDBizException.class, () -> TmcBusinessBaseHelper.getStandardCurrency(300));
		assertNull(TmcBusinessBaseHelper.getCasBaseCurrency(300));
		// the standard currency before the accounting one; CNY without either; a view by its root org
		assertEquals(2L, AmountTransHelper.getOrgBaseCurrency(200L));
		assertEquals(1L, AmountTransHelper.getOrgBaseCurrency(100L));
		rec("bd_accountingsys_base", "org", 500L, "basecurrency", 3L);
		assertEquals(3L, AmountTransHelper.getOrgBaseCurrency(500L));
		// 300 has neither a cash init nor an accounting system, so the fallback CNY (id 1) is
		// expected.
		assertEquals(1L, AmountTransHelper.getOrgBaseCurrency(300L));
		assertEquals(1L, AmountTransHelper.getBaseCurrency(1L));
	}

	@Test
	void exchangeRates() {
		// the org's table: 200's from its cash init, 100's from its accounting system; none for 300
		eq("7.2", TmcBusinessBaseHelper.getExchangeRate(2, 1, 200, JULY));
		eq("7.1", TmcBusinessBaseHelper.getExchangeRate(2, 1, 200, day("2024-03-01")));
		// T2 has only CNY>EUR 0.125 with reverse 8, so EUR>CNY is answered by the reverse quote 8.
		eq("8", TmcBusinessBaseHelper.getExchangeRate(3, 1, 100, JULY));
		assertNull(TmcBusinessBaseHelper.getExchangeRate(2, 1, 300, JULY));
		// the reverse quote inverted: 1 / 0.125
		assertEquals(new BigDecimal("8.0000000000"), TmcBusinessBaseHelper.getExchangeRateNew(3, 1, 100, JULY));
		eq("7.2", TmcBusinessBaseHelper.getExchangeRateFromCache(2, 1, 200, JULY));
		eq("7.2", AmountTransHelper.getExchangeRate(2, 1, 200, JULY));
		// the cached rates of pairs 1 > 23 and 12 > 3 of one org and date stay apart
		rate(12, 1, 23, "0.5", null, "2024-01-01");
		rate(12, 12, 3, "4", null, "2024-01-01");
		// The second round answers from the cache. Both pairs read "123" when their digits run
		// together, so a key built by plain concatenation would hand one pair the other's rate.
		for (int i = 0; i < 2; i++) {
			eq("0.5", TmcBusinessBaseHelper.getExchangeRateFromCache(1, 23, 100, JULY));
			eq("4", TmcBusinessBaseHelper.getExchangeRateFromCache(12, 3, 100, JULY));
			eq("0.5", AmountTransHelper.getExchangeRate(1, 23, 100, JULY));
			eq("4", AmountTransHelper.getExchangeRate(12, 3, 100, JULY));
		}
		// The duplicate 2 collapses into one key: USD from T2's direct 6, and EUR from the reverse
		// 8.
		eq(Map.of(2L, "6", 3L, "8"), rows(TmcBusinessBaseHelper.getExChangeDataSetByTable(12L, new ArrayList<>(List.of(2L, 3L, 2L)), 1L, JULY)));
		// along the org chain 300 > 200 > 100 of view 01: T1 before T2
		eq(Map.of(2L, "7.2", 3L, "8"), rows(TmcBusinessBaseHelper.getExChangeDataSet(new ArrayList<>(List.of(2L, 3L)), 1L, 300, JULY, false)));
	}

	@Test // tables in the order given, direct rows before reverse ones
	void ratesByTableOrder() {
		// USD comes from T1, listed first; EUR exists only in T2, as reverse 8; CNY to itself is
		// 1.
		eq(Map.of(2L, "7.2", 3L, "8", 1L, "1"), TmcBusinessBaseHelper.getExchageRateBatchByTable(List.of(11L, 12L), new ArrayList<>(List.of(2L, 3L, 1L)), 1L, JULY));
		// With T2 listed first, its USD>CNY 6 wins over T1's 7.2.
		eq(Map.of(2L, "6"), TmcBusinessBaseHelper.getExchageRateBatchByTable(List.of(12L, 11L), new ArrayList<>(List.of(2L)), 1L, JULY));
		// CNY>USD has no direct row, so the reverse 0.2 of T2's USD>CNY row is used.
		eq(Map.of(1L, "0.2"), TmcBusinessBaseHelper.getExchageRateBatchByTable(List.of(12L), new ArrayList<>(List.of(1L)), 2L, JULY));
		// A date before T1's first effective date gives an empty map, not an exception.
		assertEquals(Map.of(), TmcBusinessBaseHelper.getExchageRateBatchByTable(List.of(11L), new ArrayList<>(List.of(2L)), 1L, day("2023-12-31")));
	}

	@Test // a missing rate names the table or org and the currencies; the step-up method tries every other table
	void missingRates() {
		KDBizException e = assertThrows(KDBizException.class,
				() -> TmcBusinessBaseHelper.getExChangeMapByTable(12L, new ArrayList<>(List.of(2L, 4L)), 1L, JULY));
		// JPY has no row in T2, so the message names T2, JPY and CNY.
		assertTrue(e.getMessage().contains("T2") && e.getMessage().contains("JPY") && e.getMessage().contains("CNY"), e.getMessage());
		RequestContext.get().setOrgId(555L);
		e = assertThrows(KDBizException.class, () -> TmcBusinessBaseHelper.getExChangeDataSet(new ArrayList<>(List.of(4L)), 1L, 300, JULY, false));
		// With no table anywhere on 300's chain, the message names the org, Shop.
		assertTrue(e.getMessage().contains("Shop"), e.getMessage());
		SystemParamServiceHelper.saveAppParameter(TmcAppEnum.FCS.getId(), "08", 555L, 0L, Map.of("exchangeratemethod", "stepupandrandom"));
		// With the method saved for the current org 555, JPY is found in T3, which belongs to no
		// org, and USD still comes from T1.
		eq(Map.of(4L, "0.05", 2L, "7.2"), rows(TmcBusinessBaseHelper.getExChangeDataSet(new ArrayList<>(List.of(4L, 2L)), 1L, 300, JULY, false)));
	}

	@Test
	void accountAmounts() {
		CasBusinessHelperTest.casTypes();
		type("fca_transupbill", "billstatus,currency@bd_currency,entrys(subacct@bd_accountbanks,state,paystatus,transamt:decimal)");
		type("fca_transdownbill", "billstatus,currency@bd_currency,accountbank@bd_accountbanks,entrys(state,paystatus,transamt:decimal)");
		type("psd_schedulebill", "acctbank@bd_accountbanks,paycurrency@bd_currency,schedulstatus,amount:decimal");
		type("bei_bankbalance", "accountbank@bd_accountbanks,currency@bd_currency,amount:decimal,bizdate:date,modifytime:date");
		// Entries come in fours: sub-account, state, pay status, amount.
		trans("fca_transupbill", "P", null, "900", "normal", "init", "100", "901", "normal", "init", "50", "900", "normal", "success", "70");
		trans("fca_transupbill", "C", null, "900", "normal", "payproc", "20");
		trans("fca_transdownbill", "A", 900L, null, "normal", "noconfirm", "30", null, "cancel", "init", "40");
		rec("psd_schedulebill", "acctbank", 900L, "paycurrency", 1L, "schedulstatus", "yetschedule", "amount", new BigDecimal("25"));
		rec("psd_schedulebill", "acctbank", 900L, "paycurrency", 1L, "schedulstatus", "cancel", "amount", new BigDecimal("99"));
		CasBusinessHelperTest.payBill("A", false, "7");
		CasBusinessHelperTest.agentBill("E", "1000", "400", null);
		// paying and saved transfers only when paying; submitted and audited ones too otherwise
		eq("130", TmcBusinessBaseHelper.getTransPayingAmt(900L, 1L, true));
		eq("150", TmcBusinessBaseHelper.getTransPayingAmt(900L, 1L, false));
		// Only the yetschedule row counts; the cancelled 99 does not.
		eq("25", TmcBusinessBaseHelper.getSchePayingAmt(900L, 1L));
		eq("782", TmcBusinessBaseHelper.getAcctPayingAmt(900L, 1L));
		rec("bei_bankbalance", "accountbank", 900L, "currency", 1L, "amount", new BigDecimal("8"), "modifytime", day("2024-01-02"));
		rec("bei_bankbalance", "accountbank", 900L, "currency", 1L, "amount", new BigDecimal("5"), "modifytime", day("2024-01-01"));
		// The latest modifytime wins, so 8 is returned even though that row was saved first.
		eq("8", TmcBusinessBaseHelper.getLastestBeBalance(900L, 1L));
		// No USD balance exists, and zero is returned rather than null.
		eq("0", TmcBusinessBaseHelper.getLastestBeBalance(900L, 2L));
		eq("0", TmcBusinessBaseHelper.getD_MinRemainedAmt(null, null));
	}

	/** A transfer bill in CNY with entries (sub-account, state, pay status, amount). */
	private static void trans(String entity, String status, Long account, String... entries) {
		DynamicObject bill = BusinessDataServiceHelper.newDynamicObject(entity);
		bill.set("billstatus", status);
		bill.set("currency", 1L);
		// Only fca_transdownbill has a header account; fca_transupbill carries the account per
		// entry in subacct instead.
		if (account != null) {
			bill.set("accountbank", account);
		}
		for (int i = 0; i < entries.length; i += 4) {
			DynamicObject row = bill.getDynamicObjectCollection("entrys").addNew();
			// Down-bill entries have no subacct field, so their sub-account is passed as null and
			// left unset.
			if (entries[i] != null) {
				row.set("subacct", Long.valueOf(entries[i]));
			}
			row.set("state", entries[i + 1]);
			row.set("paystatus", entries[i + 2]);
			row.set("transamt", new BigDecimal(entries[i + 3]));
		}
		TmcDataServiceHelper.save(new DynamicObject[]{bill});
	}

	@Test
	void productTypesAndApps() {
		assertEquals("cdm", TmcBusinessBaseHelper.getAppSource("cdm_payablebill"));
		assertEquals("creditm", TmcBusinessBaseHelper.getAppSource(ProductTypeEnum.CFM_CREDITLIMIT.getFormId()));
		// An unknown form gives a single space, not null or an empty string.
		assertEquals(" ", TmcBusinessBaseHelper.getAppSource("bd_x"));
		assertEquals("gm", TmcBusinessBaseHelper.getDefaultBizType("gm_pledgefeebill"));
		assertEquals(List.of(Long.valueOf(ProductTypeEnum.GM_PLEDGEBILL.getId())), TmcBusinessBaseHelper.getProductTypeId("gm", "gm_pledgefeebill"));
		// cfm is expected to map to six product types.
		assertEquals(6, TmcBusinessBaseHelper.getProductTypeId("cfm").size());
		assertEquals("cfm_creditlimit", TmcBusinessBaseHelper.getBillFormId("creditm_limit_framework"));
		assertEquals("entry.producttype", TmcBusinessBaseHelper.getCfmInnerOrgQfilter("cfm_loanbill").getProperty());
		// Non-cfm bills get no inner-org filter.
		assertNull(TmcBusinessBaseHelper.getCfmInnerOrgQfilter("cas_paybill"));
	}

	@Test
	void businessFilters() {
		ListShowParameter list = new ListShowParameter();
		list.setAppId("gm");
		list.setBillFormId("fbd_feescheme_lc");
		// The filter comes from the list's bill form: fbd_feescheme_lc yields the product types of
		// lc.
		QFilter trade = TmcBusinessBaseHelper.getTradeTypeFilter(new FormView(list, null), "producttype");
		assertEquals(TmcBusinessBaseHelper.getProductTypeId("lc"), trade.getValue());
		AppMetadataCache.register(new AppInfo("APPGM", "gm"));
		MainEntityType pledge = type("gm_pledgebill", "billstatus,org@bos_org,realrightpersonid@bos_org");
		pledge.setAppId("gm");
		pledge.setMainOrg("org");
		// Five bills: audited under 200; audited under 100 with 200 as right person; audited under
		// 300; audited under 100 alone; and unaudited under 200. Only the first three can match
		// either filter.
		long audited = rec("gm_pledgebill", "billstatus", "C", "org", 200L).getLong("id");
		long byRightPerson = rec("gm_pledgebill", "billstatus", "C", "org", 100L, "realrightpersonid", 200L).getLong("id");
		long asMainOrg = rec("gm_pledgebill", "billstatus", "C", "org", 300L).getLong("id");
		rec("gm_pledgebill", "billstatus", "C", "org", 100L);
		rec("gm_pledgebill", "billstatus", "A", "org", 200L);
		RequestContext.get().setCurrUserId(21);
		PermissionServiceHelper.grant(21, "APPGM", "gm_pledgebill", "47150e89000000ac", List.of(200L, 300L));
		// audited bills of the authorised fund orgs (300 is none), as org or as right person
		assertEquals(Set.of(audited, byRightPerson), ids(TmcBusinessBaseHelper.getOrgFilter("01GMPLEDGEBILL")));
		// audited bills whose main org is permitted
		assertEquals(Set.of(audited, asMainOrg), ids(TmcBusinessBaseHelper.getFeeMainOrgFilter("01GMPLEDGEBILL")));
	}

	/**
	 * Runs the filter as a query, so the tests check which rows it matches rather than how it is
	 * built.
	 */
	private static Set<Long> ids(QFilter filter) {
		Set<Long> ids = new HashSet<>();
		QueryServiceHelper.query("gm_pledgebill", "id", filter.toArray()).forEach(o -> ids.add(o.getLong("id")));
		return ids;
	}

	@Test
	void smallConversions() {
		// Groups thousands and pads to the given scale: 1234.5 becomes "1,234.50".
		assertEquals("1,234.50", TmcBusinessBaseHelper.formatDecimal(new BigDecimal("1234.5"), 2));
		assertEquals("1,2", TmcBusinessBaseHelper.idListToString(List.of(1L, 2L)));
		// Ids come back in the order of the loaded objects, 2 then 1.
		assertEquals(List.of(2L, 1L), TmcBusinessBaseHelper.objectsToIdList(BusinessDataServiceHelper.load(new Object[]{2L, 1L},
				BusinessDataServiceHelper.newDynamicObject("bd_currency").getDataEntityType())));
		byte[] bytes = "汇率".getBytes(StandardCharsets.UTF_8);
		// Multibyte UTF-8 bytes must survive the Base64 round trip unchanged.
		assertArrayEquals(bytes, TmcBusinessBaseHelper.decodeBase64(TmcBusinessBaseHelper.toBase64String(bytes)));
	}

	@Test
	void internalOrgAndFormIsv() {
		type("bd_supplier", "name,internal_company@bos_org");
		assertEquals("East", TmcBusinessBaseHelper.getInternalOrg(rec("bd_supplier", "internal_company", 200L)).getString("name"));
		// A supplier without internal_company gives null.
		assertNull(TmcBusinessBaseHelper.getInternalOrg(rec("bd_supplier", "name", "S")));
		DB.execute(DBRoute.meta, "insert into t_meta_formdesign (fid, fnumber, fisv, ftype) values (?, ?, ?, ?)", new Object[]{"1", "f1", "kingdee", "0"});
		DB.execute(DBRoute.meta, "insert into t_meta_formdesign (fid, fnumber, fisv, ftype) values (?, ?, ?, ?)", new Object[]{"2", "f2", "isv9", "0"});
		// Only the form whose isv column holds the platform's own value passes; isv9 does not.
		assertTrue(TmcBusinessBaseHelper.checkFormISV("f1"));
		assertFalse(TmcBusinessBaseHelper.checkFormISV("f2"));
	}

	@Test
	void reportConversion() {
		List<Object[]> amounts = List.of(new Object[]{2L, new BigDecimal("12")}, new Object[]{1L, new BigDecimal("5")});
		// Each call below gets its own copy of ds; only the last call uses ds itself.
		DataSet ds = AmountTransHelper.createRow("g8", new String[]{"cur", "amt"}, new DataType[]{DataType.LongType, DataType.BigDecimalType}, amounts);
		// each row into the base currency of view 1's root org (CNY) by its table: USD 6
		eq(Map.of(2L, "72", 1L, "5"), rows(AmountTransHelper.tranDataSetRate(ds.copy(), 1L, null, "cur", Set.of("amt"), JULY).select("cur, amt")));
		// The reverse conversion divides instead: 12 / 6 = 2.
		eq(Map.of(2L, "2", 1L, "5"), rows(AmountTransHelper.reverseTranDataSetRate(ds.copy(), 1L, null, "cur", Set.of("amt"), JULY).select("cur, amt")));
		// all rows from the base currency into the report currency (CNY > USD by the reverse row 0.2), then by the unit
		Map<String, Object> param = new HashMap<>();
		param.put("currency", BusinessDataServiceHelper.loadSingle(2L, "bd_currency"));
		param.put("orgview", BusinessDataServiceHelper.loadSingle(1L, "bos_org_viewschema"));
		param.put("querydate", "2024-07-01 00:00:00");
		param.put("amountunit", "10");
		// Both rows are treated as base CNY: 12 × 0.2 / 10 = 0.24 and 5 × 0.2 / 10 = 0.1.
		eq(Map.of(2L, "0.24", 1L, "0.1"), rows(AmountTransHelper.dealRowOtherValue(ds.copy(), param, Set.of("amt"))));
		// a query with an org view without a root org, or without an org view, leaves the amounts as they are
		param.put("orgview", rec("bos_org_viewschema", "id", 3L, "number", "V09", "treetype", "08"));
		eq(Map.of(2L, "12", 1L, "5"), rows(AmountTransHelper.dealAmountConvert(ds.copy(), param, Set.of("amt"))));
		param.remove("orgview");
		eq(Map.of(2L, "12", 1L, "5"), rows(AmountTransHelper.dealAmountConvert(ds, param, Set.of("amt"))));
	}
}
