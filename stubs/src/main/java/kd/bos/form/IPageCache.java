/*
 * Stand-in for the host platform: the string cache of one page, kept while the page is open.
 */
package kd.bos.form;

import java.util.Map;

public interface IPageCache {

	String get(String key);

	void put(String key, String value);

	void remove(String key);

	Map<String, String> getAll();
}
