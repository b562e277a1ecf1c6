/*
 * Five write-off status constants, A to E, whose codes equal their constant names, each with a
 * bridge that supplies the displayed text.
 */
package kd.tmc.fbp.common.enums;

/**
 * 银行核销状态枚举
 *
 */
public enum BankWriteOffStatusEnum {

    A(new MultiLangEnumBridge("未核销","BankWriteOffStatusEnum_0","tmc-cim-common"),"A"),
    B(new MultiLangEnumBridge("核销中","BankWriteOffStatusEnum_1","tmc-cim-common"),"B"),
    C(new MultiLangEnumBridge("已核销","BankWriteOffStatusEnum_2","tmc-cim-common"),"C"),
    D(new MultiLangEnumBridge("部分核销","BankWriteOffStatusEnum_3","tmc-cim-common"),"D"),
    E(new MultiLangEnumBridge("超额核销","BankWriteOffStatusEnum_4","tmc-cim-common"),"E");

    private MultiLangEnumBridge bridge;

    /**
     * This is the code that getName(String) compares against, and it is kept equal to the constant
     * name.
     */
    private String value;

    BankWriteOffStatusEnum(MultiLangEnumBridge bridge, String value) {
        this.bridge = bridge;
        this.value = value;
    }

    public String getName() {
        return this.bridge.loadKDString();
    }

    public String getValue() {
        return value;
    }

    /**
     * Scans values() comparing codes. getName("D") returns D's bridge text, while "d" or any
     * unknown code returns null because equals is case-sensitive.
     */
    public static String getName(String value) {
        String name = null;
        for (BankWriteOffStatusEnum status : BankWriteOffStatusEnum.values()) {
            if (status.getValue().equals(value)) {
                name = status.getName();
                break;
            }
        }
        return name;
    }
}
