/*
 * Changes form controls and model values at runtime from the current bill status or explicit
 * flags. Must-input, visibility and enablement are driven by isStatusMatch against a status field.
 * Values are written either inside beginInit/endInit, which suppresses change events and then
 * calls updateView, or with the model's dataChanged flag restored. Entry rows are filled in bulk
 * with TableValueSetter, and field tips and notifications report required fields that are empty.
 */
package kd.tmc.fbp.common.helper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;
import kd.bos.entity.ValueMapItem;
import kd.bos.entity.datamodel.AbstractFormDataModel;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.datamodel.TableValueSetter;
import kd.bos.entity.property.ComboProp;
import kd.bos.form.FieldTip;
import kd.bos.form.IFormView;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.ComboEdit;
import kd.bos.form.field.ComboItem;
import kd.bos.form.field.FieldEdit;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;
import kd.sdk.annotation.SdkDeprecated;
import kd.tmc.fbp.common.errorcode.TmcErrorCode;
import kd.tmc.fbp.common.param.ParamMap;
import kd.tmc.fbp.common.util.EmptyUtil;

/**
 * @Description: 针对视图动态变更字段属性的帮助类
 */
public class TmcViewInputHelper {

	/**
	 * 指定F7字段动态过滤
	 * @param view 视图
	 * @param prop 字段名
	 * @param builder 动态构建过滤函数
	 */
	public static void addF7Filter(IFormView view, String prop, F7FilterBuilder builder) {
		// The control named prop must be a BasedataEdit, or the cast throws.
		BasedataEdit f7 = (BasedataEdit) view.getControl(prop);
		// The builder runs on every F7 open, not once at registration, so the filter reflects the
		// form state at the moment of selection.
		f7.addBeforeF7SelectListener(e -> {
			ListShowParameter sp = (ListShowParameter) e.getFormShowParameter();
			QFilter qFilter = builder.build(e);
			// setFilter replaces the list's filter with the builder's result.
			sp.getListFilterParameter().setFilter(qFilter);
		});
	}

	/**
	 * 注册必录控件
	 * @param propNameArr 控件名
	 * @param statusArr 状态集合
	 */
	public static void registerMustInput(IFormView view,IDataModel model, String[] propNameArr, String billStatusName, String... statusArr) {
		for (String propName : propNameArr) {
			registerMustInput(view,model,propName, billStatusName, statusArr);
		}
	}

	/**
	 * 注册必录控件
	 * @param propName 控件名
	 * @param statusArr 状态集合
	 */
	public static void registerMustInput(IFormView view,IDataModel model, String propName, String billStatusName, String... statusArr) {
		// Required only while the status matches. With statusArr {"A","B"} and a current status of
		// "C", the field is left optional.
		FieldEdit fieldEdit = (FieldEdit) view.getControl(propName);
		boolean statusMatch = isStatusMatch(model,billStatusName, statusArr);
		fieldEdit.setMustInput(statusMatch);
	}

	/**
	 * 设置控件必填
	 * @param propNameArr 控件名
	 */
	public static void registerMustInput(IFormView view, String[] propNameArr) {
		registerMustInput(view, true,propNameArr);
	}

	/**
	 * 设置控件必填
	 * @param propNameArr 控件名
	 */
	public static void registerMustInput(IFormView view,boolean isMustInput, String... propNameArr) {
		for (String propName : propNameArr) {
			FieldEdit fieldEdit = (FieldEdit) view.getControl(propName);
			fieldEdit.setMustInput(isMustInput);
		}
	}

	/**
	 * 注册显示控件
	 * @param propNameArr 控件名
	 * @param statusArr 实体单据状态
	 */
	public static void registerShowingStatus(IFormView view, IDataModel model, String[] propNameArr, String billStatusName, String... statusArr) {
		for (String propName : propNameArr) {
			registerShowingStatus( view,model,propName, billStatusName, statusArr);
		}
	}


	/**
	 * 根据单据状态控制控件显示
	 * @param propName 控件名
	 * @param statusArr 实体单据状态
	 */
	public static void registerShowingStatus(IFormView view,IDataModel model, String propName, String billStatusName, String... statusArr) {
		boolean statusMatch = isStatusMatch(model,billStatusName, statusArr);
		// Visible when the status is in statusArr and hidden otherwise, so one call covers both
		// states.
		view.setVisible(statusMatch, new String[]{propName});
	}

	/**
	 * 调用控件的校验
	 * @param view
	 * @param model
	 * @param isShowTip
	 * @param props
	 * @return
	 */
	public static boolean checkMustInput(IFormView view, IDataModel model, boolean isShowTip, String... props) {
		// isChecked starts true and only ever flips to false. Every prop is still checked, so all
		// empty fields are reported, not just the first.
		boolean isChecked = true;
		StringBuilder error = new StringBuilder();
		for (String prop : props) {
			if(!isShowTip) {
				// In notification mode, the display names of empty fields are collected instead of
				// raising one message per field. If props a, b and c are given and a and c are
				// empty, the text becomes "A, C".
				if (EmptyUtil.isEmpty(model.getValue(prop))) {
					LocaleString field = model.getProperty(prop).getDisplayName();
					if (EmptyUtil.isNoEmpty(error.toString())) {
						error.append(", ").append(field);
					} else {
						error.append(field);
					}
					if (isChecked) {
						isChecked = false;
					}
				}
			}else {
				// The check call comes before the flag test in the &&, so every field still gets
				// its red tip after an earlier one has failed.
				if (!checkMustInput(view, model, isShowTip, prop) && isChecked) {
					isChecked = false;
				}
			}
		}
		// A single notification is raised only when at least one field was empty.
		if(!isShowTip&&EmptyUtil.isNoEmpty(error.toString())){
			view.showTipNotification(String.format(new TmcErrorCode().VALUE_CANNOT_NULL_NEW().getMessage(), error.toString()));
		}
		return isChecked;
	}

	/**
	 * 调用控件的校验
	 * @param view
	 * @param model
	 * @param isShowTip
	 * @param prop
	 * @return
	 */
	public static boolean checkMustInput(IFormView view, IDataModel model, boolean isShowTip, String prop) {
		boolean result = true;
		// EmptyUtil decides emptiness, so null and whatever else it treats as empty both fail the
		// check.
		if (EmptyUtil.isEmpty(model.getValue(prop))) {
			//必录提示
			if(isShowTip) {
				// With isShowTip, the message is shown as an error tip on the field itself.
				// Otherwise it appears as a form notification naming the field.
				showErrTip(view, prop, new TmcErrorCode().VALUE_CANNOT_NULL().getMessage());
			}else {
				LocaleString field = model.getProperty(prop).getDisplayName();
				view.showTipNotification(String.format(new TmcErrorCode().VALUE_CANNOT_NULL_NEW().getMessage(), field));
			}
			result = false;
		}
		return result;
	}

	/**
	 * 错误提示，红色
	 * @param field
	 * @param message
	 */
	public static void showErrTip(IFormView view, String field, String message) {
		FieldTip tip = new FieldTip();
		tip.setFieldKey(field);
		tip.setLevel(FieldTip.FieldTipsLevel.Error);
		tip.setTip(message);
		view.showFieldTip(tip);
	}

	/**
	 * 修改提示，蓝色
	 * @param view
	 * @param field
	 * @param message
	 */
	public static void showModifyTip(IFormView view, String field, String message) {
		FieldTip tip = new FieldTip();
		tip.setFieldKey(field);
		tip.setLevel(FieldTip.FieldTipsLevel.Info);
		tip.setTipsType(FieldTip.FieldTipsTypes.email);
		tip.setTip(message);
		// setSuccess(false) keeps this as an active tip. hideErrTip sends success true for the
		// field.
		tip.setSuccess(false);
		view.showFieldTip(tip);
	}

	/**
	 * 隐藏错误提示
	 */
	public static void hideErrTip(IFormView view, String field) {
		FieldTip tip = new FieldTip();
		tip.setFieldKey(field);
		// The tip carries only the field key and the success flag, with no level or text.
		tip.setSuccess(true);
		view.showFieldTip(tip);
	}

	/**
	 * 注册显示控件
	 * @param propNameArr 控件名
	 */
	public static void registerShowingStatus(IFormView view, String[] propNameArr) {
		for (String propName : propNameArr) {
			// Always visible, regardless of bill status.
			view.setVisible(Boolean.TRUE, new String[]{propName});
		}
	}

	/**
	 * 设置控件可见性
	 * @param propNameArr 控件名
	 */
	public static void registerVisibleStatus(IFormView view, String[] propNameArr,boolean visibleFlag) {
		for (String propName : propNameArr) {
			view.setVisible(visibleFlag, new String[]{propName});
		}
	}

	/**
	 * 注册禁用控件
	 * @param propNameArr 控件名
	 * @param statusArr 实体单据状态
	 */
	public static void registerDisableStatus(IFormView view,IDataModel model, String[] propNameArr,String billStatusName, String... statusArr) {

		for (String propName : propNameArr) {
			registerDisableStatus( view,model, propName, billStatusName, statusArr);
		}
	}



	/**
	 * 注册禁用控件
	 * @param propName 控件名
	 * @param statusArr 实体单据状态
	 */
	public static void registerDisableStatus(IFormView view, IDataModel model, String propName, String billStatusName, String... statusArr) {
		boolean statusMatch = isStatusMatch(model, billStatusName, statusArr);
		// Enablement is the inverse of the match: a field is disabled while the status is in
		// statusArr. With statusArr {"A"} and status "A", the field is disabled.
		view.setEnable(!statusMatch, new String[]{propName});
	}

	/**
	 * 设置控件禁用
	 * @param propNameArr 控件名
	 */
	public static void registerDisableStatus(IFormView view, String[] propNameArr) {
		for (String propName : propNameArr) {
			view.setEnable(Boolean.FALSE, new String[]{propName});
		}
	}

	/**
	 * 根据集合批量填充分录
	 * @param entryName 分录名称
	 * @param model
	 * @param dataMap 填充值
	 * @param isDeleteEntry 在填充前是否清空原分录数据 true=清空
	 */
	public static void batchFillEntity(String entryName, AbstractFormDataModel model, List<Map<String, Object>> dataMap, boolean isDeleteEntry) {
		// The entry's existing rows are kept unless isDeleteEntry is true, so new rows are
		// appended after them.
		if (isDeleteEntry)
			model.deleteEntryData(entryName);
		fillEntity(entryName, model, dataMap);
	}

	/**
	 * 根据集合批量填充分录
	 * @param entryName 分录名称
	 * @param model
	 * @param dataMap 填充值
	 */
	public static void batchFillEntity(String entryName, AbstractFormDataModel model, List<Map<String, Object>> dataMap) {
		// Always clears the entry first. A null or empty dataMap therefore leaves the entry with
		// no rows.
		model.deleteEntryData(entryName);
		fillEntity(entryName, model, dataMap);
	}

	private static void fillEntity(String entryName, AbstractFormDataModel model, List<Map<String, Object>> dataMap) {
		// A null or empty list creates no rows and makes no batch call.
		if (null != dataMap && dataMap.size() > 0) {

			TableValueSetter vs = new TableValueSetter();
			for (Map<String, Object> map : dataMap) {

				// Values from every map are added field by field into one setter.
				// batchCreateNewEntryRow then builds all the rows in a single call.
				map.forEach((key, value) -> {
					if (value instanceof DynamicObject)
						value = ((DynamicObject) value).getPkValue();
					vs.addField(key, value);
				});
			}

			model.batchCreateNewEntryRow(entryName, vs);
		}
	}

	/**
	 * 清空字段值，不触发值改变事件
	 * @param view
	 * @param model
	 */
	public static void clearValWithoutPropChgEvt(IFormView view, IDataModel model, String... propNames) {

		for (String propName : propNames) {
			// Only non-null values are written, which skips a redundant set and view refresh.
			if (model.getValue(propName) != null) {
				setValWithoutPropChgEvt(view, model, propName, null);
			}
		}

	}

	/**
	 * 清空分录行字段值，不触发值改变事件
	 * @param view
	 * @param model
	 */
	public static void clearValWithoutPropChgEvt(IFormView view, IDataModel model, int rowIndex, String... propNames) {

		for (String propName : propNames) {
			if (model.getValue(propName, rowIndex) != null) {
				setValWithoutPropChgEvt(view, model, propName, null, rowIndex);
			}
		}

	}

	/**
	 * 设置字段值，不触发值改变事件，并刷新界面
	 * @param view
	 * @param model
	 * @param propName
	 * @param value
	 */
	@SdkDeprecated
	public static void setValWithoutPropChgEvt(IFormView view, IDataModel model, String propName, Object value) {
		// Wraps the single value in a one-entry map and reuses the batch path.
		setValWithoutPropChgEvt(view, model, new ParamMap().put(propName, value).getParams());
	}

	/**
	 * 设置分录行字段值，不触发值改变事件，并刷新界面
	 * @param view
	 * @param model
	 * @param propName
	 * @param value
	 * @param rowIndex
	 */
	@SdkDeprecated
	public static void setValWithoutPropChgEvt(IFormView view, IDataModel model, String propName, Object value, int rowIndex) {

		// setValue sits between beginInit and endInit, so no change event fires. updateView is
		// then needed to show the new value.
		model.beginInit();
		model.setValue(propName, value, rowIndex);
		model.endInit();

		view.updateView(propName, rowIndex);

	}

	/**
	 * 设置子分录行字段值，不触发值改变事件，并刷新界面
	 * @param view
	 * @param model
	 * @param propName
	 * @param value
	 * @param rowIndex
	 */
	@SdkDeprecated
	public static void setValWithoutPropChgEvt(IFormView view, IDataModel model, String propName, Object value, int rowIndex, int parentRowIndex) {

		model.beginInit();
		model.setValue(propName, value, rowIndex, parentRowIndex);
		model.endInit();

		view.updateView(propName, rowIndex);
	}

	/**
	 * 批量设值（不触发值改变事件）并刷新界面
	 * @param view
	 * @param model
	 * @param valueMap
	 */
	@SdkDeprecated
	public static void setValWithoutPropChgEvt(IFormView view, IDataModel model, Map<String, Object> valueMap) {
		model.beginInit();
		// All values are written inside one init block, and each key's view is refreshed only
		// after endInit.
		for (Map.Entry<String, Object> entry : valueMap.entrySet()) {
			model.setValue(entry.getKey(), entry.getValue());
		}

		model.endInit();

		for (String prop : valueMap.keySet()) {
			view.updateView(prop);
		}

	}
	
	/**
	 * 设置字段值，不影响数据包dataChange状态
	 * @param model
	 * @param propName
	 * @param value
	 */
	public static void setValWithoutDataChanged(IDataModel model, String propName, Object value) {
		setValWithoutDataChanged(model, new ParamMap().put(propName, value).getParams());
	}
	
	/**
	 * 设置分录行字段值，不影响数据包dataChange状态
	 * @param model
	 * @param propName
	 * @param value
	 * @param i 行号
	 */
	public static void setValWithoutDataChanged(IDataModel model,  String propName, Object value, int i) {
		// The flag is captured before writing. It is reset only if it was false before, so a model
		// that was already dirty stays dirty.
		boolean isChanged = model.getDataChanged();
		model.setValue(propName, value, i);
		if (!isChanged) {
			model.setDataChanged(false);
		}
	}
	
	/**
	 * 设置字段值，不影响数据包dataChange状态
	 * @param valueMap
	 */
	public static void setValWithoutDataChanged(IDataModel model, Map<String, Object> valueMap) {
		boolean isChanged = model.getDataChanged();
		for (Map.Entry<String, Object> entry : valueMap.entrySet()) {
			model.setValue(entry.getKey(), entry.getValue());
		}

		// If the model was clean, it is marked clean again after all the values are written.
		if (!isChanged) {
			model.setDataChanged(false);
		}
	}

	/**
	 * 判断当前单据状态
	 * @param statusArr 单据状态集合
	 * @param billStatusName 状态字段名
	 * @return 当前单据状态是否在集合中
	 */
	public static boolean isStatusMatch(IDataModel model, String billStatusName,String... statusArr) {
		Object currStatus = model.getValue(billStatusName);
		// List.contains uses equals, so the status value must equal one of the strings. An empty
		// statusArr always gives false.
		return Arrays.asList(statusArr).contains(currStatus);
	}


	/**
	 * 重新设置下拉框数据
	 * @param comboItemValues 目标数据
	 * @param propName 关联的字段名称
	 */
	public static void resetComboItems(List<String> comboItemValues,String propName,IFormView view) {
		DataEntityPropertyCollection properties = view.getModel().getDataEntity().getDynamicObjectType().getProperties();
		// Searches the data entity's properties by name. An unknown propName returns silently and
		// leaves the combo unchanged.
		Optional<IDataEntityProperty> optional = properties.stream().filter(v -> v.getName().equals(propName)).findFirst();
		if(!optional.isPresent()){
			return;
		}
		ComboProp comboProp = (ComboProp)optional.get();
		List<ValueMapItem> valueMapItems = comboProp.getComboItems();
		List<ComboItem> comboItems = new ArrayList<>(8);

		// Items keep the metadata order, not the order of comboItemValues, and values missing from
		// the metadata are ignored. With metadata A, B, C and the list [C, A], the result is A
		// then C.
		for (ValueMapItem valueMapItem : valueMapItems) {
			String value = valueMapItem.getValue();
			if (comboItemValues.contains(value)) {
				comboItems.add(new ComboItem(valueMapItem.getName(), value));
			}
		}
		ComboEdit comboEdit = (ComboEdit)view.getControl(propName);
		comboEdit.setComboItems(comboItems);
	}
	/**
	 * F7过滤条件构建器
	 *
	 */
	public interface F7FilterBuilder {

		/**
		 * 动态创建F7的过滤条件，用于弹出F7之前的过滤
		 * @param event
		 * @return
		 */
		QFilter build(BeforeF7SelectEvent event);
	}

	/**
	 * 在不触发值改变事件的情况下批量填充分录
	 * @param model
	 * @param view
	 * @param entrysName 初始化的填充分录
	 * @param dataMap 数据集
	 * @param clearOldData 初始化前是否清空
	 */
	public static void batchFillWithoutPropChg(IDataModel model,IFormView view,String entrysName, List<Map<String, Object>> dataMap,boolean clearOldData) {
		// Deleting and creating rows both happen inside the init block, so neither triggers change
		// events. Unlike fillEntity, DynamicObject values are passed as they are, not converted to
		// keys.
		model.beginInit();
		if(clearOldData){
			model.deleteEntryData(entrysName);

		}
		if (null != dataMap && dataMap.size() > 0) {
			TableValueSetter vs = new TableValueSetter();
			for (Map<String, Object> map : dataMap) {
				map.forEach((key, value) -> {
					vs.addField(key, value);
				});
			}

			((AbstractFormDataModel)model).batchCreateNewEntryRow(entrysName, vs);
		}

		model.endInit();

		// Refreshes the whole entry once, after endInit.
		view.updateView(entrysName);
	}



}
