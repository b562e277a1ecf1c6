/*
 * Stand-in for the host platform: makes clients of the one in-process record lock table (see
 * DataMutex). getHeldLocks reads the table back.
 */
package kd.bos.mutex.impl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kd.bos.mutex.DataMutex;

public class MutexFactory {

	/** Locks by entity, data id and group. */
	private static final Map<String, MutexLockInfo> LOCKS = new LinkedHashMap<>();

	public static DataMutex createDataMutex() {
		return new DataMutex() {

			private boolean closed;

			@Override
			public boolean require(MutexLockInfo lock) {
				open();
				String key = lock.getEntityKey() + "|" + lock.getDataObjId() + "|" + lock.getGroupId();
				long now = System.currentTimeMillis();
				synchronized (LOCKS) {
					MutexLockInfo held = LOCKS.get(key);
					if (held != null && !held.isLost(now)) {
						return false;
					}
					lock.setLockedAt(now);
					LOCKS.put(key, lock);
					return true;
				}
			}

			@Override
			public boolean release(String dataObjId, String entityKey, String operationKey) {
				open();
				synchronized (LOCKS) {
					return LOCKS.values().removeIf(l -> Objects.equals(l.getDataObjId(), dataObjId)
							&& Objects.equals(l.getEntityKey(), entityKey) && Objects.equals(l.getOperationKey(), operationKey));
				}
			}

			private void open() {
				if (closed) {
					throw new IllegalStateException("DataMutex is closed");
				}
			}

			@Override
			public void close() {
				closed = true;
			}
		};
	}

	/** The locks held now, in the order taken. */
	public static List<MutexLockInfo> getHeldLocks() {
		synchronized (LOCKS) {
			return new ArrayList<>(LOCKS.values());
		}
	}
}
