/*
 * Parses stored compare-rule configs from JSON with fastjson, then checks how they are printed and
 * validated. A config whose relation is unknown prints as null and is left out by printList, which
 * joins the others with "and". validate requires both fields and an extra value that suits the
 * relation.
 */
package kd.tmc.fbp.common.compare.api.bean;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;

import kd.bos.exception.KDBizException;

class CompareRuleConfigBeanTest {

	private static final String CONFIG = "[{srcProp:'amount',srcPropName:'Amount',relation:'equals',tarProp:'amt',tarPropName:'Amt'},"
			+ "{srcProp:'bizdate',srcPropName:'Date',relation:'diff',extraVal:'3',tarProp:'paydate',tarPropName:'Paid'},"
			+ "{srcProp:'x',srcPropName:'X',relation:'zzz',tarProp:'y',tarPropName:'Y'}]";

	// a rule config as stored is printed as readable conditions and validated
	@Test
	void printAndValidate() {
		List<CompareRuleConfigBean> configs = JSON.parseArray(CONFIG, CompareRuleConfigBean.class);
		// The relation "zzz" has no label, so print returns null and printList skips that config.
		assertNull(configs.get(2).print());
		assertEquals("'Amount' 等于 'Amt' and 'Date' 相差小于3天 'Paid'", CompareRuleConfigBean.printList(configs));
		configs.get(0).validate();
		configs.get(1).validate();
		assertEquals("匹配关系不存在:zzz", assertThrows(KDBizException.class, () -> configs.get(2).validate()).getMessage());
	}

	// Both fields are required, and the relation checks its extra value
	@Test
	void validateRejects() {
		CompareRuleConfigBean config = new CompareRuleConfigBean();
		config.setSrcProp("a");
		config.setRelation("diff");
		assertEquals("请选择源单与目标单字段。", assertThrows(KDBizException.class, config::validate).getMessage());
		config.setTarProp("b");
		// A negative day count is rejected for "diff".
		config.setExtraVal("-1");
		assertThrows(KDBizException.class, config::validate);
		config.setRelation("tolerance");
		// "tolerance" needs a numeric extra value, so "x" fails validation.
		config.setExtraVal("x");
		assertThrows(KDBizException.class, config::validate);
	}
}
