/*
 * Stand-in for the host platform: the applications the host has deployed, registered at set-up;
 * getAppInfo finds one by its number or its id (null when none is registered).
 */
package kd.bos.entity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppMetadataCache {

	private static final Map<String, AppInfo> APPS = new ConcurrentHashMap<>();

	public static AppInfo getAppInfo(String numberOrId) {
		return APPS.get(numberOrId);
	}

	/** Set-up: an application the host has deployed. */
	public static void register(AppInfo app) {
		APPS.put(app.getId(), app);
		APPS.put(app.getNumber(), app);
	}
}
