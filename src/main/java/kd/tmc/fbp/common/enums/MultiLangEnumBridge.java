/*
 * Carries the default text, resource key and resource project of an enum label. loadKDString
 * looks the label up through ResManager on every call, so it follows the current locale.
 */
package kd.tmc.fbp.common.enums;

import kd.bos.dataentity.resource.ResManager;

/**
 * 枚举多语言桥接
 */
public class MultiLangEnumBridge {

    private String description;

    private String resourceID;

    private String systemType;

    public MultiLangEnumBridge(String description, String resourceID, String systemType) {
        this.description = description;
        this.resourceID = resourceID;
        this.systemType = systemType;
    }

    public String loadKDString() {
        return ResManager.loadKDString(description, resourceID, systemType);
    }
}
