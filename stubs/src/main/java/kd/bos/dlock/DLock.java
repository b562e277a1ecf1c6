/*
 * Stand-in for the host platform: a named lock. The lock table is in-process: one permit per name,
 * held until the instance that took it unlocks; it is not reentrant.
 */
package kd.bos.dlock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class DLock {

	private static final Map<String, Semaphore> LOCKS = new ConcurrentHashMap<>();

	private final Semaphore lock;

	private boolean held;

	private DLock(String name) {
		this.lock = LOCKS.computeIfAbsent(name, k -> new Semaphore(1));
	}

	public static DLock create(String name) {
		return new DLock(name);
	}

	/** Waits up to wait milliseconds for the lock; true when it was obtained. */
	public boolean tryLock(long wait) {
		try {
			held = held || lock.tryAcquire(wait, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return held;
	}

	public void unlock() {
		if (held) {
			held = false;
			lock.release();
		}
	}
}
