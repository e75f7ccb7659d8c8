/*
 * setListener must be called before execute, which dereferences the listener at once. The id is
 * always 0, and the data passed to onTaskPrepare and onTaskRunning is always null. onTaskResult
 * runs on the new thread rather than the caller's. onTaskProgress and onTaskCancelled are never
 * invoked here.
 */
package com.tellerel.sdk2.net;

/**
 * 后台任务：onTaskPrepare 在调用线程执行，onTaskRunning 在新线程执行，其结果交给 onTaskResult
 */
public class BaseTask {
    private static final int TASK_ID = 0;
    private TaskListener listener;

    public void setListener(TaskListener listener) {
        this.listener = listener;
    }

    public void execute() {
        listener.onTaskPrepare(TASK_ID, null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                listener.onTaskResult(TASK_ID, listener.onTaskRunning(TASK_ID, null));
            }
        }).start();
    }

    public interface TaskListener {
        void onTaskPrepare(int id, Object data);

        Object onTaskRunning(int id, Object data);

        void onTaskProgress(int id, Object... data);

        void onTaskResult(int id, Object data);

        void onTaskCancelled(int id);
    }
}
