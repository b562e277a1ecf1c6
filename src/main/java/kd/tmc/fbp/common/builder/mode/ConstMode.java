/*
 * A fixed value: GetValue returns it whatever rows are passed, and it depends on no variable.
 */
package kd.tmc.fbp.common.builder.mode;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;

public class ConstMode<T> implements IGetValueMode<T> {

    private final T value;

    public ConstMode(T value) {
        this.value = value;
    }

    @Override
    public T GetValue(Map<String, DynamicProperty> fldProperties, DynamicObject sourceRow, DynamicObject extRow) {
        return value;
    }

    @Override
    public List<IVariableMode> getVars() {
        return Collections.emptyList();
    }
}
