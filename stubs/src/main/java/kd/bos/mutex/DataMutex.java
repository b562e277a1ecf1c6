/*
 * Stand-in for the host platform: a client of the record lock table (see MutexFactory). A record
 * (entity and data id) is locked once per mutex group; a second request in the same group fails
 * until the lock is released or, if it clears lost locks, held past its maximum time. A release
 * names the record and the operation holding the lock. Batch maps carry the keys dataObjId,
 * groupId, entityKey, operationKey, isStrict, autoclearlostlock and maxlocktime_s; results map
 * each data id to whether it was done.
 */
package kd.bos.mutex;

import java.io.Closeable;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.mutex.impl.MutexLockInfo;

public interface DataMutex extends Closeable {

	boolean require(MutexLockInfo lockInfo);

	boolean release(String dataObjId, String entityKey, String operationKey);

	default boolean require(String dataObjId, String groupId, String entityKey, String operationKey, boolean isStrict) {
		return require(new MutexLockInfo(dataObjId, null, groupId, entityKey, operationKey, isStrict, null, false, 0L));
	}

	default Map<String, Boolean> batchrequire(List<Map<String, Object>> params) {
		Map<String, Boolean> result = new LinkedHashMap<>();
		for (Map<String, Object> p : params) {
			Object clear = p.get("autoclearlostlock");
			Object max = p.get("maxlocktime_s");
			result.put(String.valueOf(p.get("dataObjId")), require(new MutexLockInfo(String.valueOf(p.get("dataObjId")), null,
					(String) p.get("groupId"), (String) p.get("entityKey"), (String) p.get("operationKey"),
					Boolean.TRUE.equals(p.get("isStrict")), null, Boolean.TRUE.equals(clear),
					max == null ? 0L : ((Number) max).longValue())));
		}
		return result;
	}

	default Map<String, Boolean> batchRelease(List<Map<String, Object>> params) {
		Map<String, Boolean> result = new LinkedHashMap<>();
		for (Map<String, Object> p : params) {
			result.put(String.valueOf(p.get("dataObjId")), release(String.valueOf(p.get("dataObjId")),
					(String) p.get("entityKey"), (String) p.get("operationKey")));
		}
		return result;
	}

	@Override
	void close() throws IOException;
}
