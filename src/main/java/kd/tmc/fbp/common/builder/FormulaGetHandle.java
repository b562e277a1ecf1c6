/*
 * Wraps a formula string as a value getter. The constructor stores the formula and default value,
 * then Compile chooses a mode: a ConstMode that returns the default when the formula is blank, or
 * else a FormulaMode built from the task context. Compile also sets a localized description.
 * GetVchFldValue and getVars only delegate to the chosen mode.
 */
package kd.tmc.fbp.common.builder;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.sdk.annotation.SdkDeprecated;
import kd.tmc.fbp.common.builder.mode.ConstMode;
import kd.tmc.fbp.common.builder.mode.FormulaMode;
import kd.tmc.fbp.common.builder.mode.IGetValueMode;
import kd.tmc.fbp.common.builder.mode.IVariableMode;

/**
 * <h3>公式取值处理器</h3>
 *
 */
public class FormulaGetHandle<T> extends AbstractGetValueHandle<T> {

    protected String formula;
    protected T defValue;
    protected IGetValueMode<T> valueMode;

    @SdkDeprecated
    public FormulaGetHandle(ISingleTaskContext taskContext, String formula, T defValue) {
        super(taskContext);
        this.formula = formula;
        this.defValue = defValue;
        // Compile is final, so calling it here cannot run subclass code, and it ensures valueMode
        // is set before any getter or getVars call.
        this.Compile();
    }


    @Override
    public List<IVariableMode> getVars() {
        return valueMode.getVars();
    }

    @Override
    public final void Compile() {
        // With no formula, every later call returns defValue whatever rows are passed, and the
        // description says no expression is set.
        if (StringUtils.isBlank(this.formula)) {
            this.valueMode = new ConstMode<>(this.defValue);
            this.description = ResManager.loadKDString("未设置表达式", "FormulaGetHandle_0", "tmc-fbp-common");
        } else {
            this.valueMode = new FormulaMode<T>(this.taskContext, this.formula);
            this.description = String.format(
                    ResManager.loadKDString("计算表达式的值：%s", "FormulaGetHandle_1", "tmc-fbp-common"),
                    this.formula);
        }
    }


    @Override
    @SdkDeprecated
    public T GetVchFldValue(Map<String, DynamicProperty> fldProperties, DynamicObject sourceRow, DynamicObject extRow) {
        // The value comes entirely from the compiled mode. Constant mode ignores fldProperties,
        // sourceRow and extRow.
        return valueMode.GetValue(fldProperties, sourceRow, extRow);
    }

}
