/*
 * Wraps the platform DataMutex to lock and unlock records one at a time or in batches. Each call
 * creates its own DataMutex and closes it in a finally block, ignoring IOException from close. The
 * shorter overloads derive the lock group as "op_" plus the operation key. The batch overloads
 * build one parameter map per id from the key constants. getRequestResultList splits a batch lock
 * result into error entries for ids that failed and a list of locked ids that belong to the
 * caller's data. A lock should later be released with the same entity key, operation key and, for
 * batches, the same group.
 */
package kd.tmc.fbp.common.helper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.result.OperateErrorInfo;
import kd.bos.entity.validate.ErrorLevel;
import kd.bos.mutex.DataMutex;
import kd.bos.mutex.impl.MutexFactory;
import kd.bos.mutex.impl.MutexLockInfo;
import kd.sdk.annotation.SdkDeprecated;
import kd.tmc.fbp.common.errorcode.TmcErrorCode;
import kd.tmc.fbp.common.util.EmptyUtil;

@SdkDeprecated
public class MutexServiceHelper {
	/**
	 * Keys of the per-id parameter maps handed to batchrequire and batchRelease.
	 */
	protected static final String MUTEX_DATAOBJID = "dataObjId"; // 数据对象Id
	protected static final String MUTEX_GROUPID = "groupId"; // 分组id
	protected static final String MUTEX_ENTITYKEY = "entityKey"; // 实体id
	protected static final String MUTEX_OPERATIONKEY = "operationKey"; // 互斥区标识
	/**
	 * Every batch map in this class sets this flag to TRUE.
	 */
	protected static final String MUTEX_ISSTRICT = "isStrict"; // 互斥域的逻辑删除后是否认为互斥域无效
	protected static final String MUTEX_AUTOCLEARLOSTLOCK = "autoclearlostlock"; // 自动清除丢失的锁
	/**
	 * Value in seconds, taken from the maxLockTime argument.
	 */
	protected static final String MUTEX_MAXLOCKTIME = "maxlocktime_s"; // 最大加锁时间
/**
	 * 该方法用作批量加锁
	 * @param ids
	 * 加锁的单据列表
	 * @param entityKey
	 * 加锁操作的entitykey
	 * @param opKey
	 * 加锁操作标识
	 * @return
	 * 加锁结果
	 * 特别注意
	 * 加锁之后请务必主动释放锁，无论是否释放成功
	 * 按照互斥区标识批量加锁，适用于单据动作、部分操作
	 */
	@SdkDeprecated
	public static Map<String, Boolean> batchRequest(List<String> ids,
			String entityKey, String opKey) {
		// The default group ties the lock to the operation, e.g. opKey "submit" gives group
		// "op_submit".
		String group = "op_" + opKey;
		if (EmptyUtil.isNoEmpty(ids)) {
			// Duplicates are removed so an id is requested only once. A null list is passed on
			// unchanged and then throws NullPointerException at ids.size() in the overload.
			ids = ids.stream().distinct().collect(Collectors.toList());
		}
		return batchRequest(ids, group, entityKey, opKey);
	}
	/**
	 * 该方法用作批量加锁扩展
	 * @param ids
	 * @param group
	 * 锁归属分组
	 * @return
	 */
	public static Map<String, Boolean> batchRequest(List<String> ids, String group,
			String entityKey, String opKey) {
		// Every map shares the same group, entity key and operation key; only the data object id
		// differs.
		List<Map<String, Object>> mutexRequireList = new ArrayList<>(ids.size());
		for (int index = 0; index < ids.size(); index++) {
			Map<String, Object> requireParam = new HashMap<>();
			requireParam.put(MUTEX_DATAOBJID, ids.get(index));
			requireParam.put(MUTEX_GROUPID, group);
			requireParam.put(MUTEX_ENTITYKEY, entityKey);
			requireParam.put(MUTEX_OPERATIONKEY, opKey);
			requireParam.put(MUTEX_ISSTRICT, Boolean.TRUE);
			mutexRequireList.add(requireParam);
		}
		DataMutex dataMutex = MutexFactory.createDataMutex();
		try {
			// getRequestResultList reads the result as id mapped to whether that id was locked.
			return dataMutex.batchrequire(mutexRequireList);
		} finally {
			try {
				// Runs even when batchrequire throws; the swallowed IOException cannot hide the
				// lock result or the original exception.
				dataMutex.close();
			} catch (IOException e) {
				// do nothing
			}
		}
	}

	/**
	 * 该方法用作批量解锁
	 * @param ids
	 * 解锁的单据列表
	 * @param entityKey
	 * 解锁操作的entitykey
	 * @param opKey
	 * 解锁操作标识
	 * @return
	 * 解锁结果
	 * 按照互斥区标识批量解锁，适用于单据动作、部分操作
	 */
	@SdkDeprecated
	public static Map<String, Boolean> batchRelease(List<String> ids,
			String entityKey, String opKey) {
		// Unlike batchRequest, ids are not deduplicated before release.
		String group = "op_" + opKey;
		return batchRelease(ids, group, entityKey, opKey);
	}
	/**
	 * 该方法用作批量解锁扩展
	 * @param ids
	 * @param group
	 * 锁归属分组
	 * @param entityKey
	 * @param opKey
	 */
	@SdkDeprecated
	public static Map<String, Boolean> batchRelease(List<String> ids, String group,
			String entityKey, String opKey) {
		List<Map<String, Object>> mutexRequireList = new ArrayList<>(ids.size());
		for (int index = 0; index < ids.size(); index++) {
			Map<String, Object> requireParam = new HashMap<>();
			requireParam.put(MUTEX_DATAOBJID, ids.get(index));
			requireParam.put(MUTEX_GROUPID, group);
			requireParam.put(MUTEX_ENTITYKEY, entityKey);
			requireParam.put(MUTEX_OPERATIONKEY, opKey);
			requireParam.put(MUTEX_ISSTRICT, Boolean.TRUE);
			mutexRequireList.add(requireParam);
		}
		DataMutex dataMutex = MutexFactory.createDataMutex();
		try {
			// The maps carry the same keys as the request maps, so a release matches the earlier
			// lock by id, group, entity and operation.
			return dataMutex.batchRelease(mutexRequireList);
		} finally {
			try {
				dataMutex.close();
			} catch (IOException e) {
				// do nothing
			}
		}
	}
	/**
	 * 加锁
	 * @param id
	 * @param entityKey
	 * @param opKey
	 * @return
	 */
	public static boolean request(String id, String entityKey, String opKey) {
		String group = "op_" + opKey;
		return request(id, group, entityKey, opKey);
	}
	/**
	 * 加锁扩展
	 * @param id
	 * @param group
	 * 锁归属分组
	 * @param entityKey
	 * @return
	 */
	public static boolean request(String id, String group, String entityKey, String opKey) {
		DataMutex dataMutex = MutexFactory.createDataMutex();
		try {
			return dataMutex.require(id, group, entityKey, opKey, true);
		} finally {
			try {
				dataMutex.close();
			} catch (IOException e) {
				// do nothing
			}
		}
	}

	/**
	 * 加锁:带最大锁时间
	 * @param id
	 * @param entityKey
	 * @param opKey
	 * @return
	 */
	public static boolean requestWithLostTime(String id, String entityKey, String opKey) {
		String group = "op_" + opKey;
		// Defaults to clearing lost locks automatically and a maximum lock time of 300 seconds,
		// i.e. five minutes.
		return requestWithLostTime(id, group, entityKey, opKey, true, 300L);
	}

	/**
	 * 加锁扩展:带最大锁时间
	 * @param id
	 * @param group
	 * 锁归属分组
	 * @param autoClearLostLock 是否释放丢失的锁
	 * @param maxLockTime 最大加锁时间（秒）
	 * @param entityKey
	 * @return
	 */
	public static boolean requestWithLostTime(String id, String group, String entityKey, String opKey,boolean autoClearLostLock, long maxLockTime) {
		DataMutex dataMutex = MutexFactory.createDataMutex();
		// The two null arguments leave those lock-info fields unset; the strict flag is true.
		MutexLockInfo lockInfo = new MutexLockInfo(id, null, group,
				entityKey, opKey, true, null, autoClearLostLock, maxLockTime);
		try {
			return dataMutex.require(lockInfo);
		} finally {
			try {
				dataMutex.close();
			} catch (IOException e) {
				// do nothing
			}
		}
	}

	/**
	 * 该方法用作批量加锁:带最大锁时间
	 * @param ids
	 * 加锁的单据列表
	 * @param entityKey
	 * 加锁操作的entitykey
	 * @param opKey
	 * 加锁操作标识
	 * @return
	 * 加锁结果
	 * 特别注意
	 * 加锁之后请务必主动释放锁，无论是否释放成功
	 * 按照互斥区标识批量加锁，适用于单据动作、部分操作
	 */
	public static Map<String, Boolean> batchRequestWithLostTime(List<String> ids,
														String entityKey, String opKey) {
		String group = "op_" + opKey;
		// Same deduplication as batchRequest; the defaults below match requestWithLostTime.
		if (EmptyUtil.isNoEmpty(ids)) {
			ids = ids.stream().distinct().collect(Collectors.toList());
		}
		return batchRequestWithLostTime(ids, group, entityKey, opKey, true, 300L);
	}
	/**
	 * 该方法用作批量加锁扩展:带最大锁时间
	 * @param ids
	 * @param group
	 * 锁归属分组
	 * @param autoClearLostLock 是否释放丢失的锁
	 * @param maxLockTime 最大加锁时间（秒）
	 * @return
	 */
	public static Map<String, Boolean> batchRequestWithLostTime(List<String> ids
			, String group, String entityKey, String opKey
			,boolean autoClearLostLock, long maxLockTime) {
		List<Map<String, Object>> mutexRequireList = new ArrayList<>(ids.size());
		for (int index = 0; index < ids.size(); index++) {
			Map<String, Object> requireParam = new HashMap<>();
			requireParam.put(MUTEX_DATAOBJID, ids.get(index));
			requireParam.put(MUTEX_GROUPID, group);
			requireParam.put(MUTEX_ENTITYKEY, entityKey);
			requireParam.put(MUTEX_OPERATIONKEY, opKey);
			requireParam.put(MUTEX_ISSTRICT, Boolean.TRUE);
			// Only this batch variant adds the lost-lock and maximum-time keys to each map.
			requireParam.put(MUTEX_AUTOCLEARLOSTLOCK, autoClearLostLock);
			requireParam.put(MUTEX_MAXLOCKTIME, maxLockTime);
			mutexRequireList.add(requireParam);
		}
		DataMutex dataMutex = MutexFactory.createDataMutex();
		try {
			return dataMutex.batchrequire(mutexRequireList);
		} finally {
			try {
				dataMutex.close();
			} catch (IOException e) {
				// do nothing
			}
		}
	}



	/**
	 * 解锁
	 * @param id
	 * @param entityKey
	 * @param operationKey
	 * @return
	 */
	public static boolean release(String id, String entityKey, String operationKey) {
		DataMutex dataMutex = MutexFactory.createDataMutex();
		try {
			// No group is passed here, unlike request; the lock is found by id, entity key and
			// operation key.
			return dataMutex.release(id, entityKey, operationKey);
		} finally {
			try {
				dataMutex.close();
			} catch (IOException e) {
				// do nothing
			}
		}
	}
	/**
	 * 关于锁处理，返回锁异常信息
	 * @param dataEntities
	 * @param errors
	 * @param request 加锁结果
	 * @return
	 */
	@SdkDeprecated
	public static List<String> getRequestResultList(DynamicObject[] dataEntities, List<OperateErrorInfo> errors, Map<String, Boolean> request) {
		List<String> requestIds = new ArrayList<>();
		TmcErrorCode tmcErrorCode = new TmcErrorCode();
		for (Map.Entry<String, Boolean> entry : request.entrySet()) {
			String id = entry.getKey();
			// Each id that failed to lock adds one error-level entry with the mutex-lock message
			// to the caller's errors list.
			if (!entry.getValue())
			{
				OperateErrorInfo error = new OperateErrorInfo();
				error.setPkValue(id);
				error.setLevel(ErrorLevel.Error);
				error.setMessage(tmcErrorCode.BILL_MUTEX_LOCK().getMessage());
				errors.add(error);
				continue;
			}
			// A locked id is returned only if some entity's "id" equals it, once per matching
			// entity. Example: result {"1": true, "2": false} with entities 1 and 3 adds one error
			// for "2" and returns ["1"].
			for (DynamicObject info : dataEntities) {
				if (info.getString("id").equals(id)) {
					requestIds.add(id);
				}
			}
		}
		return requestIds;
	}

	/**
	 * 关于锁处理，返回锁异常信息
	 * @param originIdList
	 * @param errors
	 * @param request 加锁结果
	 * @return
	 */
	@SdkDeprecated
	public static List<String> getRequestResultList(List<String> originIdList, List<OperateErrorInfo> errors, Map<String, Boolean> request) {
		List<String> requestIds = new ArrayList<>();
		TmcErrorCode tmcErrorCode = new TmcErrorCode();
		for (Map.Entry<String, Boolean> entry : request.entrySet()) {
			String id = entry.getKey();
			if (!entry.getValue())
			{
				OperateErrorInfo error = new OperateErrorInfo();
				error.setPkValue(id);
				error.setLevel(ErrorLevel.Error);
				error.setMessage(tmcErrorCode.BILL_MUTEX_LOCK().getMessage());
				errors.add(error);
				continue;
			}
			// Same filtering against a plain id list; an id listed twice in originIdList is
			// returned twice.
			for (String originId : originIdList) {
				if (originId.equals(id)) {
					requestIds.add(id);
				}
			}
		}
		return requestIds;
	}
}
