/*
 * Stand-in for the host platform: transaction scopes on the stand-in's H2 database. Each thread
 * keeps a stack of scopes; DB runs statements on the connection of the innermost one.
 */
package kd.bos.db.tx;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.db.DB;

public class TX {

	private static final ThreadLocal<Deque<TXHandle>> SCOPES = ThreadLocal.withInitial(ArrayDeque::new);

	/** What runs after each open transaction commits, by its connection. */
	private static final Map<Connection, List<Runnable>> AFTER_COMMIT = new ConcurrentHashMap<>();

	/** Joins the transaction in progress, or begins one. */
	public static TXHandle required() {
		TXHandle top = SCOPES.get().peek();
		return top != null && top.connection != null ? push(new TXHandle(top.connection, top.rollback, false)) : requiresNew();
	}

	/** Begins a transaction of its own. */
	public static TXHandle requiresNew() {
		try {
			Connection c = DB.newConnection();
			c.setAutoCommit(false);
			return push(new TXHandle(c, new boolean[1], true));
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs outside any transaction: each statement commits on its own. */
	public static TXHandle notSupported() {
		return push(new TXHandle(null, new boolean[1], true));
	}

	public static boolean inTX() {
		TXHandle top = SCOPES.get().peek();
		return top != null && top.connection != null;
	}

	/** The connection of the transaction in progress, or null. */
	public static Connection current() {
		TXHandle top = SCOPES.get().peek();
		return top == null ? null : top.connection;
	}

	/** Runs the action once the transaction in progress commits (at once outside one); a rollback drops it. */
	public static void afterCommit(Runnable action) {
		Connection c = current();
		if (c == null) {
			action.run();
		} else {
			AFTER_COMMIT.computeIfAbsent(c, k -> new ArrayList<>()).add(action);
		}
	}

	static void completed(Connection c, boolean committed) {
		List<Runnable> actions = AFTER_COMMIT.remove(c);
		if (committed && actions != null) {
			actions.forEach(Runnable::run);
		}
	}

	private static TXHandle push(TXHandle h) {
		SCOPES.get().push(h);
		return h;
	}

	static void pop(TXHandle h) {
		SCOPES.get().remove(h);
	}
}
