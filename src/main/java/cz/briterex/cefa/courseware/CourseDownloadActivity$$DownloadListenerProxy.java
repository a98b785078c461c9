/*
 * Forwards download-task events from Aria's scheduler to CourseDownloadActivity, one method per
 * event. setListener must supply the activity before any event arrives, since every callback
 * dereferences the stored object.
 */
package cz.briterex.cefa.courseware;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

/**
 * 框架工具自动生成，请不要修改
 */
public final class CourseDownloadActivity$$DownloadListenerProxy extends AptNormalTaskListener<DownloadTask> {
    private CourseDownloadActivity obj;

    @Override
    public void onTaskResume(DownloadTask task) {
        obj.taskResume(task);
    }

    @Override
    public void onTaskStop(DownloadTask task) {
        obj.taskStop(task);
    }

    @Override
    public void onTaskFail(DownloadTask task, Exception e) {
        // A failure is forwarded together with its exception to the activity's taskFile method.
        obj.taskFile(task,e);
    }

    @Override
    public void onTaskRunning(DownloadTask task) {
        obj.running(task);
    }

    @Override
    public void onTaskStart(DownloadTask task) {
        obj.start(task);
    }

    @Override
    public void onTaskCancel(DownloadTask task) {
        obj.taskCancel(task);
    }

    @Override
    public void onTaskComplete(DownloadTask task) {
        obj.taskComplete(task);
    }

    @Override
    public void setListener(Object obj) {
        // The cast throws ClassCastException for any object that is not a CourseDownloadActivity.
        this.obj = (CourseDownloadActivity) obj;
    }
}
