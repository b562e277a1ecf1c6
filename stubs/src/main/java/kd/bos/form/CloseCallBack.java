/*
 * Stand-in for the host platform: names the plug-in class and action that hear of an opened form
 * closing.
 */
package kd.bos.form;

public class CloseCallBack {

	private final String className;

	private final String actionId;

	public CloseCallBack(String className, String actionId) {
		this.className = className;
		this.actionId = actionId;
	}

	public String getClassName() {
		return className;
	}

	public String getActionId() {
		return actionId;
	}
}
