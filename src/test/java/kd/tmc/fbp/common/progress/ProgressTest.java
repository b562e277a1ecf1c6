package kd.tmc.fbp.common.progress;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import kd.bos.form.FormShowParameter;
import kd.bos.mvc.form.FormView;
import kd.bos.schedule.api.TaskInfo;
import kd.bos.schedule.form.AbstractTaskClick;
import kd.bos.schedule.form.event.ClickEventArgs;

class ProgressTest {

	private final List<String> reported = new ArrayList<>();

	private TmcProgressClick click(String taskId, FormView main, String parentPageId) {
		TmcProgressClick click = new TmcProgressClick() {
			@Override
			public void showExecuteProgress(TaskInfo taskInfo) {
				reported.add(taskInfo.getId());
			}
		};
		click.setTaskId(taskId);
		click.setMainView(main);
		click.setParentPageId(parentPageId);
		return click;
	}

	// I6: the host clicks the progress bar of a task started from another page
	@Test
	void clickSendsActionsToTheStartingPage() {
		TaskInfo task = new TaskInfo("t1");
		AbstractTaskClick.putTask(task);
		FormView main = new FormView(new FormShowParameter(), null);
		FormView parent = new FormView(new FormShowParameter(), null);

		click("t1", main, parent.getPageId()).click(new ClickEventArgs(main));
		assertEquals(Arrays.asList("t1"), reported);
		assertEquals(Arrays.asList(parent.getPageId()), main.getSentTo());

		// started from the main page itself, or a task the service does not know: nothing is sent
		click("t1", main, main.getPageId()).click(new ClickEventArgs(main));
		click("gone", main, parent.getPageId()).click(new ClickEventArgs(main));
		assertEquals(Arrays.asList("t1", "t1"), reported);
		assertEquals(1, main.getSentTo().size());
		assertTrue(parent.getSentTo().isEmpty());
	}
}
