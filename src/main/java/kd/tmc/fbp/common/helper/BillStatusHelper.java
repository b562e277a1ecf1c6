/*
 * Builds the list of bill status values that count as a given scene for an entity. It combines a
 * built-in default with any values contributed by extension plugins.
 */
package kd.tmc.fbp.common.helper;

import java.util.ArrayList;
import java.util.List;

import kd.bos.extplugin.PluginProxy;
import kd.sdk.tmc.fbp.extpoint.IGetCustomSceneBillStatusSDKService;
import kd.tmc.fbp.common.enums.BillStatusEnum;
import kd.tmc.fbp.common.util.EmptyUtil;

public class BillStatusHelper {

    public static final String SCENE_INPROCESS = "inProcess";
    public static final String SCENE_NOTINPROCESS = "notInProcess";

    public static List<String> getCustomSceneStatusList(String sceneStr, String entityName){

        List<String> billStatusList = new ArrayList<>();
        // inProcess starts with the SAVE value and notInProcess with the AUDIT value; any other
        // scene starts with an empty list.
        if(EmptyUtil.equals(sceneStr, SCENE_INPROCESS)){
            billStatusList.add(BillStatusEnum.SAVE.getValue());
        } else if(EmptyUtil.equals(sceneStr, SCENE_NOTINPROCESS)){
            billStatusList.add(BillStatusEnum.AUDIT.getValue());
        }
        PluginProxy<IGetCustomSceneBillStatusSDKService> proxy = PluginProxy.create(IGetCustomSceneBillStatusSDKService.class,
                "kd.sdk.tmc.fbp.extpoint.IGetCustomSceneBillStatusSDKService");

        // Each plugin returns its own list. Non-empty lists are appended in order after the
        // default, so duplicate values can appear.
        List<List<String>> customStatusList = proxy.callReplace(service -> service.getCustomSceneStatusList(sceneStr, entityName) );
        if(EmptyUtil.isNoEmpty(customStatusList)){
            customStatusList.stream().filter(EmptyUtil::isNoEmpty).forEach(billStatusList::addAll);
        }

        return billStatusList;
    }
}
