/*
 * Stand-in for the host platform: the context of the current request, one for the process. The
 * host fills it at sign-in; here set-up sets the user, org, trace id and client context path.
 */
package kd.bos.context;

public class RequestContext {

	private static final RequestContext CURRENT = new RequestContext();

	private long currUserId;

	private long orgId;

	private String traceId;

	private String clientFullContextPath;

	public static RequestContext get() {
		return CURRENT;
	}

	public long getCurrUserId() {
		return currUserId;
	}

	public String getUserId() {
		return String.valueOf(currUserId);
	}

	public long getOrgId() {
		return orgId;
	}

	public String getTraceId() {
		return traceId;
	}

	public String getClientFullContextPath() {
		return clientFullContextPath;
	}

	/** Set-up: the signed-in user. */
	public void setCurrUserId(long currUserId) {
		this.currUserId = currUserId;
	}

	/** Set-up: the org the user works in. */
	public void setOrgId(long orgId) {
		this.orgId = orgId;
	}

	/** Set-up: the trace id of the request. */
	public void setTraceId(String traceId) {
		this.traceId = traceId;
	}

	/** Set-up: the client's full context path (base URL). */
	public void setClientFullContextPath(String clientFullContextPath) {
		this.clientFullContextPath = clientFullContextPath;
	}
}
