/*
 * Stand-in for the host platform: what is told that an opened form closed.
 */
package kd.bos.form;

import kd.bos.form.events.ClosedCallBackEvent;

public interface ICloseCallBack {

	void closedCallBack(ClosedCallBackEvent e);
}
