/*
 * Stand-in for the host platform: one record lock: the record (entity and data id), its mutex
 * group, the operation holding it, and when it counts as lost (autoClearLostLock after
 * maxLockTime seconds). lockName, isStrict and remark are taken as the caller passes them; the
 * stand-in does not use them.
 */
package kd.bos.mutex.impl;

public class MutexLockInfo {

	private final String dataObjId;

	private final String groupId;

	private final String entityKey;

	private final String operationKey;

	private final boolean autoClearLostLock;

	private final long maxLockTime;

	private long lockedAt;

	public MutexLockInfo(String dataObjId, String lockName, String groupId, String entityKey, String operationKey,
			boolean isStrict, String remark, boolean autoClearLostLock, long maxLockTime) {
		this.dataObjId = dataObjId;
		this.groupId = groupId;
		this.entityKey = entityKey;
		this.operationKey = operationKey;
		this.autoClearLostLock = autoClearLostLock;
		this.maxLockTime = maxLockTime;
	}

	public String getDataObjId() {
		return dataObjId;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getEntityKey() {
		return entityKey;
	}

	public String getOperationKey() {
		return operationKey;
	}

	public boolean isAutoClearLostLock() {
		return autoClearLostLock;
	}

	public long getMaxLockTime() {
		return maxLockTime;
	}

	/** Lost: to be cleared automatically and held longer than its maximum time. */
	boolean isLost(long now) {
		return autoClearLostLock && maxLockTime > 0 && now - lockedAt > maxLockTime * 1000L;
	}

	void setLockedAt(long lockedAt) {
		this.lockedAt = lockedAt;
	}
}
