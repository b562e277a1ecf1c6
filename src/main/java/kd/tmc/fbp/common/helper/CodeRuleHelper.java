/*
 * Numbers a bill that has none yet: the next number of the entity's bills in one main org, that is
 * the count of the org's stored bills plus one, padded to five digits after the given prefix.
 */
package kd.tmc.fbp.common.helper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.orm.query.QFilter;

public class CodeRuleHelper {

    /**
     * 生成单据编号
     * @param entityNumber 单据实体标识
     * @param dataEntity 单据数据包
     * @param orgPk 主组织id
     * @param prefix 编号前缀; with "" and three stored bills of the org the number is "00004"
     */
    public static String generateNumber(String entityNumber, DynamicObject dataEntity, String orgPk, String prefix) {
        String mainOrg = EntityMetadataCache.getDataEntityType(entityNumber).getMainOrg();
        int count = TmcDataServiceHelper.count(entityNumber, new QFilter(mainOrg, "=", Long.valueOf(orgPk)).toArray());
        return prefix + String.format("%05d", count + 1);
    }
}
