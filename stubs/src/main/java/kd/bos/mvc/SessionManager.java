/*
 * Stand-in for the host platform: the pages open in the current session, by page id. A stand-in
 * view adds itself when it is made.
 */
package kd.bos.mvc;

import java.util.HashMap;
import java.util.Map;

import kd.bos.form.IFormView;

public class SessionManager {

	private static final SessionManager CURRENT = new SessionManager();

	private final Map<String, IFormView> views = new HashMap<>();

	public static SessionManager getCurrent() {
		return CURRENT;
	}

	public void addView(IFormView view) {
		views.put(view.getPageId(), view);
	}

	public IFormView getView(String pageId) {
		return views.get(pageId);
	}

	public IFormView getViewNoPlugin(String pageId) {
		return views.get(pageId);
	}
}
