/*
 * Checks how BalanceHelper keeps the bank balances of one account and currency as a chain: each
 * balance's enddate is the next one's bizdate, and the newest ends 9999-12-31. Before each test
 * the store is reset and the account and CNY currency are saved. A test stores balances, imports
 * rows through handDoBatchSaveBalanceOperation or deletes through deleteBalance, and reads the
 * chain back. The helper only fills saveList and updateList, so chain() saves them itself, in that
 * order, as a caller would.
 */
package kd.tmc.fbp.common.helper;

import static kd.tmc.fbp.common.helper.WorkCalendarHelperTest.day;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.db.DB;
import kd.bos.entity.BasedataEntityType;
import kd.bos.entity.BillEntityType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.exception.KDBizException;
import kd.bos.servicehelper.operation.DeleteServiceHelper;

class BalanceHelperTest {

	private static final String AMOUNTS = "amount:decimal,valibalance:decimal,lstbalance:decimal,freezebalance:decimal";

	private DynamicObject acct;

	private DynamicObject cny;

	/**
	 * saveList receives new or overridden balances, and updateList receives stored balances whose
	 * enddate moves. JUnit builds a new instance per test, so both lists start empty.
	 */
	private final List<DynamicObject> saveList = new ArrayList<>();

	private final List<DynamicObject> updateList = new ArrayList<>();

	@BeforeEach
	void setUp() {
		// Clears stored rows so each test sees only its own balances.
		DB.reset();
		EntityMetadataCache.register(new BasedataEntityType("bd_currency", "t_bd_currency").addFields("number"));
		EntityMetadataCache.register(new BasedataEntityType("bd_accountbanks", "t_bd_accountbanks").addFields("bankaccountnumber,name,company@bos_org,bank@bd_finorginfo"));
		EntityMetadataCache.register(new BillEntityType("bei_bankbalance", "t_bei_bankbalance").addFields("billno,accountbank@bd_accountbanks,company@bos_org,"
				+ "bizdate:date,enddate:date,currency@bd_currency,bank@bd_finorginfo,datasource,creator:long,modifier:long,createtime:date,modifytime:date,isupdate," + AMOUNTS));
		EntityMetadataCache.register(new BillEntityType("bei_balanceimport", "t_bei_balanceimport").addFields("entryentity:t_bei_balanceimport_e("
				+ "accountbank@bd_accountbanks,currency@bd_currency,bizdate:date,isoverride:int," + AMOUNTS + ')'));
		acct = TmcDataServiceHelper.newDynamicObject("bd_accountbanks");
		acct.set("bankaccountnumber", "6222");
		cny = TmcDataServiceHelper.newDynamicObject("bd_currency");
		cny.set("number", "CNY");
		// Both are saved first so their ids exist before balances point at them.
		TmcDataServiceHelper.save(new DynamicObject[]{acct, cny});
	}

	/** A stored balance of the account in CNY. */
	private DynamicObject stored(String bizdate, String enddate) {
		DynamicObject balance = TmcDataServiceHelper.newDynamicObject("bei_bankbalance");
		balance.set("accountbank", acct);
		balance.set("currency", cny);
		balance.set("bizdate", day(bizdate));
		balance.set("enddate", day(enddate));
		TmcDataServiceHelper.save(new DynamicObject[]{balance});
		return balance;
	}

	/** Imports rows of the account in CNY, one per date (amount 10 each); override 1 replaces the stored one. */
	private void importRows(int override, String... bizdates) {
		DynamicObjectCollection rows = TmcDataServiceHelper.newDynamicObject("bei_balanceimport").getDynamicObjectCollection("entryentity");
		for (String bizdate : bizdates) {
			DynamicObject row = rows.addNew();
			row.set("accountbank", acct);
			row.set("currency", cny);
			row.set("bizdate", day(bizdate));
			row.set("isoverride", override);
			row.set("amount", BigDecimal.TEN);
		}
		BalanceHelper.handDoBatchSaveBalanceOperation(rows, saveList, updateList);
	}

	/** Saves both lists as the caller does, then gives each stored balance as bizdate>enddate in date order. */
	private String chain() {
		TmcDataServiceHelper.save(saveList.toArray(new DynamicObject[0]));
		TmcDataServiceHelper.save(updateList.toArray(new DynamicObject[0]));
		// Sorted by bizdate and written as month-day pairs; for example, a Jan 5 balance ending
		// Jan 10 reads 0105>0110.
		return Arrays.stream(TmcDataServiceHelper.load("bei_bankbalance", "bizdate,enddate", null, "bizdate"))
				.map(b -> String.format("%tm%<td>%tm%<td", b.getDate("bizdate"), b.getDate("enddate"))).collect(Collectors.joining(" "));
	}

	@Test
	void importedBalancesChainTheirEndDatesAndDeletionRelinks() {
		DynamicObject first = stored("2024-01-01", "9999-12-31");
		// Rows arrive out of date order (10, then 5), yet the chain still links 0101 to 0105 to
		// 0110. The stored Jan 1 balance is the one whose end date is updated.
		importRows(0, "2024-01-10", "2024-01-05");
		assertEquals("0101>0105 0105>0110 0110>1231", chain());
		assertEquals(first.getPkValue(), updateList.get(0).getPkValue());

		updateList.clear();
		// saveList holds the Jan 5 row first, although it was imported second.
		DynamicObject jan5 = saveList.get(0);
		// deleteBalance only queues the relinked neighbour (Jan 1, now ending Jan 10); the row
		// itself is deleted separately, as a caller would do.
		BalanceHelper.deleteBalance(Collections.singletonList(jan5), updateList);
		DeleteServiceHelper.delete(EntityMetadataCache.getDataEntityType("bei_bankbalance"), new Object[]{jan5.getPkValue()});
		saveList.clear();
		assertEquals("0101>0110 0110>1231", chain());
	}

	@Test
	void storedBalanceInAGapBecomesTheNextLink() {
		stored("2024-01-12", "9999-12-31");
		// The stored Jan 12 lies between imports 8 and 20. So Jan 8 ends at 12, and Jan 12 now
		// ends at 20 instead of staying open.
		importRows(0, "2024-01-02", "2024-01-08", "2024-01-20");
		assertEquals("0102>0108 0108>0112 0112>0120 0120>1231", chain());
	}

	@Test
	void storedBalanceBetweenTheFirstTwoDatesIsTheFirstsNextLink() {
		stored("2024-01-05", "9999-12-31");
		importRows(0, "2024-01-02", "2024-01-10");
		assertEquals("0102>0105 0105>0110 0110>1231", chain());
	}

	@Test
	void lastImportedDateEndsAtTheNearestLaterBalance() {
		stored("2024-01-20", "9999-12-31");
		stored("2024-01-15", "2024-01-20");
		// Jan 10 ends at the nearest later balance, Jan 15, not at the open-ended Jan 20.
		importRows(0, "2024-01-10");
		assertEquals("0110>0115 0115>0120 0120>1231", chain());
	}

	@Test
	void deletingTheNewestRunOpensThePreviousBalance() {
		stored("2024-01-01", "2024-01-05");
		DynamicObject jan5 = stored("2024-01-05", "2024-01-10");
		DynamicObject jan10 = stored("2024-01-10", "9999-12-31");
		// Deleting Jan 5 and Jan 10 together leaves Jan 1 as the newest, so it alone is updated,
		// reopened to 9999-12-31.
		BalanceHelper.deleteBalance(List.of(jan5, jan10), updateList);
		assertEquals(1, updateList.size());
		assertEquals(day("9999-12-31"), updateList.get(0).getDate("enddate"));
	}

	@Test
	void overrideReplacesTheStoredBalanceOrFails() {
		DynamicObject jan5 = stored("2024-01-05", "9999-12-31");
		// Overriding on a stored date reuses that record's id, marks isupdate 1 and takes the
		// imported amount 10. Overriding where no balance is stored throws KDBizException.
		importRows(1, "2024-01-05");
		assertEquals(jan5.getPkValue(), saveList.get(0).getPkValue());
		assertEquals("1", saveList.get(0).getString("isupdate"));
		assertEquals(0, BigDecimal.TEN.compareTo(saveList.get(0).getBigDecimal("amount")));
		assertThrows(KDBizException.class, () -> importRows(1, "2024-01-06"));
	}
}
