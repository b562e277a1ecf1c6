/*
 * Stand-in for the host platform: runs a named operation on records, in one transaction. save and
 * delete change the stand-in's store; any other operation runs the handler registered for its key
 * at set-up (registerOperation), and without one gives a failed result naming the operation.
 */
package kd.bos.servicehelper.operation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiFunction;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class OperationServiceHelper {

	private static final Map<String, BiFunction<DynamicObject[], OperateOption, OperationResult>> HANDLERS = new ConcurrentHashMap<>();

	/** Set-up: the work of an operation key other than save and delete (null removes it). */
	public static void registerOperation(String operationKey, BiFunction<DynamicObject[], OperateOption, OperationResult> handler) {
		if (handler == null) {
			HANDLERS.remove(operationKey);
		} else {
			HANDLERS.put(operationKey, handler);
		}
	}

	public static OperationResult executeOperate(String operationKey, String entityNumber, Object[] ids, OperateOption option) {
		if ("delete".equals(operationKey)) {
			return deleted(entityNumber, ids);
		}
		return executeOperate(operationKey, entityNumber, BusinessDataServiceHelper.load(ids, EntityMetadataCache.getDataEntityType(entityNumber)), option);
	}

	public static OperationResult executeOperate(String operationKey, String entityNumber, DynamicObject[] dataEntities, OperateOption option) {
		List<Object> pks = new ArrayList<>();
		if ("delete".equals(operationKey)) {
			for (DynamicObject o : dataEntities) {
				pks.add(o.getPkValue());
			}
			return deleted(entityNumber, pks.toArray());
		}
		try (TXHandle tx = TX.required()) {
			try {
				return run(operationKey, entityNumber, dataEntities, option, pks);
			} catch (RuntimeException e) {
				tx.markRollback();
				throw e;
			}
		}
	}

	private static OperationResult run(String operationKey, String entityNumber, DynamicObject[] dataEntities, OperateOption option, List<Object> pks) {
		if (HANDLERS.containsKey(operationKey)) {
			return HANDLERS.get(operationKey).apply(dataEntities, option);
		}
		OperationResult result = new OperationResult();
		if ("save".equals(operationKey)) {
			SaveServiceHelper.save(dataEntities);
			result.setSuccess(true);
			for (DynamicObject o : dataEntities) {
				pks.add(o.getPkValue());
			}
			result.setSuccessPkIds(pks);
		} else {
			result.setMessage("operation " + operationKey + " of " + entityNumber + " is not available");
		}
		return result;
	}

	private static OperationResult deleted(String entityNumber, Object[] ids) {
		DeleteServiceHelper.delete(EntityMetadataCache.getDataEntityType(entityNumber), ids);
		OperationResult result = new OperationResult();
		result.setSuccess(true);
		result.setSuccessPkIds(new ArrayList<>(Arrays.asList(ids)));
		return result;
	}
}
