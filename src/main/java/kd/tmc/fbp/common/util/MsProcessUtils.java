/*
 * Runs caller code inside local database transactions, optionally guarded by a distributed lock,
 * and registers eventual-consistency branches with the distributed transaction service. The public
 * processIn methods only choose a propagation and delegate: the lock-based ones take the lock and
 * then open the transaction through getTransactionHandle, and every path ends in one of the
 * executeWithTransactionByTxContext overloads, which run the work, mark rollback on any exception
 * and close the handle. processInConsistency opens its own distributed transaction, while execute
 * joins the thread's global session and needs a surrounding local transaction.
 */
package kd.tmc.fbp.common.util;

import java.util.function.Supplier;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.db.tx.Propagation;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.dlock.DLock;
import kd.bos.exception.KDBizException;
import kd.bos.kdtx.common.CommonParam;
import kd.bos.kdtx.sdk.api.DTXCallback;
import kd.bos.kdtx.sdk.session.DTX;
import kd.bos.kdtx.sdk.session.DTXHandle;
import kd.bos.kdtx.sdk.session.ec.ECGlobalSession;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.tmc.fbp.common.bean.ConsistencyRequest;

/**
 * 分布式事务控制管理类
 */
public class MsProcessUtils {

    private final static Log logger = LogFactory.getLog(MsProcessUtils.class);

    /**
     * Key under which processInConsistency stores the whole request in the registered branch
     * parameters.
     */
    private final static String CONSISTENCYREQUEST_PARAM = "ConsistencyRequest_Param";
    
    /**
     * 必须事务操作
     *
     * @param supplier
     * @return supplier执行结果
     */
    public static <T> T processInTx(Supplier<T> supplier) {
        // TX::required serves as the Supplier<TXHandle>, so the handle is opened only when
        // executeWithTransactionByTxContext asks for it.
        return executeWithTransactionByTxContext(supplier, TX::required);
    }

    /**
     * 必须事务操作
     * 
     * @param runnable 
     */
    public static void processInTx(Runnable runnable) {
        executeWithTransactionByTxContext(runnable, TX::required);
    }

    /**
     * 新事务操作
     *
     * @param supplier
     * @return supplier执行结果
     */
    public static <T> T processInNewTx(Supplier<T> supplier) {
        return executeWithTransactionByTxContext(supplier, TX::requiresNew);
    }
    
    /**
     * 新事务操作
     *
     * @param runnable
     */
    public static void processInNewTx(Runnable runnable) {
        executeWithTransactionByTxContext(runnable, TX::requiresNew);
    }
    
    /**
     * 分布式锁中事务操作
     * @param dLockName 分布式锁名称
     * @param duration 分布式锁等待超时时间
     * @param supplier
     * @return supplier执行结果
     */
    public static <T> T processInDLockTX(String dLockName, Long duration, Supplier<T> supplier) {
        return executeWithLockAndTransaction(dLockName, duration, supplier, Propagation.REQUIRED);
    }

    /**
     * 分布式锁中新事务操作
     * @param dLockName 分布式锁名称
     * @param duration 分布式锁等待超时时间
     * @param supplier
     * @return supplier执行结果
     */
    public static <T> T processInDLockNewTX(String dLockName, Long duration, Supplier<T> supplier) {
        return executeWithLockAndTransaction(dLockName, duration, supplier, Propagation.REQUIRES_NEW);
    }
    
    /**
     * 分布式锁中新事务操作
     * @param dLockName 分布式锁名称
     * @param duration 分布式锁等待超时时间
     * @param runnable 
     */
    public static void processInDLockNewTX(String dLockName, Long duration, Runnable runnable) {
        executeWithLockAndTransaction(dLockName, duration, runnable, Propagation.REQUIRES_NEW);
    }
    
    /**
     * 分布式锁中事务操作
     * @param dLockName 分布式锁名称
     * @param duration 分布式锁等待超时时间
     * @param runnable 
     */
    public static void processInDLockTX(String dLockName, Long duration, Runnable runnable) {
        executeWithLockAndTransaction(dLockName, duration, runnable, Propagation.REQUIRED);
    }
    
    /**
     * 事务一致性相关操作处理
     * 
     * @param request 业务实体需要实现ConsistencyRequest
     */
    public static void processInConsistency(ConsistencyRequest request) {
        String businessType = request.getBusinessType();
        logger.info("processInConsistency dtx start, param{}", request.toString());
        // The distributed transaction handle is closed by try-with-resources whether the body
        // succeeds or fails; the inner catch only adds the rollback mark before the exception
        // propagates.
        try (DTXHandle dtx = DTX.requiresNew(businessType, request.getDBRoute(), request.getAsync())) {
            try {
                // The business work runs first and inside the distributed transaction, so a
                // failure in it rolls the transaction back before any branch is registered; a null
                // runnable is skipped.
                Runnable bizRunnable = request.getBizRunnable();
                if (EmptyUtil.isNoEmpty(bizRunnable)) {
                    bizRunnable.run();
                }

                CommonParam param = new CommonParam();
                param.put(CONSISTENCYREQUEST_PARAM, request);
                dtx.setBusinessType(businessType);
                dtx.setBusinessInfo(request.getBusinessIdStr());
                dtx.register(request.getCloud(), request.getAppId(), request.getServiceName(), param,
                    request.getBranchBusinessType());
                if (request.needCallback()) {
                    dtx.setCallback(request.getAppId(), request.getCallback());
                }
            } catch (Exception e) {
                //异常时回滚最终一致性事务
                dtx.markRollback();
                logger.error("processInConsistency dtx error,{}", e.getMessage());
                throw e;
            }
        }
    }
    
    public static void execute(ConsistencyRequest request) {
    	// Registration is refused outside a local transaction with a localized KDBizException.
    	if(!TX.inTX()){
    		throw new KDBizException(ResManager.loadKDString("最终一致性服务必须在事务内注册。", "MsProcessUtils_02", "tmc-fbp-common", new Object[0]));
    	}
    	// A global session is begun only when the thread has none, so repeated calls within one
    	// transaction add branches to the same session instead of starting new ones.
    	if(!ECGlobalSession.isExistDtx()) {
    		ECGlobalSession.begin(request.getBusinessType(), request.getDBRoute());
    	}
	    ECGlobalSession.register(request.getCloud(), request.getAppId(), request.getServiceName(), request.getParam(),
	    			request.getBranchBusinessType(), request.getBusinessIdStr());
	    ECGlobalSession.setBusinessType(request.getBusinessType());
	    ECGlobalSession.setBusinessInfo(request.getBusinessIdStr());
	    ECGlobalSession.setAsync(request.getAsync());
        DTXCallback callback = request.getCallback();
        if(EmptyUtil.isNoEmpty(callback)) {
        	ECGlobalSession.setCallback(request.getAppId(), request.getCallback());
        }
    }

    private static <T> T executeWithLockAndTransaction(String dLockName, Long duration, Supplier<T> supplier, Propagation propagation) {
    	DLock dLock = DLock.create(dLockName);
        // tryLock waits up to duration for the lock; when the lock is not obtained the work never
        // runs and a KDBizException naming the lock is thrown.
        if(dLock.tryLock(duration)) {
        	logger.info("获取分布式锁:{}成功。。。。", dLockName);
            try {
             // The transaction ends when executeWithTransactionByTxContext returns, which happens
             // inside this try, so the lock is held until the transaction has finished and is
             // released in finally even when the work throws.
             return executeWithTransactionByTxContext(supplier, () -> {
                 return getTransactionHandle(propagation);
             });
            } finally {
                logger.info("释放分布式锁：{}", dLockName);
                dLock.unlock();
            }
        } else {
            throw new KDBizException(String.format(ResManager.loadKDString("获取分布式锁：%s失败。", "MsProcessUtils_01", "tmc-fbp-common", new Object[0]),
                dLockName));
        }

    }

    private static void executeWithLockAndTransaction(String dLockName, Long duration, Runnable runnable, Propagation propagation) {
        DLock dLock = DLock.create(dLockName);
        if(dLock.tryLock(duration)) {
            logger.info("获取分布式锁:{}成功。。。。", dLockName);
            try {
             executeWithTransactionByTxContext(runnable, () -> {
                 return getTransactionHandle(propagation);
             });
            } finally {
                logger.info("释放分布式锁：{}", dLockName);
                dLock.unlock();
            }
        } else {
            throw new KDBizException(String.format(ResManager.loadKDString("获取分布式锁：%s失败。", "MsProcessUtils_01", "tmc-fbp-common", new Object[0]), dLockName));
        }

    }
    
    private static <T> T executeWithTransactionByTxContext(Supplier<T> supplier, Supplier<TXHandle> txSupplier) {
        // A null handle, as getTransactionHandle returns for a null or unmapped propagation, means
        // the work runs with no transaction of its own and no rollback marking.
        TXHandle txHandle = txSupplier.get();
		if (EmptyUtil.isEmpty(txHandle)) {
			return supplier.get();
		}

		try (TXHandle h = txHandle) {
			try {
				return supplier.get();
			} catch (Exception e) {
				h.markRollback();
				logger.error(e.getMessage(), e);
				throw e;
			}
		}
    }

    public static void executeWithTransactionByTxContext(Runnable runnable, Supplier<TXHandle> txSupplier) {
        TXHandle txHandle = txSupplier.get();
        if (EmptyUtil.isEmpty(txHandle)) {
            runnable.run();
            return;
        }

        try (TXHandle h = txHandle) {
            try {
                runnable.run();
            } catch (Exception e) {
                // Uses the same rollback-and-rethrow handling as the Supplier overload.
                h.markRollback();
                logger.error(e.getMessage(), e);
                throw e;
            }
        }

    }

    public static TXHandle getTransactionHandle(Propagation propagation) {
        if (EmptyUtil.isEmpty(propagation)) {
            return null;
        }
        
        // Only REQUIRED, REQUIRES_NEW and NOT_SUPPORTED map to a handle; any other constant falls
        // through to null, so the work runs without a transaction handle.
        switch(propagation) {
	        case REQUIRED: return TX.required();
	        case REQUIRES_NEW: return TX.requiresNew();
	        case NOT_SUPPORTED: return TX.notSupported();
        }
        
        return null;
    }

}
