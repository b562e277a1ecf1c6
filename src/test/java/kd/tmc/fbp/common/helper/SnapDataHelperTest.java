/*
 * Tests SnapDataHelper on a fresh in-memory store per test: saving a report data set as a snapshot
 * and rebuilding it, merging a stored report query parameter with a filter scheme, finding the
 * active decision-analysis version for a page, and publishing a run log. setUp registers the form
 * meta, version, snapshot and schedule entities and saves a form record numbered rpt_k2, which the
 * helpers look up by that number. The algo data sets and the message queue come from platform
 * factories that the test reads directly.
 */
package kd.tmc.fbp.common.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.tuple.Pair;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.algo.Algo;
import kd.bos.algo.CachedDataSet;
import kd.bos.algo.DataType;
import kd.bos.algo.Input;
import kd.bos.algo.Row;
import kd.bos.algo.RowMeta;
import kd.bos.algo.RowMetaFactory;
import kd.bos.algo.input.CollectionInput;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.entity.BasedataEntityType;
import kd.bos.entity.BillEntityType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.report.ReportQueryParam;
import kd.bos.form.FormShowParameter;
import kd.bos.mq.MQFactory;
import kd.bos.mvc.bill.BillModel;
import kd.bos.mvc.form.FormView;
import kd.bos.service.metadata.util.GzipUtils;
import kd.tmc.fbp.common.bean.TdaLog;
import kd.tmc.fbp.common.util.DateUtils;

class SnapDataHelperTest {

	/**
	 * The rpt_k2 form record saved before each test, used by the schedule and compared against the
	 * run log's report.
	 */
	private DynamicObject form;

	@BeforeEach
	void setUp() {
		DB.reset();
		EntityMetadataCache.register(new BasedataEntityType("bos_formmeta", "t_k2_formmeta").addFields("number,name"));
		EntityMetadataCache.register(new BasedataEntityType("tda_decisanlsversion", "t_k2_version").addFields("number,querydate:date,"
				+ "orgview@k2_orgview,enable:bool,versionstate,isupdate:bool"));
		EntityMetadataCache.register(new BillEntityType("fcs_datasnap", "t_k2_datasnap").addFields("number,name,formid@bos_formmeta,org@bos_org,"
				+ "dataservice:long,snapdate:date,creator:long,createtime:date,enable:bool,snap,snap_tag,fields_tag,columns_tag"));
		EntityMetadataCache.register(new BillEntityType("fcs_snapschedule", "t_k2_snapschedule").addFields("number,name,queryparam,queryparam_tag,reportform@bos_formmeta"));
		form = TmcDataServiceHelper.newDynamicObject("bos_formmeta");
		form.set("number", "rpt_k2");
		form.set("name", "Cash report");
		TmcDataServiceHelper.save(new DynamicObject[]{form});
	}

	/**
	 * Flattens each row to type followed by count, e.g. A and 2 give A2, so data sets compare as
	 * string lists.
	 */
	private static List<String> rows(CachedDataSet ds) {
		List<String> rows = new ArrayList<>();
		for (Row row : ds) {
			rows.add(row.getString("type") + row.getInteger("count"));
		}
		return rows;
	}

	@Test
	void snapshotIsSavedThenRebuiltFromTheRecordOnACacheMiss() throws Exception {
		RowMeta meta = RowMetaFactory.createRowMeta(new String[]{"type", "count"}, new DataType[]{DataType.StringType, DataType.IntegerType});
		List<Object[]> data = Arrays.asList(new Object[]{"A", 2}, new Object[]{"B", 3});
		// Stores the two-row data set as the snapshot for rpt_k2 under org 100.
		SnapDataHelper.saveDataSet("rpt_k2", 100L, null, Algo.create("k2").createDataSet(new Input[]{new CollectionInput(meta, data)}), null);

		// The left value names the source: the first read finds no cache and rebuilds the set from
		// the saved snapshot record.
		Pair<String, CachedDataSet> rebuilt = SnapDataHelper.createCacheDataSet("rpt_k2", 100L, "default", null);
		assertEquals("snapdata", rebuilt.getLeft());
		assertEquals(Arrays.asList("A2", "B3"), rows(rebuilt.getRight()));
		// The second read is served from the cache filled by the first and has the same rows.
		Pair<String, CachedDataSet> cached = SnapDataHelper.createCacheDataSet("rpt_k2", 100L, "default", null);
		assertEquals("cached", cached.getLeft());
		assertEquals(Arrays.asList("A2", "B3"), rows(cached.getRight()));
		// No snapshot exists for org 200, so the pair carries no data set.
		assertNull(SnapDataHelper.createCacheDataSet("rpt_k2", 200L, "default", null).getRight());
	}

	@Test
	void storedQueryParamTakesTheFilterSchemeValues() throws Exception {
		ReportQueryParam stored = new ReportQueryParam();
		stored.getFilter().addFilterItem("querydate", null);
		stored.getFilter().addFilterItem("form", null);
		stored.getFilter().addFilterItem("amountunit", "1");
		DynamicObject schedule = TmcDataServiceHelper.newDynamicObject("fcs_snapschedule");
		schedule.set("reportform", form);
		// The stored parameter is kept as a Base64 serialization compressed with gzip, the form
		// the helper reads back.
		schedule.set("queryparam_tag", GzipUtils.compress(SerializationUtils.serializeToBase64(stored), "UTF-8"));
		TmcDataServiceHelper.save(new DynamicObject[]{schedule});
		// The scheme's custom filters give querydate as text, form as a reference by id and type,
		// and amountunit as null.
		DB.execute(DBRoute.meta, "insert into t_bas_filterscheme values (?, ?)", new Object[]{"s1", "{\"custfilters\":{\"querydate\":\"2024-01-31 00:00:00\","
				+ "\"form\":{\"id\":" + form.getPkValue() + ",\"_Type_\":\"bos_formmeta\"},\"amountunit\":null}}"});

		// With scheme s1 the querydate text is parsed to a date and the form reference is loaded
		// as a record, while the null amountunit keeps the stored value.
		Map<String, Object> params = SnapDataHelper.transQueryParam(SnapDataHelper.getReportQueryParam("rpt_k2", "s1", null));
		assertEquals(DateUtils.stringToDate("2024-01-31 00:00:00", "yyyy-MM-dd HH:mm:ss"), params.get("querydate"));
		assertEquals("rpt_k2", ((DynamicObject) params.get("form")).getString("number"));
		assertEquals("1", params.get("amountunit"));
		// An unknown scheme leaves the stored null querydate as it was.
		assertNull(SnapDataHelper.transQueryParam(SnapDataHelper.getReportQueryParam("rpt_k2", "none", null)).get("querydate"));
	}

	// a saved query parameter is read back; a stored one is replaced only when forced
	@Test
	void savedQueryParamIsReadBack() throws Exception {
		ReportQueryParam first = new ReportQueryParam();
		first.getFilter().addFilterItem("amountunit", "1");
		SnapDataHelper.saveQueryParam("rpt_k2", first, null, false);
		// With no scheme found, the saved parameter is used as saved.
		assertEquals("1", SnapDataHelper.transQueryParam(SnapDataHelper.getReportQueryParam("rpt_k2", "none", "b1")).get("amountunit"));
		ReportQueryParam second = new ReportQueryParam();
		second.getFilter().addFilterItem("amountunit", "2");
		SnapDataHelper.saveQueryParam("rpt_k2", second, null, false);
		// Without force, the second save leaves the first parameter in place.
		assertEquals("1", SnapDataHelper.transQueryParam(SnapDataHelper.getReportQueryParam("rpt_k2", "none", "b1")).get("amountunit"));
		SnapDataHelper.saveQueryParam("rpt_k2", second, null, true);
		assertEquals("2", SnapDataHelper.transQueryParam(SnapDataHelper.getReportQueryParam("rpt_k2", "none", "b1")).get("amountunit"));
	}

	// the active version of the page's org view and query date; a page without them has none
	@Test
	void versionOfThePage() {
		EntityMetadataCache.register(new BasedataEntityType("k2_orgview", "t_k2_orgview").addFields("number"));
		EntityMetadataCache.register(new BillEntityType("k2_page", "t_k2_page").addFields("orgview@k2_orgview,querydate:date"));
		DynamicObject orgView = TmcDataServiceHelper.newDynamicObject("k2_orgview");
		TmcDataServiceHelper.save(new DynamicObject[]{orgView});
		DynamicObject version = TmcDataServiceHelper.newDynamicObject("tda_decisanlsversion");
		for (Object[] value : new Object[][]{{"orgview", orgView}, {"querydate", DateUtils.stringToDate("2024-01-31", "yyyy-MM-dd")},
				{"enable", true}, {"versionstate", "active"}, {"isupdate", false}}) {
			version.set((String) value[0], value[1]);
		}
		TmcDataServiceHelper.save(new DynamicObject[]{version});
		DynamicObject page = TmcDataServiceHelper.newDynamicObject("k2_page");
		FormView view = new FormView(new FormShowParameter(), new BillModel(page));
		// The page has neither org view nor query date, so no version is found.
		assertNull(SnapDataHelper.getSnapVersion(view, false));
		page.set("orgview", orgView);
		// The page date carries a time of day yet still matches the version saved for that day.
		page.set("querydate", DateUtils.stringToDate("2024-01-31 10:30", "yyyy-MM-dd HH:mm"));
		assertEquals(version.getPkValue(), SnapDataHelper.getSnapVersion(view, false).getPkValue());
	}

	@Test
	void runLogIsPublished() {
		// The queue is shared across tests, so it is emptied before the log is sent.
		List<Object> sent = MQFactory.get().getMessages("fcs.log");
		sent.clear();
		TdaLog log = SnapDataHelper.createRunLog("rpt_k2");
		SnapDataHelper.saveLog(log);
		// The run log carries the rpt_k2 form record as its report.
		assertEquals(form.getPkValue(), log.getReport().getPkValue());
		// The message is a map with type tdalog and the log in a one-element data list.
		assertEquals(Map.of("type", "tdalog", "data", List.of(log)), sent.get(0));
	}
}
