// Stand-in for Aria's NormalTaskListener, the base of its generated listener proxies in older Aria versions (not served); the served Aria 3.8.16 names it AptNormalTaskListener.
package com.arialyy.aria.core.scheduler;

import com.arialyy.aria.core.task.ITask;

public class NormalTaskListener<TASK extends ITask> extends AptNormalTaskListener<TASK> {
}
