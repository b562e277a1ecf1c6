/*
 * Runs one or more sign executors over bills and drives the optional client-signature round trip.
 * sign() asks each executor for its bill ids and runs its operation. When the result asks for a
 * signature, it starts a client signature whose callback id is a JSON map of executor id and bill
 * ids. signCallback() later decodes that map to pick the executor and reruns the operation with
 * the signature result in the operate options. Executor error messages are kept in the page cache
 * across the round trip, so a handler built for the callback still reports them.
 */
package kd.tmc.fbp.common.sign;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.exception.KDBizException;
import kd.bos.form.ClientCallback;
import kd.bos.form.ClientMethodResult;
import kd.bos.form.IFormView;
import kd.bos.form.SignCallbackEvent;
import kd.bos.form.operate.SignOperateCallback;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.util.CollectionUtils;
import kd.tmc.fbp.common.helper.TmcOperateServiceHelper;
import kd.tmc.fbp.common.util.EmptyUtil;

public class SignHandler {
    private static Log logger = LogFactory.getLog(SignHandler.class);
    /**
     * Keys of the callback-id JSON map that links a client signature back to its executor and
     * bills.
     */
    public static final String KEY_DATALIST = "KEY_DATALIST";
    public static final String KEY_ERR_MSG = "_SignHandler_KEY_ERR_MSG";
    public static final String KEY_EXECUTORID = "KEY_EXECUTORID";
    private IFormView view;
    private ISignInvoker invoker;
    private ISignExecutor[] executors;
    /**
     * Messages gathered from executors, restored from the page cache on callback so
     * getErrorMessage covers both rounds.
     */
    private List<String> errMsgList = new ArrayList<>();

    public SignHandler(IFormView view, ISignInvoker invoker, boolean isInit, ISignExecutor... executors) {
        if (executors != null && executors.length != 0) {
            // Ids must be unique because getExecutor and the callback map pick executors by id.
            // For example, two executors both with id "pay" give a set of size 1 and throw.
            Set<String> idSet = Arrays.stream(executors).map(ISignExecutor::getId).collect(Collectors.toSet());
            if (idSet.size() != executors.length) {
                throw new IllegalArgumentException(ResManager.loadKDString("多执行器下，请为每个执行器赋值不同的ID。", "SignHandler_1", "tmc-fbp-common"));
            } else {
                this.executors = executors;
                this.view = view;
                this.invoker = invoker;
                // A callback handler restores the errors saved by sign(); a parse failure is only
                // logged and leaves the list as it was.
                if (!isInit) {
                    try {
                        String errMsg = this.view.getPageCache().get(KEY_ERR_MSG);
                        if (errMsg != null) {
                            List<String> cachedErrMsgList = JSON.parseArray(errMsg, String.class);
                            this.errMsgList.addAll(cachedErrMsgList);
                        }
                    } catch (Exception e) {
                        logger.error(e);
                    }

                } else {
                    // A fresh run clears errors left in the page cache by an earlier run.
                    view.getPageCache().remove(KEY_ERR_MSG);
                }
            }
        } else {
            throw new IllegalArgumentException(ResManager.loadKDString("请传入签名执行器。", "SignHandler_0", "tmc-fbp-common"));
        }
    }

    public boolean sign() {
        boolean needSign = false;

        try {
            // Every executor is run, and needSign is true if any of them asked for a client
            // signature.
            for (ISignExecutor executor : this.executors) {
                if (this.doSign(null, executor.getId())) {
                    needSign = true;
                }
            }
        } catch (Exception e) {
            // On failure every executor is told through doSignOperateFailed, not only the one that
            // failed, and then the exception is rethrown.
            for (ISignExecutor executor : this.executors) {
                executor.doSignOperateFailed(e);
            }

            throw e;
        } finally {
            // Executor errors are always collected and saved to the page cache, even when an
            // exception escapes, so a later callback handler sees them.
            for (ISignExecutor executor : this.executors) {
                String errMsg = executor.getErrorMessage();
                if (EmptyUtil.isNotEmpty(errMsg)) {
                    this.errMsgList.add(errMsg);
                }
            }

            this.view.getPageCache().put(KEY_ERR_MSG, JSON.toJSONString(this.errMsgList));
        }

        return needSign;
    }

    /**
     * Adds a newline after each message, so ["a","b"] gives "a\nb\n". An empty list gives null,
     * which callers test to mean no errors.
     */
    public String getErrorMessage() {
        StringBuilder sb = new StringBuilder();
        for (String errMsg : this.errMsgList) {
            sb.append(errMsg).append('\n');
        }

        return sb.length() > 0 ? sb.toString() : null;
    }

    /**
     * With a callback event, the executor and bill ids come from the callback-id map and
     * executorId only filters. Without one, the executor prepares its own bill ids and a new
     * callback id is built from them.
     */
    private boolean doSign(SignCallbackEvent evt, String executorId) {
        boolean needSign = false;
        String callbackId = evt != null ? evt.getCallbackId() : null;
        List waitSignBillIdList;
        ISignExecutor executor;
        if (callbackId != null) {
            Map<String, Object> callbackMap = SerializationUtils.fromJsonString(callbackId, Map.class);
            // A non-null executorId that differs from the map's executor skips the run;
            // signCallback passes null, so the map alone decides.
            if (executorId != null && !executorId.equals(callbackMap.get(KEY_EXECUTORID))) {
                return false;
            }

            waitSignBillIdList = (List)callbackMap.get(KEY_DATALIST);
            executor = this.getExecutor((String)callbackMap.get(KEY_EXECUTORID));
        } else {
            executor = this.getExecutor(executorId);
            waitSignBillIdList = executor.prepareSignData();
            // An executor with nothing to sign is skipped and requests no signature.
            if (waitSignBillIdList.size() == 0) {
                return false;
            }

            Map<String, Object> callbackMap = new HashMap<>();
            callbackMap.put(KEY_EXECUTORID, executorId);
            callbackMap.put(KEY_DATALIST, waitSignBillIdList);
            callbackId = SerializationUtils.toJsonString(callbackMap);
        }

        OperateOption operateOption = OperateOption.create();
        // On callback the options mark this run as the signed retry and carry the client's
        // signature result and clear text.
        if (evt != null) {
            ClientMethodResult ret = evt.getResult();
            operateOption.setVariableValue("signCallbackFlag", "true");
            operateOption.setVariableValue("signFirstSave", "false");
            operateOption.setVariableValue("signResult", SerializationUtils.toJsonString(ret.getResult()));
            operateOption.setVariableValue("clearResult", evt.getClearText());
        }

        OperationResult signResult = executor.doSignOperation(waitSignBillIdList, operateOption);
        boolean isSuccess = signResult.isSuccess();
        // A failed result that asks for a signature starts a secondary client signature carrying
        // callbackId, and the flow resumes in signCallback. Any other failure throws with the
        // decoded error.
        if (!isSuccess && signResult.isNeedSign()) {
            needSign = true;
            SignOperateCallback signOperate = new SignOperateCallback(this.view, this.invoker, operateOption, ClientCallback.SignClientType.Secondry, callbackId);
            signResult = signOperate.sign(signResult);
            // It throws only when the signature result failed and is marked to be shown; otherwise
            // doSign returns needSign true.
            if (!signResult.isSuccess() && signResult.isShowMessage()) {
                throw new KDBizException(ResManager.loadKDString("签名失败:%s。", "SignHandler_2", "tmc-fbp-common", new Object[]{TmcOperateServiceHelper.decodeErrorMsg(signResult)}));
            }
        } else {
            if (!isSuccess) {
                throw new KDBizException(TmcOperateServiceHelper.decodeErrorMsg(signResult));
            }

            List<Object> successPkIds = signResult.getSuccessPkIds();
            // doSignOperateSuccess runs only when some keys succeeded.
            if (!CollectionUtils.isEmpty(successPkIds)) {
                executor.doSignOperateSuccess(successPkIds);
            }
        }

        return needSign;
    }

    private ISignExecutor getExecutor(String customCallBackId) {
        // A single executor is returned whatever the id, so its callback works without a matching
        // id. With several executors, a null or unknown id throws.
        if (this.executors.length == 1) {
            return this.executors[0];
        } else {
            for (ISignExecutor executor : this.executors) {
                if (customCallBackId != null && customCallBackId.equals(executor.getId())) {
                    return executor;
                }
            }

            throw new KDBizException(ResManager.loadKDString("签名失败。", "SignHandler_3", "tmc-fbp-common"));
        }
    }

    public void signCallback(SignCallbackEvent evt) {
        logger.info(ResManager.loadKDString(String.format("签名回调, evt = %s", evt), "SignHandler_4", "tmc-fbp-common"));
        // A null event cannot be matched to any signature request, so it fails at once.
        if (evt == null) {
            throw new KDBizException(ResManager.loadKDString("签名异常。", "SignHandler_5", "tmc-fbp-common"));
        } else {
            ClientMethodResult ret = evt.getResult();
            // On client success, doSign runs with a null executor id so the callback map picks the
            // executor, and any failure is passed to every executor before being rethrown.
            if (ret.getSuccess()) {
                try {
                    this.doSign(evt, null);
                } catch (Exception e) {
                    for (ISignExecutor executor : this.executors) {
                        executor.doSignOperateFailed(e);
                    }

                    throw e;
                }
            } else {
                // On client failure every executor gets doSignOperateFailed with a generic
                // signature error before the client-failure exception is thrown.
                for (ISignExecutor executor : this.executors) {
                    executor.doSignOperateFailed(new KDBizException(ResManager.loadKDString("签名失败。", "SignHandler_3", "tmc-fbp-common")));
                }

                throw new KDBizException(ResManager.loadKDString("客户端签名失败。", "SignHandler_6", "tmc-fbp-common"));
            }
        }
    }
}
