/*
 * Stand-in for the host platform: how JoinDataSet joins its two sides (the SQL join of that name).
 */
package kd.bos.algo;

public enum JoinType {
	INNER, LEFT, RIGHT
}
