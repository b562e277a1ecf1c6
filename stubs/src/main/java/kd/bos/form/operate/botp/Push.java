/*
 * Stand-in for the host platform: shows the user how a conversion went, as an error notification
 * on the view: the failure message, or that no target bill was built.
 */
package kd.bos.form.operate.botp;

import kd.bos.entity.botp.runtime.AbstractConvertServiceArgs;
import kd.bos.entity.botp.runtime.ConvertOperationResult;
import kd.bos.form.IFormView;

public class Push {

	public static void showReport(IFormView view, AbstractConvertServiceArgs args, ConvertOperationResult result) {
		view.showErrorNotification(result.isSuccess() ? "No " + args.getTargetEntityNumber() + " bill was built."
				: result.getMessage());
	}
}
