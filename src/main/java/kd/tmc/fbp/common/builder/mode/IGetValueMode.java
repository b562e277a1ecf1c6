/*
 * How a value getter gets its value from a row: a constant, a formula... It also lists the
 * variables (fields) the value depends on.
 */
package kd.tmc.fbp.common.builder.mode;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;

public interface IGetValueMode<T> {

    T GetValue(Map<String, DynamicProperty> fldProperties, DynamicObject sourceRow, DynamicObject extRow);

    List<IVariableMode> getVars();
}
