/*
 * Stand-in for the host platform: the outcome of a conversion. Built target bills wait in cache
 * pages (in-process) until loadTargetDataObjects reads them or release drops them; saved ones
 * are listed by id. It also holds a report per source bill and the source attachments to copy to
 * each target bill.
 */
package kd.bos.entity.botp.runtime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.datamodel.IRefrencedataProvider;

public class ConvertOperationResult {

	private static final Map<String, List<DynamicObject>> PAGES = new ConcurrentHashMap<>();

	private boolean success = true;

	private String message;

	private String targetBillFormId;

	private final List<String> cachePageIds = new ArrayList<>();

	private final Set<Object> targetBillIds = new LinkedHashSet<>();

	private final List<SourceBillReport> billReports = new ArrayList<>();

	private final Map<Object, Map<String, List<AttachmentItemInfo>>> billAttachmentPanelInfos = new HashMap<>();

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public List<String> getCachePageIds() {
		return cachePageIds;
	}

	/** Puts the built target bills into a new cache page of this result. */
	public void addCachePage(String pageId, List<DynamicObject> targets) {
		PAGES.put(pageId, targets);
		cachePageIds.add(pageId);
	}

	public Set<Object> getTargetBillIds() {
		return targetBillIds;
	}

	public List<SourceBillReport> getBillReports() {
		return billReports;
	}

	public Map<Object, Map<String, List<AttachmentItemInfo>>> getBillAttachmentPanelInfos() {
		return billAttachmentPanelInfos;
	}

	public void setTargetBillFormId(String targetBillFormId) {
		this.targetBillFormId = targetBillFormId;
	}

	/** The layout the target bills open with: the rule's target layout unless set here. */
	public String loadTargetLayoutFormId() {
		return targetBillFormId;
	}

	/** The target bills of the cache pages, their references filled by the provider. */
	public List<DynamicObject> loadTargetDataObjects(IRefrencedataProvider provider, MainEntityType type) {
		List<DynamicObject> targets = new ArrayList<>();
		for (String pageId : cachePageIds) {
			targets.addAll(PAGES.getOrDefault(pageId, new ArrayList<>()));
		}
		provider.fillReferenceData(targets.toArray(), type);
		return targets;
	}

	public void release(IRefrencedataProvider provider, MainEntityType type) {
		cachePageIds.forEach(PAGES::remove);
	}
}
