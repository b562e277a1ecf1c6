/*
 * Shared numeric constants.
 */
package kd.tmc.fbp.common.constant;

import java.math.BigDecimal;

public class Constants {

    public static final BigDecimal ZERO = BigDecimal.ZERO;

    /**
     * Scale 0, so equals fails against 100.00; compare with compareTo.
     */
    public static final BigDecimal ONE_HUNDRED = new BigDecimal(100);
}
