/*
 * Stand-in for the host platform: how a cached DataSet is kept: its cache id and its lifetime in
 * milliseconds (0 or less keeps it until the process ends).
 */
package kd.bos.algo;

public class CacheHint {

	private String cacheId;

	private long timeout;

	public String getCacheId() {
		return cacheId;
	}

	public void setCacheId(String cacheId) {
		this.cacheId = cacheId;
	}

	public long getTimeout() {
		return timeout;
	}

	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}
}
