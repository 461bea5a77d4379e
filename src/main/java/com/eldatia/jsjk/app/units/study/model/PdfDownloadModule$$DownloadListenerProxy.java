/*
 * Passes each Aria download event (start, running, resume, stop, cancel, fail, complete) to the
 * handler of the same name on a PdfDownloadModule. The module is supplied through setListener, and
 * every forwarding method calls it directly, so setListener must run before any event arrives.
 */
package com.eldatia.jsjk.app.units.study.model;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

public final class PdfDownloadModule$$DownloadListenerProxy extends AptNormalTaskListener<DownloadTask> {
  private PdfDownloadModule module;

  @Override public void onTaskRunning(DownloadTask task) {
    module.onTaskRunning(task);
  }

  @Override public void onTaskComplete(DownloadTask task) {
    module.onTaskComplete(task);
  }

  @Override public void onTaskResume(DownloadTask task) {
    module.onTaskResume(task);
  }

  @Override public void onTaskCancel(DownloadTask task) {
    module.onTaskCancel(task);
  }

  /**
   * The exception is dropped here, so the module's fail handler receives only the task.
   */
  @Override public void onTaskFail(DownloadTask task, Exception e) {
    module.onTaskFail(task);
  }

  @Override public void onTaskStart(DownloadTask task) {
    module.onTaskStart(task);
  }

  @Override public void onTaskStop(DownloadTask task) {
    module.onTaskStop(task);
  }

  /**
   * Any object that is not a PdfDownloadModule makes this cast throw ClassCastException.
   */
  @SuppressWarnings("unchecked") @Override public void setListener(Object obj) {
    module = (PdfDownloadModule) obj;
  }
}
