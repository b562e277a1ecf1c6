/*
 * Holds a single validcode string; its getter carries @SdkDeprecated while its setter does not.
 */
package kd.tmc.fbp.common.bean;

import kd.sdk.annotation.SdkDeprecated;

public class Receipt {
    private String validcode;

    @SdkDeprecated
    public String getValidcode() {
        return validcode;
    }

    public void setValidcode(String validcode) {
        this.validcode = validcode;
    }
}
