/*
 * Stand-in for the host platform: a form page as its plug-ins and helpers see it. The stand-in's
 * view (kd.bos.mvc.form.FormView) holds the state and records what it was asked to do.
 */
package kd.bos.form;

import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.form.control.Control;

public interface IFormView {

	String getPageId();

	IPageCache getPageCache();

	IDataModel getModel();

	FormShowParameter getFormShowParameter();

	/** The control of that key, or null when the form has none. */
	<T extends Control> T getControl(String key);

	<T> T getService(Class<T> type);

	/** The open page of that id, or null. */
	IFormView getView(String pageId);

	IFormView getViewNoPlugin(String pageId);

	void showMessage(String msg, String detail, MessageTypes type);

	void showErrorNotification(String msg);

	void showSuccessNotification(String msg);

	void showTipNotification(String msg);

	void showFieldTip(FieldTip tip);

	void showForm(FormShowParameter parameter);

	void setVisible(Boolean visible, String... keys);

	void setEnable(Boolean enable, String... keys);

	void updateView();

	void updateView(String key);

	void updateView(String key, int row);

	OperationResult invokeOperation(String operationKey);

	/** Hands what this view was asked to show on to the client of the target page. */
	void sendFormAction(IFormView target);
}
