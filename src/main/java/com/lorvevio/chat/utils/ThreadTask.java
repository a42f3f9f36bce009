package com.lorvevio.chat.utils;

import java.util.concurrent.Executor;

/**
 * Work that runs performInAsync on the given executor. A ThreadTask is handed to the executor as
 * soon as it is made; a ThreadTaskEx waits for its subclass to call execute once its own fields
 * are set.
 */
public abstract class ThreadTask implements Runnable {
    private final Object owner;
    private final Executor executor;

    public ThreadTask(Object owner, Executor executor) {
        this(owner, executor, true);
    }

    ThreadTask(Object owner, Executor executor, boolean start) {
        this.owner = owner;
        this.executor = executor;
        if (start) execute();
    }

    public abstract void performInAsync();

    @Override
    public void run() {
        performInAsync();
    }

    public void execute() {
        executor.execute(this);
    }
}
