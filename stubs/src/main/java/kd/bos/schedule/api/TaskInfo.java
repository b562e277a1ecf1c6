/*
 * Stand-in for the host platform: a task of the task center, known by its id.
 */
package kd.bos.schedule.api;

public class TaskInfo {

	private final String id;

	public TaskInfo(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
