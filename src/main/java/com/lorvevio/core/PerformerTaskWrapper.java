/*
 * Adapts a pair of tasks to the performer interface: perform runs the synchronous task, and
 * performAsync hands a callback to the asynchronous one. Each run records which path was taken,
 * and cancel and isCanceled use that record to pick the task.
 */
package com.lorvevio.core;

import com.lorvevio.core.exception.ResponseException;
import com.lorvevio.core.server.Performer;
import com.lorvevio.core.task.TaskAsyncEntity;
import com.lorvevio.core.task.TaskSync;

public class PerformerTaskWrapper<T> implements Performer<T> {

    public static final int SYNC_TYPE_EXECUTED = 1;
    public static final int ASYNC_TYPE_EXECUTED = 2;
    /**
     * Starts at 0, so cancel or isCanceled before any run goes to the asynchronous task.
     */
    private int executedType;
    private TaskSync<T> taskSync;
    private TaskAsyncEntity<T> taskAsync;

    public PerformerTaskWrapper(TaskSync<T> taskSync, TaskAsyncEntity<T> taskAsync) {
        this.taskSync = taskSync;
        this.taskAsync = taskAsync;
    }

    @Override
    public void cancel() {
        if (SYNC_TYPE_EXECUTED == executedType) {
            taskSync.cancel();
        } else {
            taskAsync.cancel();
        }
    }


    @Override
    public <R> R convertTo(PerformProcessor<?> processor) {
        return (R) processor.process(this);
    }

    @Override
    public boolean isCanceled() {
        if (SYNC_TYPE_EXECUTED == executedType) {
            return taskSync.isCanceled();
        } else {
            return taskAsync.isCanceled();
        }
    }

    @Override
    public T perform() throws ResponseException {
        // Set before execute so that a cancel issued while the task runs reaches the sync task.
        executedType = SYNC_TYPE_EXECUTED;
        return taskSync.execute();
    }

    @Override
    public void performAsync(EntityCallback<T> callback) {
        executedType = ASYNC_TYPE_EXECUTED;
        taskAsync.setEntityCallback(callback);
        taskAsync.performTaskAsync(callback);
    }
}
