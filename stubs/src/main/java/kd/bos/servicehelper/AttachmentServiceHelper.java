/*
 * Stand-in for the host platform: the attachments of bills, kept as rows of the bos_attachment
 * entity in the store: the bill (FBillType = entity, FInterID = bill id as text), the attachment
 * panel, name, type, size, uid, the path of its file in the file store and the upload time.
 * upload adds attachments to a bill.
 */
package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.operation.DeleteServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;

public class AttachmentServiceHelper {

	private static final String ENTITY = "bos_attachment";

	/** Keys of the attachment maps and the properties holding them. */
	private static final String[][] KEYS = {{"name", "FAttachmentName"}, {"type", "FExtName"},
			{"size", "FAttachmentSize"}, {"uid", "FUID"}, {"url", "FFileId"}};

	private static final String FIELDS = "id,FCreateTime,FAttachmentName,FExtName,FAttachmentSize,FUID,FFileId";

	/** The host's attachment entity; EntityMetadataCache knows it from the start. */
	public static MainEntityType attachmentType() {
		MainEntityType type = new MainEntityType(ENTITY, "t_bas_attachment");
		for (String p : ("FBillType,FInterID,FAttachmentPanel," + FIELDS.substring(3)).split(",")) {
			DynamicProperty prop = new DynamicProperty(p,
					p.endsWith("Size") ? Long.class : p.endsWith("Time") ? Date.class : String.class);
			prop.setAlias(p);
			type.registerProperty(prop);
		}
		return type;
	}

	/** Adds the attachments (maps of name, type, size, uid and url, the file's path) to the bill's panel. */
	public static void upload(String formId, Object pkId, String attachKey,
			List<Map<String, Object>> attachments) {
		List<DynamicObject> rows = new ArrayList<>();
		for (Map<String, Object> att : attachments) {
			DynamicObject row = new DynamicObject(EntityMetadataCache.getDataEntityType(ENTITY));
			row.set("FBillType", formId);
			row.set("FInterID", String.valueOf(pkId));
			row.set("FAttachmentPanel", attachKey);
			row.set("FCreateTime", new Date());
			for (String[] k : KEYS) {
				row.set(k[1], att.get(k[0]));
			}
			rows.add(row);
		}
		SaveServiceHelper.save(rows.toArray(new DynamicObject[0]));
	}

	private static DynamicObject[] load(String formId, Object pkId, String attachKey, String select) {
		QFilter filter = new QFilter("FBillType", "=", formId).and("FInterID", "=", String.valueOf(pkId));
		return BusinessDataServiceHelper.load(ENTITY, select,
				(attachKey == null ? filter : filter.and("FAttachmentPanel", "=", attachKey)).toArray());
	}

	/** The attachments of the bill's panel, as maps (id and attPkId the attachment's key). */
	public static List<Map<String, Object>> getAttachments(String formId, Object pkId, String attachKey) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (DynamicObject row : load(formId, pkId, attachKey, FIELDS)) {
			Map<String, Object> att = new HashMap<>();
			for (String[] k : KEYS) {
				att.put(k[0], row.get(k[1]));
			}
			att.put("id", row.getPkValue());
			att.put("attPkId", row.getPkValue());
			att.put("entityNum", formId);
			att.put("status", "success");
			att.put("createdate", row.getDate("FCreateTime").getTime());
			att.put("lastModified", row.getDate("FCreateTime").getTime());
			list.add(att);
		}
		return list;
	}

	/** The attachments of the panel per bill, keyed by the bill id as text. */
	public static Map<String, List<Map<String, Object>>> getAttachments(String formId, Long[] pkIds,
			String attachKey, boolean includeTemp) {
		Map<String, List<Map<String, Object>>> map = new HashMap<>();
		for (Long pkId : pkIds) {
			map.put(String.valueOf(pkId), getAttachments(formId, pkId, attachKey));
		}
		return map;
	}

	public static AttachmentDto getAttachmentInfoByAttPk(Object attPk) {
		return new AttachmentDto(BusinessDataServiceHelper.loadSingle(attPk, ENTITY).getString("FFileId"));
	}

	/** Removes the bill's attachment of that uid. */
	public static void remove(String formId, Object pkId, Object uid) {
		List<Object> pks = new ArrayList<>();
		for (DynamicObject row : load(formId, pkId, null, "id,FUID")) {
			if (uid.equals(row.get("FUID"))) {
				pks.add(row.getPkValue());
			}
		}
		DeleteServiceHelper.delete(EntityMetadataCache.getDataEntityType(ENTITY), pks.toArray());
	}
}
