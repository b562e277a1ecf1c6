/*
 * Stand-in for the host platform: called when a distributed transaction has run its branches,
 * with their responses.
 */
package kd.bos.kdtx.sdk.api;

import kd.bos.kdtx.common.invoke.DtxResult;

public interface DTXCallback {

	void callback(DtxResult dtxResult);
}
