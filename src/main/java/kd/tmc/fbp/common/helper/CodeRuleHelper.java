/*
 * Numbers a bill that has none yet: the next number of the entity's bills in one main org, that is
 * the count of the org's stored bills plus one, padded to five digits after the given prefix, and
 * moved on past numbers the entity's bills already carry (left by deleted or other orgs' bills).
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
     * @param prefix 编号前缀; with "" and three stored bills of the org the number is "00004", or the next free one
     */
    public static String generateNumber(String entityNumber, DynamicObject dataEntity, String orgPk, String prefix) {
        String mainOrg = EntityMetadataCache.getDataEntityType(entityNumber).getMainOrg();
        int count = TmcDataServiceHelper.count(entityNumber, new QFilter(mainOrg, "=", Long.valueOf(orgPk)).toArray());
        String number;
        do {
            number = prefix + String.format("%05d", ++count);
        } while (TmcDataServiceHelper.exists(entityNumber, new QFilter("billno", "=", number).toArray()));
        return number;
    }
}
