package com.bytedance.sdk.dp.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {
    private static final String CACHE_DIR = "dpsdk";

    /**
     * The SDK's folder under the context's cache folder, made when missing.
     */
    public static File getCacheRoot(Context context) {
        File root = new File(context.getCacheDir(), CACHE_DIR);
        if (!root.exists()) {
            root.mkdirs();
        }
        return root;
    }

    /**
     * Reads the whole stream as UTF-8 text. The caller closes the stream.
     */
    public static String read(InputStream ins) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = ins.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toString("UTF-8");
    }
}
