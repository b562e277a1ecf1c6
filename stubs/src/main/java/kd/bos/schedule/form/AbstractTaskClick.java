/*
 * Stand-in for the host platform: the handler of a click on a task-center progress bar. The host
 * gives it the task id, the main view and the id of the page that started the task; queryTask
 * reads the task from the in-process task table (putTask, the schedule service's store).
 */
package kd.bos.schedule.form;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.form.IFormView;
import kd.bos.schedule.api.TaskInfo;
import kd.bos.schedule.form.event.ClickEventArgs;

public abstract class AbstractTaskClick {

	private static final Map<String, TaskInfo> TASKS = new ConcurrentHashMap<>();

	private String taskId;

	private IFormView mainView;

	private String parentPageId;

	/** Set-up: the schedule service now holds the task. */
	public static void putTask(TaskInfo task) {
		TASKS.put(task.getId(), task);
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public void setMainView(IFormView mainView) {
		this.mainView = mainView;
	}

	public void setParentPageId(String parentPageId) {
		this.parentPageId = parentPageId;
	}

	/** The host's own handling of the click draws the progress; nothing is drawn here. */
	public void click(ClickEventArgs e) {
	}

	/** The clicked task, or null when the schedule service has none of that id. */
	public TaskInfo queryTask() {
		return taskId == null ? null : TASKS.get(taskId);
	}

	public IFormView getMainView() {
		return mainView;
	}

	/** The open page that started the task, or null. */
	public IFormView getParentView() {
		return parentPageId == null ? null : mainView.getView(parentPageId);
	}
}
