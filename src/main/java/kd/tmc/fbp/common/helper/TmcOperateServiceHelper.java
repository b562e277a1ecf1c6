/*
 * Runs named operations on entities, given either loaded data objects or primary keys, through
 * OperationServiceHelper, always writing the "isStrict" and "ishasright" variables into the
 * caller's OperateOption first. The throwing variants turn a failed OperationResult into a
 * TmcBizException whose text comes from decodeErrorMsg. The WithoutThrow variants return the
 * result unchanged for the caller to inspect. Overloads with a boolean run the call inside a
 * TX.requiresNew scope, and the NoWorkFlow variants also set "WF" to "TRUE" before delegating.
 */
package kd.tmc.fbp.common.helper;

import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.entity.operate.result.IOperateInfo;
import kd.bos.entity.operate.result.OperateErrorInfo;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.script.annotations.KSMethod;
import kd.bos.script.annotations.KSObject;
import kd.bos.servicehelper.operation.OperationServiceHelper;
import kd.sdk.annotation.SdkDeprecated;
import kd.tmc.fbp.common.errorcode.TmcErrorCode;
import kd.tmc.fbp.common.exception.TmcBizException;

/**
 * 操作帮助类
 * 
 */
@KSObject
public class TmcOperateServiceHelper extends OperationServiceHelper {

	@KSMethod
	public static OperationResult execOperate(String operationKey, String entityNumber, DynamicObject[] dataEntities, OperateOption option, boolean RequireNew) {
		// When RequireNew is true the call runs inside a requiresNew transaction handle.
		// Try-with-resources closes that handle whether the delegate returns or throws its
		// TmcBizException, so the new scope never outlives this call.
		if (RequireNew){
			try (final TXHandle requiresNew = TX.requiresNew()) {
				return execOperate(operationKey, entityNumber, dataEntities, option);
			}
		}
		// Without RequireNew the operation joins whatever transaction context the caller is
		// already in.
		return execOperate(operationKey, entityNumber, dataEntities, option);
	}

	@KSMethod
	public static OperationResult execOperate(String operationKey, String entityNumber, Object[] ids, OperateOption option, boolean RequireNew) {
		if (RequireNew){
			try (final TXHandle requiresNew = TX.requiresNew()) {
				return execOperate(operationKey, entityNumber, ids, option);
			}
		}
		return execOperate(operationKey, entityNumber, ids, option);
	}

	@KSMethod
	public static OperationResult execOperateNoTransaction(String operationKey, String entityNumber, Object[] ids, OperateOption option) {
		// The operation runs under a TX.notSupported handle instead of a new transaction. A failed
		// result still throws, because it delegates to the throwing execOperate.
		try (final TXHandle noTransaction = TX.notSupported()) {
			return execOperate(operationKey, entityNumber, ids, option);
		}
	}

	@KSMethod
	@SdkDeprecated
	public static OperationResult execOperate(String operationKey, String entityNumber,
											 DynamicObject[] dataEntities, OperateOption option) {
		// The option is changed in place, so a caller reusing the same OperateOption keeps these
		// variables for later calls. A null option fails here, before the operation runs.
		setVariableHasRight(option);
		OperationResult operationResult = OperationServiceHelper.executeOperate(operationKey, entityNumber,
				dataEntities, option);
		// Any unsuccessful result aborts the caller with COMMON and the decoded text, so callers
		// of this method only ever receive successful results.
		if (!operationResult.isSuccess()) {
			throw new TmcBizException(TmcErrorCode.COMMON , decodeErrorMsg(operationResult));
		}
		return operationResult;
	}

	private static void setVariableHasRight(OperateOption option) {
		option.setVariableValue("isStrict", "false");
		option.setVariableValue("ishasright", "true");
	}

	@KSMethod
	public static OperationResult execOperate(String operationKey, String entityNumber, Object[] ids, OperateOption option) {
		setVariableHasRight(option);
		OperationResult operationResult = OperationServiceHelper.executeOperate(operationKey, entityNumber, ids, option);
		if (!operationResult.isSuccess()) {
			throw new TmcBizException(TmcErrorCode.COMMON , decodeErrorMsg(operationResult));
		}
		return operationResult;
	}

	@KSMethod
	@SdkDeprecated
	public static OperationResult execOperateWithoutThrow(String operationKey, String entityNumber, Object[] ids, OperateOption option) {
		setVariableHasRight(option);
		return OperationServiceHelper.executeOperate(operationKey, entityNumber, ids, option);
	}

	@SdkDeprecated
	public static OperationResult execOperateWithoutThrow(String operationKey, String entityNumber,
													 DynamicObject[] dataEntities, OperateOption option) {
		setVariableHasRight(option);
		return OperationServiceHelper.executeOperate(operationKey, entityNumber,
				dataEntities, option);
	}

	@KSMethod
	public static OperationResult execOperateNoWorkFlow(String operationKey, String entityNumber, Object[] ids, OperateOption option, boolean isRequireNew) {
		// "WF" is written into the caller's option before delegating, so it stays set on that
		// option after the call.
		option.setVariableValue("WF", "TRUE");
		return execOperate(operationKey, entityNumber, ids, option, isRequireNew);
	}

	@KSMethod
	public static OperationResult execOperateNoWorkFlowWithoutThrow(String operationKey, String entityNumber, Object[] ids, OperateOption option) {
		option.setVariableValue("WF", "TRUE");
		return execOperateWithoutThrow(operationKey, entityNumber, ids, option);
	}

	@KSMethod
	public static OperationResult execOperateNoWorkFlow(String operationKey, String entityNumber, DynamicObject[] dataEntities, OperateOption option, boolean isRequireNew) {
		option.setVariableValue("WF", "TRUE");
		return execOperate(operationKey, entityNumber, dataEntities, option, isRequireNew);
	}

	@KSMethod
	public static OperationResult execOperateNoWorkFlowWithoutThrow(String operationKey, String entityNumber, DynamicObject[] dataEntities, OperateOption option) {
		option.setVariableValue("WF", "TRUE");
		return execOperateWithoutThrow(operationKey, entityNumber, dataEntities, option);
	}

	@SdkDeprecated
	public static String decodeErrorMsg(OperationResult operationResult) {
		List<IOperateInfo> errorInfos = operationResult.getAllErrorOrValidateInfo();
		String errMsg;
		// The count adds error or validation entries to successful primary keys, so a partial
		// batch always takes the multi-message path. For example, 1 error plus 1 success gives 2,
		// and the method returns that one message followed by a newline. With 0 errors and 0
		// successes it falls back to the result's own message.
		int size = errorInfos.size() + operationResult.getSuccessPkIds().size();
		if (size > 1) {
			errMsg = decodeMultiErrorMsg(operationResult);
		} else if (!errorInfos.isEmpty()) {
			OperateErrorInfo errorInfo = (OperateErrorInfo) errorInfos.get(0);
			errMsg = errorInfo.getMessage();
		} else {
			errMsg = operationResult.getMessage();
		}
		return errMsg;
	}


	public static String decodeMultiErrorMsg(OperationResult operationResult) {
		List<IOperateInfo> errorInfos = operationResult.getAllErrorOrValidateInfo();
		StringBuilder buf = new StringBuilder();
		int len = errorInfos.size();
		// At most the first five messages are kept, each ending in '\n'. Seven errors therefore
		// yield five lines, and zero errors yield an empty string.
		for(int i = 0; i < 5 && i < len; ++i) {
			IOperateInfo errInfo = errorInfos.get(i);
			buf.append(errInfo.getMessage()).append('\n');
		}
		return buf.toString();
	}

	public static String getErrorMsgByBill(OperationResult operationResult, Long billId) {
		List<IOperateInfo> errorInfos = operationResult.getAllErrorOrValidateInfo();
		// Only entries whose pk value equals billId under Object.equals are kept, so a pk held as
		// a non-Long type will not match. No match gives an empty string.
		List<IOperateInfo> Infos = errorInfos.stream().filter(i -> i.getPkValue().equals(billId)).collect(Collectors.toList());
		StringBuilder buf = new StringBuilder();
        for (IOperateInfo info : Infos) {
            buf.append(info.getMessage()).append('\n');
        }
		return buf.toString();
	}

}
