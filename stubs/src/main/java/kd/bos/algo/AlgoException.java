/*
 * Stand-in for the host platform: the failure of an algo operation, e.g. a cached DataSet not found.
 */
package kd.bos.algo;

public class AlgoException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public AlgoException(String message) {
		super(message);
	}
}
