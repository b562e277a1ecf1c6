/*
 * Exercises the form-side helpers against an in-memory bill view: TmcViewInputHelper for field
 * state, required-field checks, tips, silent value sets, entry fills, F7 filters and combo items,
 * plus TmcOpLogShowHelper and MutexServiceHelper. Each view comes from the view helper over the
 * entity type registered once in setUp, so tests share that metadata but each builds its own data
 * object. The mutex test reads held locks from MutexFactory, and its last assertion expects none
 * of its own locks to remain.
 */
package kd.tmc.fbp.common.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.entity.BillEntityType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.ValueMapItem;
import kd.bos.entity.datamodel.AbstractFormDataModel;
import kd.bos.entity.operate.result.OperateErrorInfo;
import kd.bos.entity.property.ComboProp;
import kd.bos.entity.validate.ErrorLevel;
import kd.bos.form.FieldTip;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.ComboEdit;
import kd.bos.form.field.ComboItem;
import kd.bos.form.field.FieldEdit;
import kd.bos.list.ListShowParameter;
import kd.bos.mutex.impl.MutexFactory;
import kd.bos.mutex.impl.MutexLockInfo;
import kd.bos.mvc.bill.BillModel;
import kd.bos.mvc.form.FormView;
import kd.bos.orm.query.QFilter;
import kd.tmc.fbp.common.enums.TmcAppEnum;
import kd.tmc.fbp.common.param.ParamMap;

class FormHelpersTest {

	/**
	 * Entity type shared by every test; it carries the header fields, an entry with qty and note,
	 * and the paytype combo added in setUp.
	 */
	private static MainEntityType type;

	@BeforeAll
	static void setUp() {
		// The field spec declares billstatus and name as plain fields, amount as decimal, and an
		// entry table whose rows hold an int qty and a note.
		type = EntityMetadataCache.register(new BillEntityType("t7_form", "t_t7_form")
				.addFields("billstatus,name,amount:decimal,entry:t_t7_form_e(qty:int,note)"));
		// The item order A, B, C is the order resetComboItems later keeps, whatever order it is
		// asked for.
		ComboProp combo = new ComboProp("paytype");
		combo.setComboItems(Arrays.asList(new ValueMapItem("A", new LocaleString("a")),
				new ValueMapItem("B", new LocaleString("b")), new ValueMapItem("C", new LocaleString("c"))));
		type.registerProperty(combo);
	}

	/**
	 * Builds a fresh view with the bill status preset and field controls for name and amount only;
	 * tests add any other controls they need.
	 */
	private static FormView view(String status) {
		FormView view = new FormView(new FormShowParameter(), new BillModel(new DynamicObject(type)));
		view.getModel().getDataEntity().set("billstatus", status);
		for (String key : new String[]{"name", "amount"}) {
			view.addControl(new FieldEdit(key));
		}
		return view;
	}

	/**
	 * Turns flat qty, note pairs into row maps, e.g. rows(1, "a", 2, "b") gives two maps; an odd
	 * number of arguments throws on the missing note.
	 */
	private static List<Map<String, Object>> rows(Object... qtyNote) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (int i = 0; i < qtyNote.length; i += 2) {
			rows.add(new ParamMap().put("qty", qtyNote[i]).put("note", qtyNote[i + 1]).getParams());
		}
		return rows;
	}

	@Test
	void controlStateFollowsStatus() {
		FormView view = view("A");
		BillModel model = (BillModel) view.getModel();
		// Status A matches because it is among the listed values; with no values listed nothing
		// matches.
		assertTrue(TmcViewInputHelper.isStatusMatch(model, "billstatus", "A", "B"));
		assertFalse(TmcViewInputHelper.isStatusMatch(model, "billstatus"));

		TmcViewInputHelper.registerMustInput(view, model, new String[]{"name", "amount"}, "billstatus", "A");
		// A later call for the same field replaces its earlier rule: amount was required under A
		// but is now required only under C, so with status A it ends up optional.
		TmcViewInputHelper.registerMustInput(view, model, "amount", "billstatus", "C");
		assertTrue(((FieldEdit) view.getControl("name")).isMustInput());
		assertFalse(((FieldEdit) view.getControl("amount")).isMustInput());

		// Both fields are tied to showing under status B, which does not hold, so both hide; the
		// visibility call that follows overrides that for amount alone.
		TmcViewInputHelper.registerShowingStatus(view, model, new String[]{"name", "amount"}, "billstatus", "B");
		TmcViewInputHelper.registerVisibleStatus(view, new String[]{"amount"}, true);
		assertFalse(view.getVisible("name"));
		assertTrue(view.getVisible("amount"));

		// disabled while the status matches
		TmcViewInputHelper.registerDisableStatus(view, model, new String[]{"name", "amount"}, "billstatus", "A");
		assertFalse(view.getEnable("name"));
		// As with required input, the amount call for C overrides the earlier A rule, leaving
		// amount enabled.
		TmcViewInputHelper.registerDisableStatus(view, model, "amount", "billstatus", "C");
		assertTrue(view.getEnable("amount"));
	}

	@Test
	void requiredFieldsAndTips() {
		FormView view = view("A");
		// With tips on, each empty field gets its own error tip on the view in the order given,
		// and the check returns false.
		assertFalse(TmcViewInputHelper.checkMustInput(view, view.getModel(), true, "name", "amount"));
		assertEquals(Arrays.asList("name", "amount"), view.getFieldTips().stream().map(FieldTip::getFieldKey).collect(Collectors.toList()));
		assertEquals(FieldTip.FieldTipsLevel.Error, view.getFieldTips().get(1).getLevel());
		assertEquals("值不能为空。", view.getFieldTips().get(1).getTip());

		// one notification naming every empty field
		assertFalse(TmcViewInputHelper.checkMustInput(view, view.getModel(), false, "name", "billstatus", "amount"));
		// billstatus holds A, so it is left out of the list; this mode adds a shown message rather
		// than field tips, which is why the tips read below start at index 2.
		assertEquals(Arrays.asList("“name, amount”值不能为空。"), view.getShown("tip"));
		view.getModel().setValue("name", "x");
		// Once name has a value the check passes and shows nothing more, so the message count
		// stays at one.
		assertTrue(TmcViewInputHelper.checkMustInput(view, view.getModel(), false, "name"));
		assertEquals(1, view.getShown("tip").size());

		TmcViewInputHelper.showModifyTip(view, "amount", "changed");
		TmcViewInputHelper.hideErrTip(view, "amount");
		// Tips 0 and 1 came from the first check; the modify tip and the hide tip are appended
		// after them.
		FieldTip modify = view.getFieldTips().get(2);
		FieldTip hide = view.getFieldTips().get(3);
		assertEquals(Arrays.asList(FieldTip.FieldTipsLevel.Info, FieldTip.FieldTipsTypes.email, false),
				Arrays.asList(modify.getLevel(), modify.getTipsType(), modify.isSuccess()));
		// Hiding is expressed as a successful tip with no text.
		assertTrue(hide.isSuccess());
		assertNull(hide.getTip());
	}

	@Test
	void silentSetsAndEntryFills() {
		FormView view = view("A");
		BillModel model = (BillModel) view.getModel();
		// Sets the value without firing change events, but still records the key as updated on the
		// view.
		TmcViewInputHelper.setValWithoutPropChgEvt(view, model, "name", "n1");
		assertEquals("n1", model.getValue("name"));
		assertTrue(model.getChangeEvents().isEmpty());
		assertEquals(Arrays.asList("name"), view.getUpdated());

		TmcViewInputHelper.batchFillEntity("entry", model, rows(1, "a", 2, "b"), false);
		// With the last flag false each fill appends, so after two fills the entry has three rows
		// and row index 2 holds qty 3.
		TmcViewInputHelper.batchFillEntity("entry", model, rows(3, "c"), false);
		assertEquals(3, model.getValue("qty", 2));
		TmcViewInputHelper.setValWithoutPropChgEvt(view, model, "note", "z", 1);
		// The indexed overloads name the row, and the view records each update as key#row, e.g.
		// note#1 then note#0; clearing leaves an empty string.
		TmcViewInputHelper.clearValWithoutPropChgEvt(view, model, 0, "note");
		assertEquals(Arrays.asList("", "z", "c"), model.getDataEntity().getDynamicObjectCollection("entry").stream()
				.map(r -> r.get("note")).collect(Collectors.toList()));
		assertEquals(Arrays.asList("name", "note#1", "note#0"), view.getUpdated());

		// With true the fill replaces the existing three rows with the one given, and the view
		// records the whole entry key as updated.
		TmcViewInputHelper.batchFillWithoutPropChg(model, view, "entry", rows(9, "y"), true);
		assertEquals(1, model.getDataEntity().getDynamicObjectCollection("entry").size());
		assertEquals("entry", view.getUpdated().get(3));
		// A null row list clears the entry, and none of the fills or silent sets above left change
		// events on the model.
		TmcViewInputHelper.batchFillEntity("entry", model, null);
		assertTrue(model.getDataEntity().getDynamicObjectCollection("entry").isEmpty());
		assertTrue(model.getChangeEvents().isEmpty());

		// the data-changed flag keeps what it was before
		model.setDataChanged(false);
		// Both the single-field and the map overload leave the flag false even though values
		// change; the call after the flag is set back to true shows it is left true as well.
		TmcViewInputHelper.setValWithoutDataChanged(model, "amount", new BigDecimal("5"));
		TmcViewInputHelper.setValWithoutDataChanged(model, new ParamMap().put("name", "n2").getParams());
		assertFalse(model.getDataChanged());
		assertEquals("n2", model.getValue("name"));
		model.setDataChanged(true);
		TmcViewInputHelper.setValWithoutDataChanged(model, "name", "n3");
		assertTrue(model.getDataChanged());
	}

	@Test
	void f7FilterAndComboItems() {
		FormView view = view("A");
		BasedataEdit f7 = view.addControl(new BasedataEdit("org"));
		// The filter is a function of the event rather than a fixed value, so it reads name only
		// when the F7 opens.
		TmcViewInputHelper.addF7Filter(view, "org", e -> new QFilter("number", "=", view.getModel().getValue("name")));
		// built when the list opens, from the form as it is then
		view.getModel().setValue("name", "n9");
		ListShowParameter sp = f7.openF7();
		// The filter carries n9, set after registration, which shows the function ran at open
		// time.
		assertEquals("n9", sp.getListFilterParameter().getFilter().getValue());

		ComboEdit combo = view.addControl(new ComboEdit("paytype"));
		// Z has no item on the paytype property and is dropped; the kept items follow the
		// property's order A, C, not the requested C, A.
		TmcViewInputHelper.resetComboItems(Arrays.asList("C", "A", "Z"), "paytype", view);
		assertEquals(Arrays.asList("A", "C"), combo.getComboItems().stream().map(ComboItem::getValue).collect(Collectors.toList()));
		// Captions come from the property's items, so C shows its caption c.
		assertEquals("c", combo.getComboItems().get(1).getCaption().toString());
		// A key with no control leaves the existing combo untouched, still with two items.
		TmcViewInputHelper.resetComboItems(Arrays.asList("B"), "nosuch", view);
		assertEquals(2, combo.getComboItems().size());
	}

	@Test
	void opLogShowParameter() {
		// Arguments are the business app, the business object and the bill number, each stored as
		// a custom parameter of a modal operation-log form.
		FormShowParameter p = TmcOpLogShowHelper.create("cas", "cas_paybill", "P-001");
		assertEquals("tmc_operationlog", p.getFormId());
		assertEquals(TmcAppEnum.FBP.getValue(), p.getAppId());
		assertEquals(ShowType.Modal, p.getOpenStyle().getShowType());
		assertEquals("cas", p.getCustomParam(TmcOpLogShowHelper.BIZ_APP));
		assertEquals("cas_paybill", p.getCustomParam(TmcOpLogShowHelper.BIZ_OBJ));
		assertEquals("P-001", p.getCustomParam(TmcOpLogShowHelper.NUMBER));
	}

	/**
	 * Held locks are global to MutexFactory, so they are filtered by entity key to ignore locks
	 * taken elsewhere.
	 */
	private static List<MutexLockInfo> locks(String entity) {
		return MutexFactory.getHeldLocks().stream().filter(l -> entity.equals(l.getEntityKey())).collect(Collectors.toList());
	}

	@Test
	void locksAndTheirResults() {
		// The duplicate id 1 is locked once, giving two results; the group id is op_ plus the
		// operation name.
		Map<String, Boolean> first = MutexServiceHelper.batchRequest(Arrays.asList("1", "1", "2"), "t7_lock", "submit");
		assertEquals(2, first.size());
		assertTrue(first.get("1") && first.get("2"));
		assertEquals("op_submit", locks("t7_lock").get(0).getGroupId());

		// 2 is held: it comes back as an error, 3 as locked; 4 was not asked for
		Map<String, Boolean> second = MutexServiceHelper.batchRequest(Arrays.asList("2", "3"), "t7_lock", "submit");
		List<OperateErrorInfo> errors = new ArrayList<>();
		// Only ids present in the result map count: 3 was locked and is returned, 4 was never
		// requested and is dropped, and 2's false result becomes one error entry.
		assertEquals(Arrays.asList("3"), MutexServiceHelper.getRequestResultList(Arrays.asList("3", "4"), errors, second));
		assertEquals(1, errors.size());
		assertEquals(Arrays.asList("2", ErrorLevel.Error, "单据被其他操作锁定。"),
				Arrays.asList(errors.get(0).getPkValue(), errors.get(0).getLevel(), errors.get(0).getMessage()));

		// another group locks the same record; a release names the operation
		assertTrue(MutexServiceHelper.request("1", "t7_lock", "audit"));
		// A second request for the same id and group fails while the first lock stands.
		assertFalse(MutexServiceHelper.request("1", "t7_lock", "audit"));
		assertTrue(MutexServiceHelper.release("1", "t7_lock", "audit"));
		assertTrue(MutexServiceHelper.requestWithLostTime("5", "t7_lock", "pay"));
		// Held locks are now 1, 2 and 3 under submit plus 5 under pay, the audit lock having been
		// released, so index 3 is the pay lock; the test expects automatic clearing of lost locks
		// and a max lock time of 300.
		MutexLockInfo timed = locks("t7_lock").get(3);
		assertEquals(Arrays.asList("op_pay", true, 300L), Arrays.asList(timed.getGroupId(), timed.isAutoClearLostLock(), timed.getMaxLockTime()));

		assertEquals(Collections.singletonMap("5", true), MutexServiceHelper.batchRelease(Arrays.asList("5"), "t7_lock", "pay"));
		// Release reports per id: 9 was never locked and gives false, the others true, after which
		// no t7_lock locks remain.
		Map<String, Boolean> released = MutexServiceHelper.batchRelease(Arrays.asList("1", "2", "3", "9"), "t7_lock", "submit");
		assertEquals(new HashMap<>(new ParamMap().put("1", true).put("2", true).put("3", true).put("9", false).getParams()), new HashMap<>(released));
		assertTrue(locks("t7_lock").isEmpty());
	}
}
