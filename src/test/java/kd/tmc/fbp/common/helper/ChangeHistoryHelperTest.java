/*
 * Checks BillChangeHistoryHelper on a small bill type with an amount, a multi-select base-data
 * field and an entry of keyed rows. The helper highlights the fields and entry cells that differ
 * between two versions in a form view. It stores each bill version as an fcs_changehistory row,
 * numbered per bill, with one row flagged as the last version, and it reads, deserialises and
 * steps through those snapshots. setUp registers the metadata once, including the bos_entityobject
 * record that history rows reference; tests share the saved history and so use distinct bill ids.
 */
package kd.tmc.fbp.common.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.tuple.Pair;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.entity.property.BasedataProp;
import kd.bos.form.FormShowParameter;
import kd.bos.form.control.EntryGrid;
import kd.bos.mvc.form.FormView;
import kd.bos.servicehelper.operation.OperationServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.tmc.fbp.common.util.DateUtils;

class ChangeHistoryHelperTest {

	private static final String BIZ = "hist_biz";

	@BeforeAll
	static void setUp() {
		EntityMetadataCache.register(new MainEntityType("hist_cur", "t_hist_cur").addFields("number"));
		// The bill type has billno, a decimal amount, a multi-select curs of hist_cur, and an
		// entry table whose rows hold a key k and an int a.
		EntityMetadataCache.register(new MainEntityType(BIZ, "t_hist_biz").addFields("billno,amount:decimal,curs*hist_cur,entry:t_hist_biz_e(k,a:int)"));
		MainEntityType entityObject = new MainEntityType("bos_entityobject", "t_meta_entityobject");
		entityObject.registerProperty(new DynamicProperty("id", String.class));
		EntityMetadataCache.register(entityObject.addFields("number"));
		// A bos_entityobject record whose id and number are the bill type, saved so history rows
		// can refer to it through bizentity.
		DynamicObject bizEntity = new DynamicObject(entityObject);
		bizEntity.set("id", BIZ);
		bizEntity.set("number", BIZ);
		SaveServiceHelper.save(new DynamicObject[]{bizEntity});
		MainEntityType history = new MainEntityType("fcs_changehistory", "t_fcs_changehistory").addFields("bizid:long,"
				+ "applyid:long,applyentity,applybillno,reason,billinfo_tag,creator:long,createtime:date,seqnumber:int,"
				+ "lastversion:bool,version,applycreate:bool");
		// bizentity is a base-data link to that record, stored under the alias fbizentity.
		BasedataProp bizentity = new BasedataProp("bizentity", "bos_entityobject");
		bizentity.setAlias("fbizentity");
		history.registerProperty(bizentity);
		EntityMetadataCache.register(history);
	}

	/**
	 * Builds an unsaved bill numbered "B-" plus the id, with one entry row per given int, keyed
	 * "1", "2" and so on.
	 */
	private static DynamicObject bill(long id, String amount, int... entryValues) {
		DynamicObject bill = new DynamicObject(EntityMetadataCache.getDataEntityType(BIZ));
		bill.set("id", id);
		bill.set("billno", "B-" + id);
		bill.set("amount", new BigDecimal(amount));
		for (int i = 0; i < entryValues.length; i++) {
			DynamicObject row = bill.getDynamicObjectCollection("entry").addNew();
			row.set("k", String.valueOf(i + 1));
			row.set("a", entryValues[i]);
		}
		return bill;
	}

	/**
	 * Sequence numbers of the history rows flagged lastversion; the tests expect exactly one.
	 */
	private static List<Integer> lastVersionSeqs(long bizId) {
		return Arrays.stream(BillChangeHistoryHelper.getChangeHistoryByBizId(bizId, BIZ)).filter(h -> h.getBoolean("lastversion"))
				.map(h -> h.getInt("seqnumber")).collect(Collectors.toList());
	}

	@Test
	void highlightsChangedFieldsAndCells() {
		FormView view = new FormView(new FormShowParameter(), null);
		EntryGrid grid = view.addControl(new EntryGrid("entry"));
		DynamicObject last = bill(1, "1.0", 1, 2);
		DynamicObject next = bill(1, "2", 1, 3);
		last.getDynamicObjectCollection("curs").addNew().set("fbasedataid", 1L);
		next.getDynamicObjectCollection("curs").addNew().set("fbasedataid", 2L);
		// Amount 1.0 against 2 and curs base-data id 1 against 2 both differ, so both fields get
		// the tip, in that order.
		BillChangeHistoryHelper.showChangePropForFormView(last, next, view);
		assertEquals(Arrays.asList("amount", "curs"), view.getFieldTips().stream().map(t -> t.getFieldKey()).collect(Collectors.toList()));
		assertEquals("字段有修改", view.getFieldTips().get(0).getTip());
		// Entry rows are matched by k; only row "2" changes a from 2 to 3, giving one style on
		// field a at row index 1.
		assertTrue(BillChangeHistoryHelper.showChangePropForEntryGrid(bill(1, "1", 1, 2), bill(1, "1", 1, 3), "entry", "k", view));
		assertEquals(1, grid.getCellStyles().size());
		assertEquals("a", grid.getCellStyles().get(0).getFieldKey());
		assertEquals(1, grid.getCellStyles().get(0).getRow());
		assertEquals("rgba(85, 130, 243, .2)", grid.getCellStyles().get(0).getBackColor());
		// Only the entry is compared here: a changed amount with equal rows returns false.
		assertFalse(BillChangeHistoryHelper.showChangePropForEntryGrid(bill(1, "1", 1), bill(1, "2", 1), "entry", "k", view));
	}

	@Test
	void entryWithEveryRowRemovedIsModified() {
		FormView view = new FormView(new FormShowParameter(), null);
		EntryGrid grid = view.addControl(new EntryGrid("entry"));
		// Dropping the only row counts as a change and styles cells.
		assertTrue(BillChangeHistoryHelper.showChangePropForEntryGrid(bill(1, "1", 1), bill(1, "1"), "entry", "k", view));
		assertFalse(grid.getCellStyles().isEmpty());
	}

	// versions numbered per bill, the last-version flag moving with the newest row across save and delete
	@Test
	void savesAndDeletesVersions() {
		// Three versions saved under the same apply get seqnumbers 1 to 3.
		for (String amount : new String[]{"1", "2", "3"}) {
			BillChangeHistoryHelper.addChangeHistory(10L, "hist_apply", "AP-1", "r", "V", bill(7, amount, 1));
		}
		DynamicObject last = BillChangeHistoryHelper.getLastChangeHistory(7L, BIZ);
		// The version is the given prefix, today as yyyyMMdd, and the seqnumber padded to four
		// digits; applycreate is set because an apply id was given.
		assertEquals("V-" + DateUtils.formatString(DateUtils.getCurrentDate(), "yyyyMMdd") + "-0003", last.getString("version"));
		assertTrue(last.getBoolean("applycreate"));
		assertEquals(Arrays.asList(3), lastVersionSeqs(7));
		// Deleting removes the newest row, returns its snapshot with amount 3, and moves the flag
		// back to seqnumber 2.
		DynamicObject deleted = BillChangeHistoryHelper.genDelChangeHistory(7L, BIZ);
		assertEquals(0, new BigDecimal("3").compareTo(deleted.getBigDecimal("amount")));
		assertEquals(Arrays.asList(2), lastVersionSeqs(7));
		// With no apply id, the new row takes seqnumber 3 again and applycreate is false.
		BillChangeHistoryHelper.addChangeHistory(null, BIZ, null, "r", "V", bill(7, "4"));
		assertEquals(Arrays.asList(3), lastVersionSeqs(7));
		assertFalse(BillChangeHistoryHelper.getLastChangeHistory(7L, BIZ).getBoolean("applycreate"));
	}

	@Test
	void aFailedSaveKeepsTheNewestFlag() {
		BillChangeHistoryHelper.addChangeHistory(10L, "hist_apply", "AP-1", "r", "V", bill(9, "1"));
		// A save operation returning a bare OperationResult makes addChangeHistory throw;
		// resetting it to null in finally restores the normal save for later tests.
		OperationServiceHelper.registerOperation("save", (rows, option) -> new OperationResult());
		try {
			assertThrows(RuntimeException.class, () -> BillChangeHistoryHelper.addChangeHistory(10L, "hist_apply", "AP-1", "r", "V", bill(9, "2")));
		} finally {
			OperationServiceHelper.registerOperation("save", null);
		}
		// The failed save leaves the flag on the first version.
		assertEquals(Arrays.asList(1), lastVersionSeqs(9));
	}

	@Test
	void readsSnapshots() {
		BillChangeHistoryHelper.addChangeHistory(20L, "hist_apply", "AP-2", "r", "V", bill(8, "1", 5));
		BillChangeHistoryHelper.addChangeHistory(21L, "hist_apply", "AP-3", "r", "V", bill(8, "2", 6));
		// Rows come back in seqnumber order, so the second row has seqnumber 2.
		DynamicObject[] rows = BillChangeHistoryHelper.getChangeHistoryByBizId(8L, BIZ);
		assertEquals(2, rows[1].getInt("seqnumber"));
		DynamicObject first = BillChangeHistoryHelper.getChangeHistoryById((Long) rows[0].getPkValue(), "fcs_changehistory");
		// The snapshot restores the bill fields and entry rows as they were saved.
		DynamicObject snapshot = BillChangeHistoryHelper.deserializeBillInfo(first);
		assertEquals("B-8", snapshot.getString("billno"));
		assertEquals(5, snapshot.getDynamicObjectCollection("entry").get(0).getInt("a"));
		// For an older row the pair is (false, next snapshot); for the newest row it is (true,
		// null).
		Pair<Boolean, DynamicObject> next = BillChangeHistoryHelper.getNextChangeHistory(first, "fcs_changehistory");
		assertFalse(next.getLeft());
		assertEquals(6, next.getRight().getDynamicObjectCollection("entry").get(0).getInt("a"));
		assertEquals(Pair.of(true, null), BillChangeHistoryHelper.getNextChangeHistory(rows[1], "fcs_changehistory"));
		// The newest history of an apply is found by the apply id; deserialising null gives null.
		assertEquals("AP-3", BillChangeHistoryHelper.getLastChangeHistoryByApplyId(21L, BIZ).getString("applybillno"));
		assertNull(BillChangeHistoryHelper.deserializeBillInfo(null));
	}

	@Test
	void tellsHistoryPageWithEntries() {
		FormShowParameter parameter = new FormShowParameter();
		// loadEntrysInfo is true only when the page carries an openHistoryId custom parameter.
		assertFalse(BillChangeHistoryHelper.loadEntrysInfo(new FormView(parameter, null)));
		parameter.setCustomParam("openHistoryId", 1L);
		assertTrue(BillChangeHistoryHelper.loadEntrysInfo(new FormView(parameter, null)));
	}
}
