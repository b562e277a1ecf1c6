/*
 * Who may see a company-system view scheme: everyone, or only its creator.
 */
package kd.tmc.fbp.common.enums;

/**
 * 公司体系视图方案授权范围
 */
public enum CompanySysAuthScopeEnum {
    ALL("all"),
    SELF("self");

    private String value;

    CompanySysAuthScopeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
