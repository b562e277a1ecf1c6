/*
 * Unchecked error of the compare engine: a comparison that cannot go on, such as a unit compared
 * twice or a rule symbol no comparator handles. It carries the message only.
 */
package kd.tmc.fbp.common.compare;

import kd.bos.exception.KDBizException;

/**
 * @Description : 比较异常
 */
public class CompareException extends KDBizException {

    private static final long serialVersionUID = 1L;

    public CompareException(String message) {
        super(message);
    }
}
