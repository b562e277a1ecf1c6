/*
 * Stand-in for the host platform: how a transaction scope relates to the one around it.
 */
package kd.bos.db.tx;

public enum Propagation {
	REQUIRED, REQUIRES_NEW, NOT_SUPPORTED
}
