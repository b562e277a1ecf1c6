/*
 * Checks the fbp helper layer against the platform's test doubles. Rate keys registered with
 * RateCacheManager are purged from both the TDA app cache and the sessionless cache. App and cloud
 * parameters are read back per app and org with typed defaults, and bank-enterprise and dispatch
 * parameters follow what is saved for the org. Custom scene status lists merge a built-in default
 * with answers from registered extension plugins. Each test writes state through the platform
 * helpers, then asserts only what the helper classes return.
 */
package kd.tmc.fbp.common.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import kd.bos.context.RequestContext;
import kd.bos.entity.AppInfo;
import kd.bos.entity.AppMetadataCache;
import kd.bos.entity.cache.AppCache;
import kd.bos.entity.cache.IAppCache;
import kd.bos.extplugin.PluginProxy;
import kd.bos.servicehelper.parameter.SystemParamServiceHelper;
import kd.sdk.tmc.fbp.extpoint.IGetCustomSceneBillStatusSDKService;
import kd.tmc.fbp.common.constant.BeiParamConsts;
import kd.tmc.fbp.common.enums.TmcAppEnum;

class CachesParamsStatusTest {

	@Test
	void rateKeysAreClearedFromBothCaches() {
		IAppCache tda = AppCache.get(TmcAppEnum.TDA.getValue());
		tda.put("Rate-1270", new BigDecimal("6.5"), 60);
		TmcCacheHelper.getSessionlessCacheInstance().put("Rate-1270", "6.5", 60);
		// Only keys registered here are purged by clearRateCache; the two puts above merely store
		// the values.
		RateCacheManager.putCacheRateKey("Rate-1270");
		assertEquals(new BigDecimal("6.5"), tda.get("Rate-1270", BigDecimal.class));
		RateCacheManager.clearRateCache();
		assertNull(tda.get("Rate-1270", BigDecimal.class));
		assertNull(TmcCacheHelper.getSessionlessCacheInstance().get("Rate-1270"));
		// the keys are forgotten once cleared
		tda.put("Rate-1270", BigDecimal.ONE, 60);
		// The registry was emptied by the first clear, so this second clear leaves the value put
		// after it in place.
		RateCacheManager.clearRateCache();
		assertEquals(BigDecimal.ONE, tda.get("Rate-1270", BigDecimal.class));
		// TmcAppCache names the app cache "app.menu.feature"
		TmcAppCache.get("tda", "rpt", "snap").put("k", "v", 60);
		assertEquals("v", AppCache.get("tda.rpt.snap").get("k", String.class));
	}

	@Test
	void appAndCloudParametersPerAppAndOrg() {
		TmcParameterHelper.saveAppParameter("app1", 100L, "flag", true);
		Map<String, Object> params = new HashMap<>();
		params.put("count", "12");
		params.put("name", "x");
		// The map overload takes the org before the app; values stored as strings are converted on
		// read, so "12" comes back as the int 12.
		TmcParameterHelper.saveAppParameter(100L, "app1", params);
		assertTrue(TmcParameterHelper.getAppBoolParameter("app1", 100L, "flag"));
		assertEquals(12, TmcParameterHelper.getAppIntParameter("app1", 100L, "count"));
		assertEquals("x", TmcParameterHelper.getAppStringParameter("app1", 100L, "name"));
		// unset in another org: false, 0, null
		assertFalse(TmcParameterHelper.getAppBoolParameter("app1", 200L, "flag"));
		assertEquals(0, TmcParameterHelper.getAppIntParameter("app1", 200L, "count"));
		assertNull(TmcParameterHelper.getAppStringParameter("app1", 200L, "name"));

		// getBatchParam is asked by the app number "one", so app1 must be registered under it
		// first; the result is keyed by the org id as a string, with an empty map for org 200,
		// which has nothing saved.
		AppMetadataCache.register(new AppInfo("app1", "one"));
		Map<String, Map<String, Object>> batch = TmcParameterHelper.getBatchParam("one", Arrays.asList(100L, 200L));
		assertEquals(true, batch.get("100").get("flag"));
		assertTrue(batch.get("200").isEmpty());

		SystemParamServiceHelper.saveCloudParameter("fi", Collections.singletonMap("days", 3));
		assertEquals(3, TmcParameterHelper.getCloudIntParameter("fi", "days"));
		// An unset cloud boolean reads as false.
		assertFalse(TmcParameterHelper.getCloudBoolParameter("fi", 0L, "on"));
	}

	@Test
	void bankEnterpriseAndAnalysisParameters() {
		String bei = TmcAppEnum.BEI.getId();
		TmcParameterHelper.saveAppParameter(bei, 300L, BeiParamConsts.BEI002, true);
		assertTrue(BeiParameterHelper.getAppBoolParameter(300L, BeiParamConsts.BEI002));
		// With BEI002 on but BEI010 unset the check is false; it turns true for BEI_010_0 and back
		// to false for BEI_010_1.
		assertFalse(BeiParameterHelper.isBizBillCommitBe(300L));
		TmcParameterHelper.saveAppParameter(bei, 300L, BeiParamConsts.BEI010, BeiParamConsts.BEI_010_0);
		assertTrue(BeiParameterHelper.isBizBillCommitBe(300L));
		TmcParameterHelper.saveAppParameter(bei, 300L, BeiParamConsts.BEI010, BeiParamConsts.BEI_010_1);
		assertFalse(BeiParameterHelper.isBizBillCommitBe(300L));

		// getParamValue takes the org from the request context and reads the TDA app parameter,
		// returning null while unset and converting the stored "5" to Integer 5 once saved.
		RequestContext.get().setOrgId(300L);
		assertNull(DispatchGetParamHelper.getParamValue("cachetime", Integer.class));
		TmcParameterHelper.saveAppParameter(TmcAppEnum.TDA.getId(), 300L, "cachetime", "5");
		assertEquals(5, DispatchGetParamHelper.getParamValue("cachetime", Integer.class));
	}

	@Test
	void sceneStatusesWithExtensions() {
		String point = "kd.sdk.tmc.fbp.extpoint.IGetCustomSceneBillStatusSDKService";
		// Clearing the plugins leaves only the built-in default: "A" for the in-process scene and
		// an empty list for an unknown scene.
		PluginProxy.clear();
		assertEquals(Collections.singletonList("A"), BillStatusHelper.getCustomSceneStatusList(BillStatusHelper.SCENE_INPROCESS, "e"));
		assertEquals(Collections.emptyList(), BillStatusHelper.getCustomSceneStatusList("other", "e"));
		// The first plugin answers "B","C" only for entity "e" and null otherwise; the second
		// always answers an empty list.
		PluginProxy.register(point, (IGetCustomSceneBillStatusSDKService) (scene, entity) -> "e".equals(entity) ? Arrays.asList("B", "C") : null);
		PluginProxy.register(point, (IGetCustomSceneBillStatusSDKService) (scene, entity) -> Collections.emptyList());
		try {
			// appended after the default, duplicates kept; empty or null answers add nothing
			assertEquals(Arrays.asList("C", "B", "C"), BillStatusHelper.getCustomSceneStatusList(BillStatusHelper.SCENE_NOTINPROCESS, "e"));
			// For entity "f" both plugins contribute nothing, so only the default "C" remains.
			assertEquals(Collections.singletonList("C"), BillStatusHelper.getCustomSceneStatusList(BillStatusHelper.SCENE_NOTINPROCESS, "f"));
		} finally {
			// Clearing again keeps these plugins out of other tests.
			PluginProxy.clear();
		}
	}
}
