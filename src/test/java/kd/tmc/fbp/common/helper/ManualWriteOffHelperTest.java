/*
 * Drives ManualWriteOffHelper through a manual write-off flow on an in-memory database: it
 * registers rule, config, core-bill setting and pay bill metadata, saves matching records, then
 * checks config lookup, cached write-off amounts, selected-bill queries at header and entry level,
 * and the bill pages tracked for a parent. The parent view's page cache is the shared state:
 * pubAmountFormCache and addBillFormPage write amounts and page ids into it, and the getters read
 * them back. DB.reset at the start gives the single test an empty store.
 */
package kd.tmc.fbp.common.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;
import kd.bos.entity.BasedataEntityType;
import kd.bos.entity.BillEntityType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.form.FormShowParameter;
import kd.bos.list.BillList;
import kd.bos.mvc.form.FormView;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.tmc.fbp.common.bean.WriteOffBillAmountConfig;
import kd.tmc.fbp.common.param.ParamMap;

class ManualWriteOffHelperTest {

	/**
	 * Sets alternating field name and value arguments on a new object of the given entity and
	 * saves it, returning it so its assigned primary key can be used.
	 */
	private static DynamicObject save(String entity, Object... nameValues) {
		DynamicObject o = new DynamicObject(EntityMetadataCache.getDataEntityType(entity));
		for (int i = 0; i < nameValues.length; i += 2) {
			o.set((String) nameValues[i], nameValues[i + 1]);
		}
		SaveServiceHelper.save(new DynamicObject[]{o});
		return o;
	}

	/**
	 * Builds a view with a pay-bill list whose selected rows are the given keys; with no keys it
	 * serves as the parent whose page cache collects amounts and page ids.
	 */
	private static FormView childList(Object... selectedPks) {
		FormView child = new FormView(new FormShowParameter(), null);
		BillList list = child.addControl(new BillList("billlistap", "t7_paybill"));
		for (Object pk : selectedPks) {
			list.getSelectedRows().add(new ListSelectedRow(pk));
		}
		return child;
	}

	@Test
	void configsAmountsSelectionsAndPages() {
		DB.reset();
		EntityMetadataCache.register(new BasedataEntityType("bos_org", "t_org").addFields("name"));
		EntityMetadataCache.register(new BillEntityType("cas_writeoff_rule", "t_t7_wfrule").addFields("enable,writeoffbill,direction,"
				+ "range_bizcondition_real_tag,bizdateprop,bizaccountprop,bizamountprop,bizcurrencyprop,enabledate:date,"
				+ "bizwriteoffamtprop:bool,org_entry:t_t7_wfrule_org(u_org@bos_org)"));
		EntityMetadataCache.register(new BillEntityType("cas_manualwf_config", "t_t7_wfconfig")
				.addFields("enable,tabkey,writeoffbill,billtypepic,billtype,appid,writeofffield"));
		EntityMetadataCache.register(new BillEntityType("cas_corebill_setting", "t_t7_corebill")
				.addFields("enable,biztype,corebill,range_bizcondition_real_tag,isentrywriteoff:bool,bizentryprop"));
		EntityMetadataCache.register(new BillEntityType("t7_paybill", "t_t7_paybill").addFields("billno,currency:long,actpayamt:decimal,bizdate:date,"
				+ "entry:t_t7_paybill_e(memo)"));
		// Both orgs exist so the rule's org rows can refer to them by id.
		save("bos_org", "id", 100L);
		save("bos_org", "id", 200L);
		DynamicObject rule = save("cas_writeoff_rule", "enable", "1", "writeoffbill", "t7_paybill", "direction", "pay", "bizamountprop", "actpayamt");
		for (long org : new long[]{100L, 200L}) {
			rule.getDynamicObjectCollection("org_entry").addNew().set("u_org", org);
		}
		// The rule is saved again after its org rows are added so the lookup sees both orgs.
		SaveServiceHelper.save(new DynamicObject[]{rule});
		save("cas_manualwf_config", "enable", "1", "billtype", "t7_paybill", "billtypepic", "cas_recbill", "tabkey", "tab");
		save("cas_corebill_setting", "enable", "1", "biztype", "cas_writeoff", "corebill", "t7_paybill", "isentrywriteoff", true, "bizentryprop", "entry");

		// The lookup joins the rule, the manual config and the core-bill setting: bill type
		// t7_paybill, write-off bill cas_recbill, source entry from bizentryprop and org ids from
		// the rule's org rows; direction PAY matches the stored pay regardless of case, while rec
		// finds no rule.
		WriteOffBillAmountConfig config = ManualWriteOffHelper.getConfigByWriteOffBill("cas_recbill", "PAY");
		assertEquals(Arrays.asList(rule.getPkValue(), "t7_paybill", "cas_recbill", "entry", new HashSet<>(Arrays.asList(100L, 200L))),
				Arrays.asList(config.getRuleId(), config.getBillType(), config.getWriteOffBill(), config.getSourceEntry(), config.getOrgIds()));
		assertNull(ManualWriteOffHelper.getConfigByWriteOffBill("cas_recbill", "rec"));

		// amounts per row: the latest for a row wins, a bill without one gives its own amount
		DynamicObject b1 = save("t7_paybill", "billno", "P1", "actpayamt", new BigDecimal("8"));
		DynamicObject b2 = save("t7_paybill", "billno", "P2", "actpayamt", new BigDecimal("9"));
		FormView parent = childList();
		// Two amounts for the same bill and entry id 0: the later 6.50 replaces the earlier 5.00.
		ManualWriteOffHelper.pubAmountFormCache(parent.getPageCache(), new ParamMap().put("id", b1.getPkValue()).put("entryid", 0).put("amount", new BigDecimal("5.00")).getParams());
		ManualWriteOffHelper.pubAmountFormCache(parent.getPageCache(), new ParamMap().put("id", b1.getPkValue()).put("entryid", 0).put("amount", new BigDecimal("6.50")).getParams());
		// An empty source entry makes this a header-level config, reading bill amounts from
		// actpayamt.
		WriteOffBillAmountConfig header = new WriteOffBillAmountConfig(1L, "t7_paybill", null, null, "cas_recbill", "", "currency",
				"actpayamt", "bizdate", null, null, "pay", null, null, false, null, null);
		// Rows are passed b2 first; results are keyed by bill number, so the order they come back
		// in does not matter.
		List<DynamicObject> bills = ManualWriteOffHelper.querySelectedBill(Arrays.asList(new ListSelectedRow(b2.getPkValue()), new ListSelectedRow(b1.getPkValue())), header);
		Map<String, Map<String, Object>> cached = ManualWriteOffHelper.getAmountFormCacheMap(parent.getPageCache());
		// P1 gets its cached 6.5, and P2, with nothing cached, falls back to its actpayamt 9.
		assertEquals(new ParamMap().put("P1", "6.5").put("P2", "9").getParams(), bills.stream().collect(Collectors.toMap(b -> b.getString("billno"),
				b -> ManualWriteOffHelper.getWriteOffAmount(cached, b, header).stripTrailingZeros().toPlainString())));

		// entry-level config: the picked entry rows of two bills, each with its entry id; a cached amount is read under id_entryid
		DynamicObject b3 = new DynamicObject(EntityMetadataCache.getDataEntityType("t7_paybill"));
		b3.set("billno", "P3");
		b3.set("actpayamt", new BigDecimal("7"));
		b3.getDynamicObjectCollection("entry").addNew();
		b3.getDynamicObjectCollection("entry").addNew();
		DynamicObject b4 = new DynamicObject(EntityMetadataCache.getDataEntityType("t7_paybill"));
		b4.set("billno", "P4");
		b4.getDynamicObjectCollection("entry").addNew();
		SaveServiceHelper.save(new DynamicObject[]{b3, b4});
		Object e3 = b3.getDynamicObjectCollection("entry").get(1).getPkValue();
		Object e4 = b4.getDynamicObjectCollection("entry").get(0).getPkValue();
		ListSelectedRow r3 = new ListSelectedRow(b3.getPkValue());
		// Each selected row names one entry: the second row of b3 and the only row of b4.
		r3.setEntryPrimaryKeyValue(e3);
		ListSelectedRow r4 = new ListSelectedRow(b4.getPkValue());
		r4.setEntryPrimaryKeyValue(e4);
		// Same config but with entry as the source entry, so each selected row yields its bill
		// carrying the picked entry.
		WriteOffBillAmountConfig entry = new WriteOffBillAmountConfig(1L, "t7_paybill", null, null, "cas_recbill", "entry", "currency",
				"actpayamt", "bizdate", null, null, "pay", null, null, false, null, null);
		ManualWriteOffHelper.pubAmountFormCache(parent.getPageCache(), new ParamMap().put("id", b3.getPkValue()).put("entryid", e3).put("amount", new BigDecimal("3.25")).getParams());
		Map<String, Map<String, Object>> entryCached = ManualWriteOffHelper.getAmountFormCacheMap(parent.getPageCache());
		// P3 returns e3 with its cached 3.25; P4 has neither a cached amount nor an actpayamt,
		// giving 0.
		assertEquals(new ParamMap().put("P3", Arrays.asList(e3, "3.25")).put("P4", Arrays.asList(e4, "0")).getParams(),
				ManualWriteOffHelper.querySelectedBill(Arrays.asList(r3, r4), entry).stream().collect(Collectors.toMap(b -> b.getString("billno"),
						b -> Arrays.asList(b.get("entry.id"), ManualWriteOffHelper.getWriteOffAmount(entryCached, b, entry).stripTrailingZeros().toPlainString()))));

		// bill pages opened from the list: only those with picked rows
		FormView p1 = childList(b1.getPkValue());
		FormView p2 = childList();
		ManualWriteOffHelper.addBillFormPage(parent.getPageCache(), p1.getPageId());
		ManualWriteOffHelper.addBillFormPage(parent.getPageCache(), p2.getPageId());
		// Page ids come back in the order they were added.
		assertEquals(Arrays.asList(p1.getPageId(), p2.getPageId()), ManualWriteOffHelper.getAllPageIds(parent.getPageCache()));
		// p2 has no selected rows and is skipped; each result's key is the page's view.
		assertEquals(Arrays.asList(p1), ManualWriteOffHelper.getSelectedBillList(parent).stream().map(t -> t.getKey()).collect(Collectors.toList()));
	}
}
