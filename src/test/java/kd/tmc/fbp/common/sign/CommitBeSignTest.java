/*
 * Drives the cross-bill sign plug-in through a scripted executor: sign takes the bills from a
 * list's selection or a form's model, locks them, routes them by each org's bank parameters and
 * calls the executor. When a result asks for a client signature, the plug-in shows a sign request
 * and keeps the locks; signCallback on a fresh plug-in resumes with the signature in the operation
 * options. The tests then check the message on the view and that no locks remain for the entity.
 * The three bills and both orgs are saved once in setUp and shared by all tests.
 */
package kd.tmc.fbp.common.sign;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.db.DB;
import kd.bos.entity.BasedataEntityType;
import kd.bos.entity.BillEntityType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.operate.result.OperateErrorInfo;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.form.ClientMethodResult;
import kd.bos.form.FormShowParameter;
import kd.bos.form.SignCallbackEvent;
import kd.bos.list.BillList;
import kd.bos.mutex.impl.MutexFactory;
import kd.bos.mvc.bill.BillModel;
import kd.bos.mvc.form.FormView;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.tmc.fbp.common.constant.BeiParamConsts;
import kd.tmc.fbp.common.enums.TmcAppEnum;
import kd.tmc.fbp.common.helper.MutexServiceHelper;
import kd.tmc.fbp.common.helper.TmcParameterHelper;

class CommitBeSignTest {

	private static final String ENTITY = "t7_bebill";

	private static DynamicObject b1;

	private static DynamicObject b2;

	private static DynamicObject b3;

	/** An executor answering with the given results in turn, recording what it was told. */
	static class Executor implements ISignExecutor {

		/**
		 * Handed back by prepareSignData, independent of which bills were picked.
		 */
		final List<Object> ids;

		/**
		 * One result is taken per doSignOperation call, in order; once they run out poll returns
		 * null.
		 */
		final Deque<OperationResult> results = new ArrayDeque<>();

		/**
		 * Keeps every option the plug-in passes, so tests can read the variables the callback
		 * adds.
		 */
		final List<OperateOption> options = new ArrayList<>();

		final List<Object> succeeded = new ArrayList<>();

		final List<Exception> failed = new ArrayList<>();

		String error;

		Executor(List<Object> ids, OperationResult... results) {
			this.ids = ids;
			this.results.addAll(Arrays.asList(results));
		}

		public String getId() {
			return "pay";
		}

		public List<Object> prepareSignData() {
			return ids;
		}

		public OperationResult doSignOperation(List<Object> billIds, OperateOption option) {
			options.add(option);
			return results.poll();
		}

		public void doSignOperateSuccess(List<Object> successPkIds) {
			succeeded.addAll(successPkIds);
		}

		public void doSignOperateFailed(Exception e) {
			failed.add(e);
		}

		public String getErrorMessage() {
			return error;
		}
	}

	/** An app's plug-in: commits to the bank with the executor, keeping how the bills were routed. */
	static class Plugin extends CommitBeCrossBillSignBasePlugin {

		private static final long serialVersionUID = 1L;

		final Executor executor;

		/**
		 * Audit bill numbers, submit bill numbers and the ids to commit, as the plug-in handed
		 * them to getSignExecutors.
		 */
		List<Object> routed;

		Plugin(FormView view, Executor executor) {
			this.executor = executor;
			setView(view);
		}

		protected String getOpName() {
			return "commitbe";
		}

		protected String getOrgPropName() {
			return "org";
		}

		protected List<ISignExecutor> getSignExecutors(List<DynamicObject> audit, List<DynamicObject> submit, List<Object> needCommitBeIds) {
			routed = Arrays.asList(billnos(audit), billnos(submit), needCommitBeIds);
			return Arrays.asList(executor);
		}
	}

	@BeforeAll
	static void setUp() {
		DB.reset();
		EntityMetadataCache.register(new BasedataEntityType("bos_org", "t_org").addFields("name"));
		EntityMetadataCache.register(new BillEntityType(ENTITY, "t_t7_bebill").addFields("billno,org@bos_org"));
		// The orgs get fixed ids 100 and 200 so the bills and the parameters below can refer to
		// them.
		for (long org : new long[]{100L, 200L}) {
			DynamicObject o = new DynamicObject(EntityMetadataCache.getDataEntityType("bos_org"));
			o.set("id", org);
			SaveServiceHelper.save(new DynamicObject[]{o});
		}
		b1 = bill("B1", 100L);
		b2 = bill("B2", 200L);
		b3 = bill("B3", 200L);
		// org 100 audits bank pay bills (submit); org 200 commits its bills to the bank (audit)
		TmcParameterHelper.saveAppParameter(TmcAppEnum.BEI.getId(), 100L, BeiParamConsts.BEI002, true);
		TmcParameterHelper.saveAppParameter(TmcAppEnum.BEI.getId(), 200L, BeiParamConsts.BEI010, BeiParamConsts.BEI_010_0);
	}

	private static DynamicObject bill(String billno, long org) {
		DynamicObject bill = new DynamicObject(EntityMetadataCache.getDataEntityType(ENTITY));
		bill.set("billno", billno);
		bill.set("org", org);
		SaveServiceHelper.save(new DynamicObject[]{bill});
		return bill;
	}

	static List<String> billnos(List<DynamicObject> bills) {
		return bills.stream().map(b -> b.getString("billno")).sorted().collect(Collectors.toList());
	}

	/**
	 * A failed result that needs no signature gets one "bank refused" error, tied to the first pk
	 * or to null when none is given; the failure test expects that text on the view.
	 */
	private static OperationResult result(boolean success, boolean needSign, Object... pks) {
		OperationResult r = new OperationResult();
		r.setSuccess(success);
		r.setNeedSign(needSign);
		r.getSuccessPkIds().addAll(Arrays.asList(pks));
		if (!success && !needSign) {
			r.getAllErrorInfo().add(new OperateErrorInfo(pks.length == 0 ? null : pks[0], "bank refused"));
		}
		return r;
	}

	private static FormView billForm(DynamicObject bill) {
		return new FormView(new FormShowParameter(), new BillModel(bill));
	}

	/**
	 * Counts only locks on this test's entity.
	 */
	private static long heldLocks() {
		return MutexFactory.getHeldLocks().stream().filter(l -> ENTITY.equals(l.getEntityKey())).count();
	}

	// a list of picked bills is committed with no client signature
	@Test
	void commitsPickedBillsWithoutSignature() {
		FormView list = new FormView(new FormShowParameter(), null);
		BillList billList = list.addControl(new BillList("billlistap", ENTITY));
		// Bills are picked out of order; the routing check sorts both the bill numbers and the
		// ids.
		for (DynamicObject b : new DynamicObject[]{b3, b1, b2}) {
			billList.getSelectedRows().add(new ListSelectedRow(b.getPkValue()));
		}
		// Only b1 is prepared but the result reports b1 and b2; the expected success list follows
		// the result's pks, not the prepared ids.
		Executor executor = new Executor(Arrays.asList(b1.getPkValue()), result(true, false, b1.getPkValue(), b2.getPkValue()));
		executor.error = "warn";
		Plugin plugin = new Plugin(list, executor);
		plugin.sign();

		// B2 and B3 of org 200 go to the audit list, B1 of org 100 to submit, and only the org 200
		// bills are to be committed.
		assertEquals(Arrays.asList(Arrays.asList("B2", "B3"), Arrays.asList("B1"), Arrays.asList(b2.getPkValue(), b3.getPkValue())),
				Arrays.asList(plugin.routed.get(0), plugin.routed.get(1), ((List<?>) plugin.routed.get(2)).stream().sorted().collect(Collectors.toList())));
		assertEquals(Arrays.asList(b1.getPkValue(), b2.getPkValue()), executor.succeeded);
		// several bills: the executor's errors go in one message
		assertEquals(Arrays.asList("提交银企成功，但有部分错误消息需要确认。\nwarn\n"), list.getShown("message"));
		assertEquals(0, heldLocks());
	}

	// A picked bill that another user is committing is left out, and the message says so
	@Test
	void lockedBillIsReported() {
		List<String> locked = Arrays.asList(b2.getPkValue().toString());
		// The lock is taken on the id as a string, under the entity and the operation name the
		// plug-in returns, so sign finds b2 taken.
		MutexServiceHelper.batchRequest(locked, ENTITY, "commitbe");
		FormView list = new FormView(new FormShowParameter(), null);
		BillList billList = list.addControl(new BillList("billlistap", ENTITY));
		billList.getSelectedRows().add(new ListSelectedRow(b1.getPkValue()));
		billList.getSelectedRows().add(new ListSelectedRow(b2.getPkValue()));
		Executor executor = new Executor(Arrays.asList(b1.getPkValue()), result(true, false, b1.getPkValue()));
		Plugin plugin = new Plugin(list, executor);
		plugin.sign();
		// Released here so the shared b2 is free for the other tests.
		MutexServiceHelper.batchRelease(locked, ENTITY, "commitbe");

		assertEquals(Arrays.asList("B1"), plugin.routed.get(1));
		assertEquals(Arrays.asList("提交银企成功，但有部分错误消息需要确认。\n单据被其他操作锁定。\n"), list.getShown("message"));
	}

	// a bill asks for a client signature, and the host calls back with it
	@Test
	void signsOnTheClientThenCallsBack() {
		FormView form = billForm(b1);
		Executor executor = new Executor(Arrays.asList(b1.getPkValue()), result(false, true), result(true, false, b1.getPkValue()));
		new Plugin(form, executor).sign();
		// The first result asks for a signature, so sign stops there: no success message, and b1's
		// lock stays held.
		assertTrue(form.getShown("success").isEmpty());
		assertEquals(1, heldLocks());
		String callbackId = form.getShown("sign").get(0);
		// The id handed to the client is JSON naming the executor and the bill ids it prepared.
		Map<?, ?> callback = SerializationUtils.fromJsonString(callbackId, Map.class);
		assertEquals("pay", callback.get(SignHandler.KEY_EXECUTORID));
		assertEquals(Arrays.asList(b1.getPkValue()), callback.get(SignHandler.KEY_DATALIST));
		// The first call carries no callback flag; the call made from signCallback sets it.
		assertNull(executor.options.get(0).getVariableValue("signCallbackFlag"));

		// the host makes the plug-in anew for the callback
		new Plugin(form, executor).signCallback(new SignCallbackEvent(form, callbackId, new ClientMethodResult(true, "sig"), "clear"));
		// The second option holds the callback flag, signFirstSave false, the signature as a JSON
		// string (hence the quotes) and the clear result from the event.
		OperateOption signed = executor.options.get(1);
		assertEquals(Arrays.asList("true", "false", "\"sig\"", "clear"), Arrays.asList(signed.getVariableValue("signCallbackFlag"),
				signed.getVariableValue("signFirstSave"), signed.getVariableValue("signResult"), signed.getVariableValue("clearResult")));
		assertEquals(Arrays.asList(b1.getPkValue()), executor.succeeded);
		assertEquals(Arrays.asList("提交银企成功。"), form.getShown("success"));
		assertEquals(0, heldLocks());
	}

	@Test
	void failuresAreShownAndReleaseTheLocks() {
		// the client fails to sign
		FormView form = billForm(b2);
		Executor executor = new Executor(Arrays.asList(b2.getPkValue()), result(false, true));
		new Plugin(form, executor).sign();
		String callbackId = form.getShown("sign").get(0);
		new Plugin(form, executor).signCallback(new SignCallbackEvent(form, callbackId, new ClientMethodResult(false, null), null));
		// A failed client signature goes to doSignOperateFailed and no second operation is made,
		// so only the first option is recorded.
		assertEquals(1, executor.failed.size());
		assertEquals(1, executor.options.size());
		assertEquals(Arrays.asList("客户端签名失败。"), form.getShown("error"));

		// the operation itself fails: every executor hears of it, the view shows its error
		Executor refusing = new Executor(Arrays.asList(b3.getPkValue()), result(false, false, b3.getPkValue()));
		FormView other = billForm(b3);
		new Plugin(other, refusing).sign();
		assertEquals(1, refusing.failed.size());
		// The result's error info is shown, each message ending in a newline.
		assertEquals(Arrays.asList("bank refused\n"), other.getShown("error"));
		assertEquals(0, heldLocks());
	}
}
