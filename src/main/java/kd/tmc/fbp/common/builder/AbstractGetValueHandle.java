/*
 * Base of the value getters: holds the task context and a description of how the value is got.
 * A subclass compiles its source text into a mode, then answers the value of a row and the
 * variables the value depends on.
 */
package kd.tmc.fbp.common.builder;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.tmc.fbp.common.builder.mode.IVariableMode;

public abstract class AbstractGetValueHandle<T> {

    protected ISingleTaskContext taskContext;
    protected String description;

    public AbstractGetValueHandle(ISingleTaskContext taskContext) {
        this.taskContext = taskContext;
    }

    public abstract List<IVariableMode> getVars();

    public abstract void Compile();

    public abstract T GetVchFldValue(Map<String, DynamicProperty> fldProperties, DynamicObject sourceRow, DynamicObject extRow);
}
