/*
 * Checks the progress-bar click and the close callback of the progress form. click makes a
 * TmcProgressClick that records each task it would show and points it at a main view and the page
 * that started the task; actions it sends are recorded on the main view, addressed by page id.
 */
package kd.tmc.fbp.common.progress;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.BillEntityType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.form.FormShowParameter;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.mvc.bill.BillModel;
import kd.bos.mvc.form.FormView;
import kd.bos.schedule.api.TaskInfo;
import kd.bos.schedule.form.AbstractTaskClick;
import kd.bos.schedule.form.event.ClickEventArgs;
import kd.bos.servicehelper.operation.SaveServiceHelper;

class ProgressTest {

	private final List<String> reported = new ArrayList<>();

	private TmcProgressClick click(String taskId, FormView main, String parentPageId) {
		// The override records the task id instead of opening the real progress form.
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

	// the host clicks the progress bar of a task started from another page
	@Test
	void clickSendsActionsToTheStartingPage() {
		TaskInfo task = new TaskInfo("t1");
		// The task has to be registered with the task store first, or the click treats it as
		// unknown.
		AbstractTaskClick.putTask(task);
		FormView main = new FormView(new FormShowParameter(), null);
		FormView parent = new FormView(new FormShowParameter(), null);

		click("t1", main, parent.getPageId()).click(new ClickEventArgs(main));
		assertEquals(Arrays.asList("t1"), reported);
		// The click shows progress and sends one action through the main view, addressed to the
		// parent's page id.
		assertEquals(Arrays.asList(parent.getPageId()), main.getSentTo());

		// started from the main page itself, or a task the service does not know: nothing is sent
		click("t1", main, main.getPageId()).click(new ClickEventArgs(main));
		click("gone", main, parent.getPageId()).click(new ClickEventArgs(main));
		// The click from the main page still shows progress but sends nothing; the unknown task is
		// neither shown nor sent.
		assertEquals(Arrays.asList("t1", "t1"), reported);
		assertEquals(1, main.getSentTo().size());
		assertTrue(parent.getSentTo().isEmpty());
	}

	// the progress form closes and the page that opened it reads its bill again
	@Test
	void closingRefreshesTheOpener() {
		DynamicObject stored = new DynamicObject(EntityMetadataCache.register(new BillEntityType("t7_task", "t_t7_task").addFields("billno")));
		stored.set("billno", "new");
		SaveServiceHelper.save(new DynamicObject[]{stored});
		DynamicObject stale = new DynamicObject(stored.getDynamicObjectType());
		// stale shares the stored bill's id but has no bill number, so billno can only read "new"
		// after a reload.
		stale.set("id", stored.getPkValue());
		FormView opener = new FormView(new FormShowParameter(), new BillModel(stale));

		new TmcProgressCallBack().closedCallBack(new ClosedCallBackEvent(opener));
		// Closing invokes refresh on the opener, which reads the bill again from storage.
		assertEquals(Arrays.asList("refresh"), opener.getInvoked());
		assertEquals("new", opener.getModel().getValue("billno"));
	}
}
