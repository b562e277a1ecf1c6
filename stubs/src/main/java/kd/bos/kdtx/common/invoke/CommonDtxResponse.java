/*
 * Stand-in for the host platform: the response of a branch registered with a CommonParam; it hands
 * that parameter back to the callback.
 */
package kd.bos.kdtx.common.invoke;

import kd.bos.kdtx.common.CommonParam;

public class CommonDtxResponse extends DtxResponse {

	private static final long serialVersionUID = 1L;

	private final CommonParam param;

	public CommonDtxResponse(CommonParam param) {
		this.param = param;
	}

	public CommonParam getParam() {
		return param;
	}
}
