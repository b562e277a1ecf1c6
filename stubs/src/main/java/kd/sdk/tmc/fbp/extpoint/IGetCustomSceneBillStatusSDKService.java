/*
 * Stand-in for the host platform: the extension point that adds bill statuses counting as a scene
 * (e.g. "inProcess") for an entity; implementations are registered with PluginProxy.
 */
package kd.sdk.tmc.fbp.extpoint;

import java.util.List;

public interface IGetCustomSceneBillStatusSDKService {

	List<String> getCustomSceneStatusList(String scene, String entityName);
}
