/*
 * Stand-in for the host platform: a distributed transaction in progress. It records its business
 * type and ids, its branches and its callbacks. Closing it without a rollback mark commits it: DTX
 * records it, each branch is answered with a CommonDtxResponse holding the branch's parameter and
 * the callbacks run with those branches. Branches are not dispatched to other apps here. A
 * transaction marked for rollback is dropped on close. A local transaction it began (see DTX) ends
 * with it: committed first, or rolled back.
 */
package kd.bos.kdtx.sdk.session;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.db.tx.TXHandle;
import kd.bos.kdtx.common.CommonParam;
import kd.bos.kdtx.common.invoke.CommonDtxResponse;
import kd.bos.kdtx.common.invoke.DtxBranch;
import kd.bos.kdtx.common.invoke.DtxResult;
import kd.bos.kdtx.sdk.api.DTXCallback;

public class DTXHandle implements AutoCloseable {

	private String businessType;

	private List<String> businessInfo;

	private final List<DtxBranch> branches = new ArrayList<>();

	private final Map<String, DTXCallback> callbacks = new LinkedHashMap<>();

	private boolean rollback;

	private boolean closed;

	/** The local transaction begun with this one, or null when it is bound to the caller's. */
	private final TXHandle tx;

	/** A distributed transaction bound to the local transaction in progress (ECGlobalSession). */
	public DTXHandle(String businessType) {
		this(businessType, null);
	}

	DTXHandle(String businessType, TXHandle tx) {
		this.businessType = businessType;
		this.tx = tx;
	}

	public String getBusinessType() {
		return businessType;
	}

	public void setBusinessType(String businessType) {
		this.businessType = businessType;
	}

	public List<String> getBusinessInfo() {
		return businessInfo;
	}

	public void setBusinessInfo(List<String> businessInfo) {
		this.businessInfo = businessInfo;
	}

	public List<DtxBranch> getBranches() {
		return branches;
	}

	public void register(String cloud, String appId, String serviceName, CommonParam param, String branchBusinessType) {
		branches.add(new DtxBranch(cloud, appId, serviceName, param, branchBusinessType));
	}

	/** One callback per app; a later one for the same app replaces it. */
	public void setCallback(String appId, DTXCallback callback) {
		callbacks.put(appId, callback);
	}

	public void markRollback() {
		rollback = true;
	}

	@Override
	public void close() {
		if (tx != null && !closed) {
			if (rollback) {
				tx.markRollback();
			}
			tx.close();
		}
		if (closed || rollback) {
			closed = true;
			return;
		}
		closed = true;
		DTX.COMMITTED.add(this);
		for (DtxBranch branch : branches) {
			branch.setDtxResponse(new CommonDtxResponse(branch.getParam()));
		}
		DtxResult result = new DtxResult(branches);
		for (DTXCallback callback : callbacks.values()) {
			callback.callback(result);
		}
	}
}
