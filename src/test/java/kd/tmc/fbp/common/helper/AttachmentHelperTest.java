/*
 * Configures the URL context, stores one ten-byte file in the attachment file service and attaches
 * it twice to record 1 of att_src. It then checks TmcAttachmentHelper: reading panels, copying
 * attachments into the temp file cache under new uids, downloading stored files, resolving icon
 * paths, copying and deleting panel rows between bills, and mapping a bill to its counterpart
 * entity. The copy-and-delete test writes only to att_tgt, so record 1 of att_src keeps its two
 * rows for every other test.
 */
package kd.tmc.fbp.common.helper;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import kd.bos.cache.CacheFactory;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.fileservice.FileServiceFactory;
import kd.bos.servicehelper.AttachmentServiceHelper;
import kd.bos.url.UrlService;

class AttachmentHelperTest {

	/**
	 * Ten bytes, matching the size 10 put in each attachment row and reported again on the copy.
	 */
	private static final byte[] BYTES = "0123456789".getBytes();

	@BeforeAll
	static void setUp() {
		// The domain URL ends with a slash; resolved and copied URLs are expected to begin with
		// exactly this text.
		UrlService.setDomainContextUrl("http://localhost/app/");
		RequestContext.get().setClientFullContextPath("http://localhost/app");
		FileServiceFactory.getAttachmentFileService().upload("att/a.png", new ByteArrayInputStream(BYTES));
		// Both rows share the stored file and differ only in the uid's trailing index, 3 and 4.
		upload("att_src", 1L, "rc-upload-1523956123645-3");
		upload("att_src", 1L, "rc-upload-1523956123645-4");
	}

	/**
	 * Builds one attachment row in the shape the panel stores and adds it to the entity's
	 * attachmentpanel.
	 */
	private static void upload(String entity, Long pk, String uid) {
		Map<String, Object> att = new HashMap<>();
		att.put("name", "a.png");
		att.put("type", "image/png");
		att.put("size", 10L);
		att.put("uid", uid);
		att.put("url", "att/a.png");
		AttachmentServiceHelper.upload(entity, pk, "attachmentpanel", List.of(att));
	}

	private static List<Map<String, Object>> panel(String entity, Long pk) {
		return AttachmentServiceHelper.getAttachments(entity, pk, "attachmentpanel");
	}

	@Test
	void readsAttachmentPanel() {
		// The result is keyed by the id as a string; id 9 has no attachments and still gets an
		// entry, an empty list.
		Map<String, List<Map<String, Object>>> atts = TmcAttachmentHelper.getAttachments("att_src", new Long[]{1L, 9L});
		assertEquals(2, atts.get("1").size());
		assertTrue(atts.get("9").isEmpty());
	}

	// the stored file lands in the temp cache under a fresh uid that keeps the original index
	@Test
	void copiesAttachmentIntoTempCache() throws Exception {
		List<Map<String, Object>> copies = TmcAttachmentHelper.copyAttachment(panel("att_src", 1L), "bos_user");
		assertEquals(2, copies.size());
		Map<String, Object> copy = copies.stream().filter(m -> m.get("uid").toString().endsWith("-3")).findFirst().get();
		assertEquals(10, copy.get("size"));
		assertEquals("bos_user", copy.get("entityNum"));
		// The new uid joins the prefix, the copy's createdate and the source uid's index, here 3.
		assertEquals("rc-upload-" + copy.get("createdate") + "-3", copy.get("uid"));
		String url = (String) copy.get("url");
		assertTrue(url.startsWith("http://localhost/app/"));
		// Stripping the domain prefix from the url gives the temp cache key, and its bytes must
		// equal the stored file.
		assertArrayEquals(BYTES, CacheFactory.getCommonCacheFactory().getTempFileCache()
				.getInputStream(url.substring("http://localhost/app/".length())).readAllBytes());
		Map<String, Object> noIndex = TmcAttachmentHelper.newModelTempFile("b.png", "image/png",
				new ByteArrayInputStream(BYTES), "abc", "bos_user");
		// A uid with no dash-separated index yields the literal suffix -null.
		assertTrue(noIndex.get("uid").toString().endsWith("-null"));
	}

	@Test
	void downloadsFile() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// getFile writes the stored bytes into the given stream and returns a File for the local
		// path; a missing stored file gives null.
		assertEquals(new File("/tmp/x.pdf"), TmcAttachmentHelper.getFile(out, "att/a.png", "/tmp/x.pdf"));
		assertArrayEquals(BYTES, out.toByteArray());
		assertNull(TmcAttachmentHelper.getFile(out, "att/none.pdf", "/tmp/x.pdf"));
		File local = File.createTempFile("download", ".png");
		local.deleteOnExit();
		// downloadFile writes the stored bytes to the local path and returns an open stream, which
		// is closed here.
		try (OutputStream stream = TmcAttachmentHelper.downloadFile(local.getPath(), "att/a.png")) {
			assertNotNull(stream);
		}
		assertArrayEquals(BYTES, Files.readAllBytes(local.toPath()));
	}

	@Test
	void getsAWholePdfLargerThanOneBlock() {
		// 20000 zero bytes, so reading must go on past its first block to return the whole file.
		byte[] pdf = new byte[20000];
		FileServiceFactory.getAttachmentFileService().upload("att/big.pdf", new ByteArrayInputStream(pdf));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		assertNotNull(TmcAttachmentHelper.getFile(out, "att/big.pdf", "/tmp/big.pdf"));
		assertArrayEquals(pdf, out.toByteArray());
	}

	@Test
	void resolvesRealPath() {
		// A blank path gives an empty string. An /icons/pc/other path gets the domain prepended, a
		// full URL is kept, and any other path passes through unchanged.
		assertEquals("", TmcAttachmentHelper.getRealPath(" "));
		assertEquals("http://localhost/app/icons/pc/other/a.png", TmcAttachmentHelper.getRealPath("/icons/pc/other/a.png"));
		assertEquals("http://localhost/app/icons/pc/other/a.png", TmcAttachmentHelper.getRealPath("http://localhost/app/icons/pc/other/a.png"));
		assertEquals("/x/a.png", TmcAttachmentHelper.getRealPath("/x/a.png"));
	}

	// copied to the target bill, then the source's attachments removed from it again
	@Test
	void copiesAndRemovesAttachmentRows() {
		TmcAttachmentHelper.setAttachments("att_src", "1", "att_tgt", 2L);
		// Record 5 of the source has no attachments, so target 3 stays empty.
		TmcAttachmentHelper.setAttachments("att_src", "5", "att_tgt", 3L);
		assertEquals(2, panel("att_tgt", 2L).size());
		// Copied rows keep the stored file path as their url, not a temp-cache url.
		assertEquals("att/a.png", panel("att_tgt", 2L).get(0).get("url"));
		assertTrue(panel("att_tgt", 3L).isEmpty());
		assertEquals(2, panel("att_src", 1L).size());
		// Deleting removes from the target the rows that came from that source, and leaves the
		// source's two rows in place.
		TmcAttachmentHelper.deleteAttachment("att_src", 1L, "att_tgt", 2L);
		assertTrue(panel("att_tgt", 2L).isEmpty());
		assertEquals(2, panel("att_src", 1L).size());
	}

	@Test
	void mapsOppositeEntity() {
		DynamicObject bill = new DynamicObject(new DynamicObjectType("loan").addFields("creditortype"));
		DynamicObject plain = new DynamicObject(new DynamicObjectType("plain").addFields("billno"));
		// ifm_initbill maps from the entity key alone. cim_apply_loanbill needs creditortype
		// innerunit; an empty value or a missing field gives an empty string, as do an unknown key
		// and a null bill.
		assertEquals("cfm_loancontractbill", TmcAttachmentHelper.getOppositeEntity(plain, "ifm_initbill"));
		assertEquals("", TmcAttachmentHelper.getOppositeEntity(bill, "cim_apply_loanbill"));
		bill.set("creditortype", "innerunit");
		assertEquals("cfm_loanbill", TmcAttachmentHelper.getOppositeEntity(bill, "cim_apply_loanbill"));
		assertEquals("cim_invest_contract", TmcAttachmentHelper.getOppositeEntity(bill, "cfm_contract_apply"));
		assertEquals("", TmcAttachmentHelper.getOppositeEntity(bill, "other"));
		assertEquals("", TmcAttachmentHelper.getOppositeEntity(plain, "cim_apply_loanbill"));
		assertEquals("", TmcAttachmentHelper.getOppositeEntity(null, "ifm_initbill"));
	}
}
