/*
 * Reads a parameter of the decision-analysis (tda) app for the current organisation and converts
 * it to the type asked for; null when it is not set.
 */
package kd.tmc.fbp.common.helper;

import com.alibaba.fastjson.util.TypeUtils;

import kd.bos.context.RequestContext;
import kd.tmc.fbp.common.enums.TmcAppEnum;

/**
 * @desc 参数获取帮助类
 */
public class DispatchGetParamHelper {

	public static <T> T getParamValue(String key, Class<T> type) {
		Object value = TmcParameterHelper.getAppParameter(TmcAppEnum.TDA.getId(), RequestContext.get().getOrgId(), key);
		return TypeUtils.castToJavaBean(value, type);
	}
}
