package com.bytedance.sdk.dp.utils.thread;

/**
 * A task for TTExecutor.
 */
public abstract class TTRunnable implements Runnable {
}
