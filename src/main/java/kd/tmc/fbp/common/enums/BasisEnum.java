/*
 * Sixteen day-count bases, each holding a fixed display name and a code equal to the constant's
 * name. Unlike the other enums here, the names are plain literals with no bridge, so getName
 * returns them exactly as written. Two stream lookups map a code either to its name or to its
 * constant.
 */
package kd.tmc.fbp.common.enums;

import java.util.Arrays;

import kd.sdk.annotation.SdkDeprecated;

public enum BasisEnum {
    
    //计息基础;实际天数/实际年天数
    Actual_actual("Actual/actual", "Actual_actual"),
    SIA_30_360("30/360(SIA)", "SIA_30_360"),
    Actual_360("Actual/360", "Actual_360"),
    Actual_365("Actual/365", "Actual_365"),
    BMA_30_360("30/360(BMA)", "BMA_30_360"),
    ISDA_30_360("30/360(ISDA)", "ISDA_30_360"),
    European_30_360("30/360(European)", "European_30_360"),
    Japanese_Actual_365("Actual/365(Japanese)", "Japanese_Actual_365"),
    ICMA_Actual_actual("Actual/actual(ICMA)", "ICMA_Actual_actual"),
    ICMA_Actual_360("Actual/360(ICMA)", "ICMA_Actual_360"),
    ICMA_Actual_365("Actual/365(ICMA)", "ICMA_Actual_365"),
    ICMA_30_360("30/360E(ICMA)", "ICMA_30_360"),
    ISDA_Actual_365("Actual/365(ISDA)", "ISDA_Actual_365"),
    BUS_252("BUS/252", "BUS_252"),
    DEP_30_360("30/360(DEP)", "DEP_30_360"),
    ISDA_Actual_actual("Actual/actual(ISDA)", "ISDA_Actual_actual");

    private String name;

    private String value;
    
    private BasisEnum(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
    
    public static String getName(String value){
        // Reads the value field directly. For example, getName("SIA_30_360") returns
        // "30/360(SIA)", and an unknown code returns null.
        return Arrays.stream(BasisEnum.values()).filter(d -> d.value.equals(value)).map(BasisEnum::getName).findFirst().orElse(null);
    }
    @SdkDeprecated
	public static BasisEnum getEnum(String value) {
    	 // Uses the same filter but returns the constant, or null when no code matches.
    	 return Arrays.stream(BasisEnum.values()).filter(d -> d.value.equals(value)).findFirst().orElse(null);
    }
}
