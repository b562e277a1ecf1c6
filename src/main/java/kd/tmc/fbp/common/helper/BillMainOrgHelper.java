/*
 * Resolves which property of a fund bill holds its main organization. It first looks for a mapping
 * in BillMainOrgEnum for the entity, then for the entity's parent, and finally falls back to the
 * main org declared in the entity metadata.
 */
package kd.tmc.fbp.common.helper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.tmc.fbp.common.enums.BillMainOrgEnum;

public class BillMainOrgHelper {

    public static String getFundBillMainOrgProp(String entityNumber){

        return getFundMainOrgByEntity(entityNumber);
    }

    public static String getFundBillMainOrgProp(MainEntityType entityType){

        return getFundMainOrgByEntity(entityType.getName());
    }

    public static DynamicObject getFundBillMainOrg(DynamicObject bizBill){
        String mainOrgProp = getFundMainOrgByEntity(bizBill.getDataEntityType().getName());
        // Returns null only when no property name is found; otherwise it returns the org object
        // read from the bill.
        return mainOrgProp != null ? bizBill.getDynamicObject(mainOrgProp) : null;
    }

    private static String getFundMainOrgByEntity(String entityNumber){

        BillMainOrgEnum billMainOrgEnum = BillMainOrgEnum.getEnumByEntity(entityNumber);
        if(billMainOrgEnum != null){
            return billMainOrgEnum.getMainOrg();
        }
        // Example: an entity that is not in the enum but whose parent is takes the parent's
        // property. If neither is listed, entityType.getMainOrg() is used.
        MainEntityType entityType = EntityMetadataCache.getDataEntityType(entityNumber);
        IDataEntityType parentType = entityType.getParent();
        String prop = null;
        if(parentType != null){
            billMainOrgEnum = BillMainOrgEnum.getEnumByEntity(parentType.getName());
            prop = billMainOrgEnum != null ? billMainOrgEnum.getMainOrg() : null;
        }

        return prop != null ? prop : entityType.getMainOrg();

    }

    public static String getMainOrgProp(String entityNumber){
        // Reads the metadata main org directly and skips the enum mappings.
        return EntityMetadataCache.getDataEntityType(entityNumber).getMainOrg();

    }
}
