/*
 * Checks CasBusinessHelper against account 900 in currency 1 for org 200 and period 7. Balances
 * come either from an opening balance plus the journal or from cash-app services registered
 * through DispatchServiceHelper. In-transit and paid amounts are summed from pay bills and agent
 * pay bills by status and date. Reconciliation checks and booking run over journal and statement
 * records. setUp loads the shared rates and registers the entity types every test reads.
 */
package kd.tmc.fbp.common.helper;

import static kd.tmc.fbp.common.helper.TmcBusinessBaseHelperTest.eq;
import static kd.tmc.fbp.common.helper.TmcOrgDataHelperTest.rec;
import static kd.tmc.fbp.common.helper.TmcOrgDataHelperTest.type;
import static kd.tmc.fbp.common.helper.WorkCalendarHelperTest.day;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.exception.KDBizException;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.bos.servicehelper.operation.OperationServiceHelper;
import kd.tmc.fbp.common.util.DateUtils;

/** Account 900 in CNY of org 200, cash-initialised in period 7 (the fixture of TmcBusinessBaseHelperTest). */
class CasBusinessHelperTest {

	/**
	 * In each spec, fields are separated by commas: a name@type field points at another entity and
	 * a name:kind suffix gives the value kind.
	 */
	static void casTypes() {
		type("bd_accountbanks", "name");
		type("cas_paybill", "payeracctbank@bd_accountbanks,isdiffcur:bool,dpcurrency@bd_currency,currency@bd_currency,billstatus,"
				+ "iswaitsche:bool,dpamt:decimal,actpayamt:decimal,paydate:date");
		type("cas_agentpaybill", "payeracctbank@bd_accountbanks,currency@bd_currency,billstatus,payamount:decimal,actpayamount:decimal,paytime:date");
	}

	/** A pay bill of account 900 paid in CNY: as the pay currency of a cross-currency bill (dpamt) or as its currency (actpayamt). */
	static DynamicObject payBill(String status, boolean diffCur, String amount, Object... more) {
		// A cross-currency bill puts currency 1 in dpcurrency and the amount in dpamt, with
		// currency 2 as its own currency. Otherwise, currency 1 is the bill currency and the
		// amount goes to actpayamt. Extra name-value pairs in more are appended after these
		// defaults, as the waiting-schedule bill passes iswaitsche.
		Object[] values = {"payeracctbank", 900L, "billstatus", status, "isdiffcur", diffCur, "iswaitsche", false,
				diffCur ? "dpcurrency" : "currency", 1L, diffCur ? "currency" : "dpcurrency", 2L, diffCur ? "dpamt" : "actpayamt", new BigDecimal(amount)};
		List<Object> all = new ArrayList<>(List.of(values));
		all.addAll(List.of(more));
		return rec("cas_paybill", all.toArray());
	}

	/**
	 * Agent pay bill of account 900 in currency 1; the gap between payamount and actpayamount is
	 * what the in-transit checks sum.
	 */
	static void agentBill(String status, String payAmount, String actPayAmount, Date payTime) {
		rec("cas_agentpaybill", "payeracctbank", 900L, "currency", 1L, "billstatus", status, "payamount", new BigDecimal(payAmount),
				"actpayamount", new BigDecimal(actPayAmount), "paytime", payTime);
	}

	@BeforeEach
	void setUp() {
		// Loads the shared rate fixture, then registers the journal, statement and extend-config
		// types that the balance and reconciliation tests read.
		TmcBusinessBaseHelperTest.rates();
		casTypes();
		type("cas_journalbalance", "org@bos_org,period@bd_period,accountbank@bd_accountbanks,currency@bd_currency,monthstart:decimal");
		type("cas_bankjournal", "org@bos_org,accountbank@bd_accountbanks,currency@bd_currency,bizdate:date,period@bd_period,"
				+ "debitamount:decimal,creditamount:decimal,ischeck:bool,isvalid:bool");
		type("cas_bankstatement", "org@bos_org,accountbank@bd_accountbanks,ischeck:bool,isvalid:bool");
		type("cas_extend_config", "number,enable:bool,configvalue");
	}

	private static void journal(String bizdate, Long period, String debit, String credit) {
		rec("cas_bankjournal", "org", 200L, "accountbank", 900L, "currency", 1L, "bizdate", day(bizdate), "period", period,
				"debitamount", new BigDecimal(debit), "creditamount", new BigDecimal(credit));
	}

	/** The cash app's balance services, answering from the arguments they get. */
	public static class Balances {

		/**
		 * Returns org + account + currency, so 200 + 900 + 1 = 1101 when asked for today, and 5000
		 * more for any other date.
		 */
		public BigDecimal getBizDateBalance(Long orgId, Long acctId, Long currencyId, Date date) {
			return BigDecimal.valueOf(orgId + acctId + currencyId + (date.equals(DateUtils.getCurrentDate()) ? 0 : 5000));
		}

		/**
		 * Returns account + currency = 901 only when asked for tomorrow, and 5000 more otherwise.
		 */
		public BigDecimal getJournalBalanceByAccount(Long acctId, Long currencyId, Date date) {
			return BigDecimal.valueOf(acctId + currencyId + (date.equals(DateUtils.getNextDay(DateUtils.getCurrentDate(), 1)) ? 0 : 5000));
		}

		/**
		 * Asks the journal balance for the next day and negates it, so a call for today gives
		 * -901.
		 */
		public BigDecimal getAmountByAccount(Long acctId, Long currencyId, Date date) {
			return getJournalBalanceByAccount(acctId, currencyId, DateUtils.getNextDay(date, 1)).negate();
		}
	}

	@Test
	void balances() {
		// Opening balance of 1000 for org 200 in period 7.
		rec("cas_journalbalance", "org", 200L, "period", 7L, "accountbank", 900L, "currency", 1L, "monthstart", new BigDecimal("1000"));
		journal("2024-01-05", 7L, "500", "0");
		journal("2024-01-06", 7L, "0", "200");
		journal("2024-01-10", 7L, "999", "0");
		// getBalance for 10 Jan adds the period-7 rows dated before it: 1000 + 500 - 200 = 1300;
		// the row on 10 Jan and the row without a period are left out.
		journal("2024-01-02", null, "50", "0");
		// opening balance plus the journal before the date
		eq("1300", CasBusinessHelper.getBalance(200, 900, day("2024-01-10"), 1));
		// Org 300 has no opening balance row, and the helper throws a KDBizException whose message
		// contains "Shop".
		KDBizException e = assertThrows(KDBizException.class, () -> CasBusinessHelper.getBalance(300, 900, day("2024-01-10"), 1));
		assertTrue(e.getMessage().contains("Shop"), e.getMessage());
		// today's balance from the cash app: by the journal, or by the balance model once configured
		Balances cas = new Balances();
		// Both service names are bound to one object, so each result shows which method and which
		// date the helper used.
		DispatchServiceHelper.register("fi", "cas", "BalanceCountService", cas);
		DispatchServiceHelper.register("fi", "cas", "accountAmountService", cas);
		// Without a config, 901 shows getBalance asks getJournalBalanceByAccount for tomorrow, and
		// -901 shows getBalanceFormCas asks getAmountByAccount for today.
		eq("901", CasBusinessHelper.getBalance(200, 900, 1));
		eq("-901", CasBusinessHelper.getBalanceFormCas(200, 900, 1));
		// Once the enabled config fi.cas.model.balance holds true, both calls give 1101, the
		// getBizDateBalance answer for today.
		rec("cas_extend_config", "number", "fi.cas.model.balance", "enable", true, "configvalue", "true");
		eq("1101", CasBusinessHelper.getBalance(200, 900, 1));
		eq("1101", CasBusinessHelper.getBalanceFormCas(200, 900, 1));
	}

	@Test
	void inTransitAndPaidAmounts() {
		payBill("E", true, "100");
		payBill("C", false, "50");
		payBill("A", false, "7");
		payBill("C", false, "1000", "iswaitsche", true);
		payBill("D", false, "30", "paydate", day("2024-01-05"));
		payBill("D", false, "60", "paydate", day("2024-02-05"));
		agentBill("E", "1000", "400", day("2024-01-06"));
		agentBill("D", "300", "300", day("2024-01-05"));
		agentBill("C", "80", "0", null);
		// cross-currency bills by their pay amount; while paying, or also submitted and audited
		eq("100", CasBusinessHelper.getPayBillOnWayAmt(900, 1, true));
		// true counts only the status E bill (its dpamt 100). false adds the status C bill of 50
		// but not the C bill waiting for scheduling. The two-argument form also adds the status A
		// bill, giving 157. The status D bills count in none of them.
		eq("150", CasBusinessHelper.getPayBillOnWayAmt(900, 1, false));
		eq("157", CasBusinessHelper.getPayBillOnWayAmt(900, 1));
		// Agent bills count payamount less actpayamount: 1000 - 400 = 600 for the E bill, plus 80
		// - 0 for the C bill when false. The D bill is not counted, and account 901 has no bills.
		eq("600", CasBusinessHelper.getAgentPayBillOnWayAmt(900, 1, true));
		eq("680", CasBusinessHelper.getAgentPayBillOnWayAmt(900, 1, false));
		eq("0", CasBusinessHelper.getAgentPayBillOnWayAmt(901, 1, false));
		// Paid amounts sum the status D pay bills dated in January (30, not the February 60). For
		// agent bills they sum the actpayamount of the E and D bills paid in January: 400 + 300 =
		// 700.
		eq("30", CasBusinessHelper.getPayBillPayAmt(900, 1, day("2024-01-01"), day("2024-01-31")));
		eq("700", CasBusinessHelper.getAgentPayBillPayAmt(900, 1, day("2024-01-01"), day("2024-01-31")));
	}

	@Test
	void reconciliationAndBooking() {
		DynamicObject account = rec("bd_accountbanks", "id", 900L, "name", "A");
		rec("cas_bankjournal", "org", 200L, "accountbank", 900L, "isvalid", true, "ischeck", true);
		rec("cas_bankstatement", "org", 200L, "accountbank", 900L, "isvalid", true, "ischeck", true);
		rec("cas_bankstatement", "org", 200L, "accountbank", 900L, "isvalid", false, "ischeck", false);
		// journalIsCheck is true while the account's only valid journal row is checked, and false
		// once an unchecked valid row exists or the account is null.
		assertTrue(CasBusinessHelper.journalIsCheck(account));
		// A checked valid statement alongside an invalid unchecked one gives false here.
		assertFalse(CasBusinessHelper.bankStatementIsCheck(Set.of(200L), 900L));
		assertFalse(CasBusinessHelper.journalIsCheck(null));
		DynamicObject open = rec("cas_bankjournal", "org", 200L, "accountbank", 900L, "isvalid", true, "ischeck", false);
		assertFalse(CasBusinessHelper.journalIsCheck(account));
		// bankJournalIsCheck gives true for org 200, which now holds an unchecked valid row, and
		// false for org 100, which has no rows.
		assertTrue(CasBusinessHelper.bankJournalIsCheck(Set.of(200L), 900L));
		assertFalse(CasBusinessHelper.bankJournalIsCheck(Set.of(100L), 900L));
		List<String> ran = new ArrayList<>();
		for (String key : new String[]{"book", "antibook"}) {
			// Each registered operation records its key with the first journal's primary key and
			// reports success.
			OperationServiceHelper.registerOperation(key, (journals, option) -> {
				ran.add(key + journals[0].getPkValue());
				OperationResult result = new OperationResult();
				result.setSuccess(true);
				return result;
			});
		}
		CasBusinessHelper.book(new DynamicObject[]{open});
		CasBusinessHelper.antiBook(new DynamicObject[]{open});
		// book and antiBook each ran their own operation once, in call order, on the given
		// journal.
		assertEquals(List.of("book" + open.getPkValue(), "antibook" + open.getPkValue()), ran);
	}
}
