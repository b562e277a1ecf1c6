/*
 * Stand-in for the host platform: two values kept together.
 */
package kd.bos.util;

public class Pair<A, B> {

	private final A key;

	private final B value;

	public Pair(A key, B value) {
		this.key = key;
		this.value = value;
	}

	public A getKey() {
		return key;
	}

	public B getValue() {
		return value;
	}
}
