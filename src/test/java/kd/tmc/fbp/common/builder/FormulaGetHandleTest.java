package kd.tmc.fbp.common.builder;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.tmc.fbp.common.builder.mode.IVariableMode;

class FormulaGetHandleTest {

    // a blank formula gives the default whatever the rows, and no variables. The task
    // context is only handed on, so none is needed here.
    @Test
    void blankFormulaGivesDefault() {
        FormulaGetHandle<Integer> handle = new FormulaGetHandle<>(null, "  ", 5);
        assertEquals(5, handle.GetVchFldValue(null, null, null));
        assertEquals("未设置表达式", handle.description);
        assertEquals(0, handle.getVars().size());
    }

    // a formula over two fields, one read from the source row, the other from the extra
    // row through the field map (variable "rate" is the property "exrate").
    @Test
    void formulaOverTwoFields() {
        DynamicObject src = new DynamicObject(new DynamicObjectType("src").addFields("amount:decimal"));
        src.set("amount", new BigDecimal("100.50"));
        DynamicObjectType extType = new DynamicObjectType("ext").addFields("exrate:decimal");
        DynamicObject ext = new DynamicObject(extType);
        ext.set("exrate", new BigDecimal("2"));

        FormulaGetHandle<BigDecimal> handle = new FormulaGetHandle<>(null, "amount * rate", BigDecimal.ONE);
        BigDecimal value = handle.GetVchFldValue(
                Collections.singletonMap("rate", (DynamicProperty) extType.getProperty("exrate")), src, ext);

        assertEquals(0, new BigDecimal("201").compareTo(value));
        assertEquals("计算表达式的值：amount * rate", handle.description);
        Set<String> names = handle.getVars().stream().map(IVariableMode::getName).collect(Collectors.toSet());
        assertEquals(Set.of("amount", "rate"), names);
    }
}
