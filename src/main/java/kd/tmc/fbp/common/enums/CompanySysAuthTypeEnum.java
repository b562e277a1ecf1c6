/*
 * How a company-system view is granted: to a user or to a role.
 */
package kd.tmc.fbp.common.enums;

/**
 * 公司体系视图授权类型
 */
public enum CompanySysAuthTypeEnum {
    USER("user"),
    ROLE("role");

    private String value;

    CompanySysAuthTypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
