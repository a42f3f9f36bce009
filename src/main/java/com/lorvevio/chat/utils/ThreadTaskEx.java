package com.lorvevio.chat.utils;

import java.util.concurrent.Executor;

/**
 * A ThreadTask whose subclasses start themselves from their constructors, by calling execute
 * after their fields are set.
 */
public abstract class ThreadTaskEx extends ThreadTask {
    public ThreadTaskEx(Object owner, Executor executor) {
        super(owner, executor, false);
    }
}
