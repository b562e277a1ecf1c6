/*
 * A rate record of an interest calculation request (IntCalRequest.rateList). No member of it is
 * read in this library.
 */
package kd.tmc.fbp.common.model.interest;

import java.io.Serializable;

/**
 * 利率信息
 */
public class RateInfo implements Serializable {

	private static final long serialVersionUID = 1L;
}
