/*
 * Five status constants, each with a bridge for its displayed name and a one-letter code. The
 * codes do not follow constant order, since CHANGE_DOING uses H and BACK uses E.
 */
package kd.tmc.fbp.common.enums;

/**
 * 银行指令变更枚举
 *
 */
public enum BankChangeStatusEnum {
    SAVE(new MultiLangEnumBridge("暂存","BankChangeStatusEnum_0","tmc-fbp-common"),"A"),
    SUBMIT(new MultiLangEnumBridge("已提交","BankChangeStatusEnum_1","tmc-fbp-common"),"B"),
    AUDIT(new MultiLangEnumBridge("已审核","BankChangeStatusEnum_2","tmc-fbp-common"),"C"),
    CHANGE_DOING(new MultiLangEnumBridge("变更处理中","BankChangeStatusEnum_3","tmc-fbp-common"),"H"),
    BACK(new MultiLangEnumBridge("退单","BankChangeStatusEnum_4","tmc-fbp-common"),"E");

    private MultiLangEnumBridge bridge;

    private String value;

    BankChangeStatusEnum(MultiLangEnumBridge bridge, String value) {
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
     * Linear scan over values(). For example, getName("H") returns CHANGE_DOING's bridge text,
     * while an unknown or null code returns null.
     */
    public static String getName(String value) {
        String name = null;
        for (BankChangeStatusEnum status : BankChangeStatusEnum.values()) {
            if (status.getValue().equals(value)) {
                name = status.getName();
                break;
            }
        }
        return name;
    }

}
