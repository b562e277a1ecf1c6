/*
 * One signing step run by SignHandler: names the bills to sign, runs the operation on them (again
 * with the signature in the options on callback), and hears of success or failure. Its id must be
 * unique among the handler's executors; getErrorMessage gives what it wants reported, or null.
 */
package kd.tmc.fbp.common.sign;

import java.util.List;

import kd.bos.dataentity.OperateOption;
import kd.bos.entity.operate.result.OperationResult;

public interface ISignExecutor {

	String getId();

	List<Object> prepareSignData();

	OperationResult doSignOperation(List<Object> billIds, OperateOption option);

	void doSignOperateSuccess(List<Object> successPkIds);

	void doSignOperateFailed(Exception e);

	String getErrorMessage();
}
