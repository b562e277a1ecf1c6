/*
 * Stand-in for the host platform: the host's logger, written to java.util.logging by LogFactory.
 */
package kd.bos.logging;

public interface Log {

	void info(String message, Object... args);

	void error(String message, Object... args);

	void error(Throwable e);

	void error(String message, Throwable e);
}
