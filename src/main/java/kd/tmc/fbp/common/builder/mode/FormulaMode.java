/*
 * A value computed by a formula over a row's fields, e.g. "price * qty" or "org.number + '-' + billno".
 * The formula is compiled once by commons-jexl; its variables are the field keys it references.
 * Each variable is read through the property the field map gives for it (else a property of that
 * name), from the source row when that row has the property, otherwise from the extra row.
 */
package kd.tmc.fbp.common.builder.mode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.jexl3.JexlBuilder;
import org.apache.commons.jexl3.JexlEngine;
import org.apache.commons.jexl3.JexlScript;
import org.apache.commons.jexl3.MapContext;
import org.apache.commons.lang3.StringUtils;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.tmc.fbp.common.builder.ISingleTaskContext;

public class FormulaMode<T> implements IGetValueMode<T> {

    private static final JexlEngine ENGINE = new JexlBuilder().create();

    protected ISingleTaskContext taskContext;
    private final JexlScript script;
    private final List<IVariableMode> vars = new ArrayList<>();

    public FormulaMode(ISingleTaskContext taskContext, String formula) {
        this.taskContext = taskContext;
        this.script = ENGINE.createScript(formula);
        for (List<String> path : script.getVariables()) {
            String name = String.join(".", path);
            vars.add(() -> name);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public T GetValue(Map<String, DynamicProperty> fldProperties, DynamicObject sourceRow, DynamicObject extRow) {
        MapContext context = new MapContext();
        for (IVariableMode var : vars) {
            DynamicProperty prop = fldProperties == null ? null : fldProperties.get(var.getName());
            String fld = prop == null ? var.getName() : prop.getName();
            DynamicObject row = sourceRow != null && (extRow == null || sourceRow.containsProperty(StringUtils.substringBefore(fld, "."))) ? sourceRow : extRow;
            context.set(var.getName(), row == null ? null : row.get(fld));
        }
        return (T) script.execute(context);
    }

    @Override
    public List<IVariableMode> getVars() {
        return vars;
    }
}
