/*
 * Gives other treasury modules read access to cash-management data: current account balances,
 * in-transit and paid amounts of payment and agent-payment bills, and whether bank journals and
 * statements are reconciled. It also runs the book and antibook operations on bank journals.
 * Current balances come from remote cas business services. Each call reads a config record to
 * choose between the balance-model service and a journal-based service. The dated getBalance
 * instead computes locally: the opening balance of the org's start period plus journal debits
 * minus credits. Both getBalance overloads first require the org's cash initialization and throw a
 * KDBizException naming the org when it is missing.
 */
package kd.tmc.fbp.common.helper;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.tmc.fbp.common.constant.Constants;
import kd.tmc.fbp.common.enums.BillStatusEnum;
import kd.tmc.fbp.common.util.DateUtils;
import kd.tmc.fbp.common.util.EmptyUtil;

/*
 * 调用其他业务域的帮助类
 *
 * */
@SuppressWarnings("unchecked")
public class CasBusinessHelper {
	
	/**
	 * Only this logger is held as state; every method is static and keeps nothing between calls.
	 */
	private static final Log logger = LogFactory.getLog(CasBusinessHelper.class);
	
	/**
	 * Number of the cas_extend_config record read by useBalanceModel; the balance model is used
	 * only when an enabled record has configvalue exactly "true".
	 */
	public static final String CONFIG_BALANCE_MODEL ="fi.cas.model.balance";	

	/** 
	 * 从出纳查询当前日期的余额，启用余额模型时按余额模型查询
	 * */
	public static BigDecimal getBalanceFormCas(long orgId,long bankacctId, long currencyId){
		logger.info("getBalanceFormCas 组织ID:{}，账户ID：{}，币别ID：{}",orgId,bankacctId,currencyId);
		// The business date is always today, so callers cannot ask for another day through this
		// method.
		Date bizDate = DateUtils.getCurrentDate();
		// The config is looked up on every call, so switching the setting affects the next call
		// without a restart.
		if(useBalanceModel()) {
			Object[] params = new Object[] {orgId,bankacctId,currencyId,bizDate};
			BigDecimal balanceAmout = (BigDecimal)DispatchServiceHelper.invokeBizService("fi", "cas","BalanceCountService", "getBizDateBalance", params);
			logger.info("======= balanceAmout:{} ========",balanceAmout);
			return balanceAmout;
		}
		// This fallback sends no org id and, unlike getBalance, does no cash-initialization check
		// first.
		return (BigDecimal)DispatchServiceHelper.invokeBizService("fi", "cas","accountAmountService", "getAmountByAccount", new Object[]{bankacctId, currencyId,bizDate});
	}
	/**
	 * 批量查询余额
	 * @param orgIds
	 * @param accountIdList
	 * @param currencyIdList
	 * @return
	 */
	public static Map<String,BigDecimal> getJournalBalanceBatch(Set<Long> orgIds,List<Long> accountIdList,List<Long> currencyIdList){
		logger.info("getBalanceFormCas 组织ID集合:{}，账户ID集合：{}，币别ID集合：{}",orgIds,accountIdList,currencyIdList);
		// The date goes as a string from DateUtils.getDataFormat(…, false), not as a Date; the
		// remote service decides the keys of the returned map.
		return (Map<String,BigDecimal>)DispatchServiceHelper.invokeBizService("fi", "cas","BalanceCountService", "getJournalBalanceBatch", 
				new Object[]{orgIds, accountIdList,currencyIdList,DateUtils.getDataFormat(DateUtils.getCurrentDate(), false)});
	}

	public static BigDecimal getBalance(long orgId, long bankacctId, long currencyId){
		logger.info("组织ID:{}，账户ID：{}，币别ID：{}",orgId,bankacctId,currencyId);
		// 校验组织已完成出纳初始化，未完成时抛出异常
		getStartPeriod(orgId);
		Date bizDate = DateUtils.getCurrentDate();
		if(useBalanceModel()) {
			Object[] params = new Object[] {orgId,bankacctId,currencyId,bizDate};
			BigDecimal balanceAmout = (BigDecimal)DispatchServiceHelper.invokeBizService("fi", "cas","BalanceCountService", "getBizDateBalance", params);
			logger.info("======= balanceAmout:{} ========",balanceAmout);
			return balanceAmout;
		}	
		// The non-model branch sends tomorrow's date to getJournalBalanceByAccount, while the
		// balance-model branch above sends today.
		Date nextBizDate = DateUtils.getNextDay(bizDate, 1);
		Object[] params = new Object[] {bankacctId,currencyId,nextBizDate};
		return (BigDecimal)DispatchServiceHelper.invokeBizService("fi", "cas","BalanceCountService", "getJournalBalanceByAccount", params);
	}

	/**查询余额函数，返回对应组织、银行帐号、币别的期初余额加业务日期之前的日记账发生额
	 * @param orgId
	 * @param bankacctId
	 * @param bizDate
	 * @param currencyId
	 * @return BigDecimal
	 */
	public static BigDecimal getBalance(long orgId, long bankacctId, Date bizDate, long currencyId){
		// Throws for an uninitialized org; otherwise gives the start period whose opening balance
		// is used.
		long periodId = getStartPeriod(orgId);
		BigDecimal initBalance = getJounalInitBalance(orgId, periodId, bankacctId, currencyId);
		// Journal rows dated on bizDate itself are excluded ("<"); e.g. opening 1000, earlier
		// debits 500 and credits 200 give 1300.
		BigDecimal journalBalance = getJournalBalance(orgId, bankacctId, currencyId, bizDate);
		return initBalance.add(journalBalance);
	}

	/**
	 * 查询付款单在途金额
	 * @param isPay  true 只查询支付中的单据金额；false 同时查询已提交、已审核的单据金额
	 * @return
	 */
	public static BigDecimal getPayBillOnWayAmt(long bankacctId, long currencyId, boolean isPay){
		// With isPay true only bills in BEING status count.
		QFilter status = new QFilter("billstatus","=",BillStatusEnum.BEING.getValue());
		if(!isPay) {
			// The results of or are not kept, so the code relies on or widening status itself.
			status.or(new QFilter("billstatus","=",BillStatusEnum.SUBMIT.getValue()));
			status.or(new QFilter("billstatus","=",BillStatusEnum.AUDIT.getValue()));
		}
		// Cross-currency bills (isdiffcur 1) match on dpcurrency, all others on currency, so each
		// bill is compared in the currency it is paid in.
		QFilter cur = new QFilter("isdiffcur","=","1").and( new QFilter("dpcurrency","=",currencyId)).or(new QFilter("isdiffcur","=","0").and( new QFilter("currency","=",currencyId)));
		// Only bills with iswaitsche 0 are counted.
		QFilter[] filters = new QFilter[] { new QFilter("payeracctbank" , "=" , bankacctId) , cur, status,new QFilter("iswaitsche","=","0")};
		DynamicObject[] payBils = TmcDataServiceHelper.load("cas_paybill", "isdiffcur,dpamt,actpayamt", filters);
		BigDecimal amount = BigDecimal.ZERO;
		for (DynamicObject payBill : payBils) {
			// The amount field follows the currency rule above; e.g. a cross-currency bill with
			// dpamt 100 and a normal bill with actpayamt 50 give 150.
			boolean isdiffcur = payBill.getBoolean("isdiffcur");
			if(isdiffcur) {
				amount = amount.add(payBill.getBigDecimal("dpamt"));
			}else {
				amount = amount.add(payBill.getBigDecimal("actpayamt"));
			}
		}
		return amount;
	}

	/**
	 * 查询付款单在途金额，包括支付中、暂存、已提交、已审核状态的单据
	 * @return
	 */
	public static BigDecimal getPayBillOnWayAmt(long bankacctId, long currencyId){
		// Same currency rule as the three-argument overload, but saved (SAVE) bills also count and
		// there is no isPay switch.
		QFilter cur = new QFilter("isdiffcur","=","1").and( new QFilter("dpcurrency","=",currencyId)).or(new QFilter("isdiffcur","=","0").and( new QFilter("currency","=",currencyId)));
		QFilter[] filters = new QFilter[] { new QFilter("payeracctbank" , "=" , bankacctId) , cur, new QFilter("billstatus", "in", new String[] {BillStatusEnum.BEING.getValue(),BillStatusEnum.SAVE.getValue(),BillStatusEnum.SUBMIT.getValue(),BillStatusEnum.AUDIT.getValue()}),new QFilter("iswaitsche","=","0")};		
		DynamicObject[] payBils = TmcDataServiceHelper.load("cas_paybill", "isdiffcur,dpamt,actpayamt", filters);
		BigDecimal amount = BigDecimal.ZERO;
		for (DynamicObject payBill : payBils) {
			boolean isdiffcur = payBill.getBoolean("isdiffcur");
			if(isdiffcur) {
				amount = amount.add(payBill.getBigDecimal("dpamt"));
			}else {
				amount = amount.add(payBill.getBigDecimal("actpayamt"));
			}
		}
		return amount;
	}

	/**
	 * 查询代发单在途金额（付款金额减实付金额）
	 * @param isPay  true 只查询支付中的代发单；false 同时查询已提交、已审核的代发单
	 * @return
	 */
	public static BigDecimal getAgentPayBillOnWayAmt(long bankacctId, long currencyId, boolean isPay){
		// Same status choice as getPayBillOnWayAmt with isPay.
		QFilter status = new QFilter("billstatus","=",BillStatusEnum.BEING.getValue());
		if(!isPay) {
			status.or(new QFilter("billstatus","=",BillStatusEnum.SUBMIT.getValue()));
			status.or(new QFilter("billstatus","=",BillStatusEnum.AUDIT.getValue()));
		}
		// Agent-payment bills are matched on currency only; there is no cross-currency branch
		// here.
		QFilter[] filters = new QFilter[] { new QFilter("payeracctbank" , "=" , bankacctId) , new QFilter("currency","=",currencyId),status};
		DataSet payBillSet = QueryServiceHelper.queryDataSet("paymentbill", "cas_agentpaybill", "payamount,actpayamount", filters, null);
		// 汇总全部记录
		DataSet ds = payBillSet.groupBy(new String [0]).sum("payamount").sum("actpayamount").finish();
		try (payBillSet; ds) {
			if(ds.hasNext()) {
				Row row = ds.next();
				// Null sums are treated as zero; e.g. payamount 1000 and actpayamount 400 leave 600
				// still in transit.
				BigDecimal payamount = row.getBigDecimal("payamount") == null ? BigDecimal.ZERO : row.getBigDecimal("payamount");
				BigDecimal actpayamount = row.getBigDecimal("actpayamount") == null ? BigDecimal.ZERO : row.getBigDecimal("actpayamount");
				return payamount.subtract(actpayamount);
			}
		}
		// Reached when no summary row is produced.
		return Constants.ZERO;
	}

	/**
	 * get the paid amount of the pay bills in the date range
	 * @param bankacctId
	 * @param currencyId
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public static BigDecimal getPayBillPayAmt(long bankacctId, long currencyId,Date startTime,Date endTime){
		// Only fully paid bills count, with paydate inside the range inclusive at both ends.
		QFilter statusFilter = new QFilter("billstatus" , "=" , BillStatusEnum.PAYED.getValue());
		QFilter startTimeFilter = new QFilter("paydate" , ">=" , startTime);
		QFilter endTimeFilter = new QFilter("paydate" , "<=" , endTime);
		QFilter[] filters = new QFilter[] { new QFilter("payeracctbank" , "=" , bankacctId) , new QFilter("currency","=",currencyId),statusFilter, startTimeFilter ,endTimeFilter};
		DataSet payBillSet = QueryServiceHelper.queryDataSet("paymentbill", "cas_paybill", "payeracctbank.id,currency.id,actpayamt", filters, null);
		// 汇总全部记录
		DataSet ds = payBillSet.groupBy(new String [0]).sum("actpayamt").finish();
		try (payBillSet; ds) {
			if(ds.hasNext()) {
				Row row = ds.next();
				return row.getBigDecimal("actpayamt");
			}
		}
		return Constants.ZERO;
	}

	/**
	 * get the paid amount of the agent pay bills in the date range
	 * @param bankacctId
	 * @param currencyId
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public static BigDecimal getAgentPayBillPayAmt(long bankacctId, long currencyId,Date startTime,Date endTime){
		// Agent bills count both once paid and while still being paid, with paytime inside the
		// range inclusive at both ends.
		QFilter billstatusFilter = new QFilter("billstatus" , "in" , new String[] {BillStatusEnum.PAYED.getValue(),BillStatusEnum.BEING.getValue()});
		QFilter startTimeFilter = new QFilter("paytime" , ">=" , startTime);
		QFilter endTimeFilter = new QFilter("paytime" , "<=" , endTime);
		QFilter[] filters = new QFilter[] { new QFilter("payeracctbank" , "=" , bankacctId) , new QFilter("currency","=",currencyId),billstatusFilter, startTimeFilter ,endTimeFilter};
		DataSet payBillSet = QueryServiceHelper.queryDataSet("agentbill", "cas_agentpaybill", "actpayamount", filters, null);
		DataSet ds = payBillSet.groupBy(new String [0]).sum("actpayamount").finish();
		try (payBillSet; ds) {
			if(ds.hasNext()) {
				Row row = ds.next();
				return row.getBigDecimal("actpayamount");
			}
		}
		return Constants.ZERO;
	}

	/**
	 * 银行日记账在业务日期之前的借方减贷方金额
	 * @param orgId
	 * @param acctId
	 * @param currencyId
	 * @param bizDate
	 * @return
	 */
	private static BigDecimal getJournalBalance(long orgId, long acctId, long currencyId, Date bizDate){
		// Journal rows whose period is 0 are excluded from the sum.
		QFilter[] filters = new QFilter[] { new QFilter("org" , "=" , orgId) ,
				new QFilter("accountbank" , "=" , acctId),
				new QFilter("currency" , "=" , currencyId),
				new QFilter("bizdate" , "<" , bizDate),
				new QFilter("period" , "!=" , 0)
		};
		DataSet journalSet = QueryServiceHelper.queryDataSet("journal", "cas_bankjournal", "org.id,accountbank.id,currency.id,debitamount,creditamount", filters, null);
		// Org, account and currency are already fixed by the filters, so the grouping yields at
		// most one row.
		DataSet ds = journalSet.groupBy(new String [] {"accountbank.id","org.id","currency.id"}).sum("debitamount").sum("creditamount").finish();
		try (journalSet; ds) {
			if(ds.hasNext()) {
				Row row = ds.next();
				// Balance direction is debit minus credit.
				return row.getBigDecimal("debitamount").subtract(row.getBigDecimal("creditamount"));
			}
		}
		return Constants.ZERO;
	}

	/**
	 * init openingbalance
	 * @param orgId
	 * @param period
	 * @param acctId
	 * @param currencyId
	 * @return
	 */
	private static BigDecimal getJounalInitBalance(long orgId, long period, long acctId, long currencyId){
		// The period passed in is the start period from getStartPeriod, so monthstart here is the
		// opening balance at go-live.
		QFilter[] filters = new QFilter[] { 
				new QFilter("org" , "=" , orgId),
				new QFilter("period" , "=" , period),
				new QFilter("accountbank" , "=" , acctId),
				new QFilter("currency", "=", currencyId),
		};
		DynamicObject initBalance = BusinessDataServiceHelper.loadSingleFromCache("cas_journalbalance",
				"id, currency, monthstart", filters);
		// A missing opening-balance record counts as zero, not as an error.
		if(!EmptyUtil.isEmpty(initBalance)) {
			return initBalance.getBigDecimal("monthstart");
		}
		return Constants.ZERO;
	}

	/**
	 * 获取组织出纳初始化的启用期间，未初始化时抛出异常
	 * @param orgId
	 * @return
	 */
	private static long getStartPeriod(long  orgId){
		QFilter[] filters = new QFilter[] { 
				new QFilter("org" , "=" , orgId),
		};

		DynamicObject cashMgtInit = BusinessDataServiceHelper.loadSingleFromCache("cas_cashmgtinit", "id,startperiod,standardcurrency.id", filters);

		// Initialization counts only when the record exists and has a standard currency;
		// startperiod is then read without a null check.
		if(cashMgtInit!=null&&cashMgtInit.getDynamicObject("standardcurrency")!=null){
			return cashMgtInit.getDynamicObject("startperiod").getLong("id");
		}
		// The trace id is logged so the failing request can be found before the exception is
		// thrown.
		logger.info("===getStartPeriod.orgid:{}===,traceid:{}.", orgId,RequestContext.get().getTraceId());		
		// The message shows the org name from getOrgById, or its id when the org cannot be loaded.
		throw new KDBizException(String.format(ResManager.loadKDString("组织“%1$s”请先进行出纳初始化设置，之后再进行当前操作。", "CasBusinessHelper_0", "tmc-fbp-common", new Object[0]), getOrgById(orgId)));
	}


	private static String getOrgById(long id){
		Map<Object, DynamicObject> orgMap = BusinessDataServiceHelper.loadFromCache(new Object[] {id},"bos_org");
		DynamicObject orgObj = orgMap.get(id);
		// Falls back to the numeric id as text when bos_org has no such record.
		return orgObj == null ? id+"":orgObj.getString("name");
	}
	/*
	 * 是否启用了余额模型
	 * */
	private static boolean useBalanceModel() {
		QFilter numberFilter = new QFilter("number","=",CONFIG_BALANCE_MODEL);
		QFilter enable = new QFilter("enable","=","1");
		// The record must match both the number and enable 1; a disabled record behaves like a
		// missing one.
		DynamicObject config = BusinessDataServiceHelper.loadSingleFromCache("cas_extend_config", "configvalue", new QFilter[]{numberFilter,enable});

		// The comparison is exact and case-sensitive, so "TRUE" or a missing value both mean
		// false.
		if(config!=null && "true".equals(config.getString("configvalue")) ){
			return true;
		}
		return false;
	}	
	/**判断银行账户下的银行日记账、银行对账单是否都已核对
	 * @param bankAcct 银行账户动态对象
	 * 返回值为true则表示所有银行日记账、银行对账单都已核对
	 * false则表示还有未核对数据，或银行账户为空
	 */
	public static boolean journalIsCheck(DynamicObject bankAcct) {
		// An empty account gives false, the same answer as unreconciled data.
		if(EmptyUtil.isEmpty(bankAcct)) {
			return false;
		}
		// The account's primary key is used in an "in" filter, so only that one account is
		// checked.
		Object bankAcctId = bankAcct.getPkValue();
		//获取未被逻辑删除的所有银行日记账对象
		DynamicObject[] bankJournal = TmcDataServiceHelper.load("cas_bankjournal", "ischeck", new QFilter[] {
				new QFilter("accountbank","in",bankAcctId).and(new QFilter("isvalid","=","1"))
		});
		//判断是否存在未核对的银行日记账
		for (DynamicObject obj : bankJournal) {
			// Returns on the first unchecked journal, so the statement query is skipped in that
			// case.
			if(!obj.getBoolean("ischeck")) {
				return false;
			}
		}
		//获取未被逻辑删除的所有银行对账单对象
		DynamicObject[] bankStatement = TmcDataServiceHelper.load("cas_bankstatement", "ischeck", new QFilter[] {
				new QFilter("accountbank","in",bankAcctId).and(new QFilter("isvalid","=","1"))
		});
		//判断是否存在未核对的银行对账单
		for (DynamicObject obj : bankStatement) {
			if(!obj.getBoolean("ischeck")) {
				return false;
			}
		}
		// Also true when the account has no valid journals or statements at all.
		return true;
	}	

	/**判断组织下该银行账户是否存在未核对的有效银行日记账，存在则返回true
	 * @param orgIds
	 * @param bankAcctId
	 */
	public static boolean bankJournalIsCheck(Set<Long> orgIds, Object bankAcctId) {
		// True means at least one valid, unchecked journal exists for the account in any of the
		// given orgs, which is the opposite of what the method name suggests.
		return TmcDataServiceHelper.exists("cas_bankjournal", new QFilter[] {
			new QFilter("org","in",orgIds),
			new QFilter("accountbank","=",bankAcctId).and(new QFilter("isvalid","=","1")).and(new QFilter("ischeck","=","0"))
		});
	}	

	/**判断组织下该银行账户是否存在未核对的有效银行对账单，存在则返回true
	 * @param orgIds
	 * @param bankAcctId
	 */
	public static boolean bankStatementIsCheck(Set<Long> orgIds, Object bankAcctId) {
		// Same rule as bankJournalIsCheck applied to cas_bankstatement: true means unreconciled
		// statements exist.
		return TmcDataServiceHelper.exists("cas_bankstatement", new QFilter[] {
			new QFilter("org","in",orgIds),
			new QFilter("accountbank","=",bankAcctId).and(new QFilter("isvalid","=","1")).and(new QFilter("ischeck","=","0"))
		});
	}

	/**调用银行日记账book操作
	 * @param journal 银行日记账对象
	 */
	public static void book(DynamicObject[] journal) {
		// Runs the book operation on cas_bankjournal with default options; it returns nothing, so
		// callers get no result back from it.
		OperateOption operate = OperateOption.create();	
		TmcOperateServiceHelper.execOperate("book", "cas_bankjournal", journal, operate);
	}

	/**调用银行日记账antibook操作
	 * @param journal 银行日记账对象
	 */
	public static void antiBook(DynamicObject[] journal) {
		OperateOption operate = OperateOption.create();	
		// Runs antibook, the counterpart of book, on the same journals with default options.
		TmcOperateServiceHelper.execOperate("antibook", "cas_bankjournal", journal, operate);
	}
}
