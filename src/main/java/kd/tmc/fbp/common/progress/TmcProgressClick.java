/*
 * Handles a click on a task-center progress bar. It calls the framework's own click handling,
 * fetches the task, passes it to the showExecuteProgress hook, and finally forwards the main
 * view's pending actions to the parent page when the two are different pages. The base hook does
 * nothing, so subclasses supply the status messages.
 */
package kd.tmc.fbp.common.progress;

import kd.bos.dataentity.utils.StringUtils;
import kd.bos.form.IFormView;
import kd.bos.schedule.api.TaskInfo;
import kd.bos.schedule.form.AbstractTaskClick;
import kd.bos.schedule.form.event.ClickEventArgs;

/**
 * 使用任务中心的进度条点击事件触发，从框架中拿到任务信息之后，根据状态设置提示。
 * 同时将页面状态刷新到主表单上。
 */
public class TmcProgressClick extends AbstractTaskClick {

    @Override
    public void click(ClickEventArgs e) {
        // Runs first so the framework's default click handling completes before the task is
        // queried.
        super.click(e);
        TaskInfo taskInfo = queryTask();
        //未查询到任务时不处理
        if (taskInfo == null) {
            // Nothing is forwarded when no task is found, so the parent page is left unchanged.
            return;
        }
        showExecuteProgress(taskInfo);
        //如果父页面和主页面的pageId不一样，需要把动作发送到父页面
        IFormView view = getParentView();
        // The page-id check stops the main view from sending its actions to itself when it is its
        // own parent.
        if (view != null && !StringUtils.equals(getMainView().getPageId(), view.getPageId())) {
            // Pushes the actions queued on the main view, such as messages set in
            // showExecuteProgress, to the parent page so they take effect there.
            getMainView().sendFormAction(view);
        }
    }

    /**
     * 根据任务状态设置执行进度提示，供子类重写
     *
     * @param taskInfo 任务详情
     */
    public void showExecuteProgress(TaskInfo taskInfo) {
    }
}
