/*
 * Stand-in for the host platform: what a distributed-transaction branch answered.
 */
package kd.bos.kdtx.common.invoke;

import java.io.Serializable;

public class DtxResponse implements Serializable {

	private static final long serialVersionUID = 1L;
}
