/*
 * Checks CostShareServiceHelper on five jobs: splitting a date range into month or quarter
 * periods, building straight-line and effective-interest schedules with day counts by basis,
 * rounding with the tail difference placed on the last period, converting fee totals into the
 * business currency, and finding the first unlocked start date of a cost-share entry list. Amounts
 * are compared as plain strings or with compareTo, except where assertEquals checks an exact
 * BigDecimal including its scale.
 */
package kd.tmc.fbp.common.helper;

import static kd.tmc.fbp.common.helper.TmcBusinessBaseHelperTest.eq;
import static kd.tmc.fbp.common.helper.TmcOrgDataHelperTest.rec;
import static kd.tmc.fbp.common.helper.TmcOrgDataHelperTest.type;
import static kd.tmc.fbp.common.helper.WorkCalendarHelperTest.day;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.tuple.Pair;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.exception.KDBizException;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.tmc.fbp.common.bean.CostShareInfo;
import kd.tmc.fbp.common.bean.CostShareParamBean;
import kd.tmc.fbp.common.enums.BasisEnum;

class CostShareServiceHelperTest {

	private static Pair<Date, Date> period(String start, String end) {
		return Pair.of(day(start), day(end));
	}

	/**
	 * Plain strings show the full computed scale, such as 413.33333333333.
	 */
	private static List<String> amounts(List<CostShareInfo> infos) {
		return infos.stream().map(i -> i.getAmAmt().toPlainString()).collect(Collectors.toList());
	}

	@Test
	void periodsAndStraightLineSchedule() {
		// head counted, tail not: 10 Jan to 9 Apr, cut at month ends
		assertEquals(List.of(period("2024-01-10", "2024-01-31"), period("2024-02-01", "2024-02-29"), period("2024-03-01", "2024-03-31"),
				period("2024-04-01", "2024-04-09")), CostShareServiceHelper.getDateList("headnotail", day("2024-01-10"), day("2024-04-10"), "month"));
		// headtail keeps the end day, 20 May, and the first period runs to the quarter end, 31
		// Dec.
		assertEquals(List.of(period("2023-11-15", "2023-12-31"), period("2024-01-01", "2024-03-31"), period("2024-04-01", "2024-05-20")),
				CostShareServiceHelper.getDateList("headtail", day("2023-11-15"), day("2024-05-20"), "quarter"));
		// straight line by days (no basis given: actual days), then rounded with the tail difference on the last period
		CostShareParamBean bean = new CostShareParamBean();
		// 1200 over 90 days: 1200 * 31 / 90 = 413.33333333333 for January and 1200 * 28 / 90 =
		// 373.33333333333 for February.
		bean.setShareType("straight");
		bean.setAmount(new BigDecimal("1200"));
		bean.setAmtPrecision(2);
		bean.setDateList(List.of(period("2023-01-01", "2023-01-31"), period("2023-02-01", "2023-02-28"), period("2023-03-01", "2023-03-31")));
		List<CostShareInfo> infos = CostShareServiceHelper.getCostShareList(bean);
		assertEquals(List.of("413.33333333333", "373.33333333333", "413.33333333333"), amounts(infos));
		// Rounded to 2 places, the first two periods sum to 786.66, so the last period takes 1200
		// - 786.66 = 413.34.
		assertEquals(List.of("413.33", "373.33", "413.34"), amounts(CostShareServiceHelper.dealCurrencyTailDiff(infos, new BigDecimal("1200"), 2)));
		// 30/360 days by basis: from the end of February to 30 March, and from one end of February to the next
		List<Pair<Date, Date>> fromFebEnd = List.of(period("2023-02-28", "2023-03-30"), period("2023-02-28", "2024-02-28"));
		// Expected day counts per basis for the two periods; the basis name is the failure
		// message.
		Map<BasisEnum, List<Integer>> days = Map.of(BasisEnum.SIA_30_360, List.of(30, 360), BasisEnum.BMA_30_360, List.of(30, 359),
				BasisEnum.ISDA_30_360, List.of(33, 361));
		days.forEach((basis, expected) -> assertEquals(expected, CostShareServiceHelper.getCostShareList(fromFebEnd, BigDecimal.TEN, null, null,
				basis, 2, "straight").stream().map(CostShareInfo::getDays).collect(Collectors.toList()), basis.getName()));
	}

	@Test // the effective-interest schedule solves the yield by bisection within [-0.5, 0.5]
	void interestSchedule() {
		List<Pair<Date, Date>> year = List.of(period("2023-01-01", "2023-06-30"), period("2023-07-01", "2023-12-31"));
		// Face 1000, cost 950, rate 5% on actual/actual, over two half-years of 181 and 184 days.
		List<CostShareInfo> infos = CostShareServiceHelper.getCostShareList(year, new BigDecimal("1000"), new BigDecimal("950"),
				new BigDecimal("0.05"), BasisEnum.Actual_actual, 2, "interest");
		assertEquals(List.of(181, 184), infos.stream().map(CostShareInfo::getDays).collect(Collectors.toList()));
		CostShareInfo last = infos.get(1);
		// The amortised cost ends within 0.001 of the 1000 face, and the second period opens at
		// the first period's closing cost.
		assertTrue(last.getCcbEndAmt().subtract(new BigDecimal("1000")).abs().compareTo(new BigDecimal("0.001")) <= 0);
		assertEquals(0, infos.get(0).getCcbEndAmt().compareTo(last.getCcbAmt()));
		// each period: effective interest on the opening cost less the accrued 1000 * 5% * days / 365
		eq("24.79452054795", infos.get(0).getAiInterestAmt());
		// The first period accrues 1000 * 0.05 * 181 / 365 = 24.79452054795; on the second period,
		// amortisation is checked to equal effective interest less accrued interest.
		assertEquals(0, last.getEiInterestAmt().subtract(last.getAiInterestAmt()).compareTo(last.getAmAmt()));
		// A cost of 100 against a 1000 face needs a yield well beyond 0.5, and the helper throws
		// KDBizException.
		assertThrows(KDBizException.class, () -> CostShareServiceHelper.getCostShareList(year, new BigDecimal("1000"), new BigDecimal("100"),
				new BigDecimal("0.05"), BasisEnum.Actual_actual, 2, "interest"));
	}

	@Test // fee totals in the business currency, the actual fee total and the start after locked periods
	void feeTotals() {
		TmcBusinessBaseHelperTest.rates();
		// Fee bills with a currency, share type and status, and entry rows pointing at a source
		// bill.
		type("cfm_feebill", "currency@bd_currency,sharetype,billstatus,entry(srcbillid:long,feedetailamt:decimal)");
		fee(2L, "interest", "C", 77L, "10");
		fee(1L, "straight", "C", 77L, "5", 78L, "99");
		fee(2L, "interest", "A", 77L, "1000");
		fee(2L, "other", "C", 77L, "1000");
		// org 100's table T2: USD 6
		assertEquals(new BigDecimal("65.00"), CostShareServiceHelper.getFeeAmount(77L, 100L, 1L, "cfm"));
		// With no fee rows for source 79, the result is exactly BigDecimal.ZERO.
		assertEquals(BigDecimal.ZERO, CostShareServiceHelper.getFeeAmount(79L, 100L, 1L, "cfm"));
		// With org 300 the conversion fails, and the message names both USD and CNY.
		KDBizException e = assertThrows(KDBizException.class, () -> CostShareServiceHelper.getFeeAmount(77L, 300L, 1L, "cfm"));
		assertTrue(e.getMessage().contains("USD") && e.getMessage().contains("CNY"), e.getMessage());
		eq("120", CostShareServiceHelper.getActFeeTotalAmt(new BigDecimal("100"), new BigDecimal("98"), new BigDecimal("100"), new BigDecimal("1000")));
		type("cfm_costshare", "entrys(e_islock:bool,e_enddate:date)");
		DynamicObjectCollection entries = BusinessDataServiceHelper.newDynamicObject("cfm_costshare").getDynamicObjectCollection("entrys");
		// The first two periods are locked, so the start is the day after the last locked end, 1
		// July; an empty list keeps the given start.
		for (String end : new String[]{"2024-03-31", "2024-06-30", "2024-09-30"}) {
			DynamicObject row = entries.addNew();
			row.set("e_islock", !end.startsWith("2024-09"));
			row.set("e_enddate", day(end));
		}
		assertEquals(day("2024-07-01"), CostShareServiceHelper.getStartDate(entries, day("2024-01-01"), null));
		assertEquals(day("2024-01-01"), CostShareServiceHelper.getStartDate(new DynamicObjectCollection(), day("2024-01-01"), null));
	}

	/**
	 * Builds and saves a fee bill; entries alternate a source bill id and an amount string.
	 */
	private static void fee(long currency, String shareType, String status, Object... entries) {
		DynamicObject bill = BusinessDataServiceHelper.newDynamicObject("cfm_feebill");
		bill.set("currency", currency);
		bill.set("sharetype", shareType);
		bill.set("billstatus", status);
		for (int i = 0; i < entries.length; i += 2) {
			DynamicObject row = bill.getDynamicObjectCollection("entry").addNew();
			row.set("srcbillid", entries[i]);
			row.set("feedetailamt", new BigDecimal((String) entries[i + 1]));
		}
		TmcDataServiceHelper.save(new DynamicObject[]{bill});
	}
}
