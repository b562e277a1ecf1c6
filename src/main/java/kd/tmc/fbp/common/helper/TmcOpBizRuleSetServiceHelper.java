/*
 * Makes sure the bos_opbizruleset record for an entity and business rule lists every given
 * operation key. It loads the record matching both, or builds a new one, and adds entry rows only
 * for keys not yet present. It then renumbers seq from 1 over all rows and saves through
 * BusinessDataWriter. Existing rows are kept, so repeating a call with the same keys adds no rows.
 */
package kd.tmc.fbp.common.helper;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kd.bos.data.BusinessDataWriter;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.EntryType;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.OpBizRuleSetReader;
import kd.bos.entity.property.EntryProp;
import kd.bos.orm.query.QFilter;

public class TmcOpBizRuleSetServiceHelper {

    public static void addOpBizRuleSet(String entityNumber, String opBizRuleId, List<String> opKeys) {
        QFilter[] qFilters = new QFilter[2];
        qFilters[0] = new QFilter("objecttype", "=", entityNumber);
        qFilters[1] = new QFilter("opbizrule", "=", opBizRuleId);
        List<DynamicObject> objs = OpBizRuleSetReader.load(qFilters);
        MainEntityType mainType = EntityMetadataCache.getDataEntityType("bos_opbizruleset");
        IDataEntityProperty objectTypeIdProp = mainType.findProperty("objecttype_id");
        IDataEntityProperty opBizRuleProp = mainType.findProperty("opbizrule");
        IDataEntityProperty opKeyProp = mainType.findProperty("operationkey");
        EntryProp entryProp = (EntryProp) mainType.findProperty("entryentity");
        EntryType entryType = (EntryType) entryProp.getDynamicCollectionItemPropertyType();
        IDataEntityProperty seqProp = entryType.getProperty("seq");

        DynamicObject obj;
        // When several records match, only the first is updated.
        if (objs.isEmpty()) {
            obj = new DynamicObject(mainType);
            objectTypeIdProp.setValueFast(obj, entityNumber);
            opBizRuleProp.setValueFast(obj, opBizRuleId);
        } else {
            obj = objs.get(0);
        }
        DynamicObjectCollection rows = (DynamicObjectCollection) entryProp.getValueFast(obj);
        Set<String> addSet = new HashSet<>(opKeys);
        // Keys already present in rows are removed from addSet, and the set also collapses
        // duplicates in opKeys, so no key is added twice.
        for (int i = rows.size() - 1; i >= 0; i--) {
            DynamicObject row = rows.get(i);
            String op = (String) opKeyProp.getValueFast(row);
            addSet.remove(op);
        }
        for (String op : addSet) {
            DynamicObject row = new DynamicObject(entryType);
            opKeyProp.setValueFast(row, op);
            rows.add(row);
        }
        // seq is rewritten to match row position; for example, existing rows 1 and 2 plus one new
        // row give 1, 2 and 3.
        for (int seq = 1; seq <= rows.size(); seq++) {
            DynamicObject row = rows.get(seq - 1);
            if (seq != (Integer) seqProp.getValueFast(row)) {
                seqProp.setValueFast(row, seq);
            }
        }

        BusinessDataWriter.save(mainType, new DynamicObject[]{obj});
    }
}
