/*
 * Runs a form or list plugin that submits bills to the bank through a signing flow. sign() loads
 * the bills, takes a mutex lock per id, and caches the locked ids in the page under
 * KEY_SUCCESSIDLIST. It then builds a SignHandler through createHandler, which reloads those
 * bills, groups them by org and routes them to audit or submit lists for the subclass's executors.
 * If no client signature is needed the locks are released at once; otherwise they stay held until
 * signCallback finishes the round trip. Subclasses must override getOpName, getOrgPropName and
 * getSignExecutors, since the defaults return null.
 */
package kd.tmc.fbp.common.sign;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DataEntityBase;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.entity.operate.result.OperateErrorInfo;
import kd.bos.exception.KDBizException;
import kd.bos.exception.KDException;
import kd.bos.form.MessageTypes;
import kd.bos.form.SignCallbackEvent;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.list.BillList;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.util.ExceptionUtils;
import kd.tmc.fbp.common.constant.BeiParamConsts;
import kd.tmc.fbp.common.helper.BeiParameterHelper;
import kd.tmc.fbp.common.helper.MutexServiceHelper;
import kd.tmc.fbp.common.util.EmptyUtil;

/**
 * 提交银企的签名基类
 */
public abstract class CommitBeCrossBillSignBasePlugin extends AbstractFormPlugin implements ISignInvoker, Serializable {
	private static Log logger = LogFactory.getLog(CommitBeCrossBillSignBasePlugin.class);
	/**
	 * Page-cache key for the JSON list of locked ids; it carries state from sign() across the
	 * client round trip to createHandler and signCallback().
	 */
	public static final String KEY_SUCCESSIDLIST = "_KEY_SUCCESSIDLIST_";

	/**
	 * 获取operationKey
	 */
	protected String getOpName() {
		// The default is null; subclasses supply the operation key used both to request and to
		// release the mutex locks.
		return null;
	}

	/**
	 * 获取单据中组织的属性名
	 */
	protected String getOrgPropName() {
		// createHandler calls getDynamicObject with this name on every bill to group them by org,
		// so a subclass must return the org property name.
		return null;
	}

	/**
	 * 该方法用于获取签名执行器
	 *
	 * @param auditPayBillList
	 * @param submitPayBillList
	 * @param needCommitBeIdList
	 * @return
	 */
	protected List<ISignExecutor> getSignExecutors(List<DynamicObject> auditPayBillList,
												   List<DynamicObject> submitPayBillList,
												   List<Object> needCommitBeIdList) {
		// createHandler throws IllegalArgumentException when this result is empty, so subclasses
		// must return at least one executor.
		return null;
	}

	/**
	 * 成功提示
	 */
	protected void onSignSuccess(String errorMessage) {
		// errorMessage is the newline-joined executor errors from SignHandler.getErrorMessage, after
		// the lock failures when sign() ends without a signature, or null when there were none.
		// With several selected bills the details go in a dialog; with one bill they go in an error
		// notification.
		if (errorMessage != null && errorMessage.length() > 0) {
			if (getPayBillIdList().size() > 1) {
				getView().showMessage(ResManager.loadKDString("提交银企成功，但有部分错误消息需要确认。", "CommitBeCrossBillSignBasePlugin_0", "tmc-fbp-common"),
						errorMessage, MessageTypes.Default);
			} else
				getView().showErrorNotification(errorMessage);
		} else {
			getView().showSuccessNotification(ResManager.loadKDString("提交银企成功。", "CommitBeCrossBillSignBasePlugin_1", "tmc-fbp-common"));
		}
	}

	/**
	 * 失败提示
	 */
	protected void onSignError(Exception e) {
		String message = null;
		// KDException messages are meant for users; any other exception is shown as its stack
		// trace text.
		if (e instanceof KDException) {
			message = e.getMessage();
		} else {
			message = ExceptionUtils.getExceptionStackTraceMessage(e);
		}
		getView().showErrorNotification(message);
	}

	/**
	 * 开始签名方法
	 */
	protected void sign() {
		sign(getPayBillIdList());
	}

	protected void sign(List<Object> payBillIdList) {
		String entityName = getEntityName();
		AtomicBoolean needSign = new AtomicBoolean(false);
		// The bills are loaded only to get the primary keys used for the mutex request.
		DynamicObject[] dataList = BusinessDataServiceHelper.load(payBillIdList.toArray(), EntityMetadataCache.getDataEntityType(entityName));

		List<OperateErrorInfo> errors = new ArrayList<>();
		List<String> idList = Arrays.stream(dataList).map(DataEntityBase::getPkValue)
				.map(String::valueOf).collect(Collectors.toList());
		// Requests a lock for every id under this entity and operation; getRequestResultList turns
		// the results into the ids that were locked.
		Map<String, Boolean> request = MutexServiceHelper.batchRequest(idList, entityName, getOpName());
		List<String> requestIds = MutexServiceHelper.getRequestResultList(dataList, errors, request);
		// 加锁失败的单据不提交，其错误需提示
		String lockErrMsg = errors.stream().map(error -> error.getMessage() + '\n').collect(Collectors.joining());
		List<String> sortRequestIds = new ArrayList<>(requestIds.size());
		// 保证id顺序
		for (Object payBillId: payBillIdList) {
			if(requestIds.contains(payBillId.toString())){
				sortRequestIds.add(payBillId.toString());
			}
		}
		try {
			// 保存加锁成功的list
			getPageCache().put(KEY_SUCCESSIDLIST, SerializationUtils.toJsonString(sortRequestIds));
			SignHandler handler = this.createHandler(true);
			// true means a client signature was requested and the flow continues in signCallback,
			// so the locks must stay held.
			boolean signNeeded = handler.sign();
			needSign.set(signNeeded);
			if (!needSign.get()) {
				String errorMessage = handler.getErrorMessage();
				this.onSignSuccess(errors.isEmpty() ? errorMessage : lockErrMsg + (errorMessage == null ? "" : errorMessage));
			} else if (!errors.isEmpty()) {
				getView().showErrorNotification(lockErrMsg);
			}
		} catch (Exception e) {
			// A failure ends the flow here, so the finally block must release the locks.
			needSign.set(false);
			this.onSignError(e);
		} finally {
			// Locks are released when no signature is pending, on success or on failure; when one
			// is pending, signCallback releases them.
			if (!needSign.get()) {
				MutexServiceHelper.batchRelease(requestIds, entityName, getOpName());
			}
		}
	}

	/**
	 * Rebuilds the handler from the cached ids both at start (isInit true, which clears cached
	 * errors) and on callback (isInit false, which restores them). The routing must therefore come
	 * out the same from the same ids and org parameters.
	 */
	@Override
	public SignHandler createHandler(boolean isInit) {
		String entityName = getEntityName();
		// 从传递进来的序列化的集合获取单据List
		String successIdList = getPageCache().get(KEY_SUCCESSIDLIST);
		List<Object> payBillIdList = (List<Object>) SerializationUtils.fromJsonString(successIdList, List.class);
		// Ids are parsed back as Long, so the bill keys must be numeric.
		DynamicObject[] payBillArr = BusinessDataServiceHelper.load(payBillIdList.stream()
				.map(Object::toString)
				.map(Long::parseLong)
				.toArray(),
				EntityMetadataCache.getDataEntityType(entityName));

		// Groups by org primary key; the casts to Long below assume that key is a Long.
		Map<Object, List<DynamicObject>> payBillGroupByOrg = Arrays.stream(payBillArr)
				.collect(Collectors.groupingBy(o -> o.getDynamicObject(getOrgPropName()).getPkValue()));

		List<DynamicObject> submitPayBillList = new ArrayList<>();
		List<DynamicObject> auditPayBillList = new ArrayList<>();
		List<Object> needCommitBeIdList = new ArrayList<>();

		for (Map.Entry<Object, List<DynamicObject>> entry : payBillGroupByOrg.entrySet()) {
			Object orgId = entry.getKey();
			// Per-org parameters choose the route. Orgs that commit to the bank go to audit and
			// are also recorded in needCommitBeIdList, bank-bill-audit orgs go to submit, and all
			// others go to audit.
			boolean isBankBillAudit = BeiParameterHelper.getAppBoolParameter((Long) orgId, BeiParamConsts.BEI002);
			boolean isNeedCommitBe = BeiParameterHelper.isBizBillCommitBe((Long) orgId);
			if (isNeedCommitBe) {
				//开启需提交给银企参数，走审核流程
				auditPayBillList.addAll(entry.getValue());
				needCommitBeIdList.addAll(entry.getValue().stream().map(DataEntityBase::getPkValue).collect(Collectors.toList()));
			} else if (isBankBillAudit) {
				//支付单审核，走提交流程
				submitPayBillList.addAll(entry.getValue());
			} else {
				//支付单仅保存，走审核流程
				auditPayBillList.addAll(entry.getValue());
			}
		}

		List<ISignExecutor> executors = getSignExecutors(auditPayBillList, submitPayBillList, needCommitBeIdList);
		if (!EmptyUtil.isEmpty(executors)) {
			return new SignHandler(getView(), this, isInit, executors.toArray(new ISignExecutor[]{}));
		}
		throw new IllegalArgumentException(ResManager.loadKDString("请传入签名执行器。", "SignHandler_0", "tmc-fbp-common"));
	}

	/**
	 * Runs after the client signature. The handler is rebuilt from the cache so its executors
	 * match those used in sign(), and the finally block releases the locks taken there whether the
	 * callback succeeds or fails.
	 */
	@Override
	public void signCallback(SignCallbackEvent evt) {
		try {
			SignHandler handler = this.createHandler(false);
			handler.signCallback(evt);
			this.onSignSuccess(handler.getErrorMessage());
		} catch (Exception e) {
			logger.error(e);
			this.onSignError(e);
		} finally {
			String successIdList = getPageCache().get(KEY_SUCCESSIDLIST);
			List<String> requestIds = (List<String>) SerializationUtils.fromJsonString(successIdList, List.class);
			MutexServiceHelper.batchRelease(requestIds, getEntityName(), getOpName());
		}
	}

	/**
	 * 获取列表选中或当前单据的id
	 * @return
	 */
	protected List<Object> getPayBillIdList() {
		List<Object> payBillIdList = new ArrayList<>();
		// On a list view the selected rows are used and an empty selection throws; on a bill form
		// the current bill's id is the only entry.
		BillList billList = (BillList) getControl("billlistap");
		if (billList != null) {
			ListSelectedRowCollection selectRows = billList.getSelectedRows();
			if (selectRows.size() == 0) {
				throw new KDBizException(ResManager.loadKDString("请选择要提交银企的数据", "PayBillCrossBillSignPlugin_0", "fi-cas-formplugin"));
			}
			Object[] pkArr = selectRows.getPrimaryKeyValues();
			payBillIdList.addAll(Arrays.asList(pkArr));
		} else {
			DynamicObject dataEntity = getModel().getDataEntity();
			Object id = dataEntity.getPkValue();
			payBillIdList.add(id);
		}
		return payBillIdList;
	}

	/**
	 * 获取实体名
	 *
	 * @return
	 */
	protected String getEntityName() {
		// Uses the same list-or-form test as getPayBillIdList, so the ids and the entity name come
		// from the same source.
		BillList billList = (BillList) getControl("billlistap");
		String entityName;
		if (billList != null) {
			entityName = billList.getEntityType().getName();
		} else {
			DynamicObject dataEntity = getModel().getDataEntity();
			entityName = dataEntity.getDataEntityType().getName();
		}
		return entityName;
	}
}
