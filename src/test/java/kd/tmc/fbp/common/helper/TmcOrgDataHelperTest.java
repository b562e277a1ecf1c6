/*
 * Builds the org store described above and tests TmcOrgDataHelper on it. type registers an entity
 * on table t_<name>, rec saves a record from name/value pairs, node adds a structure row, and orgs
 * resets the store and fills it; TmcBusinessBaseHelperTest imports type and rec. setUp adds
 * cas_paybill with main org and display name, the permission item p1 and grants for users 11–14,
 * where a null org list gives full permission. The tests cover the current org, function
 * permission, permitted and root orgs, climbing to a permitted org, tree walks, cached lookups,
 * accounting orgs, company system views, main-org filters and an extension point.
 */
package kd.tmc.fbp.common.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.db.DB;
import kd.bos.entity.AppInfo;
import kd.bos.entity.AppMetadataCache;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.extplugin.PluginProxy;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.sdk.tmc.fbp.extpoint.orgfilter.IFunderOrgPermissionExtDev;
import kd.tmc.fbp.common.exception.TmcBizException;

/**
 * Orgs: 100 Group (fund, legal person) above 200 East (fund, no legal person) above 300 Shop (not
 * fund), and 400 Old (fund, disabled) under 100, in fund view 1 "V08"; 100 > 200 > 300 in admin
 * view 2 "V01", where admin org 100 is related to 200; 500 Books is the accounting org of 300.
 * Users on cas_paybill / p1: 11 on 200, 300, 400; 12 on all orgs; 13 on 300; 14 on 100, 200.
 */
class TmcOrgDataHelperTest {

	static final String APP = "APPCAS";

	/**
	 * The type is returned so callers can set its app id or main org after registering it.
	 */
	static MainEntityType type(String name, String fields) {
		return EntityMetadataCache.register(new MainEntityType(name, "t_" + name).addFields(fields));
	}

	/**
	 * Saves right away, so the returned object carries its id for later references.
	 */
	static DynamicObject rec(String entity, Object... values) {
		DynamicObject o = BusinessDataServiceHelper.newDynamicObject(entity);
		for (int i = 0; i < values.length; i += 2) {
			o.set((String) values[i], values[i + 1]);
		}
		SaveServiceHelper.save(new DynamicObject[]{o});
		return o;
	}

	private static void node(long view, long org, Long parent, int level) {
		// sortcode is set to the org id; getAllOrgIdsByViewId is expected to list orgs by level,
		// then by this code.
		rec("bos_org_structure", "view", view, "org", org, "parent", parent, "level", level, "sortcode", (int) org);
	}

	/** A fresh store holding the orgs above. */
	static void orgs() {
		// Drops all data, so everything below builds on an empty store.
		DB.reset();
		type("bos_org_pattern", "patterntype:int");
		type("bos_org", "number,name,simplename,enable:bool,fisbankroll:bool,fisaccounting:bool,orgpattern@bos_org_pattern");
		type("bos_org_viewschema", "number,treetype");
		type("bos_org_structure", "view@bos_org_viewschema,org@bos_org,parent@bos_org,isleaf,level:int,longnumber,sortcode:int");
		type("bos_org_typerelation", "fromtype,totype");
		type("bos_org_orgrelation", "fromorg@bos_org,toorg@bos_org,typerelation@bos_org_typerelation");
		rec("bos_org_pattern", "id", 1L, "patterntype", 1);
		rec("bos_org_pattern", "id", 3L, "patterntype", 3);
		rec("bos_org", "id", 100L, "name", "Group", "enable", true, "fisbankroll", true, "fisaccounting", true, "orgpattern", 1L);
		rec("bos_org", "id", 200L, "name", "East", "enable", true, "fisbankroll", true, "fisaccounting", true, "orgpattern", 3L);
		rec("bos_org", "id", 300L, "name", "Shop", "enable", true);
		rec("bos_org", "id", 400L, "name", "Old", "enable", false, "fisbankroll", true);
		rec("bos_org", "id", 500L, "name", "Books", "enable", true);
		rec("bos_org_viewschema", "id", 1L, "number", "V08", "treetype", "08");
		rec("bos_org_viewschema", "id", 2L, "number", "V01", "treetype", "01");
		node(1, 100, null, 1);
		node(1, 200, 100L, 2);
		node(1, 300, 200L, 3);
		node(1, 400, 100L, 2);
		node(2, 100, null, 1);
		node(2, 200, 100L, 2);
		node(2, 300, 200L, 3);
		rec("bos_org_typerelation", "id", 1L, "fromtype", "01", "totype", "08");
		rec("bos_org_typerelation", "id", 2L, "fromtype", "10", "totype", "08");
		rec("bos_org_orgrelation", "fromorg", 100L, "toorg", 200L, "typerelation", 1L);
		rec("bos_org_orgrelation", "fromorg", 500L, "toorg", 300L, "typerelation", 2L);
	}

	@BeforeEach
	void setUp() {
		orgs();
		AppMetadataCache.register(new AppInfo(APP, "cas"));
		type("cas_paybill", "org@bos_org").setAppId("cas");
		EntityMetadataCache.getDataEntityType("cas_paybill").setMainOrg("org");
		EntityMetadataCache.getDataEntityType("cas_paybill").setDisplayName(new LocaleString("Payment"));
		type("perm_permitem", "id:string,name");
		rec("perm_permitem", "id", "p1", "name", "View");
		PermissionServiceHelper.grant(11, APP, "cas_paybill", "p1", List.of(200L, 300L, 400L));
		// A null org list is full permission: the cached permission lookup then returns null.
		PermissionServiceHelper.grant(12, APP, "cas_paybill", "p1", null);
		PermissionServiceHelper.grant(13, APP, "cas_paybill", "p1", List.of(300L));
		PermissionServiceHelper.grant(14, APP, "cas_paybill", "p1", List.of(100L, 200L));
	}

	private static List<Long> ids(List<DynamicObject> objs) {
		return objs.stream().map(o -> o.getLong("id")).collect(Collectors.toList());
	}

	@Test
	void currentOrg() {
		RequestContext.get().setOrgId(200L);
		assertEquals(200L, TmcOrgDataHelper.getCurrentOrgId());
		assertEquals("East", TmcOrgDataHelper.getCurrentOrg().getString("name"));
		// 200 is a fund org and comes back; 300 is not, so null.
		assertEquals(200L, TmcOrgDataHelper.checkCurrentBankOrg().getLong("id"));
		RequestContext.get().setOrgId(300L);
		assertNull(TmcOrgDataHelper.checkCurrentBankOrg());
	}

	@Test
	void functionPermission() {
		// a blank app comes from the entity's metadata
		assertTrue(TmcOrgDataHelper.hasPermission("", 11, 200, "cas_paybill", "p1"));
		assertFalse(TmcOrgDataHelper.hasPermission("cas", 11, 100, "cas_paybill", "p1"));
		TmcOrgDataHelper.checkFunctionPermission("cas", 12, 100, "cas_paybill", "p1");
		TmcBizException e = assertThrows(TmcBizException.class, () -> TmcOrgDataHelper.checkFunctionPermission("cas", 11, 100, "cas_paybill", "p1"));
		// The expected message carries the org name, the entity's display name and the permission
		// item's name.
		assertEquals("您没有Group Payment的View权限。", e.getMessage());
	}

	@Test
	void permittedOrgs() {
		assertNull(TmcOrgDataHelper.getCacheUserPermission(12L, "cas", "cas_paybill", "p1"));
		assertEquals(List.of(200L, 300L, 400L), TmcOrgDataHelper.getCacheUserPermission(11L, "cas", "cas_paybill", "p1"));
		// only enabled fund orgs; full permission gives null here but every enabled fund org below
		assertEquals(List.of(200L), TmcOrgDataHelper.getAuthorizedBankOrgIdList(11L, "cas", "cas_paybill", "p1"));
		assertNull(TmcOrgDataHelper.getAuthorizedBankOrgIdList(12L, "cas", "cas_paybill", "p1"));
		// 400 is disabled, so full permission yields 100 and 200.
		assertEquals(List.of(100L, 200L), TmcOrgDataHelper.getAuthorizedBankOrgId(12L, "cas", "cas_paybill", "p1"));
		assertEquals(List.of(200L), ids(TmcOrgDataHelper.getAuthorizedBankOrg(11L, "cas", "cas_paybill", "p1", true)));
		// 100 is the only org with a legal person.
		assertEquals(List.of(100L), TmcOrgDataHelper.getAuthorizedAccountLegalOrgId(12L, "cas", "cas_paybill", "p1"));
		// the permitted org of the lowest level, or the view's root with full permission
		assertEquals(200L, TmcOrgDataHelper.getPermRootOrgId(11L, APP, "cas_paybill", "p1", 1L));
		assertEquals(100L, TmcOrgDataHelper.getPermRootOrgId(12L, APP, "cas_paybill", "p1", 1L));
		// View 9 does not exist, so there is no root to return.
		assertNull(TmcOrgDataHelper.getPermRootOrgId(12L, APP, "cas_paybill", "p1", 9L));
	}

	@Test
	void climbToPermittedFundOrg() {
		RequestContext.get().setCurrUserId(11);
		// User 11 lacks 300 in view 08 and climbs to 200, a permitted fund org.
		assertEquals(200L, TmcOrgDataHelper.getCurrentPermOrgGradually("cas", "cas_paybill", "p1", 300, "08").getLong("id"));
		RequestContext.get().setCurrUserId(14);
		// 300 is an admin org: the climb in view 01 finds 100's related org 200
		assertEquals(200L, TmcOrgDataHelper.getCurrentAuthPermOrg("cas", "cas_paybill", "p1", 300).getLong("id"));
		// no superior in view 15: the first authorised fund org
		assertEquals(100L, TmcOrgDataHelper.getCurrentPermOrgGradually("cas", "cas_paybill", "p1", 300, "15").getLong("id"));
		// in view 15 the top 400 above 300 is its own superior: the climb stops there
		rec("bos_org_viewschema", "id", 3L, "number", "V15", "treetype", "15");
		node(3, 300, 400L, 2);
		node(3, 400, 400L, 1);
		// The preemptive timeout guards against an endless climb on the self-parent node; 100 is
		// the expected fallback.
		assertEquals(100L, assertTimeoutPreemptively(Duration.ofSeconds(10),
				() -> TmcOrgDataHelper.getCurrentPermOrgGradually("cas", "cas_paybill", "p1", 300, "15")).getLong("id"));
		RequestContext.get().setCurrUserId(13);
		// User 13 holds only 300, which is not a fund org: the admin climb gives null and the fund
		// climb throws.
		assertNull(TmcOrgDataHelper.getCurrentPermAdminOrgGradually("cas", "cas_paybill", "p1", 300));
		assertThrows(TmcBizException.class, () -> TmcOrgDataHelper.getCurrentPermOrgGradually("cas", "cas_paybill", "p1", 300, "08"));
	}

	@Test
	void orgTree() {
		DynamicObject superior = TmcOrgDataHelper.getSuperiorOrgs(300);
		assertEquals(200L, superior.getLong("id"));
		assertTrue(superior.getBoolean("fisbankroll"));
		assertNull(TmcOrgDataHelper.getSuperiorOrgs(100));
		// The superiors run from the nearest up: 200, then 100.
		assertEquals(List.of(200L, 100L), TmcOrgDataHelper.getAllSuperiorOrgs("V08", 300L));
		assertEquals("100", TmcOrgDataHelper.getOrgRootId(1L));
		// Level first, then sortcode: 100 (level 1), 200 and 400 (level 2), 300 (level 3).
		assertEquals(List.of(100L, 200L, 400L, 300L), TmcOrgDataHelper.getAllOrgIdsByViewId(1L));
		// With these flags, 100 itself and the disabled 400 are left out.
		assertEquals(List.of(200L, 300L), TmcOrgDataHelper.getAllSubordinateOrgs(1L, List.of(100L), false, false, false));
		assertEquals(List.of(200L), TmcOrgDataHelper.getSecondOrgIds(1L, 100L, false));
		// Unlike the view listing, these ids come back in numeric order.
		assertEquals(List.of(100L, 200L, 300L, 400L), TmcOrgDataHelper.getOrgIds(1L));
		// view orgs that are authorised fund orgs (200), with their subordinates
		assertEquals(List.of(200L, 300L), TmcOrgDataHelper.getAuthorizedAndSubordinateOrgByView(1L, 11L, "cas", "cas_paybill", "p1", true, false));
	}

	@Test // the cached lookups answer from the cache once filled
	void cachedOrgLookups() {
		assertEquals(List.of(400L), TmcOrgDataHelper.getAllSubordinateOrgsForCache(1L, List.of(400L), true));
		// With the flag true the disabled 400 is kept; the false call below is cached separately.
		assertEquals(List.of(200L, 400L), TmcOrgDataHelper.getSecondOrgIdsForCache(1L, 100L, true));
		// without the disabled 400, cached apart
		assertEquals(List.of(200L), TmcOrgDataHelper.getSecondOrgIdsForCache(1L, 100L, false));
		node(1, 600, 400L, 3);
		node(1, 700, 100L, 2);
		// The cache still answers [400] although 600 now sits below it; the uncached call sees
		// 600.
		assertEquals(List.of(400L), TmcOrgDataHelper.getAllSubordinateOrgsForCache(1L, List.of(400L), true));
		assertEquals(List.of(400L, 600L), TmcOrgDataHelper.getAllSubordinateOrgs(1L, List.of(400L), true, false));
		// The new second-level 700 is not seen either, because the cached answer is returned.
		assertEquals(List.of(200L, 400L), TmcOrgDataHelper.getSecondOrgIdsForCache(1L, 100L, true));
	}

	@Test
	void accountingOrg() {
		// 200 has no legal person: its superior 100 is taken; 300 is not an accounting org: its related one
		assertEquals(100L, TmcOrgDataHelper.getAccountOrgByFundsOrg(TmcOrgDataHelper.getOrgById(200)).getLong("id"));
		assertEquals(500L, TmcOrgDataHelper.getAccountOrgByFundsOrg(TmcOrgDataHelper.getOrgById(300)).getLong("id"));
		// 400 gets no accounting org.
		assertNull(TmcOrgDataHelper.getAccountOrgByFundsOrg(TmcOrgDataHelper.getOrgById(400)));
		// 300's accounting org 500 comes from the relation of type 10 to 08.
		assertEquals(List.of(500L), ids(TmcOrgDataHelper.getAccountOrg(300L)));
		assertNull(TmcOrgDataHelper.getOrgById(999));
	}

	@Test
	void companySysViews() {
		type("fbd_companysysviewsch", "enable:bool,scope,creator:long");
		type("fbd_companysysauth", "companysysview@fbd_companysysviewsch,authtype,authuser:long,authrole");
		rec("fbd_companysysviewsch", "id", 10L, "enable", true, "scope", "all");
		// View 10 is enabled with scope all and granted to user 11; 11 is user 11's own; 12
		// belongs to someone else; 13 is granted to role r1, which user 11 holds.
		rec("fbd_companysysviewsch", "id", 11L, "scope", "self", "creator", 11L);
		rec("fbd_companysysviewsch", "id", 12L, "scope", "self", "creator", 99L);
		rec("fbd_companysysviewsch", "id", 13L, "scope", "self", "creator", 99L);
		rec("fbd_companysysauth", "companysysview", 10L, "authtype", "user", "authuser", 11L);
		rec("fbd_companysysauth", "companysysview", 13L, "authtype", "role", "authrole", "r1");
		PermissionServiceHelper.setRoles(11, "r1");
		List<Long> viewIds = TmcOrgDataHelper.getAuthorizedBankOrgViewIds(11L, null, null, null);
		assertEquals(Set.of(10L, 11L, 13L), new HashSet<>(viewIds));
		// View 10 qualifies twice for user 11 but is listed once.
		assertEquals(3, viewIds.size());
		// A user with no grant, role or own view gets only view 10.
		assertEquals(List.of(10L), TmcOrgDataHelper.getAuthorizedBankOrgViewIds(77L, null, null, null));
	}

	@Test
	void mainOrgFiltersAndExtension() {
		PermissionServiceHelper.grant(11, APP, "cas_agentpaybill", "47150e89000000ac", List.of(300L));
		PermissionServiceHelper.grant(11, APP, "cas_paybill", "47150e89000000ac", List.of(200L));
		QFilter filter = TmcOrgDataHelper.getAuthMainOrgFilter(11L, APP, "cas_paybill", "p1");
		assertEquals("org", filter.getProperty());
		// The filter is on the main org and holds user 11's p1 orgs.
		assertEquals(List.of(200L, 300L, 400L), filter.getValue());
		assertNull(TmcOrgDataHelper.getAuthMainOrgFilter(12L, APP, "cas_paybill", "p1"));
		// Without the extension the result is 200.
		assertEquals(List.of(200L), TmcOrgDataHelper.getOtherBillAuthMainOrgList(11L, APP, "cas_paybill", "cas_agentpaybill"));
		PluginProxy.register("kd.sdk.tmc.fbp.extpoint.orgfilter.IFunderOrgPermissionExtDev", new IFunderOrgPermissionExtDev() {

			public boolean isCtrOrgPermissionExtDev(String entityName) {
				// Returning false for cas_paybill and true for other entities.
				return !"cas_paybill".equals(entityName);
			}

			public List<Long> getDrawBillAuthOrgIdList(List<Long> src, List<Long> tag, String srcEntity, String tagEntity) {
				return tag;
			}
		});
		try {
			// The extension returns its tag list unchanged, and the result becomes 300, the org
			// granted on cas_agentpaybill.
			assertEquals(List.of(300L), TmcOrgDataHelper.getOtherBillAuthMainOrgList(11L, APP, "cas_paybill", "cas_agentpaybill"));
			assertNull(TmcOrgDataHelper.getNewAuthorizedBankOrgIdList(11L, "cas", "cas_paybill", "p1"));
		} finally {
			// Removes the plugin so later tests run without it.
			PluginProxy.clear();
		}
	}
}
