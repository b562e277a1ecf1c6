/*
 * Exercises MsProcessUtils' lock, local-transaction and eventual-consistency helpers against a
 * real table on the TMC route, then reads the table and DTX.getCommitted() to see which writes and
 * registrations survived. setUp empties both before every test, so each test's assertions see only
 * its own rows and commits. The last test calls a callback service directly, with no database
 * involved.
 */
package kd.tmc.fbp.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.db.DB;
import kd.bos.db.tx.TX;
import kd.bos.dlock.DLock;
import kd.bos.exception.KDBizException;
import kd.bos.kdtx.common.CommonParam;
import kd.bos.kdtx.common.invoke.CommonDtxResponse;
import kd.bos.kdtx.common.invoke.DtxBranch;
import kd.bos.kdtx.common.invoke.DtxResponse;
import kd.bos.kdtx.common.invoke.DtxResult;
import kd.bos.kdtx.sdk.session.DTX;
import kd.bos.kdtx.sdk.session.DTXHandle;
import kd.tmc.fbp.common.bean.ConsistencyRequest;
import kd.tmc.fbp.common.consistency.AbstractDtxCallbackService;
import kd.tmc.fbp.common.constant.DBRouteConst;

class MsProcessUtilsTest {

	@BeforeEach
	void setUp() {
		// The table may outlive a test run, so it is created only if absent and then emptied
		// rather than recreated.
		DB.execute(DBRouteConst.TMC, "create table if not exists t_ms_work (fid bigint)");
		DB.execute(DBRouteConst.TMC, "delete from t_ms_work");
		// Committed handles collect across calls, so without this a size check such as 1 would
		// count other tests' commits.
		DTX.getCommitted().clear();
	}

	private static void insert(long id) {
		DB.execute(DBRouteConst.TMC, "insert into t_ms_work values (?)", new Object[]{id});
	}

	private static List<Object> rows() {
		return DB.queryRows("select fid from t_ms_work").stream().map(row -> row.get("FID")).toList();
	}

	/**
	 * This always throws; the RuntimeException return type only lets it be called anywhere, and
	 * callers use it to fail work after its inserts.
	 */
	private static RuntimeException fail() {
		throw new IllegalStateException("work failed");
	}

	@Test
	void workRunsInATransactionUnderTheLock() {
		// The work returns TX.inTX(), so assertTrue proves both that the work ran inside a
		// transaction and that its result is handed back.
		assertTrue(MsProcessUtils.processInDLockTX("ms-lock", 100L, () -> {
			insert(1);
			return TX.inTX();
		}));
		assertEquals(List.of(1L), rows());
		// tryLock(0) succeeding on a fresh handle shows the lock was released when the call
		// returned.
		DLock lock = DLock.create("ms-lock");
		assertTrue(lock.tryLock(0));
		lock.unlock();
	}

	@Test
	void lockNotObtainedRunsNothing() {
		DLock held = DLock.create("ms-busy");
		assertTrue(held.tryLock(0));
		try {
			// The lock is held through another handle of the same name, so the 10 ms wait runs out
			// and the exception message names the lock.
			KDBizException e = assertThrows(KDBizException.class, () -> MsProcessUtils.processInDLockNewTX("ms-busy", 10L, () -> insert(1)));
			assertEquals("获取分布式锁：ms-busy失败。", e.getMessage());
		} finally {
			held.unlock();
		}
		assertTrue(rows().isEmpty());
	}

	@Test
	void errorRollsBackTheWorkButNotANewTransaction() {
		// Row 2 joins the outer transaction and row 3 commits on its own, so when fail() rolls
		// back the outer work only row 3 remains.
		assertThrows(IllegalStateException.class, () -> MsProcessUtils.processInTx(() -> {
			insert(1);
			MsProcessUtils.processInTx(() -> insert(2));
			MsProcessUtils.processInNewTx(() -> insert(3));
			fail();
		}));
		assertEquals(List.of(3L), rows());
	}

	@Test
	void branchesRegisteredInATransactionCommitWithIt() {
		List<DtxResult> results = new ArrayList<>();
		CommonParam param = new CommonParam();
		// Both registrations in one transaction become a single committed handle with two
		// branches, and nothing is committed until the transaction ends.
		MsProcessUtils.processInTx(() -> {
			MsProcessUtils.execute(ConsistencyRequest.build("bt", "svc", "app", Arrays.asList(1001L, "A"), results::add).setParam(param));
			MsProcessUtils.execute(ConsistencyRequest.build("bt", "svc2", "app", Arrays.asList(1001L, "A")));
			assertTrue(DTX.getCommitted().isEmpty());
		});
		assertEquals(1, DTX.getCommitted().size());
		DTXHandle dtx = DTX.getCommitted().get(0);
		// The Long 1001 in the business info comes back as the string "1001".
		assertEquals(Arrays.asList("1001", "A"), dtx.getBusinessInfo());
		assertEquals(2, dtx.getBranches().size());
		DtxBranch branch = dtx.getBranches().get(0);
		// The cloud is always "tmc" even though the request names only service and app.
		assertEquals(Arrays.asList("tmc", "app", "svc"), Arrays.asList(branch.getCloud(), branch.getAppId(), branch.getServiceName()));
		assertSame(param, branch.getParam());
		// Only the first request had a callback, so exactly one result arrives, carrying the same
		// param instance that was registered.
		assertEquals(1, results.size());
		assertSame(param, ((CommonDtxResponse) results.get(0).getBranchList().get(0).getDtxResponse()).getParam());
	}

	@Test
	void registrationOutsideATransactionIsRefusedAndARollbackDropsIt() {
		ConsistencyRequest request = ConsistencyRequest.build("bt", "svc", "app", null);
		// Null business info is accepted; the refusal comes only from being outside a transaction.
		KDBizException e = assertThrows(KDBizException.class, () -> MsProcessUtils.execute(request));
		assertEquals("最终一致性服务必须在事务内注册。", e.getMessage());
		assertThrows(IllegalStateException.class, () -> MsProcessUtils.processInTx(() -> {
			MsProcessUtils.execute(request);
			fail();
		}));
		assertTrue(DTX.getCommitted().isEmpty());
	}

	@Test
	void consistencyRunsTheWorkThenRegistersTheRequest() {
		ConsistencyRequest request = ConsistencyRequest.build("bt", "svc", "app", Arrays.asList(7L)).setBizRunnable(() -> insert(1));
		// The work runs first, then the request itself is stored in the branch param under
		// "ConsistencyRequest_Param".
		MsProcessUtils.processInConsistency(request);
		assertEquals(List.of(1L), rows());
		DTXHandle dtx = DTX.getCommitted().get(0);
		assertEquals(Collections.singletonList("7"), dtx.getBusinessInfo());
		assertSame(request, dtx.getBranches().get(0).getParam().get("ConsistencyRequest_Param"));

		// the work shares the distributed transaction's local one: a failure undoes its writes too
		request.setBizRunnable(() -> {
			insert(2);
			fail();
		});
		// The failing second run leaves the commit count at 1 and undoes row 2, because the work
		// and the registration share one local transaction.
		assertThrows(IllegalStateException.class, () -> MsProcessUtils.processInConsistency(request));
		assertEquals(1, DTX.getCommitted().size());
		assertEquals(List.of(1L), rows());
	}

	@Test
	void callbackHandsEachCommonResponseToTheService() {
		List<CommonDtxResponse> handled = new ArrayList<>();
		AbstractDtxCallbackService service = new AbstractDtxCallbackService() {
			@Override
			public void doExecuteCallBack(CommonDtxResponse response) {
				handled.add(response);
			}
		};
		CommonDtxResponse common = new CommonDtxResponse(new CommonParam());
		DtxBranch answered = new DtxBranch("tmc", "app", "svc", null, null);
		answered.setDtxResponse(common);
		DtxBranch other = new DtxBranch("tmc", "app", "svc", null, null);
		// A plain DtxResponse is skipped, so only the CommonDtxResponse reaches doExecuteCallBack.
		other.setDtxResponse(new DtxResponse());
		service.callback(new DtxResult(Arrays.asList(answered, other)));
		assertEquals(Collections.singletonList(common), handled);
	}
}
