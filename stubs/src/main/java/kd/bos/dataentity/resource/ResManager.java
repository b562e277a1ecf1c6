/*
 * Stand-in for the host platform: the localized text store. Here every text is its own translation:
 * loadKDString returns the given text, formatted with String.format when arguments are given.
 */
package kd.bos.dataentity.resource;

public class ResManager {

	public static String loadKDString(String text, String key, String project, Object... args) {
		if (text == null || args == null || args.length == 0) {
			return text;
		}
		return String.format(text, args);
	}
}
