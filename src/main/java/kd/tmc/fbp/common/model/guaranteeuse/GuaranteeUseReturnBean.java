/*
 * One return record of a guarantee use (GuaranteeUseBean.returnList). No member of it is read in
 * this library.
 */
package kd.tmc.fbp.common.model.guaranteeuse;

import java.io.Serializable;

/**
 * 担保额度使用归还
 */
public class GuaranteeUseReturnBean implements Serializable {

    private static final long serialVersionUID = 1L;
}
