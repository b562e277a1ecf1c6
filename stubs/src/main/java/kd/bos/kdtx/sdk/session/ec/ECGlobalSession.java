/*
 * Stand-in for the host platform: the eventual-consistency session of the local transaction in
 * progress. begin opens a distributed transaction bound to that local transaction; it commits (see
 * DTXHandle) when the local transaction commits and is dropped when it rolls back.
 */
package kd.bos.kdtx.sdk.session.ec;

import java.sql.Connection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import kd.bos.db.DBRoute;
import kd.bos.db.tx.TX;
import kd.bos.kdtx.common.CommonParam;
import kd.bos.kdtx.sdk.api.DTXCallback;
import kd.bos.kdtx.sdk.session.DTXHandle;

public class ECGlobalSession {

	/** The session of each local transaction, by its connection. */
	private static final Map<Connection, DTXHandle> SESSIONS = Collections.synchronizedMap(new WeakHashMap<>());

	public static boolean isExistDtx() {
		Connection tx = TX.current();
		return tx != null && SESSIONS.containsKey(tx);
	}

	public static void begin(String businessType, DBRoute route) {
		Connection tx = TX.current();
		SESSIONS.put(tx, new DTXHandle(businessType));
		TX.afterCommit(() -> SESSIONS.remove(tx).close());
	}

	public static void register(String cloud, String appId, String serviceName, CommonParam param,
			String branchBusinessType, List<String> businessInfo) {
		current().register(cloud, appId, serviceName, param, branchBusinessType);
		current().setBusinessInfo(businessInfo);
	}

	public static void setBusinessType(String businessType) {
		current().setBusinessType(businessType);
	}

	public static void setBusinessInfo(List<String> businessInfo) {
		current().setBusinessInfo(businessInfo);
	}

	/** No effect: the stand-in runs the callbacks at commit in either mode. */
	public static void setAsync(Boolean async) {
	}

	public static void setCallback(String appId, DTXCallback callback) {
		current().setCallback(appId, callback);
	}

	private static DTXHandle current() {
		if (!isExistDtx()) {
			throw new IllegalStateException("ECGlobalSession: no session begun in this transaction");
		}
		return SESSIONS.get(TX.current());
	}
}
