/*
 * Tests SuretyHelper against a store that DB.reset clears before each test. setUp registers the
 * surety ledger, append and release bills plus the currency, credit-limit and loan types; each
 * surety type gets the same debt and credit entries from LINKS. Records are built with bill,
 * linked and saved with save, then read back with rows. The tests trace one loan through
 * setSuretyInfo and removeSuretyLink, check that a failed save reaches the caller, unlink
 * credit-limit rows, and look up refunds and per-type field names.
 */
package kd.tmc.fbp.common.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.entity.BasedataEntityType;
import kd.bos.entity.BillEntityType;
import kd.bos.entity.EntityMetadataCache;

class SuretyHelperTest {

	/**
	 * Format argument 1 is the owning bill's table, so each surety type gets its own _e and _c
	 * entry tables. The debt entry holds a long debt bill id and a source text; the credit entry
	 * references cfm_creditlimit.
	 */
	private static final String LINKS = "entry:%1$s_e(debtbillid:long,suretysource),entry_credit:%1$s_c(creditbillid@cfm_creditlimit)";

	@BeforeEach
	void setUp() {
		// Clears stored rows, so primary keys and links saved by an earlier test cannot change
		// this test's results.
		DB.reset();
		EntityMetadataCache.register(new BasedataEntityType("bd_currency", "t_bd_currency").addFields("number"));
		EntityMetadataCache.register(new BillEntityType("cfm_creditlimit", "t_cfm_creditlimit").addFields("number"));
		// The ledger's currency, amount, account, dates and term are the values that setSuretyInfo
		// is expected to copy into the loan's surety entry.
		EntityMetadataCache.register(new BillEntityType("fbd_suretybill", "t_fbd_suretybill").addFields("billstatus,finorginfo@bd_finorginfo,currency@bd_currency,"
				+ "amount:decimal,settleaccount@bd_accountbanks,intdate:date,term,expiredate:date," + String.format(LINKS, "t_fbd_suretybill")));
		EntityMetadataCache.register(new BillEntityType("fbd_surety_append", "t_fbd_surety_append").addFields(String.format(LINKS, "t_fbd_surety_append")));
		EntityMetadataCache.register(new BillEntityType("fbd_suretyreleasebill", "t_fbd_suretyreleasebill")
				.addFields("repaybillid:long,repaybilltype," + String.format(LINKS, "t_fbd_suretyreleasebill")));
		// entry_surety repeats the ledger fields under a surety prefix, with suretybill pointing
		// back at the ledger.
		EntityMetadataCache.register(new BillEntityType("cfm_loanbill", "t_cfm_loanbill").addFields("billno,entry_surety:t_cfm_loanbill_s("
				+ "suretybill@fbd_suretybill,suretyfinorg@bd_finorginfo,suretycurrency@bd_currency,suretyamount:decimal,suretyaccount@bd_accountbanks,"
				+ "suretyintdate:date,suretyterm,suretyexpiredate:date,suretysource)"));
	}

	/**
	 * Returns the same object so a save can be chained; callers read getPkValue afterwards, so the
	 * save must fill the key.
	 */
	private static DynamicObject save(DynamicObject obj) {
		TmcDataServiceHelper.save(new DynamicObject[]{obj});
		return obj;
	}

	/** Links the bill to the debt bills given as (id, source) pairs and to the credit bills (null: an empty row), and saves it. */
	private static DynamicObject linked(DynamicObject bill, Object[] debts, DynamicObject... credits) {
		// Reads debts in (id, source) pairs, so an odd-length array fails on its last element;
		// {7L, "hand", loanId, "auto"} gives two rows.
		for (int i = 0; i < debts.length; i += 2) {
			DynamicObject row = bill.getDynamicObjectCollection("entry").addNew();
			row.set("debtbillid", debts[i]);
			row.set("suretysource", debts[i + 1]);
		}
		for (DynamicObject credit : credits) {
			bill.getDynamicObjectCollection("entry_credit").addNew().set("creditbillid", credit);
		}
		return save(bill);
	}

	/**
	 * The values are name/value pairs set on a new, unsaved object.
	 */
	private static DynamicObject bill(String entity, String... values) {
		DynamicObject bill = TmcDataServiceHelper.newDynamicObject(entity);
		for (int i = 0; i < values.length; i += 2) {
			bill.set(values[i], values[i + 1]);
		}
		return bill;
	}

	/**
	 * Reloads by id so the assertions see what was stored, not the object in hand; reference
	 * fields yield their primary key and plain fields their value.
	 */
	private static List<Object> rows(String entity, Object id, String entry, String field) {
		return TmcDataServiceHelper.loadSingle(id, entity).getDynamicObjectCollection(entry).stream()
				.map(r -> r.get(field) instanceof DynamicObject ? r.getDynamicObject(field).getPkValue() : r.get(field)).collect(Collectors.toList());
	}

	@Test
	void copiesLedgerInfoAndUnlinksTheBill() {
		DynamicObject cny = save(bill("bd_currency", "number", "CNY"));
		Long loanId = (Long) save(bill("cfm_loanbill", "billno", "L1")).getPkValue();
		DynamicObject ledger = bill("fbd_suretybill", "billstatus", "C", "term", "1y");
		ledger.set("currency", cny);
		ledger.set("amount", new BigDecimal("100"));
		// The ledger points at debt 7 by hand and at the loan automatically; only the loan row
		// should feed the loan's surety entry.
		linked(ledger, new Object[]{7L, "hand", loanId, "auto"});
		// Besides the loan, the append bill has rows for debt 0 and debt 7; after unlinking only
		// the 7 row is expected to stay, so the 0 row goes too.
		DynamicObject append = linked(bill("fbd_surety_append"), new Object[]{loanId, "", 0L, "", 7L, ""});
		DynamicObject release = linked(bill("fbd_suretyreleasebill"), new Object[]{loanId, ""});

		DynamicObject loan = TmcDataServiceHelper.loadSingle(loanId, "cfm_loanbill");
		SuretyHelper.setSuretyInfo(loan);
		assertEquals(1, loan.getDynamicObjectCollection("entry_surety").size());
		DynamicObject row = loan.getDynamicObjectCollection("entry_surety").get(0);
		// The source comes from the ledger row that points at this loan, "auto", not from the row
		// for debt 7.
		assertEquals("auto", row.getString("suretysource"));
		assertEquals("1y", row.getString("suretyterm"));
		assertEquals("CNY", row.getDynamicObject("suretycurrency").getString("number"));
		assertEquals(0, new BigDecimal("100").compareTo(row.getBigDecimal("suretyamount")));

		// Expected to return the ledger and to strip the loan's rows from the ledger, the append
		// bill and the release bill.
		DynamicObject unlinked = SuretyHelper.removeSuretyLink(loan);
		assertEquals(ledger.getPkValue(), unlinked.getPkValue());
		assertEquals(List.of(7L), rows("fbd_suretybill", ledger.getPkValue(), "entry", "debtbillid"));
		assertEquals(List.of(7L), rows("fbd_surety_append", append.getPkValue(), "entry", "debtbillid"));
		assertEquals(List.of(), rows("fbd_suretyreleasebill", release.getPkValue(), "entry", "debtbillid"));
		// Nothing links the loan any more, so a second call returns null.
		assertNull(SuretyHelper.removeSuretyLink(loan));
	}

	@Test
	void aFailedSaveOfTheUnlinkReachesTheCaller() {
		Long loanId = (Long) save(bill("cfm_loanbill", "billno", "L1")).getPkValue();
		DynamicObject ledger = linked(bill("fbd_suretybill", "billstatus", "C"), new Object[]{loanId, "auto"});
		// the database now refuses to write the ledger
		DB.execute(DBRoute.basedata, "ALTER TABLE t_fbd_suretybill ADD CHECK (fbillstatus <> 'C') NOCHECK");
		// The exception must propagate to the caller rather than be swallowed.
		assertThrows(RuntimeException.class, () -> SuretyHelper.removeSuretyLink(TmcDataServiceHelper.loadSingle(loanId, "cfm_loanbill")));
		// The stored ledger keeps its loan row, so nothing was written.
		assertEquals(List.of(loanId), rows("fbd_suretybill", ledger.getPkValue(), "entry", "debtbillid"));
	}

	@Test
	void creditLimitUnlinksItsCreditRowsAndEmptyOnes() {
		DynamicObject credit = save(bill("cfm_creditlimit", "number", "CR1"));
		DynamicObject other = save(bill("cfm_creditlimit", "number", "CR2"));
		// A status-A ledger linked only to credit limits, with an empty credit row between the two
		// real ones.
		DynamicObject ledger = linked(bill("fbd_suretybill", "billstatus", "A"), new Object[0], credit, null, other);
		// The plain lookup skips this status-A ledger, while the all-status lookup finds it.
		assertNull(SuretyHelper.loadSuretyByBizId((Long) credit.getPkValue(), "cfm_creditlimit"));
		assertEquals(ledger.getPkValue(), SuretyHelper.loadSuretyByBizIdAllStatus((Long) credit.getPkValue(), "cfm_creditlimit").getPkValue());
		// Removes both the row for this credit limit and the empty row; the row for the other
		// credit limit stays.
		SuretyHelper.cancelSuretiesLink(new DynamicObject[]{credit});
		assertEquals(List.of(other.getPkValue()), rows("fbd_suretybill", ledger.getPkValue(), "entry_credit", "creditbillid"));
	}

	@Test
	void refundAndFieldNamesPerBillType() {
		DynamicObject refund = bill("fbd_suretyreleasebill", "repaybilltype", "cfm_loanbill");
		refund.set("repaybillid", 9L);
		save(refund);
		// True only when the release bill's repaybilltype matches the given type; the same id
		// under fl_receiptbill gives false.
		assertTrue(SuretyHelper.alreadySuretyRepay(9L, "cfm_loanbill"));
		assertFalse(SuretyHelper.alreadySuretyRepay(9L, "fl_receiptbill"));
		assertEquals("draftbillno", SuretyHelper.getBizPropName("cdm_payablebill", "bizno"));
		// No field name is mapped for this pair, and an unknown entity also gives null.
		assertNull(SuretyHelper.getBizPropName("cfm_creditlimit", "credit"));
		assertNull(SuretyHelper.getBizPropName("nosuch", "bizno"));
	}
}
