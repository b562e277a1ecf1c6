/*
 * Stand-in for the host platform: what a form is opened with (form, app, page ids, custom
 * parameters, open style, status). A view records the parameters it was asked to show.
 */
package kd.bos.form;

import java.util.HashMap;
import java.util.Map;

import kd.bos.bill.OperationStatus;

public class FormShowParameter {

	private String formId;

	private String appId;

	private String pageId;

	private String parentPageId;

	private String caption;

	private OperationStatus status = OperationStatus.ADDNEW;

	private final Map<String, Object> customParams = new HashMap<>();

	private final OpenStyle openStyle = new OpenStyle();

	public String getFormId() {
		return formId;
	}

	public void setFormId(String formId) {
		this.formId = formId;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getPageId() {
		return pageId;
	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}

	public String getParentPageId() {
		return parentPageId;
	}

	public void setParentPageId(String parentPageId) {
		this.parentPageId = parentPageId;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	/**
	 * This stub drops the title, right, close callback and plug-in settings below and keeps none
	 * of them, unlike the host's parameter, which keeps them for the form it opens.
	 */
	public void setShowTitle(boolean showTitle) {
	}

	public void setHasRight(boolean hasRight) {
	}

	public OperationStatus getStatus() {
		return status;
	}

	public void setStatus(OperationStatus status) {
		this.status = status;
	}

	public void setCloseCallBack(CloseCallBack closeCallBack) {
	}

	public Map<String, Object> getCustomParams() {
		return customParams;
	}

	@SuppressWarnings("unchecked")
	public <T> T getCustomParam(String key) {
		return (T) customParams.get(key);
	}

	public void setCustomParam(String key, Object value) {
		customParams.put(key, value);
	}

	public void addCustPlugin(String className) {
	}

	public OpenStyle getOpenStyle() {
		return openStyle;
	}
}
