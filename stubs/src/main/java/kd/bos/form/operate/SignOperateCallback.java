/*
 * Stand-in for the host platform: asks the client to sign what an operation needs signed. When
 * the result needs a signature, the view records the request ("sign", the callback id) and the
 * result is returned unsuccessful with its message held back; the host later hands the client's
 * answer to the invoker's signCallback with that callback id. A result that needs no signature
 * comes back as it was.
 */
package kd.bos.form.operate;

import kd.bos.dataentity.OperateOption;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.form.ClientCallback;
import kd.bos.form.IFormView;
import kd.bos.mvc.form.FormView;
import kd.tmc.fbp.common.sign.ISignInvoker;

public class SignOperateCallback {

	private final IFormView view;

	private final String callbackId;

	public SignOperateCallback(IFormView view, ISignInvoker invoker, OperateOption option,
			ClientCallback.SignClientType clientType, String callbackId) {
		this.view = view;
		this.callbackId = callbackId;
	}

	public OperationResult sign(OperationResult result) {
		if (result.isNeedSign()) {
			if (!(view instanceof FormView)) {
				throw new UnsupportedOperationException("SignOperateCallback.sign on " + view.getClass().getName());
			}
			((FormView) view).show("sign", callbackId);
			result.setShowMessage(false);
		}
		return result;
	}
}
