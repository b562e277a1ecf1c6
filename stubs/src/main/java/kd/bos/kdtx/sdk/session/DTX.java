/*
 * Stand-in for the host platform: begins distributed transactions and keeps, in-process, those
 * committed so far for a caller to read back. requiresNew also begins a local transaction of its
 * own, which the work done inside the handle joins and which commits or rolls back with it. All
 * routes lead to the one database, and callbacks run at commit whether or not the transaction is
 * asynchronous.
 */
package kd.bos.kdtx.sdk.session;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kd.bos.db.DBRoute;
import kd.bos.db.tx.TX;

public class DTX {

	static final List<DTXHandle> COMMITTED = new CopyOnWriteArrayList<>();

	public static DTXHandle requiresNew(String businessType, DBRoute route, boolean async) {
		return new DTXHandle(businessType, TX.requiresNew());
	}

	/** The committed distributed transactions, oldest first; a caller may clear the list. */
	public static List<DTXHandle> getCommitted() {
		return COMMITTED;
	}
}
