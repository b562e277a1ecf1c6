/*
 * Reads the bank-enterprise (bei) app's parameters for an organisation through TmcParameterHelper.
 * isBizBillCommitBe tells whether the org commits business bills to the bank-enterprise link:
 * parameter bei010 holds the commit source, BEI_010_0 ("0", BIZ_COMMITBE) for business bills.
 */
package kd.tmc.fbp.common.helper;

import kd.tmc.fbp.common.constant.BeiParamConsts;
import kd.tmc.fbp.common.enums.TmcAppEnum;

/**
 * @desc 银企互联参数帮助类
 */
public class BeiParameterHelper {

	public static boolean getAppBoolParameter(Long orgId, String key) {
		return TmcParameterHelper.getAppBoolParameter(TmcAppEnum.BEI.getId(), orgId, key);
	}

	public static boolean isBizBillCommitBe(Long orgId) {
		return BeiParamConsts.BEI_010_0.equals(TmcParameterHelper.getAppStringParameter(TmcAppEnum.BEI.getId(), orgId, BeiParamConsts.BEI010));
	}
}
