package com.bytedance.sdk.dp.utils.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the SDK's background tasks on one worker thread, in the order they are given.
 */
public class TTExecutor {
    private static final TTExecutor INSTANCE = new TTExecutor();

    private final ExecutorService mDefault = Executors.newSingleThreadExecutor();

    public static TTExecutor get() {
        return INSTANCE;
    }

    public void executeDefaultTask(TTRunnable runnable) {
        mDefault.execute(runnable);
    }
}
