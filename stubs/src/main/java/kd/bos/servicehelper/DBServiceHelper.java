/*
 * Stand-in for the host platform: ids that are unique in the running process.
 */
package kd.bos.servicehelper;

import java.util.concurrent.atomic.AtomicLong;

public class DBServiceHelper {

	private static final AtomicLong NEXT = new AtomicLong(1_000_000_000_000_000L);

	public static long genGlobalLongId() {
		return NEXT.incrementAndGet();
	}
}
