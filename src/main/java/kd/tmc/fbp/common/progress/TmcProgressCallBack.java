/*
 * Refreshes the parent form once a task-center progress sub-form closes, by running the form's
 * "refresh" operation.
 */
package kd.tmc.fbp.common.progress;

import kd.bos.form.ICloseCallBack;
import kd.bos.form.events.ClosedCallBackEvent;

/**
 * 使用任务中心的进度条控件，其子表单的关闭的回调，用于页面刷新。
 */
public class TmcProgressCallBack implements ICloseCallBack {

    @Override
    public void closedCallBack(ClosedCallBackEvent e) {
        // e.getView() is the view that registered the callback. Invoking "refresh" on it reloads
        // the data the finished task may have changed.
        e.getView().invokeOperation("refresh");
    }
}
