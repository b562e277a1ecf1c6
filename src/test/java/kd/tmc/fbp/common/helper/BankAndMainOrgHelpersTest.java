/*
 * Covers three helpers against a store reset before each test. BeBankHelper checks countries and
 * whether a bank branch lacks province or city text. VisibleVirtualAcctHelper builds filters that
 * drop virtual banks and accounts. BillMainOrgHelper looks up a bill's main org property. Virtual
 * records are marked by the bank category BC-9999 and by the isvirtual flag. The investment
 * contract and its extension (through its parent) resolve to creditorg, and other bills fall back
 * to their metadata main org.
 */
package kd.tmc.fbp.common.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;
import kd.bos.entity.BasedataEntityType;
import kd.bos.entity.BillEntityType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

class BankAndMainOrgHelpersTest {

	@BeforeEach
	void setUp() {
		DB.reset();
		EntityMetadataCache.register(new BasedataEntityType("bd_country", "t_bd_country").addFields("number,name,enable"));
		EntityMetadataCache.register(new BasedataEntityType("bd_bebank", "t_bd_bebank").addFields("country@bd_country,provincetxt,citytxt"));
		EntityMetadataCache.register(new BasedataEntityType("bd_bankcgsetting", "t_bd_bankcgsetting").addFields("number"));
		EntityMetadataCache.register(new BasedataEntityType("bd_finorginfo", "t_bd_finorginfo").addFields("name,bank_cate@bd_bankcgsetting"));
		EntityMetadataCache.register(new BasedataEntityType("bd_accountbanks", "t_bd_accountbanks").addFields("isvirtual:bool"));
		EntityMetadataCache.register(new BillEntityType("cas_bankjournal", "t_cas_bankjournal").addFields("accountbank@bd_accountbanks"));
	}

	/**
	 * Saves a new record with property values given as name/value pairs; unlike
	 * BotpHelperTest.save, no id is set here.
	 */
	private static DynamicObject save(String entity, Object... values) {
		DynamicObject obj = TmcDataServiceHelper.newDynamicObject(entity);
		for (int i = 0; i < values.length; i += 2) {
			obj.set((String) values[i], values[i + 1]);
		}
		TmcDataServiceHelper.save(new DynamicObject[]{obj});
		return obj;
	}

	@Test
	void countriesAndBanksLackingProvinceOrCity() {
		// A disabled country numbered 156 and named China does not count: isChina is true for the
		// enabled 001 and false for 156.
		save("bd_country", "number", "156", "name", "China", "enable", "0");
		DynamicObject china = save("bd_country", "number", "001", "name", "中国", "enable", "1");
		DynamicObject hk = save("bd_country", "number", "003", "name", "HK", "enable", "1");
		DynamicObject us = save("bd_country", "number", "840", "name", "US", "enable", "1");
		assertTrue(BeBankHelper.isChina("001"));
		assertFalse(BeBankHelper.isChina("156"));
		assertTrue(BeBankHelper.isHkOrMoOrTwn(hk));

		// A Chinese branch with a province but no city is lacking, and one with both is not. A US
		// branch with neither is not reported as lacking. A branch with no country but a province
		// counts as lacking.
		assertTrue(BeBankHelper.isBeBankProvinceCityFromBankEmpty(save("bd_bebank", "country", china, "provincetxt", "GD")));
		assertFalse(BeBankHelper.isBeBankProvinceCityFromBankEmpty(save("bd_bebank", "country", china, "provincetxt", "GD", "citytxt", "SZ")));
		assertFalse(BeBankHelper.isBeBankProvinceCityFromBankEmpty(save("bd_bebank", "country", us)));
		assertTrue(BeBankHelper.isBeBankProvinceCityFromBankEmpty(save("bd_bebank", "provincetxt", "GD")));
		// a query row holds the country as its id, which is looked up
		save("bd_bebank", "country", hk, "citytxt", "Central");
		DynamicObject row = QueryServiceHelper.queryOne("bd_bebank", "country,provincetxt,citytxt", new QFilter("country.number", "=", "003").toArray());
		// An HK branch with a city but no province is lacking, so HK is checked like China.
		assertTrue(BeBankHelper.isBeBankProvinceCityFromBankEmpty(row));
	}

	@Test
	void virtualBanksAndAccountsAreFilteredOut() {
		// BC-9999 is the category checkVirtualAcct treats as virtual; BC-1 is an ordinary bank
		// category.
		DynamicObject virtualCate = save("bd_bankcgsetting", "number", "BC-9999");
		DynamicObject bankCate = save("bd_bankcgsetting", "number", "BC-1");
		save("bd_finorginfo", "name", "VB", "bank_cate", virtualCate);
		save("bd_finorginfo", "name", "ICBC", "bank_cate", bankCate);
		DynamicObject virtualAcct = save("bd_accountbanks", "isvirtual", "1");
		DynamicObject acct = save("bd_accountbanks", "isvirtual", "0");
		save("cas_bankjournal", "accountbank", virtualAcct);
		DynamicObject journal = save("cas_bankjournal", "accountbank", acct);

		// Excluding banks of the virtual category leaves ICBC as the one match.
		assertEquals("ICBC", QueryServiceHelper.queryOne("bd_finorginfo", "name", VisibleVirtualAcctHelper.notVirtualBankQf().toArray()).getString("name"));
		// Virtual bank names come back quoted and comma-joined: the name itself, and the name with
		// a suffix.
		assertEquals("'VB','VB小计'", VisibleVirtualAcctHelper.getVirtualBank());
		assertTrue(VisibleVirtualAcctHelper.checkVirtualAcct((Long) virtualCate.getPkValue()));
		assertFalse(VisibleVirtualAcctHelper.checkVirtualAcct((Long) bankCate.getPkValue()));
		// Id 0 matches no category, so the result is false.
		assertFalse(VisibleVirtualAcctHelper.checkVirtualAcct(0L));
		// A null argument keeps only non-virtual accounts; true keeps only virtual ones.
		assertEquals(acct.getPkValue(), only("bd_accountbanks", VisibleVirtualAcctHelper.virtualOrNotAcctQf(null)));
		assertEquals(virtualAcct.getPkValue(), only("bd_accountbanks", VisibleVirtualAcctHelper.virtualOrNotAcctQf(true)));
		// Both journal filters drop the journal booked on the virtual account.
		assertEquals(journal.getPkValue(), only("cas_bankjournal", VisibleVirtualAcctHelper.notVirtualAcctIdQf()));
		assertEquals(journal.getPkValue(), only("cas_bankjournal", VisibleVirtualAcctHelper.notVirtualAcctQfTOBankJournal()));
	}

	/**
	 * Fails unless the filter matches exactly one record, then returns that record's id.
	 */
	private static Object only(String entity, QFilter filter) {
		DynamicObject[] found = TmcDataServiceHelper.load(entity, "id", filter.toArray());
		assertEquals(1, found.length);
		return found[0].getPkValue();
	}

	@Test
	void withoutVirtualRecordsNothingIsFilteredOut() {
		// With no virtual category or account stored, the filters become the always-true 1=1, and
		// no virtual bank list is given.
		assertEquals("1=1", VisibleVirtualAcctHelper.notVirtualBankQf().toString());
		assertEquals("1=1", VisibleVirtualAcctHelper.notVirtualAcctQf().toString());
		assertNull(VisibleVirtualAcctHelper.getVirtualBank());
	}

	@Test
	void mainOrgFromTheEnumTheParentOrTheMetadata() {
		// The extension's parent is the contract, and its metadata main org is org.
		MainEntityType contract = EntityMetadataCache.register(new BillEntityType("cim_invest_contract", "t_cim_invest_contract"));
		MainEntityType extended = EntityMetadataCache.register(new BillEntityType("cim_invest_contract_ext", "t_cim_invest_contract_ext")
				.addFields("creditorg@bd_finorginfo,org@bd_finorginfo"));
		extended.setParent(contract);
		extended.setMainOrg("org");
		MainEntityType other = EntityMetadataCache.register(new BillEntityType("fbd_other", "t_fbd_other"));
		other.setMainOrg("applyorg");

		// The contract and its extension, found through the parent, both give creditorg, while
		// getMainOrgProp still reads the metadata's org. fbd_other falls back to its metadata main
		// org, applyorg.
		assertEquals("creditorg", BillMainOrgHelper.getFundBillMainOrgProp(contract));
		assertEquals("creditorg", BillMainOrgHelper.getFundBillMainOrgProp("cim_invest_contract_ext"));
		assertEquals("applyorg", BillMainOrgHelper.getFundBillMainOrgProp("fbd_other"));
		assertEquals("org", BillMainOrgHelper.getMainOrgProp("cim_invest_contract_ext"));
		DynamicObject org = save("bd_finorginfo", "name", "F1");
		DynamicObject bill = save("cim_invest_contract_ext", "creditorg", org);
		// An in-memory bill returns the very org object it holds; a reloaded bill returns the org
		// loaded with its name.
		assertSame(org, BillMainOrgHelper.getFundBillMainOrg(bill));
		assertEquals("F1", BillMainOrgHelper.getFundBillMainOrg(TmcDataServiceHelper.loadSingle(bill.getPkValue(), "cim_invest_contract_ext")).getString("name"));
	}
}
