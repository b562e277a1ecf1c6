/*
 * Stand-in for the host platform: an opened form closed; carries the view that opened it.
 */
package kd.bos.form.events;

import kd.bos.form.IFormView;

public class ClosedCallBackEvent {

	private final IFormView view;

	public ClosedCallBackEvent(IFormView view) {
		this.view = view;
	}

	public IFormView getView() {
		return view;
	}
}
