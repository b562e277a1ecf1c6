/*
 * Exercises TmcBotpHelper, which reads and writes link rows between bills and runs conversions,
 * using three bill entities with one shared field layout plus an org entity. setUp registers a
 * disabled and an enabled rule from bp_src to bp_tgt, so pushes and draws only work in that
 * direction. No rule reaches bp_next; it is linked only by writing rows directly. The store is
 * shared by all tests in the class, so each test uses its own range of bill ids. FormView records
 * the forms and tips the helper shows, and the tests compare them by position.
 */
package kd.tmc.fbp.common.helper;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.tuple.Pair;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import kd.bos.bill.BillShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.Tuple;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.db.DB;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.botp.ConvertRuleCache;
import kd.bos.entity.botp.ConvertRuleElement;
import kd.bos.entity.botp.runtime.PushArgs;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.form.FormShowParameter;
import kd.bos.list.ListShowParameter;
import kd.bos.mvc.bill.BillModel;
import kd.bos.mvc.form.FormView;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.AttachmentServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.botp.ConvertServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.tmc.fbp.common.exception.TmcBizException;

class BotpHelperTest {

	private static final String SRC = "bp_src";

	private static final String TGT = "bp_tgt";

	private static final String NEXT = "bp_next";

	@BeforeAll
	static void setUp() {
		EntityMetadataCache.register(new MainEntityType("bp_org", "t_bp_org").addFields("number"));
		for (String name : new String[]{SRC, TGT, NEXT}) {
			// All three bills share these fields: billhead_lk holds header links, and each entry
			// row has an entry_lk collection, both filled by addLinkEntity.
			MainEntityType type = new MainEntityType(name, "t_" + name).addFields("billno,billstatus,amount:decimal,org@bp_org,"
					+ "srcno,billhead_lk(billhead_lk_stableid:long,billhead_lk_sbillid:long,billhead_lk_sid:long),"
					+ "entry(srcid,entry_lk(entry_lk_stableid:long,entry_lk_sbillid:long,entry_lk_sid:long))");
			// The display name is upper-cased, and that is what messages and captions show, for
			// example BP_TGT.
			type.setMainOrg("org");
			type.setDisplayName(new LocaleString(name.toUpperCase()));
			EntityMetadataCache.register(type);
		}
		// A disabled rule from source to target; pushes must pick r1 instead, as the mapped srcno
		// in the pushed bills shows.
		ConvertRuleElement off = ConvertRuleCache.addRule(new ConvertRuleElement("off", SRC, TGT).mapField("billno", "billno"));
		off.setEnabled(false);
		// The enabled default rule maps amount, org and the source billno into srcno.
		ConvertRuleElement rule = new ConvertRuleElement("r1", SRC, TGT).mapField("amount", "amount").mapField("srcno", "billno")
				.mapField("org", "org");
		rule.getLinkEntityPolicy().setSourceLayout("bp_src_layout");
		rule.setDefRule(true);
		// bill() sets amount equal to the id, so bill 131 passes this draw filter and 139 does
		// not.
		rule.setDrawFilter(new QFilter("amount", "<", 135).toSerializedString());
		ConvertRuleCache.addRule(rule);
		save("bp_org", 1L, "number", "O1");
	}

	/** Saves a record of the entity with that id and the property values given in pairs. */
	static DynamicObject save(String entity, long id, Object... values) {
		DynamicObject obj = new DynamicObject(EntityMetadataCache.getDataEntityType(entity));
		// The id is set explicitly so link rows can name it; AccountHelperTest also seeds its data
		// through this method.
		obj.set("id", id);
		for (int i = 0; i < values.length; i += 2) {
			obj.set((String) values[i], values[i + 1]);
		}
		SaveServiceHelper.save(new DynamicObject[]{obj});
		return obj;
	}

	/**
	 * Creates an audited (status C) bill of org 1, numbered entity-id, with an amount equal to the
	 * id.
	 */
	private static DynamicObject bill(String entity, long id) {
		return save(entity, id, "billno", entity + "-" + id, "billstatus", "C", "amount", new BigDecimal(id), "org", 1L);
	}

	/**
	 * Counts the rows of a link table whose FSBillId is the given source bill id.
	 */
	private static int rows(String table, long billId) {
		return DB.queryRows("select * from " + table + " where FSBillId = ?", billId).size();
	}

	/**
	 * Builds list rows for the given ids, as a list selection would pass them.
	 */
	private static List<ListSelectedRow> selected(Long... ids) {
		ListSelectedRowCollection rows = new ListSelectedRowCollection();
		for (Long id : ids) {
			rows.add(new ListSelectedRow(id));
		}
		return rows;
	}

	@Test
	void looksUpLinkedBills() {
		bill(SRC, 101);
		bill(TGT, 201);
		TmcBotpHelper.saveRelation(SRC, 101L, TGT, 201L);
		assertEquals("bp_tgt-201", TmcBotpHelper.getTargetBill(SRC, 101L, TGT).getString("billno"));
		// stripTrailingZeros keeps the check independent of the stored decimal scale.
		assertEquals(new BigDecimal("201"), TmcBotpHelper.getTargetBill(SRC, 101L, TGT, "id,amount").getBigDecimal("amount").stripTrailingZeros());
		assertArrayEquals(new Long[]{201L}, TmcBotpHelper.getTargetBillIds(SRC, 101L, TGT));
		assertArrayEquals(new Long[]{101L}, TmcBotpHelper.getSourceBillIds(TGT, 201L, SRC));
		assertEquals("bp_src-101", TmcBotpHelper.getSourceBill(TGT, 201L, SRC).getString("billno"));
		assertEquals(1, TmcBotpHelper.getTargetBills(SRC, 101L, TGT, new QFilter("billstatus", "=", "C")).length);
		assertEquals(0, TmcBotpHelper.getTargetBills(SRC, 101L, TGT, new QFilter("billstatus", "=", "A")).length);
		assertEquals(1, TmcBotpHelper.getSourceBills(TGT, 201L, SRC, null).length);
		assertEquals("bp_tgt-201", TmcBotpHelper.queryTargetBills(SRC, 101L, TGT, "id,billno").get(0).getString("billno"));
		assertEquals(Collections.singleton(TGT), TmcBotpHelper.getTargetBillEntityType(SRC, 101L));
		assertEquals(SRC, TmcBotpHelper.getSourceBillEntityType(TGT, 201L));
		// True as soon as any listed type is linked: NEXT is not, but TGT is.
		assertTrue(TmcBotpHelper.isExistTargetBills(SRC, 101L, new String[]{NEXT, TGT}));
		assertTrue(TmcBotpHelper.isExistsBotp(SRC, 101L, TGT, 201L));
		assertFalse(TmcBotpHelper.isExistsBotp(SRC, 101L, TGT, 202L));
		// With no link to NEXT these give null, not an empty result; a source bill has no source
		// type.
		assertNull(TmcBotpHelper.getTargetBillIds(SRC, 101L, NEXT));
		assertNull(TmcBotpHelper.getTargetBill(SRC, 101L, NEXT));
		assertNull(TmcBotpHelper.getTargetBills(SRC, 101L, NEXT, null));
		assertNull(TmcBotpHelper.queryTargetBills(SRC, 101L, NEXT, "id"));
		assertNull(TmcBotpHelper.getSourceBillEntityType(SRC, 101L));
	}

	// a chain source -> target -> next; the dirt maps stop at the first step
	@Test
	void mapsWholeChain() {
		bill(SRC, 111);
		bill(SRC, 112);
		bill(TGT, 211);
		bill(NEXT, 311);
		TmcBotpHelper.saveRelation(SRC, 111L, TGT, 211L);
		TmcBotpHelper.saveRelation(TGT, 211L, NEXT, 311L);
		List<Long> ids = Arrays.asList(111L, 112L);
		// Null sets follow the whole chain, so 111 reaches 211 and 311; 112 gets an empty map, not
		// null.
		Map<Long, Map<String, Set<Long>>> down = TmcBotpHelper.getTargetBillIdMap(SRC, ids, null, null);
		assertEquals(Map.of(TGT, Set.of(211L), NEXT, Set.of(311L)), down.get(111L));
		assertEquals(Collections.emptyMap(), down.get(112L));
		// The dirt variant stops after the first step, giving only TGT.
		assertEquals(Map.of(TGT, Set.of(211L)), TmcBotpHelper.getDirtTargetBillIdMap(SRC, ids, null, null).get(111L));
		// Passed as the third argument, TGT is left out of the result, though NEXT is still
		// reached through it; passed as the fourth, only TGT is kept.
		assertEquals(Map.of(NEXT, Set.of(311L)), TmcBotpHelper.getTargetBillIdMap(SRC, ids, Set.of(TGT), null).get(111L));
		assertEquals(Map.of(TGT, Set.of(211L)), TmcBotpHelper.getTargetBillIdMap(SRC, ids, null, Set.of(TGT)).get(111L));
		// Walking up from 311 collects both TGT 211 and SRC 111.
		assertEquals(Map.of(TGT, Set.of(211L), SRC, Set.of(111L)),
				TmcBotpHelper.getSourceBillIdMap(NEXT, List.of(311L), null, null).get(311L));
		assertEquals(Map.of(TGT, Set.of(211L)), TmcBotpHelper.getDirtSourceBillIdMap(NEXT, List.of(311L), null, null).get(311L));
		assertEquals(Map.of(SRC, List.of("bp_src-111")), TmcBotpHelper.getSourceBillNoMap(TGT, List.of(211L), null, null, null).get(211L));
		// NEXT's filter needs status A, but 311 has status C, so only TGT's number remains.
		Map<String, QFilter> filters = Map.of(NEXT, new QFilter("billstatus", "=", "A"));
		assertEquals(Map.of(111L, Map.of(TGT, List.of("bp_tgt-211"))), TmcBotpHelper.getTargetBillNoMap(SRC, ids, null, null, filters));
		// The message lists each target display name with its bill numbers in brackets.
		assertEquals("已存在下游单据：BP_TGT[bp_tgt-211]。", TmcBotpHelper.getDirtTargetBillMsgMap(SRC, ids, null, null, null).get(111L));
		assertEquals("BP_TGT[A,B]", TmcBotpHelper.getLinkEntityBillNos(Map.of(1L, Map.of(TGT, List.of("A", "B")))).get(1L));
		// A bill with no targets is left out of the message map.
		assertEquals(Collections.emptyMap(), TmcBotpHelper.getTargetBillMsgMap(SRC, List.of(112L), null, null, null));
	}

	@Test
	void opensTrackerAndLinkedBillForms() {
		bill(SRC, 121);
		bill(TGT, 221);
		TmcBotpHelper.saveRelation(SRC, 121L, TGT, 221L);
		FormView view = new FormView(new FormShowParameter(), null);
		// lookdown opens the tracker with lookuptype set; lookup on a source bill finds nothing
		// upstream, so it only adds a tip.
		TmcBotpHelper.showParamter(SRC, 121L, "lookdown", view);
		TmcBotpHelper.showParamter(SRC, 121L, "lookup", view);
		assertEquals(1, view.getShownForms().size());
		assertEquals("botp_lookuptracker", view.getShownForms().get(0).getFormId());
		assertEquals("lookdown", view.getShownForms().get(0).getCustomParam("lookuptype"));
		// A tuple with one id opens that bill with the display name as caption. A tuple with
		// several ids opens the tracker list filtered to them, and only 221 exists.
		TmcBotpHelper.showTrackParameter(Arrays.asList(new Tuple<>(TGT, List.of(221L)), new Tuple<>(TGT, List.of(221L, 222L))), view);
		BillShowParameter one = (BillShowParameter) view.getShownForms().get(1);
		assertEquals(221L, one.getPkId());
		assertEquals("BP_TGT", one.getCaption());
		ListShowParameter list = (ListShowParameter) view.getShownForms().get(2);
		assertEquals("botp_trackerlist", list.getFormId());
		assertEquals(1, QueryServiceHelper.query(TGT, "id", new QFilter[]{(QFilter) list.getListFilterParameter().getFilter()}).size());
		// With TGT linked, both calls open bill 221 in edit status (forms 3 and 4). With NEXT
		// unlinked, each adds a tip, giving 5 forms and 3 tips.
		TmcBotpHelper.showBillParamter(SRC, 121L, view, TGT);
		TmcBotpHelper.showDirtBillParamter(SRC, 121L, view, TGT);
		TmcBotpHelper.showBillParamter(SRC, 121L, view, NEXT);
		TmcBotpHelper.showDirtBillParamter(SRC, 121L, view, NEXT);
		for (int i : new int[]{3, 4}) {
			assertEquals(221L, ((BillShowParameter) view.getShownForms().get(i)).getPkId());
			assertEquals(OperationStatus.EDIT, view.getShownForms().get(i).getStatus());
		}
		assertEquals(5, view.getShownForms().size());
		assertEquals(List.of("没有关联数据。", "没有关联数据", "没有关联数据"), view.getShown("tip"));
	}

	// the list shows audited bills within the rule's draw filter and the caller's filter
	@Test
	void drawsSourceBills() {
		bill(SRC, 131);
		save(SRC, 132, "billstatus", "A");
		bill(SRC, 139);
		// The view's model holds a new target bill that doDraw fills in.
		FormView view = new FormView(new FormShowParameter(), new BillModel(new DynamicObject(EntityMetadataCache.getDataEntityType(TGT))));
		// Of 131, 132 and 139, only 131 is audited and under the amount limit.
		TmcBotpHelper.doBeforeDraw(view, SRC, TGT, true, new QFilter("id", "in", List.of(131L, 132L, 139L)), null);
		ListShowParameter list = (ListShowParameter) view.getShownForms().get(0);
		assertEquals(SRC, list.getBillFormId());
		assertEquals(1, QueryServiceHelper.query(SRC, "id", new QFilter[]{(QFilter) list.getListFilterParameter().getFilter()}).size());
		// No rule runs from target to source, so a tip is shown instead of the list.
		TmcBotpHelper.doBeforeDraw(view, TGT, SRC, true, null, null);
		assertEquals(List.of("没有有效的转换规则,请联系管理员配置。"), view.getShown("tip"));
		ListSelectedRowCollection rows = new ListSelectedRowCollection();
		rows.addAll(selected(131L));
		// a bill already carries the number the org's count would give next: the drawn bill gets the one after
		int orgBills = QueryServiceHelper.query(TGT, "id", new QFilter("org", "=", 1L).toArray()).size();
		save(TGT, 231, "org", 1L, "billno", String.format("%05d", orgBills + 2));
		TmcBotpHelper.doDraw(view, SRC, TGT, rows);
		DynamicObject drawn = view.getModel().getDataEntity();
		assertEquals("bp_src-131", drawn.getString("srcno"));
		assertEquals(String.format("%05d", orgBills + 3), drawn.getString("billno"));
		assertEquals("O1", drawn.getDynamicObject("org").getString("number"));
		// The model change is sent to the view's own page.
		assertEquals(List.of(view.getPageId()), view.getSentTo());
	}

	// one converted bill opens in a new page; a failed push shows its message
	@Test
	void pushesInteractively() {
		bill(SRC, 141);
		bill(SRC, 142);
		FormView view = new FormView(new FormShowParameter(), null);
		// One id opens the new target in the target layout as ADDNEW, and the page cache's
		// ConvertOperationResult entry names the new page.
		TmcBotpHelper.doPush(view, 141L, SRC, TGT, "bp_src_layout", "bp_tgt_layout");
		BillShowParameter shown = (BillShowParameter) view.getShownForms().get(0);
		assertEquals("bp_tgt_layout", shown.getFormId());
		assertEquals(OperationStatus.ADDNEW, shown.getStatus());
		assertTrue(view.getPageCache().get("ConvertOperationResult").contains(shown.getCachePageId()));
		// Two source ids would make two targets, so only a tip is shown.
		TmcBotpHelper.doPush(view, Arrays.asList(141L, 142L), SRC, TGT, "bp_src_layout", "bp_tgt_layout");
		assertEquals(List.of("不支持一次下推生成多张目标单。"), view.getShown("tip"));
		// Bill 149 does not exist, and the error message names it.
		TmcBotpHelper.doPush(view, 149L, SRC, TGT, "bp_src_layout", "bp_tgt_layout");
		assertTrue(view.getShown("error").get(0).contains("149"));
		PushArgs args = new PushArgs();
		args.setSourceEntityNumber(SRC);
		args.setTargetEntityNumber(TGT);
		args.setSelectedRows(selected(149L));
		// With a conversion report requested, showReport opens botp_convertreport for the failed
		// push.
		args.setBuildConvReport(true);
		TmcBotpHelper.showReport(view, args, ConvertServiceHelper.push(args));
		assertEquals("botp_convertreport", view.getShownForms().get(1).getFormId());
		assertEquals(TGT, view.getShownForms().get(1).getCustomParam("targetentitynumber"));
	}

	// converted bills come back unsaved and linked; attachments follow on request
	@Test
	void pushesInCode() {
		DynamicObject src = bill(SRC, 151);
		Map<String, Object> att = new HashMap<>(Map.of("name", "a.txt", "uid", "rc-upload-1-1", "url", "att/a.txt"));
		AttachmentServiceHelper.upload(SRC, 151L, "attachmentpanel", List.of(att));
		// true asks for attachments to be copied as well.
		DynamicObject[] targets = TmcBotpHelper.push(src, TGT, true);
		assertEquals(1, targets.length);
		assertEquals("bp_src-151", targets[0].getString("srcno"));
		// The target is not stored, yet the link row to its id already exists.
		assertEquals(0, QueryServiceHelper.query(TGT, "id", new QFilter("id", "=", targets[0].getPkValue()).toArray()).size());
		assertTrue(TmcBotpHelper.isExistsBotp(SRC, 151L, TGT, (Long) targets[0].getPkValue()));
		assertEquals("a.txt", AttachmentServiceHelper.getAttachments(TGT, targets[0].getPkValue(), "attachmentpanel").get(0).get("name"));
		assertEquals(1, TmcBotpHelper.push(src, TGT, "bp_src_layout").length);
		bill(SRC, 152);
		assertEquals(2, TmcBotpHelper.batchPush(new Object[]{151L, 152L}, SRC, TGT).length);
		// No enabled rule reaches NEXT, so push throws with the message below; a missing source
		// bill also throws.
		TmcBizException e = assertThrows(TmcBizException.class, () -> TmcBotpHelper.push(src, NEXT));
		assertEquals("No enabled conversion rule from bp_src to bp_next.", e.getMessage());
		assertThrows(TmcBizException.class, () -> TmcBotpHelper.batchPush(new Object[]{159L}, SRC, TGT));
	}

	@Test
	void pushesAndSaves() {
		bill(SRC, 161);
		// Each result carries the source bill id; the target is saved and linked, so it reads back
		// with the mapped srcno.
		assertEquals(161L, TmcBotpHelper.doPushAndSave(SRC, TGT, selected(161L)).get(0).getBillId());
		assertEquals("bp_src-161", TmcBotpHelper.getTargetBill(SRC, 161L, TGT).getString("srcno"));
	}

	// link rows written once per pair, then deleted and no longer found
	@Test
	void writesAndDeletesLinkRows() {
		TmcBotpHelper.saveRelation(SRC, 171L, TGT, 271L);
		// Repeating a pair writes nothing new.
		TmcBotpHelper.saveRelation(SRC, 171L, TGT, 271L);
		TmcBotpHelper.saveRelation(SRC, List.of(172L, 173L), TGT, 271L);
		// 171 to 271 is already linked, so only 171 to 272 is added. Repeating that pair with up
		// adds nothing, which leaves two rows for 171 in each table.
		TmcBotpHelper.batchSaveRelation(SRC, TGT, List.of(Pair.of(171L, 271L), Pair.of(171L, 272L)));
		TmcBotpHelper.batchSaveRelation(SRC, TGT, List.of(Pair.of(171L, 272L)), "up");
		assertEquals(1, rows("t_bp_tgt_tc", 172L));
		for (String table : new String[]{"T_BOTP_BillTracker", "t_bp_tgt_tc", "t_bp_tgt_lk"}) {
			assertEquals(2, rows(table, 171L), table);
		}
		assertEquals(Set.of(171L, 172L, 173L), Set.of(TmcBotpHelper.getSourceBillIds(TGT, 271L, SRC)));
		// An unknown entity key ends in a NullPointerException.
		assertThrows(NullPointerException.class, () -> TmcBotpHelper.getTableIdByEntityKey("bp_unknown"));
		// An empty target id array is accepted without error.
		TmcBotpHelper.deleteRation(TGT, 171L, new Long[0]);
		// Removes the 172 to 271 link row.
		TmcBotpHelper.deleteRation(TGT, 172L, 271L);
		assertEquals(0, rows("t_bp_tgt_lk", 172L));
		// Removes every link row of source 171 from all three tables.
		TmcBotpHelper.deleteRationBySourceBillId(TGT, 171L);
		for (String table : new String[]{"T_BOTP_BillTracker", "t_bp_tgt_tc", "t_bp_tgt_lk"}) {
			assertEquals(0, rows(table, 171L), table);
		}
		assertNull(TmcBotpHelper.getTargetBillIds(SRC, 171L, TGT));
		// Only 173 is still linked to 271.
		assertArrayEquals(new Long[]{173L}, TmcBotpHelper.getSourceBillIds(TGT, 271L, SRC));
	}

	@Test
	void addsLinkRowsInMemory() {
		DynamicObject src = bill(SRC, 181);
		DynamicObject tgt = new DynamicObject(EntityMetadataCache.getDataEntityType(TGT));
		// Here srcno holds the source entity key, and the entry overload below is given this field
		// name.
		tgt.set("srcno", SRC);
		TmcBotpHelper.addLinkEntity(tgt, src);
		// A second call adds no duplicate header link.
		TmcBotpHelper.addLinkEntity(tgt, src);
		assertEquals(1, tgt.getDynamicObjectCollection("billhead_lk").size());
		DynamicObject link = tgt.getDynamicObjectCollection("billhead_lk").get(0);
		// The link names the source main table id and the source bill id 181.
		assertEquals(EntityMetadataCache.loadMainTableDefine(SRC).getTableId(), link.getLong("billhead_lk_stableid"));
		assertEquals(181L, link.getLong("billhead_lk_sid"));
		tgt.getDynamicObjectCollection("entry").addNew().set("srcid", "181");
		tgt.getDynamicObjectCollection("entry").addNew().set("srcid", "182");
		// Only entry rows whose srcid equals the source id, here 181, get a link; the row holding
		// 182 gets none.
		TmcBotpHelper.addLinkEntity(tgt, "entry", "srcno", src, "srcid");
		assertEquals("181", tgt.getDynamicObjectCollection("entry").get(0).getDynamicObjectCollection("entry_lk").get(0)
				.getString("entry_lk_sid"));
		assertTrue(tgt.getDynamicObjectCollection("entry").get(1).getDynamicObjectCollection("entry_lk").isEmpty());
	}
}
