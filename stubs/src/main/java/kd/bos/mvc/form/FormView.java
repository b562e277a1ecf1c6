/*
 * Stand-in for the host platform: a form or bill page with no UI. It holds its show parameter,
 * model, page cache and controls (addControl at set-up) and records what it was asked to show or
 * set: messages and notifications by kind ("message", "error", "success", "tip"), field tips,
 * forms shown, visibility, enablement, refreshed fields, operations invoked and the pages its
 * actions were sent to.
 * Made views join the current session (SessionManager).
 */
package kd.bos.mvc.form;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import kd.bos.bill.IBillView;
import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.IBillModel;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.form.FieldTip;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.IPageCache;
import kd.bos.form.MessageTypes;
import kd.bos.form.control.Control;
import kd.bos.mvc.SessionManager;
import kd.bos.mvc.cache.PageCache;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.OperationServiceHelper;

public class FormView implements IBillView {

	private final FormShowParameter showParameter;

	private final IDataModel model;

	private final IPageCache pageCache = new PageCache();

	private final Map<String, Control> controls = new HashMap<>();

	private final Map<String, List<String>> shown = new HashMap<>();

	private final List<FieldTip> fieldTips = new ArrayList<>();

	private final List<FormShowParameter> shownForms = new ArrayList<>();

	private final Map<String, Boolean> visible = new HashMap<>();

	private final Map<String, Boolean> enable = new HashMap<>();

	private final List<String> updated = new ArrayList<>();

	private final List<String> sentTo = new ArrayList<>();

	private final List<String> invoked = new ArrayList<>();

	/** A page shown with the parameter (a new page id is given when it has none) over the model. */
	public FormView(FormShowParameter showParameter, IDataModel model) {
		this.showParameter = showParameter;
		this.model = model;
		if (showParameter.getPageId() == null) {
			showParameter.setPageId(UUID.randomUUID().toString().replace("-", ""));
		}
		SessionManager.getCurrent().addView(this);
	}

	/** Set-up: puts the control on the form. */
	public <T extends Control> T addControl(T control) {
		controls.put(control.getKey(), control);
		return control;
	}

	@Override
	public String getPageId() {
		return showParameter.getPageId();
	}

	@Override
	public IPageCache getPageCache() {
		return pageCache;
	}

	@Override
	public IDataModel getModel() {
		return model;
	}

	@Override
	public FormShowParameter getFormShowParameter() {
		return showParameter;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends Control> T getControl(String key) {
		return (T) controls.get(key);
	}

	@Override
	public <T> T getService(Class<T> type) {
		if (type == IPageCache.class) {
			return type.cast(pageCache);
		}
		throw new UnsupportedOperationException("FormView.getService(" + type.getName() + ")");
	}

	@Override
	public IFormView getView(String pageId) {
		return SessionManager.getCurrent().getView(pageId);
	}

	@Override
	public IFormView getViewNoPlugin(String pageId) {
		return SessionManager.getCurrent().getViewNoPlugin(pageId);
	}

	/** Records that the view showed the text as that kind. */
	public void show(String kind, String text) {
		shown.computeIfAbsent(kind, k -> new ArrayList<>()).add(text);
	}

	/**
	 * What was shown of that kind: "message", "error", "success", "tip", or "sign" (the callback id of
	 * a client signature asked for).
	 */
	public List<String> getShown(String kind) {
		return shown.getOrDefault(kind, new ArrayList<>());
	}

	/** Recorded as the message, then a line with the detail when there is one. */
	@Override
	public void showMessage(String msg, String detail, MessageTypes type) {
		show("message", detail == null ? msg : msg + "\n" + detail);
	}

	@Override
	public void showErrorNotification(String msg) {
		show("error", msg);
	}

	@Override
	public void showSuccessNotification(String msg) {
		show("success", msg);
	}

	@Override
	public void showTipNotification(String msg) {
		show("tip", msg);
	}

	@Override
	public void showFieldTip(FieldTip tip) {
		fieldTips.add(tip);
	}

	public List<FieldTip> getFieldTips() {
		return fieldTips;
	}

	/** Records the form, opened from this page. */
	@Override
	public void showForm(FormShowParameter parameter) {
		if (parameter.getParentPageId() == null) {
			parameter.setParentPageId(getPageId());
		}
		shownForms.add(parameter);
	}

	public List<FormShowParameter> getShownForms() {
		return shownForms;
	}

	@Override
	public void setVisible(Boolean visible, String... keys) {
		for (String key : keys) {
			this.visible.put(key, visible);
		}
	}

	/** The visibility last set for the key, or null. */
	public Boolean getVisible(String key) {
		return visible.get(key);
	}

	@Override
	public void setEnable(Boolean enable, String... keys) {
		for (String key : keys) {
			this.enable.put(key, enable);
		}
	}

	/** The enablement last set for the key, or null. */
	public Boolean getEnable(String key) {
		return enable.get(key);
	}

	@Override
	public void updateView() {
		updated.add("");
	}

	@Override
	public void updateView(String key) {
		updated.add(key);
	}

	@Override
	public void updateView(String key, int row) {
		updated.add(key + "#" + row);
	}

	/** The refreshed fields in order: "" for the whole form, "key#row" for one entry row. */
	public List<String> getUpdated() {
		return updated;
	}

	/**
	 * Runs the form operation: "refresh" reads the bill again from storage; any other key runs as an
	 * operation on the model's bill (OperationServiceHelper).
	 */
	@Override
	public OperationResult invokeOperation(String operationKey) {
		invoked.add(operationKey);
		if (model == null) {
			throw new UnsupportedOperationException("FormView.invokeOperation(" + operationKey + ") without a model");
		}
		DynamicObject bill = model.getDataEntity();
		Object pk = bill.getPkValue();
		if (!"refresh".equals(operationKey)) {
			return OperationServiceHelper.executeOperate(operationKey, bill.getDataEntityType().getName(), new DynamicObject[]{bill}, OperateOption.create());
		}
		OperationResult result = new OperationResult();
		DynamicObject stored = pk == null || "0".equals(pk.toString()) ? null : BusinessDataServiceHelper.loadSingle(pk, bill.getDynamicObjectType());
		if (stored != null && model instanceof IBillModel) {
			((IBillModel) model).push(stored);
			result.setSuccess(true);
			result.getSuccessPkIds().add(pk);
		}
		return result;
	}

	/** The operations invoked, in order. */
	public List<String> getInvoked() {
		return invoked;
	}

	@Override
	public void sendFormAction(IFormView target) {
		sentTo.add(target.getPageId());
	}

	/** The page ids this view's actions were sent to. */
	public List<String> getSentTo() {
		return sentTo;
	}
}
