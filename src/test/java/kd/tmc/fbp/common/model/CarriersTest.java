/*
 * Exercises carriers that compute values as well as hold them: interest bill details and their
 * extended copies, the bill-level year rate, Java serialization of an interest request, and small
 * beans whose getters format or default their fields. detail and bill build the interest objects
 * for the first two tests, and each test makes its own instances, so nothing carries between
 * tests.
 */
package kd.tmc.fbp.common.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import org.junit.jupiter.api.Test;

import kd.tmc.fbp.common.bean.BalanceModelBean;
import kd.tmc.fbp.common.bean.TdaLog;
import kd.tmc.fbp.common.bean.WriteOffBillAmountConfig;
import kd.tmc.fbp.common.enums.InterTypeEnum;
import kd.tmc.fbp.common.model.interest.CalcInterestSegmRequest;
import kd.tmc.fbp.common.model.interest.IntBillDetailExtInfo;
import kd.tmc.fbp.common.model.interest.IntBillDetailInfo;
import kd.tmc.fbp.common.model.interest.IntBillExtInfo;
import kd.tmc.fbp.common.model.interest.IntBillInfo;
import kd.tmc.fbp.common.model.interest.IntCalRequest;
import kd.tmc.fbp.common.model.interest.PlanCallResult;
import kd.tmc.fbp.common.mq.TmcMQTypeEnum;
import kd.tmc.fbp.common.util.DateUtils;

class CarriersTest {

	private static IntBillDetailInfo detail(String principle, int days, int basisDay, String rate) {
		IntBillDetailInfo detail = IntBillDetailInfo.build(1, new Date(), new BigDecimal(rate));
		detail.setPrinciple(new BigDecimal(principle));
		detail.setDays(days);
		detail.setBasisDay(basisDay);
		return detail;
	}

	private static IntBillExtInfo bill(IntBillDetailInfo... details) {
		IntBillInfo bill = new IntBillInfo();
		bill.setDetails(Arrays.asList(details));
		// clone turns the plain bill into its extended form, whose details are then reached
		// through getExtDetails.
		return IntBillExtInfo.clone(bill);
	}

	@Test
	void interestFigures() {
		IntBillDetailInfo detail = detail("10000", 60, 360, "3.6");
		detail.setAmount(new BigDecimal("12.50"));
		detail.setLastTotalInt(new BigDecimal("3.20"));
		// The current total adds this period's amount to the earlier total: 12.50 + 3.20 = 15.70.
		assertEquals(new BigDecimal("15.70"), detail.getCurTotalInt());
		assertEquals(InterTypeEnum.normal, detail.getIntType());

		IntBillDetailExtInfo ext = IntBillDetailExtInfo.build(detail).setFloatRate(new BigDecimal("0.50"));
		// The benchmark rate is the detail rate less the float rate, 3.6 − 0.50 = 3.10, and the
		// extended detail keeps the current total of the detail it was built from.
		assertEquals(new BigDecimal("3.10"), ext.getBenchmarkRate());
		assertEquals(new BigDecimal("15.70"), ext.getCurTotalInt());
		assertEquals(0, ext.getConfirmDays());
		// both ends of the confirm window count
		ext.setBeginConfirmDate(DateUtils.getAppointDay(2024, 1, 1)).setEndConfirmDate(DateUtils.getAppointDay(2024, 1, 31));
		assertEquals(31, ext.getConfirmDays());
		// An observe offset of 2 takes two days off the 31-day window counted with both ends.
		assertEquals(29, ext.setObserveOffsetDay(2).getConfirmDays());
		ext.setBenchmarkInt(new BigDecimal("8")).setFloatInt(new BigDecimal("2"));
		// BigDecimal.equals compares scale too, so the sum of 8 and 2 has to come out as exactly
		// 10 with no decimals.
		assertEquals(new BigDecimal("10"), ext.getTotalInt());

		IntBillExtInfo one = bill(detail).setBenchmarkInt(new BigDecimal("200"));
		// compareTo ignores scale; 50 of interest on 10000 over 60 days of a 360-day year is
		// 50/10000 × 360/60 = 3% a year.
		assertEquals(0, new BigDecimal("3").compareTo(one.calcIntYearRate(new BigDecimal("50"))));
		// When the interest passed equals the bill's benchmark interest of 200, the expected
		// answer is the detail's own rate 3.6.
		assertEquals(new BigDecimal("3.6"), one.calcIntYearRate(new BigDecimal("200")));
	}

	@Test
	void interestYearRateOverSeveralPrincipals() {
		IntBillExtInfo two = bill(detail("10000", 10, 365, "1"), detail("5000", 10, 365, "1")).setBenchmarkInt(new BigDecimal("800"));
		two.getExtDetails().get(0).setBenchmarkInt(new BigDecimal("500"));
		two.getExtDetails().get(1).setBenchmarkInt(new BigDecimal("150"));
		assertEquals(0, new BigDecimal("73").compareTo(two.calcIntYearRate(new BigDecimal("400"))));
		// A bill with no details, or with its benchmark interest set to zero, yields zero.
		assertEquals(BigDecimal.ZERO, new IntBillExtInfo().calcIntYearRate(BigDecimal.ONE));
		assertEquals(BigDecimal.ZERO, two.setBenchmarkInt(BigDecimal.ZERO).calcIntYearRate(BigDecimal.ONE));
	}

	// A calculation request with repayment plan entries goes through serialization whole
	@Test
	void interestRequestWithPlanSerializes() throws Exception {
		PlanCallResult plan = new PlanCallResult();
		plan.setPrinciple(new BigDecimal("100"));
		IntCalRequest request = new IntCalRequest();
		request.setRepayList(Arrays.asList(plan));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// ObjectOutputStream throws NotSerializableException on any object it cannot write, so the
		// round trip needs both the request and the plan entries in its repay list to be
		// serializable.
		new ObjectOutputStream(bytes).writeObject(request);
		IntCalRequest copy = (IntCalRequest) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals(new BigDecimal("100"), copy.getRepayList().get(0).getPrinciple());
	}

	@Test
	void carriersWithBehaviour() {
		BalanceModelBean balance = new BalanceModelBean();
		balance.setBank("");
		// An empty bank name reads back as the HTML non-breaking space; a new bean has no logo and
		// isCalCard starts true.
		assertEquals("&nbsp;", balance.getBank());
		assertNull(balance.getBankLogo());
		assertTrue(balance.isCalCard());

		TdaLog log = new TdaLog();
		log.setDesc("sync", "timeout");
		// The two parts are joined with a full-width colon, and a null first part leaves only the
		// second.
		assertEquals("sync：timeout", log.getDesc());
		log.setDesc(null, "x");
		assertEquals("x", log.getDesc());

		WriteOffBillAmountConfig config = new WriteOffBillAmountConfig("b");
		assertFalse(config.isEntry());
		config = new WriteOffBillAmountConfig(1L, "b", "app", "tab", "bill", "entry", "cur", "amt", "date", "acct",
				"field", "in", Collections.emptySet(), null, true, null, null);
		assertTrue(config.isEntry());
		// Here the entry key "entry" gives the source entry id "entry.id".
		assertEquals("entry.id", config.getSourceEntryId());

		CalcInterestSegmRequest request = new CalcInterestSegmRequest(7L);
		Date begin = DateUtils.getAppointDay(2024, 1, 1);
		request.addDateParam(begin, DateUtils.getAppointDay(2024, 2, 1));
		assertEquals(1, request.getDateParams().size());
		// The begin date is kept as the same Date instance.
		assertSame(begin, request.getDateParams().get(0).getBeginDate());

		// getEnum finds the constant by its string value and returns null for null.
		assertEquals(TmcMQTypeEnum.ASYNC_CFF_FETCHDATA, TmcMQTypeEnum.getEnum("cff_fetchdata"));
		assertNull(TmcMQTypeEnum.getEnum(null));
	}
}
