/*
 * Builds in-memory metadata for orgs, currencies, inner accounts, account-opening bills, bank
 * accounts and account assignments. It stores one shared data set before the tests and checks
 * TmcAccountHelper against it. Lookups from an inner account or an opening application reach a
 * bank account through the link rows written last in setUp. Org 2's right to use account 41 is set
 * up both as an assignment record and as a use-org table row. No test writes to the store, so test
 * order does not matter.
 */
package kd.tmc.fbp.common.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;
import kd.bos.entity.BasedataEntityType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;

class AccountHelperTest {

	private static final String ACCT = "bd_accountbanks";

	@BeforeAll
	static void setUp() {
		for (String name : new String[]{"ah_org", "bd_currency", "ifm_inneracct", "am_accopenbill"}) {
			EntityMetadataCache.register(new MainEntityType(name, "t_" + name).addFields("number,enable"));
		}
		// Field specs read as name@entity for a reference, name*entity for a multi-valued
		// reference (filled through its collection below) and name:type for a typed field.
		EntityMetadataCache.register(new BasedataEntityType(ACCT, "t_bd_accountbanks").addFields("inneracct@ifm_inneracct,"
				+ "currency*bd_currency,createorg@ah_org,company@ah_org,openorg@ah_org,bankaccountnumber,"
				+ "issetbankinterface:bool,bebankfunc"));
		EntityMetadataCache.register(new MainEntityType("cas_accountassign", "t_cas_accountassign")
				.addFields("usagecompany@ah_org,accountbank@" + ACCT + ",isunassign"));
		BotpHelperTest.save("ah_org", 1L, "number", "O1");
		BotpHelperTest.save("ah_org", 2L, "number", "O2");
		// Currency 11 is enabled and 12 is not; account 41 lists both, yet getCurrencysByBankAcct
		// returns only {11}, so disabled currencies drop out.
		BotpHelperTest.save("bd_currency", 11L, "enable", "1");
		BotpHelperTest.save("bd_currency", 12L, "enable", "0");
		BotpHelperTest.save("ifm_inneracct", 21L);
		BotpHelperTest.save("am_accopenbill", 31L);
		// Built by hand because the multi-valued currency collection cannot be filled by the
		// pair-based save helper.
		DynamicObject acct = new DynamicObject(EntityMetadataCache.getDataEntityType(ACCT));
		acct.set("id", 41L);
		acct.set("inneracct", 21L);
		acct.set("createorg", 1L);
		acct.set("issetbankinterface", true);
		// With issetbankinterface true, this function list makes checkProxyAccount true; the test
		// later clears the flag to get false.
		acct.set("bebankfunc", "balance,proxyinquiry");
		for (long currency : new long[]{11L, 12L}) {
			acct.getDynamicObjectCollection("currency").addNew().set("fbasedataid", currency);
		}
		SaveServiceHelper.save(new DynamicObject[]{acct});
		BotpHelperTest.save(ACCT, 42L, "createorg", 2L);
		// Org 2 may use account 41 while its creating org 1 may not, as canUseAcctbank shows.
		BotpHelperTest.save("cas_accountassign", 51L, "usagecompany", 2L, "accountbank", 41L, "isunassign", "0");
		DB.execute(null, "insert into t_bd_accountbanks_u (FDataId, FUseOrgId) values (?, ?)", new Object[]{41L, 2L});
		// The lookups depend on these link rows: inner account 21 to account 41, and opening
		// application 31 to account 42.
		TmcBotpHelper.saveRelation("ifm_inneracct", 21L, ACCT, 41L);
		TmcBotpHelper.saveRelation("am_accopenbill", 31L, ACCT, 42L);
	}

	/**
	 * Only the id is set and nothing is saved; the inner-account lookups need just this key.
	 */
	private static DynamicObject inner() {
		DynamicObject inner = new DynamicObject(EntityMetadataCache.getDataEntityType("ifm_inneracct"));
		inner.set("id", 21L);
		return inner;
	}

	@Test
	void findsBankAccountOfInnerAccountOrApplication() {
		assertEquals(41L, TmcAccountHelper.getBankAcctByInnerAcct(inner()).getPkValue());
		assertEquals(41L, TmcAccountHelper.getBankAcctBySrcInnerAcct(inner()).getPkValue());
		assertEquals(42L, TmcAccountHelper.getBankAcctBySrcBankAcctApplyId(31L).getPkValue());
		// Id 39 has no link row, so the lookup gives null rather than failing.
		assertNull(TmcAccountHelper.getBankAcctBySrcBankAcctApplyId(39L));
		assertNull(TmcAccountHelper.getBankAcctByInnerAcct(null));
	}

	@Test
	void tellsAccountFacts() {
		assertEquals(Set.of(11L), TmcAccountHelper.getCurrencysByBankAcct(41L));
		assertTrue(TmcAccountHelper.canUseAcctbank(2L, 41L));
		assertFalse(TmcAccountHelper.canUseAcctbank(1L, 41L));
		assertEquals(Set.of(2L), TmcAccountHelper.getUserAuthorityOrgs(41L));
		DynamicObject acct = TmcAccountHelper.getBankAcctByInnerAcct(inner());
		assertEquals("O1", TmcAccountHelper.getCreateOrgDOByBankAcct(acct).getString("number"));
		assertEquals(1L, TmcAccountHelper.getCreateOrgByBankAcct(acct));
		assertTrue(TmcAccountHelper.checkProxyAccount(acct));
		acct.set("issetbankinterface", false);
		assertFalse(TmcAccountHelper.checkProxyAccount(acct));
		// A null account yields 0, not an exception.
		assertEquals(0L, TmcAccountHelper.getCreateOrgByBankAcct(null));
	}

	// an org sees the accounts it created or was given for use
	@Test
	void listsAccountsByOrg() {
		// Org 2 gets 42, which it created, and 41, which it may use.
		assertEquals(Set.of(41L, 42L), Arrays.stream(TmcAccountHelper.getAccountBanksByOrg(2L)).map(DynamicObject::getPkValue)
				.collect(Collectors.toSet()));
		QFilter one = TmcAccountHelper.getAccountBankFilterByOrg(1L);
		// Org 1 created only account 41, so its filter matches one row; with both orgs, both
		// accounts match.
		assertEquals(1, QueryServiceHelper.query(ACCT, "id", one.toArray()).size());
		QFilter both = TmcAccountHelper.getAccountBankFilterByOrg(Arrays.asList(1L, 2L));
		assertEquals(2, QueryServiceHelper.query(ACCT, "id", both.toArray()).size());
		// An empty org list gives no filter at all (null), not a match-all one.
		assertNull(TmcAccountHelper.getAccountBankFilterByOrg(List.of()));
	}
}
