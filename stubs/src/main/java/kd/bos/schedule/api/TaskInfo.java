/*
 * Stand-in for the host platform: a task of the task center: id, status, progress and the text it
 * reports.
 */
package kd.bos.schedule.api;

public class TaskInfo {

	private final String id;

	private String status;

	private int progress;

	private String desc;

	public TaskInfo(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
