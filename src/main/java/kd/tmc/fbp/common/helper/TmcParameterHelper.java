/*
 * Reads and saves application-level parameters for an app and organisation, plus cloud-level
 * parameters, through SystemParamServiceHelper. The typed getters all delegate to getAppParameter
 * or getCloudParameter and map a missing (null) value to false, 0 or null.
 */
package kd.tmc.fbp.common.helper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.entity.AppMetadataCache;
import kd.bos.entity.param.AppParam;
import kd.bos.servicehelper.parameter.SystemParamServiceHelper;
import kd.sdk.annotation.SdkDeprecated;

/**
 * @desc 参数类帮助类
 */
public class TmcParameterHelper {

	/**
	 * App-level loads and saves all pass this view type, so values written by saveAppParameter are
	 * read back through the same AppParam view type.
	 */
	private final static String viewType = "08";
	
	@SdkDeprecated
	public static boolean getAppBoolParameter(String appId, long orgId, String key) {
		// A null value means unset and gives false. Any other value is cast to Boolean directly,
		// not parsed from text.
		Object value = getAppParameter(appId, orgId, key);
		if (value == null) {
			return false;
		}
		return (Boolean) value;
	}

	public static int getAppIntParameter(String appId, long orgId, String key) {
		Object value = getAppParameter(appId, orgId, key);
		if (value == null) {
			return 0;
		}
		// Parses the string form, so a stored Integer 12 or String "12" both give 12. A
		// non-numeric value throws NumberFormatException.
		return Integer.parseInt(value.toString());
	}

	public static String getAppStringParameter(String appId, long orgId, String key) {
		// Returns null when the parameter is unset. A non-String value is cast, not converted.
		return (String) getAppParameter(appId, orgId, key);
	}

	@SdkDeprecated
	public static Object getAppParameter(String appId, Long orgId, String key) {

		// The lookup key is app id, org id and the fixed view type, and the value comes from the
		// parameter cache.
		AppParam param = new AppParam();
		param.setAppId(appId);
		param.setOrgId(orgId);
		param.setViewType(viewType);

		return SystemParamServiceHelper.loadAppParameterFromCache(param, key);
	}

	public static boolean getCloudBoolParameter(String cloudId, long orgId, String key) {

		Object value =SystemParamServiceHelper.getCloudParameter(cloudId, key);
		if (value == null) {
			return false;
		}
		return (Boolean) value;
	}

	public static int getCloudIntParameter(String cloudId, String key) {
		Object value =SystemParamServiceHelper.getCloudParameter(cloudId, key);
		if (value == null) {
			return 0;
		}
		return Integer.parseInt(value.toString());
	}

	public static void saveAppParameter(Long orgId, String appId,  Map<String, Object> params) {
		SystemParamServiceHelper.saveAppParameter(appId, viewType, orgId, 0L, params);
	}

	public static void saveAppParameter(String appId, Long orgId, String paramKey, Object value) {
		// Wraps the single key and value in a one-entry map and saves it through the batch
		// overload. Note that the argument order differs from that overload.
		Map<String, Object> params = new HashMap<>();
		params.put(paramKey, value);
		saveAppParameter(orgId, appId, params);
	}

	public static Map<String, Map<String, Object>> getBatchParam(String appName, List<Long> orgIds) {
		// Resolves the app id from the app name via metadata before the batch load. All listed
		// orgs are loaded from cache in a single call.
		String appId = AppMetadataCache.getAppInfo(appName).getId();
		return SystemParamServiceHelper.loadBatchAppParameterByOrgFromCache(new AppParam(null, appId, viewType, orgIds, 0L, 0L), orgIds);
	}
}
