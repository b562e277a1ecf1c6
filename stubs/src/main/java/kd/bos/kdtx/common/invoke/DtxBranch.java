/*
 * Stand-in for the host platform: one branch registered in a distributed transaction (the service
 * it names and its parameter) and, once run, its response.
 */
package kd.bos.kdtx.common.invoke;

import java.io.Serializable;

import kd.bos.kdtx.common.CommonParam;

public class DtxBranch implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String cloud;

	private final String appId;

	private final String serviceName;

	private final CommonParam param;

	private final String branchBusinessType;

	private DtxResponse dtxResponse;

	public DtxBranch(String cloud, String appId, String serviceName, CommonParam param, String branchBusinessType) {
		this.cloud = cloud;
		this.appId = appId;
		this.serviceName = serviceName;
		this.param = param;
		this.branchBusinessType = branchBusinessType;
	}

	public String getCloud() {
		return cloud;
	}

	public String getAppId() {
		return appId;
	}

	public String getServiceName() {
		return serviceName;
	}

	public CommonParam getParam() {
		return param;
	}

	public String getBranchBusinessType() {
		return branchBusinessType;
	}

	public DtxResponse getDtxResponse() {
		return dtxResponse;
	}

	public void setDtxResponse(DtxResponse dtxResponse) {
		this.dtxResponse = dtxResponse;
	}
}
