package kd.tmc.fbp.common.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.tmc.fbp.common.enums.TmcAppEnum;

class FormHelpersTest {

	// I5
	@Test
	void opLogShowParameter() {
		FormShowParameter p = TmcOpLogShowHelper.create("cas", "cas_paybill", "P-001");
		assertEquals("tmc_operationlog", p.getFormId());
		assertEquals(TmcAppEnum.FBP.getValue(), p.getAppId());
		assertEquals(ShowType.Modal, p.getOpenStyle().getShowType());
		assertEquals("cas", p.getCustomParam(TmcOpLogShowHelper.BIZ_APP));
		assertEquals("cas_paybill", p.getCustomParam(TmcOpLogShowHelper.BIZ_OBJ));
		assertEquals("P-001", p.getCustomParam(TmcOpLogShowHelper.NUMBER));
	}
}
