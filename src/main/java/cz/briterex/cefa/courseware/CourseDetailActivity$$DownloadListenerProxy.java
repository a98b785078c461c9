/*
 * Relays each Aria download-task callback to the matching package-private handler on a
 * CourseDetailActivity. setListener must supply the activity before any callback arrives, because
 * the held reference is otherwise null.
 */
package cz.briterex.cefa.courseware;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

public final class CourseDetailActivity$$DownloadListenerProxy extends AptNormalTaskListener<DownloadTask> {
  private CourseDetailActivity obj;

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
    // Failure goes to taskFile, and the exception is passed along with the task.
    obj.taskFile(task, e);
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
    this.obj = (CourseDetailActivity) obj;
  }
}
