/*
 * Tests TmcDataServiceHelper on a store set up once for the class, with a currency type and a pay
 * bill that has a currency reference, a multi-valued currencys field and an amount entry. The
 * first test creates, finds, updates, loads and clones one bill; the second checks that empty or
 * missing input gives empty results. Both tests share the store, so the second sees the first
 * test's records when it runs later; the expectations for empty filters and unknown values hold
 * either way.
 */
package kd.tmc.fbp.common.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.entity.BasedataEntityType;
import kd.bos.entity.BillEntityType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.orm.query.QFilter;

class TmcDataServiceHelperTest {

	/**
	 * Runs once, so the records saved by one test stay visible to the other.
	 */
	@BeforeAll
	static void setUp() {
		DB.reset();
		EntityMetadataCache.register(new BasedataEntityType("bd_currency", "t_bd_currency").addFields("number,name"));
		EntityMetadataCache.register(new BillEntityType("cas_paybill", "t_cas_paybill")
				.addFields("billno,currency@bd_currency,currencys*bd_currency,entry:t_cas_paybill_e(e_amount:decimal)"));
	}

	@Test
	void storesFindsChangesAndCopiesRecords() {
		DynamicObject cny = TmcDataServiceHelper.newDynamicObject("bd_currency");
		cny.set("number", "CNY");
		// The bill gets the explicit primary key 42, which later lookups and raw SQL rely on.
		DynamicObject bill = TmcDataServiceHelper.newDynamicObject("cas_paybill", 42L);
		bill.set("billno", "P1");
		bill.set("currency", cny);
		bill.getDynamicObjectCollection("entry").addNew().set("e_amount", new BigDecimal("5"));
		// The currency is saved first so it has a key before it is put into the multi-valued
		// field.
		TmcDataServiceHelper.save(new DynamicObject[]{cny});
		bill.set("currencys", TmcDataServiceHelper.generateMultiPropValue(bill, "currencys", cny));
		assertFalse(TmcDataServiceHelper.isFromDatabase(bill));
		TmcDataServiceHelper.save(new DynamicObject[]{bill});

		assertTrue(TmcDataServiceHelper.exists(42L, "cas_paybill"));
		// The multi-valued field is filtered through its fbasedataid reference.
		assertTrue(TmcDataServiceHelper.exists("cas_paybill", new QFilter("currencys.fbasedataid.number", "=", "CNY").toArray()));
		assertEquals(1, TmcDataServiceHelper.count("cas_paybill", new QFilter("entry.e_amount", ">", 1).toArray()));
		// Raw SQL uses the registered table and an f-prefixed column; the update also shows in the
		// later load as P2.
		assertTrue(TmcDataServiceHelper.execute(DBRoute.of("tmc"), "update t_cas_paybill set fbillno = ? where fid = ?", new Object[]{"P2", 42L}));
		// The batch returns one count per parameter row; a single entry row is updated here.
		assertEquals(1, TmcDataServiceHelper.executeBatch(DBRoute.of("tmc"), "update t_cas_paybill_e set fe_amount = ? where fid = ?",
				Collections.singletonList(new Object[]{9, 42L}))[0]);

		// The null id is passed along with 42; the map is read by 42.
		DynamicObject loaded = TmcDataServiceHelper.loadDataAndMapById("cas_paybill", Arrays.asList(42L, null)).get(42L);
		assertTrue(TmcDataServiceHelper.isFromDatabase(loaded));
		assertEquals("P2", loaded.getString("billno"));
		assertEquals("CNY", loaded.getDynamicObject("currency").getString("number"));
		assertEquals(0, BigDecimal.valueOf(9).compareTo(loaded.getDynamicObjectCollection("entry").get(0).getBigDecimal("e_amount")));
		assertEquals("CNY", loaded.getDynamicObjectCollection("currencys").get(0).getDynamicObject("fbasedataid").getString("number"));

		DynamicObject copy = TmcDataServiceHelper.clone(loaded);
		// The clone has key 0 and is not marked as loaded, so saving it inserts a second bill
		// instead of overwriting 42.
		assertEquals(0L, copy.getPkValue());
		assertFalse(TmcDataServiceHelper.isFromDatabase(copy));
		TmcDataServiceHelper.save(new DynamicObject[]{copy});
		// Two bills now share billno P2: 42 and its copy.
		assertEquals(2, TmcDataServiceHelper.loadByFilter("cas_paybill", new QFilter("billno", "=", "P2").toArray()).length);
		assertEquals(2, TmcDataServiceHelper.loadDataAndMapById("cas_paybill", "id,billno", Arrays.asList(42L, (Long) copy.getPkValue())).size());
		assertEquals(1, TmcDataServiceHelper.loadByFilter("cas_paybill", "id", new QFilter("id", "=", copy.getPkValue()).toArray())[0]
				.getDynamicObjectCollection("entry").size());
	}

	@Test
	void missingFiltersIdsOrPropertyGiveNothing() {
		// An empty filter array loads nothing, even though bills exist, rather than everything.
		assertEquals(0, TmcDataServiceHelper.loadByFilter("cas_paybill", new QFilter[0]).length);
		assertEquals(0, TmcDataServiceHelper.loadByFilter("cas_paybill", "id", null).length);
		assertEquals(0, TmcDataServiceHelper.loadByFilter("cas_paybill", new QFilter("billno", "=", "none").toArray()).length);
		assertTrue(TmcDataServiceHelper.loadDataAndMapById("cas_paybill", Collections.emptyList()).isEmpty());
		// An unknown property gives null.
		assertNull(TmcDataServiceHelper.generateMultiPropValue(TmcDataServiceHelper.newDynamicObject("cas_paybill"), "nosuch"));
	}
}
