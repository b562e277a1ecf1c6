/*
 * Stand-in for the host platform: the attachments of one bill by attachment panel; persist stores
 * them on that bill through AttachmentServiceHelper.
 */
package kd.bos.entity.botp.runtime;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.servicehelper.AttachmentServiceHelper;

public class AttachmentInfoPackage {

	private String appId;

	private String formId;

	private Object pkId;

	private Map<String, List<AttachmentItemInfo>> attachmentInfo;

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setFormId(String formId) {
		this.formId = formId;
	}

	public void setPkId(Object pkId) {
		this.pkId = pkId;
	}

	public void setAttachmentInfo(Map<String, List<AttachmentItemInfo>> attachmentInfo) {
		this.attachmentInfo = attachmentInfo;
	}

	public void persist() {
		attachmentInfo.forEach((panel, items) -> AttachmentServiceHelper.upload(formId, pkId, panel,
				items.stream().map(AttachmentItemInfo::getInfo).collect(Collectors.toList())));
	}
}
