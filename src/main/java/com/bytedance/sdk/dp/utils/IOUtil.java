/*
 * Closes a Closeable without letting any failure escape: null is skipped, and any Throwable from
 * close is swallowed.
 */
package com.bytedance.sdk.dp.utils;

import java.io.Closeable;

public class IOUtil {
    public static void closeIOQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Throwable ignored) {
        }
    }
}
