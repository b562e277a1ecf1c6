/*
 * Stand-in for the host platform: the named parameters a distributed-transaction branch is
 * registered with.
 */
package kd.bos.kdtx.common;

import java.util.HashMap;

public class CommonParam extends HashMap<String, Object> {

	private static final long serialVersionUID = 1L;
}
