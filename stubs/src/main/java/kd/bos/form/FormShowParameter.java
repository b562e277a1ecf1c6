/*
 * Stand-in for the host platform: what a form is opened with (form, app, page ids, custom
 * parameters, open style, plug-ins, close callback, status). A view records the parameters it was
 * asked to show.
 */
package kd.bos.form;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.bill.OperationStatus;

public class FormShowParameter {

	private String formId;

	private String appId;

	private String pageId;

	private String parentPageId;

	private String caption;

	private boolean showTitle = true;

	private boolean hasRight;

	private OperationStatus status = OperationStatus.ADDNEW;

	private CloseCallBack closeCallBack;

	private final Map<String, Object> customParams = new HashMap<>();

	private final List<String> custPlugins = new ArrayList<>();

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

	public boolean isShowTitle() {
		return showTitle;
	}

	public void setShowTitle(boolean showTitle) {
		this.showTitle = showTitle;
	}

	public boolean isHasRight() {
		return hasRight;
	}

	public void setHasRight(boolean hasRight) {
		this.hasRight = hasRight;
	}

	public OperationStatus getStatus() {
		return status;
	}

	public void setStatus(OperationStatus status) {
		this.status = status;
	}

	public CloseCallBack getCloseCallBack() {
		return closeCallBack;
	}

	public void setCloseCallBack(CloseCallBack closeCallBack) {
		this.closeCallBack = closeCallBack;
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

	public List<String> getCustPlugins() {
		return custPlugins;
	}

	public void addCustPlugin(String className) {
		custPlugins.add(className);
	}

	public OpenStyle getOpenStyle() {
		return openStyle;
	}
}
