/*
 * Uses reflection to find every enum in the enums package that has a static getName(String). For
 * each constant it checks that the code maps to a non-empty label and that an unknown code gives
 * null or "". Where the enum also has an instance getName(), it checks the label belongs to a
 * constant with that code. The remaining tests pin individual lookups: by id, form id, value or
 * entity, the boolean predicates, the repayment-period arithmetic and the reverse lookups from
 * label to code.
 */
package kd.tmc.fbp.common.enums;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class EnumsTest {

	/** Every enum of the package whose static getName(String) maps a code to its label. */
	private static List<Class<?>> codeToLabelEnums() throws Exception {
		List<Class<?>> result = new ArrayList<>();
		// The package directory is found from a class file's location. File(URI) accepts only file
		// URIs, so this needs the classes on disk, not inside a jar.
		File dir = new File(BillStatusEnum.class.getResource("BillStatusEnum.class").toURI()).getParentFile();
		for (String file : dir.list()) {
			// Nested and anonymous classes have "$" in their file names and are skipped.
			if (file.contains("$")) {
				continue;
			}
			Class<?> type = Class.forName("kd.tmc.fbp.common.enums." + file.replace(".class", ""));
			// TmcAppEnum.getName(String) takes a label, not a code
			if (type.isEnum() && type != TmcAppEnum.class && hasStatic(type, "getName")) {
				result.add(type);
			}
		}
		return result;
	}

	private static boolean hasStatic(Class<?> type, String name) {
		try {
			// getMethod sees only public methods. The method must be static so it can be invoked
			// with a null receiver below.
			return Modifier.isStatic(type.getMethod(name, String.class).getModifiers());
		} catch (NoSuchMethodException e) {
			return false;
		}
	}

	@Test
	void everyCodeGivesItsLabel() throws Exception {
		List<Class<?>> enums = codeToLabelEnums();
		// The lower bound stops the test passing with nothing checked if the scan finds too few
		// enums.
		assertTrue(enums.size() >= 19, enums.toString());
		for (Class<?> type : enums) {
			Method getName = type.getMethod("getName", String.class);
			Method getValue = type.getMethod("getValue");
			// Enums without an instance getName() skip the label back-check.
			Method label = hasInstance(type, "getName") ? type.getMethod("getName") : null;
			for (Object constant : type.getEnumConstants()) {
				Object code = getValue.invoke(constant);
				String name = (String) getName.invoke(null, code);
				assertNotNull(name, type + " " + constant);
				assertFalse(name.isEmpty(), type + " " + constant);
				if (label != null) {
					boolean found = false;
					for (Object other : type.getEnumConstants()) {
						// A code may be shared by several constants, so any constant with this
						// code and this label satisfies the check.
						found |= code.equals(getValue.invoke(other)) && name.equals(label.invoke(other));
					}
					assertTrue(found, type + " " + constant);
				}
			}
			// Enums differ on unknown codes: some return null and others return "", and both are
			// accepted here.
			Object unknown = getName.invoke(null, "no-such-code");
			assertTrue(unknown == null || "".equals(unknown), type.toString());
		}
		assertEquals("已审核", BillStatusEnum.getName("C"));
		assertEquals("内部授信", CreditFinTypeEnum.getName("bos_org"));
		assertEquals("30/360(SIA)", BasisEnum.getName("SIA_30_360"));
	}

	private static boolean hasInstance(Class<?> type, String name) {
		try {
			// Same check as hasStatic, but for a public no-argument method that is not static.
			return !Modifier.isStatic(type.getMethod(name).getModifiers());
		} catch (NoSuchMethodException e) {
			return false;
		}
	}

	@Test
	void unknownCodesGiveNullOrEmptyAsEachEnumSays() {
		assertNull(BillStatusEnum.getName(null));
		assertEquals("", InterestTypeEnum.getName("zzz"));
		assertEquals("", CreditFinTypeEnum.getName("x"));
		// Unlike BillStatusEnum, CreditFinTypeEnum throws NullPointerException for a null code.
		assertThrows(NullPointerException.class, () -> CreditFinTypeEnum.getName(null));
		// FinOrgTypeEnum matches on its value, not on its number
		assertNull(FinOrgTypeEnum.getName("FI-014"));
		assertEquals("财务公司", FinOrgTypeEnum.getName("3"));
	}

	@Test
	void codesResolveToConstantsAndPredicates() {
		assertEquals(ProductTypeEnum.FOREXOPTION, ProductTypeEnum.getEnumById("941773368233832448"));
		assertEquals(ProductTypeEnum.LOANBILL_B_L, ProductTypeEnum.getEnumByFormId("cfm_loanbill_b_l"));
		assertEquals(ProductTypeEnum.LOANBILL, ProductTypeEnum.getEnumByValue("01BANKLOAN"));
		assertEquals("creditorg", BillMainOrgEnum.getEnumByEntity("cim_invest_loanbill").getMainOrg());
		assertEquals("company", BillMainOrgEnum.getEnumByEntity("cfm_loan_apply").getMainOrg());
		assertNull(BillMainOrgEnum.getEnumByEntity("x"));
		// A blank value falls back to ONE_TO_ONE, and an unknown non-blank value gives null.
		// RepaySchemeEnum instead falls back to CUSTOM.
		assertEquals(MatchRelEnum.ONE_TO_ONE, MatchRelEnum.getByValue("  "));
		assertNull(MatchRelEnum.getByValue("x"));
		assertEquals(RepaySchemeEnum.CUSTOM, RepaySchemeEnum.getByValue("x"));
		assertEquals(4, RoundRuleEnum.rounded.getRound());

		assertTrue(InterestTypeEnum.isFixed("range"));
		assertTrue(IntHTRuleEnum.isNoTail("noheadnotail"));
		assertFalse(IntHTRuleEnum.isNoTail("headtail"));
		assertTrue(RepaymentWayEnum.isHbfx("debj"));
		assertTrue(ReceredtypeEnum.isAccounted("3"));
		assertFalse(BeBillStatusEnum.isOP(null));
		assertTrue(TermUnitEnum.isInvalidVal("week"));
	}

	@Test
	void repaymentPeriodArithmetic() {
		// Unknown period codes fall back to defaults: "9" becomes CUSTOM, getMonthByPeriod gives
		// zero for "9" or null, and getDiffMonthByPeriod gives 1 for "9" but 0 for "".
		assertEquals(RepaySchemeEnum.TOHALFYEAR, RepaySchemeEnum.trans2RepaySchemeEnum("8"));
		assertEquals(RepaySchemeEnum.CUSTOM, RepaySchemeEnum.trans2RepaySchemeEnum("9"));
		assertEquals(new BigDecimal(4), RepaySchemeEnum.getMonthByPeriod("3"));
		assertEquals(BigDecimal.ZERO, RepaySchemeEnum.getMonthByPeriod("9"));
		assertEquals(BigDecimal.ZERO, RepaySchemeEnum.getMonthByPeriod(null));
		assertEquals(6, RepaySchemeEnum.getDiffMonthByPeriod("2"));
		assertEquals(1, RepaySchemeEnum.getDiffMonthByPeriod("9"));
		assertEquals(0, RepaySchemeEnum.getDiffMonthByPeriod(""));
		assertTrue(RepaySchemeEnum.isToCycle("tomonth"));
		assertFalse(RepaySchemeEnum.isCycle("day"));
	}

	@Test
	void labelsAndCodesLookedUpBack() {
		// These look up a code from its label, and an unknown label gives null.
		assertEquals("ecd", BankFuncEnum.getValue("电票"));
		assertEquals("month", TermUnitEnum.getValue("月"));
		assertNull(TermUnitEnum.getValue("周"));
		assertEquals("fbp", TmcAppEnum.getValue("fbp"));
		assertNull(TmcAppEnum.getValue("zz"));
		// TmcAppEnum.getName takes a label and returns it only when a constant has that label, so
		// a code such as "fbp" gives null.
		assertEquals("资金基础平台", TmcAppEnum.getName("资金基础平台"));
		assertNull(TmcAppEnum.getName("fbp"));
		// TMC and tc share the code "tmc": the last one wins
		assertEquals("0QYWMIWV/SAW", TmcAppEnum.getIdByByValue("tmc"));
		assertEquals("d2bb1733000000ac", TmcAppEnum.getIdByByValue("cas"));
	}
}
