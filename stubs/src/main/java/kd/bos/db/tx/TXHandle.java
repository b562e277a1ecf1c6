/*
 * Stand-in for the host platform: a transaction scope opened by TX. Closing the scope that began
 * a transaction commits it, or rolls it back when any scope sharing it was marked for rollback.
 */
package kd.bos.db.tx;

import java.sql.Connection;
import java.sql.SQLException;

public class TXHandle implements AutoCloseable {

	/** The connection of the transaction (null outside one) and its rollback mark, shared by joined scopes. */
	final Connection connection;

	final boolean[] rollback;

	private final boolean owner;

	private boolean closed;

	TXHandle(Connection connection, boolean[] rollback, boolean owner) {
		this.connection = connection;
		this.rollback = rollback;
		this.owner = owner;
	}

	public void markRollback() {
		rollback[0] = true;
	}

	@Override
	public void close() {
		if (closed) {
			return;
		}
		closed = true;
		TX.pop(this);
		if (owner && connection != null) {
			try (Connection c = connection) {
				if (rollback[0]) {
					c.rollback();
				} else {
					c.commit();
				}
			} catch (SQLException e) {
				throw new IllegalStateException(e);
			}
			TX.completed(connection, !rollback[0]);
		}
	}
}
