/*
 * Stand-in for the host platform: hands out loggers that write to java.util.logging.
 * "{}" placeholders are filled with the arguments in order; a trailing Throwable is logged with its stack.
 */
package kd.bos.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

public class LogFactory {

	public static Log getLog(Class<?> clazz) {
		return getLog(clazz.getName());
	}

	public static Log getLog(String name) {
		return new JulLog(Logger.getLogger(name));
	}

	private static final class JulLog implements Log {

		private final Logger logger;

		JulLog(Logger logger) {
			this.logger = logger;
		}

		public void info(String message, Object... args) {
			log(Level.INFO, message, args);
		}

		public void error(String message, Object... args) {
			log(Level.SEVERE, message, args);
		}

		public void error(Throwable e) {
			logger.log(Level.SEVERE, String.valueOf(e), e);
		}

		public void error(String message, Throwable e) {
			logger.log(Level.SEVERE, message, e);
		}

		private void log(Level level, String message, Object... args) {
			if (!logger.isLoggable(level)) {
				return;
			}
			Throwable thrown = null;
			StringBuilder sb = new StringBuilder();
			int argIndex = 0;
			String text = String.valueOf(message);
			int from = 0;
			int at;
			while ((at = text.indexOf("{}", from)) >= 0) {
				sb.append(text, from, at);
				sb.append(args != null && argIndex < args.length ? String.valueOf(args[argIndex++]) : "{}");
				from = at + 2;
			}
			sb.append(text.substring(from));
			if (args != null && args.length > argIndex && args[args.length - 1] instanceof Throwable) {
				thrown = (Throwable) args[args.length - 1];
			}
			logger.log(level, sb.toString(), thrown);
		}
	}
}
