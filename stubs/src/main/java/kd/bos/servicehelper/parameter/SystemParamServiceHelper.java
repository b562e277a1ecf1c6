/*
 * Stand-in for the host platform: app parameters kept in this process per app, view type, org and
 * account book, as saveAppParameter saved them (a save adds to and overwrites the keys given), and
 * cloud parameters per cloud, given at set-up through saveCloudParameter.
 */
package kd.bos.servicehelper.parameter;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.entity.param.AppParam;

public class SystemParamServiceHelper {

	private static final Map<String, Map<String, Object>> PARAMS = new ConcurrentHashMap<>();

	private static Map<String, Object> params(String scope) {
		return PARAMS.computeIfAbsent(scope, s -> new ConcurrentHashMap<>());
	}

	private static String appScope(String appId, String viewType, Long orgId, Long actBookId) {
		return "app/" + appId + "/" + viewType + "/" + orgId + "/" + (actBookId == null ? 0L : actBookId);
	}

	public static void saveAppParameter(String appId, String viewType, Long orgId, Long actBookId, Map<String, Object> params) {
		params(appScope(appId, viewType, orgId, actBookId)).putAll(params);
	}

	public static Object loadAppParameterFromCache(AppParam param, String key) {
		return params(appScope(param.getAppId(), param.getViewType(), param.getOrgId(), param.getActBookId())).get(key);
	}

	/** The app parameters of each org, keyed by the org id as text. */
	public static Map<String, Map<String, Object>> loadBatchAppParameterByOrgFromCache(AppParam param, List<Long> orgIds) {
		Map<String, Map<String, Object>> result = new LinkedHashMap<>();
		for (Long orgId : orgIds) {
			result.put(String.valueOf(orgId), new HashMap<>(params(appScope(param.getAppId(), param.getViewType(), orgId, param.getActBookId()))));
		}
		return result;
	}

	public static Object getCloudParameter(String cloudId, String key) {
		return params("cloud/" + cloudId).get(key);
	}

	/** Set-up: the parameters of a cloud, which the host's administrator would have saved. */
	public static void saveCloudParameter(String cloudId, Map<String, Object> params) {
		params("cloud/" + cloudId).putAll(params);
	}
}
