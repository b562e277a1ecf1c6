/*
 * Reads field values by property name from a data object, so BalanceHelper can save a balance
 * from a row of an import list the way it would from a form's model.
 */
package kd.tmc.fbp.common.model;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * 数据模型代理
 */
public class ModelAgent {

    private DynamicObject dataEntity;

    public ModelAgent(DynamicObject dataEntity) {
        this.dataEntity = dataEntity;
    }

    public Object getValue(String propName) {
        return dataEntity.get(propName);
    }
}
