/*
 * Runs CompareApiImpl against stored data. It registers metadata for entity objects, compare rules
 * and two bill entities, then saves bills and rules and compares. Each source bill is matched
 * using the rule found for its org field. A rule is an fbd_comparerule record with one entry row
 * per level, and each row's ruleconfigval_TAG holds that level's JSON conditions. An org-specific
 * rule wins over an entire-org rule. Bills of an org with no rule get no result.
 */
package kd.tmc.fbp.common.compare.api.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.kingdee.bos.ctrl.reportone.r1.form.engine.x.common.exception.UnsupportedException;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.exception.KDBizException;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.tmc.fbp.common.compare.CompareStrategyTest;

class CompareApiImplTest {

	/**
	 * Saves one new object of the entity with the given field/value pairs and returns the primary
	 * key it has after the save.
	 */
	private static Object save(String entity, Object... kv) {
		DynamicObject obj = BusinessDataServiceHelper.newDynamicObject(entity);
		for (int i = 0; i < kv.length; i += 2) {
			obj.set((String) kv[i], kv[i + 1]);
		}
		SaveServiceHelper.save(new DynamicObject[]{obj});
		return obj.getPkValue();
	}

	/** A compare rule record: one entry row (rule level) per config JSON. */
	private static void saveRule(Long orgId, String strategy, String... levels) {
		// A null orgId marks the rule as applying to the entire org and adds no org rows.
		// Otherwise the org goes into an entryentityorg row.
		DynamicObject rule = BusinessDataServiceHelper.newDynamicObject("fbd_comparerule");
		rule.set("enable", "1");
		rule.set("forentireorg", orgId == null ? "1" : "0");
		rule.set("strategy", strategy);
		rule.set("entitytypesrc", "c3_paybill");
		rule.set("entitytypetar", "c3_recbill");
		if (orgId != null) {
			rule.getDynamicObjectCollection("entryentityorg").addNew().set("orgconfig", orgId);
		}
		for (String level : levels) {
			rule.getDynamicObjectCollection("entryentity").addNew().set("ruleconfigval_TAG", level);
		}
		SaveServiceHelper.save(new DynamicObject[]{rule});
	}

	// bills of two entities matched by the rule stored for each org of the source bills
	@Test
	void compareByStoredRule() throws ParseException {
		// Metadata has to be registered before newDynamicObject is called for these entities.
		EntityMetadataCache.register(new MainEntityType("bos_entityobject", "t_c3_entityobject").addFields("id:string,number"));
		EntityMetadataCache.register(new MainEntityType("fbd_comparerule", "t_c3_comparerule").addFields("enable,forentireorg,strategy,"
				+ "entitytypesrc@bos_entityobject,entitytypetar@bos_entityobject,entryentityorg:t_c3_comparerule_o(orgconfig@bos_org),"
				+ "entryentity:t_c3_comparerule_e(ruleconfigval_TAG)"));
		EntityMetadataCache.register(new MainEntityType("c3_paybill", "t_c3_paybill").addFields("org@bos_org,amount:decimal,bizdate:date,payee"));
		EntityMetadataCache.register(new MainEntityType("c3_recbill", "t_c3_recbill").addFields("amt:decimal,paydate:date,payer"));
		// The rule's entitytypesrc and entitytypetar refer to these records, which are keyed by
		// the bill entity names.
		save("bos_entityobject", "id", "c3_paybill", "number", "c3_paybill");
		save("bos_entityobject", "id", "c3_recbill", "number", "c3_recbill");
		// org 100: amount and date within 2 days first, then the payee's name
		saveRule(100L, "onetoone",
				"[{srcProp:'amount',relation:'equals',tarProp:'amt'},{srcProp:'bizdate',relation:'diff',extraVal:'2',tarProp:'paydate'}]",
				"[{srcProp:'payee',relation:'equals',tarProp:'payer'}]");

		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
		// p1 (100.00, 01-10) matches r1 (100, 01-11) at level 1: the amounts are equal despite the
		// different scale, and the dates are 1 day apart, within 2. p2 matches r3's amount, but r3
		// has no date, so p2 falls to level 2 and pairs with r2 on payee "B".
		Object p1 = save("c3_paybill", "org", 100L, "amount", new BigDecimal("100.00"), "bizdate", fmt.parse("2024-01-10"), "payee", "A");
		Object p2 = save("c3_paybill", "org", 100L, "amount", new BigDecimal("250.00"), "bizdate", fmt.parse("2024-02-01"), "payee", "B");
		Object p3 = save("c3_paybill", "org", 200L, "amount", new BigDecimal("100"), "bizdate", fmt.parse("2024-01-10"), "payee", "A");
		Object r1 = save("c3_recbill", "amt", new BigDecimal("100"), "paydate", fmt.parse("2024-01-11"), "payer", "X");
		Object r2 = save("c3_recbill", "amt", new BigDecimal("999"), "paydate", fmt.parse("2024-05-01"), "payer", "B");
		// no pay date: outside every date window, so it matches nothing at level 1
		Object r3 = save("c3_recbill", "amt", new BigDecimal("250"), "payer", "Z");
		// Both sides are passed as primary keys. The org field name is given separately to the
		// compare call.
		List<Object> srcIds = Arrays.asList(p1, p2, p3);
		List<Object> tarIds = Arrays.asList(r1, r2, r3);

		// org 200 has no rule: its bill is left out
		CompareApiImpl api = new CompareApiImpl();
		assertEquals(Map.of("[" + p1 + "]", "[" + r1 + "]", "[" + p2 + "]", "[" + r2 + "]"),
				CompareStrategyTest.pairs(api.compare(srcIds, tarIds, "c3_paybill", "c3_recbill", "org")));

		// a rule for every org serves org 200; org 100 keeps its own rule
		saveRule(null, "onetoonelevelup", "[{srcProp:'amount',relation:'equals',tarProp:'amt'}]");
		// p3 (org 200, 100) now pairs with r1 through the entire-org rule, even though org 100
		// already paired r1 with p1. Targets can therefore repeat across orgs.
		assertEquals(Map.of("[" + p1 + "]", "[" + r1 + "]", "[" + p2 + "]", "[" + r2 + "]", "[" + p3 + "]", "[" + r1 + "]"),
				CompareStrategyTest.pairs(api.compare(srcIds, tarIds, "c3_paybill", "c3_recbill", "org")));

		assertEquals("暂未支持的API。", assertThrows(UnsupportedException.class,
				() -> api.compare(srcIds, new kd.bos.orm.query.QFilter[0], "c3_paybill", "c3_recbill", "org")).getMessage());

		// a config without a target field stops with the rule's own message, before any query
		saveRule(300L, "onetoone", "[{srcProp:'amount',relation:'equals'}]");
		// Org 300's rule has a level with no tarProp, so validating it stops the compare for this
		// bill.
		Object p4 = save("c3_paybill", "org", 300L, "amount", new BigDecimal("100"));
		assertEquals("请选择源单与目标单字段。", assertThrows(KDBizException.class,
				() -> api.compare(Arrays.asList(p4), tarIds, "c3_paybill", "c3_recbill", "org")).getMessage());
	}
}
