/*
 * Stand-in for the host platform: begins distributed transactions and keeps, in-process, those
 * committed so far for a caller to read back. All routes lead to the one database, and callbacks
 * run at commit whether or not the transaction is asynchronous.
 */
package kd.bos.kdtx.sdk.session;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kd.bos.db.DBRoute;

public class DTX {

	static final List<DTXHandle> COMMITTED = new CopyOnWriteArrayList<>();

	public static DTXHandle requiresNew(String businessType, DBRoute route, boolean async) {
		return new DTXHandle(businessType);
	}

	/** The committed distributed transactions, oldest first; a caller may clear the list. */
	public static List<DTXHandle> getCommitted() {
		return COMMITTED;
	}
}
