/*
 * Checks the operation helpers against registered in-memory operations: TmcOperateServiceHelper
 * runs save, submit and delete, turns failures into exceptions or messages and controls
 * transactions, and TmcOpBizRuleSetServiceHelper merges operation keys into a rule set. setUp
 * resets the database once for all tests and installs a submit operation that fails each bill it
 * gets. Tests therefore share saved records and rule-set rows.
 */
package kd.tmc.fbp.common.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.db.DB;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.entity.BasedataEntityType;
import kd.bos.entity.BillEntityType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.operate.result.OperateErrorInfo;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.operation.OperationServiceHelper;
import kd.tmc.fbp.common.exception.TmcBizException;

class OperationHelpersTest {

	@BeforeAll
	static void setUp() {
		DB.reset();
		EntityMetadataCache.register(new BillEntityType("cas_paybill", "t_cas_paybill").addFields("billno"));
		EntityMetadataCache.register(new BasedataEntityType("bos_objecttype", "t_meta_objecttype").addFields("id:string"));
		// A rule set points at an object type and holds one entry row per operation key.
		EntityMetadataCache.register(new BillEntityType("bos_opbizruleset", "t_bos_opbizruleset")
				.addFields("objecttype@bos_objecttype,opbizrule,entryentity:t_bos_opbizruleset_e(operationkey)"));
		// submit refuses every bill, naming it and the option it was given
		OperationServiceHelper.registerOperation("submit", (bills, option) -> {
			OperationResult result = new OperationResult();
			for (DynamicObject bill : bills) {
				result.getAllErrorInfo().add(new OperateErrorInfo(bill.getPkValue(), bill.getString("billno") + " isStrict=" + option.getVariableValue("isStrict")));
			}
			return result;
		});
	}

	/**
	 * Creates an unsaved pay bill with the given number through the data helper.
	 */
	private static DynamicObject bill(String billno) {
		DynamicObject bill = TmcDataServiceHelper.newDynamicObject("cas_paybill");
		bill.set("billno", billno);
		return bill;
	}

	@Test
	void runsNamedOperationsAndThrowsTheirErrors() {
		OperateOption option = OperateOption.create();
		DynamicObject bill = bill("P1");
		OperationResult saved = TmcOperateServiceHelper.execOperate("save", "cas_paybill", new DynamicObject[]{bill}, option);
		Object[] ids = {bill.getPkValue()};
		// Passing objects saves them, and success ids are reported by primary key.
		assertEquals(Arrays.asList(ids), saved.getSuccessPkIds());
		assertTrue(TmcDataServiceHelper.exists(ids[0], "cas_paybill"));
		// The helper writes ishasright into the caller's option, so the same option object carries
		// it into the later calls.
		assertEquals("true", option.getVariableValue("ishasright"));

		// Given ids rather than objects, submit fails through the registered operation and
		// execOperate throws its error text; the option reads isStrict as false by then.
		TmcBizException e = assertThrows(TmcBizException.class, () -> TmcOperateServiceHelper.execOperate("submit", "cas_paybill", ids, option));
		assertEquals("P1 isStrict=false", e.getMessage());
		OperationResult refused = TmcOperateServiceHelper.execOperateNoWorkFlowWithoutThrow("submit", "cas_paybill", ids, option);
		// The no-workflow variant sets WF to TRUE on the option and returns the failure instead of
		// throwing.
		assertEquals("TRUE", option.getVariableValue("WF"));
		// Each message for the bill ends in a newline; a bill with no errors gives an empty
		// string.
		assertEquals("P1 isStrict=false\n", TmcOperateServiceHelper.getErrorMsgByBill(refused, (Long) ids[0]));
		assertEquals("", TmcOperateServiceHelper.getErrorMsgByBill(refused, 1L));

		// Delete runs without its own transaction and removes the saved record.
		TmcOperateServiceHelper.execOperateNoTransaction("delete", "cas_paybill", ids, option);
		assertFalse(TmcDataServiceHelper.exists(ids[0], "cas_paybill"));
	}

	@Test
	void decodesOneOrUpToFiveMessages() {
		OperationResult result = new OperationResult();
		result.setMessage("plain");
		assertEquals("plain", TmcOperateServiceHelper.decodeErrorMsg(result));
		result.getAllErrorInfo().add(new OperateErrorInfo(1L, "m1"));
		// A single error with no successes comes back as bare text.
		assertEquals("m1", TmcOperateServiceHelper.decodeErrorMsg(result));
		result.setSuccessPkIds(Collections.singletonList(2L));
		// Once any id has succeeded, each message is newline-terminated.
		assertEquals("m1\n", TmcOperateServiceHelper.decodeErrorMsg(result));
		for (int i = 2; i <= 7; i++) {
			result.getAllErrorInfo().add(new OperateErrorInfo((long) i, "m" + i));
		}
		// Seven errors are present but only the first five are joined.
		assertEquals("m1\nm2\nm3\nm4\nm5\n", TmcOperateServiceHelper.decodeErrorMsg(result));
	}

	@Test
	void newTransactionKeepsItsSaveWhenTheOuterRollsBack() {
		DynamicObject own = bill("own");
		DynamicObject joined = bill("joined");
		try (TXHandle outer = TX.required()) {
			// The true flag runs the save in its own transaction, which commits despite the outer
			// rollback; false joins the outer one and is rolled back with it.
			TmcOperateServiceHelper.execOperate("save", "cas_paybill", new DynamicObject[]{own}, OperateOption.create(), true);
			TmcOperateServiceHelper.execOperate("save", "cas_paybill", new DynamicObject[]{joined}, OperateOption.create(), false);
			outer.markRollback();
		}
		assertTrue(TmcDataServiceHelper.exists(own.getPkValue(), "cas_paybill"));
		assertFalse(TmcDataServiceHelper.exists(joined.getPkValue(), "cas_paybill"));
	}

	@Test
	void ruleSetListsEachOperationOnce() {
		TmcOpBizRuleSetServiceHelper.addOpBizRuleSet("cas_paybill", "R1", Arrays.asList("submit", "audit"));
		// Adding to the same object type and rule again merges into the one set, skipping keys
		// already present and duplicates within the list.
		TmcOpBizRuleSetServiceHelper.addOpBizRuleSet("cas_paybill", "R1", Arrays.asList("audit", "unaudit", "unaudit"));
		TmcOpBizRuleSetServiceHelper.addOpBizRuleSet("cas_recbill", "R1", Collections.singletonList("audit"));
		// The recbill set is a separate record and is excluded by this filter.
		DynamicObject[] sets = TmcDataServiceHelper.load("bos_opbizruleset", "id", new QFilter("objecttype", "=", "cas_paybill").toArray());
		assertEquals(1, sets.length);
		assertEquals("R1", sets[0].getString("opbizrule"));
		DynamicObjectCollection rows = sets[0].getDynamicObjectCollection("entryentity");
		List<String> keys = rows.stream().map(r -> r.getString("operationkey")).collect(Collectors.toList());
		// Rows are numbered from 1 in the order kept; the first two keys are compared as a set,
		// not in order.
		assertEquals(Arrays.asList(1, 2, 3), rows.stream().map(r -> r.getInt("seq")).collect(Collectors.toList()));
		assertEquals(new HashSet<>(Arrays.asList("submit", "audit")), new HashSet<>(keys.subList(0, 2)));
		assertEquals("unaudit", keys.get(2));
	}
}
