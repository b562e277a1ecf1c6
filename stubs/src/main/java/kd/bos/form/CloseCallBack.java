/*
 * Stand-in for the host platform: the plug-in class and action that hear of an opened form
 * closing; the stand-in closes no form, so it keeps neither.
 */
package kd.bos.form;

public class CloseCallBack {

	public CloseCallBack(String className, String actionId) {
	}
}
