/*
 * Handles the completion callback of a distributed transaction by running subclass logic once for
 * each branch whose response is a CommonDtxResponse. Each such branch runs inside its own
 * transaction, opened through MsProcessUtils with the handle that getTxType supplies. Subclasses
 * implement doExecuteCallBack and may override getTxType to change the transaction type.
 */
package kd.tmc.fbp.common.consistency;

import java.io.Serializable;
import java.util.List;

import kd.bos.db.tx.TXHandle;
import kd.bos.kdtx.common.invoke.CommonDtxResponse;
import kd.bos.kdtx.common.invoke.DtxBranch;
import kd.bos.kdtx.common.invoke.DtxResponse;
import kd.bos.kdtx.common.invoke.DtxResult;
import kd.bos.kdtx.sdk.api.DTXCallback;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.tmc.fbp.common.util.MsProcessUtils;

public abstract class AbstractDtxCallbackService implements DTXCallback, Serializable {

    private static final Log logger = LogFactory.getLog(AbstractDtxCallbackService.class);

    @Override
    public void callback(DtxResult dtxResult) {
        logger.info("PushCasBillDtxCallback callback start");
        List<DtxBranch> branchList = dtxResult.getBranchList();
        for (DtxBranch dtxBranch : branchList) {
            DtxResponse dtxResponse = dtxBranch.getDtxResponse();
            if (dtxResponse instanceof CommonDtxResponse) {
                // The handle is passed lazily as this::getTxType, so a subclass override decides
                // which transaction type each branch runs under. Branches whose response is any
                // other type are skipped and never reach doExecuteCallBack.
                MsProcessUtils.executeWithTransactionByTxContext(() -> doExecuteCallBack((CommonDtxResponse) dtxResponse), this::getTxType);
            }
        }
    }

    /**
     * 获取事务类型。默认按bos实现。
     */
    public TXHandle getTxType() {
        return MsProcessUtils.getTransactionHandle(null);

    }

    public abstract void doExecuteCallBack(CommonDtxResponse response);

}
