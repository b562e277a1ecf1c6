/*
 * Stand-in for the host platform: closes a DataSet or other resource, ignoring a failure.
 */
package kd.bos.algo.util.io;

public class IOUtils {

	public static void closeQuietly(AutoCloseable closeable) {
		try {
			if (closeable != null) {
				closeable.close();
			}
		} catch (Exception e) {
			// closing quietly
		}
	}
}
