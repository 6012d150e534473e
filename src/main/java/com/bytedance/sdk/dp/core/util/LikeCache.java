/*
 * Keeps a per-item status bitmask in memory and mirrors it to a Base64 file in the cache
 * directory, so like, favorite and read flags for numeric ids survive restarts. The singleton
 * loads the file on a background task when it is first created. Each add or remove changes the
 * mask through Status and schedules a rewrite of the whole file, and requests that arrive while a
 * write runs are folded into a counter. A separate map records ids passed to addLikeReq and is
 * never saved.
 */
package com.bytedance.sdk.dp.core.util;

import android.text.TextUtils;
import android.util.Base64;

import com.bytedance.sdk.dp.utils.FileUtil;
import com.bytedance.sdk.dp.utils.IOUtil;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.JSON;
import com.bytedance.sdk.dp.utils.LG;
import com.bytedance.sdk.dp.utils.thread.TTExecutor;
import com.bytedance.sdk.dp.utils.thread.TTRunnable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;

public class LikeCache {
    private static final String TAG = "LikeCache";

    /**
     * Created lazily by inst() with double-checked locking; volatile makes the fully built
     * instance visible to other threads.
     */
    private static volatile LikeCache sInstance;

    /**
     * Ids given to addLikeReq; kept only in memory and independent of the saved bitmasks.
     */
    private final Map<String, Boolean> mRequestMap = new ConcurrentHashMap<>();
    /**
     * Maps the decimal id string to its status bitmask; bit 1<<status is set for each status held,
     * so like and favor on one id give 2|4=6.
     */
    private final Map<String, Integer> mLikes = new ConcurrentHashMap<>();

    /**
     * Status codes are shift amounts, not masks: like, favor and read set the bits of value 2, 4
     * and 8.
     */
    private static final int STATUS_LIKE = 1;
    private static final int STATUS_FAVOR = 2;
    private static final int STATUS_READ = 3;

    /**
     * Written as the first three characters of the decoded file text; loadCache ignores a file
     * whose prefix differs.
     */
    private static final int VERSION = 100;

    private final AtomicBoolean mRefreshing = new AtomicBoolean(false);
    /**
     * Counts refresh requests that arrived while a write was running; each one left over after a
     * write triggers one more refresh.
     */
    private final AtomicInteger mTaskMark = new AtomicInteger();

    private final File mFile;

    private LikeCache() {
        mFile = new File(FileUtil.getCacheRoot(InnerManager.getContext()), "like_status.cache");
        init();
    }

    public static LikeCache inst() {
        if (sInstance == null) {
            synchronized (LikeCache.class) {
                if (sInstance == null) {
                    sInstance = new LikeCache();
                }
            }
        }
        return sInstance;
    }

    private void init() {
        TTExecutor.get().executeDefaultTask(new TTRunnable() {
            @Override
            public void run() {
                // A missing file means nothing was saved yet, or the last save found no entries
                // and deleted the file.
                if (mFile == null || !mFile.exists()) {
                    LG.d(TAG, "like cache init error: file null");
                    return;
                }
                loadCache();
            }
        });
    }

    /**
     * Runs on a background task started by the constructor, so queries made before it finishes may
     * miss saved statuses.
     */
    private void loadCache() {
        FileInputStream ins = null;
        try {
            ins = new FileInputStream(mFile);
            String content = FileUtil.read(ins);
            // The file holds Base64 text which decodes to the version prefix followed by a JSON
            // array of strings.
            byte[] bytes = Base64.decode(content, Base64.DEFAULT);
            String jsonStr = new String(bytes);
            if (TextUtils.isEmpty(jsonStr) || jsonStr.length() < 3) {
                LG.d(TAG, "like cache load1");
                return;
            }
            // Decoded text "100[\"42_6\"]" gives version 100 and leaves [\"42_6\"] to parse; a
            // non-numeric prefix throws and is logged by the outer catch.
            int version = Integer.parseInt(jsonStr.substring(0, 3));
            jsonStr = jsonStr.substring(3);
            if (TextUtils.isEmpty(jsonStr)) {
                LG.d(TAG, "like cache load2");
                return;
            }
            LG.d(TAG, "like cache: " + jsonStr);
            if (version == VERSION) {
                JSONArray arr = JSON.buildArr(jsonStr);
                if (arr == null || arr.length() == 0) {
                    return;
                }
                int size = 0;
                for (int i = 0; i < arr.length(); i++) {
                    try {
                        String strItem = arr.getString(i);
                        // Each element is "id_mask"; a malformed element or non-numeric mask is
                        // skipped by the per-item catch without ending the loop.
                        String[] items = strItem.split("_");
                        if (items == null || items.length < 2) {
                            continue;
                        }
                        String key = items[0];
                        int value = Integer.parseInt(items[1]);
                        // A mask of zero carries no status, so it is not restored.
                        if (TextUtils.isEmpty(key) || value <= 0) {
                            continue;
                        }
                        mLikes.put(key, value);
                        // The check runs after the put, so loading stops once 5001 entries are in
                        // the map.
                        if (++size > 5000) {
                            break;
                        }
                    } catch (Throwable e) {

                    }
                }
            }
        } catch (Throwable e) {
            LG.d(TAG, "like cache init error: ", e);
        } finally {
            IOUtil.closeIOQuietly(ins);
        }
    }

    /**
     * May be called from any thread; only one write runs at a time, and calls made during a write
     * bump the counter instead of queueing their own task.
     */
    private void refreshCache() {
        if (mRefreshing.get()) {
            // A negative count is reset to zero before this request is counted.
            if (mTaskMark.get() < 0) {
                mTaskMark.set(0);
            }
            mTaskMark.incrementAndGet();
            return;
        }
        TTExecutor.get().executeDefaultTask(new TTRunnable() {
            @Override
            public void run() {
                // Checked again on the worker thread, since two tasks may be queued before either
                // one starts.
                if (mRefreshing.get()) {
                    return;
                }
                mRefreshing.set(true);
                doRefreshTask();
                mRefreshing.set(false);

                // Uses up one pending request and reschedules; the new task writes the map as it
                // stands then, so edits made during the previous write are saved too.
                if (mTaskMark.get() > 0) {
                    mTaskMark.decrementAndGet();
                    refreshCache();
                }
            }
        });
    }

    /**
     * Rewrites the whole file from the current map rather than appending, so the file follows the
     * latest masks.
     */
    private void doRefreshTask() {
        FileWriter writer = null;
        try {
            // With no entry to write, the earlier file is deleted so that nothing stale is loaded.
            if (mLikes.isEmpty()) {
                mFile.delete();
                return;
            }
            JSONArray arr = JSON.buildArr();
            for (Map.Entry<String, Integer> item : mLikes.entrySet()) {
                if (item == null) {
                    continue;
                }
                String key = item.getKey();
                int value = item.getValue();
                // Zero masks left by removals are dropped, so an id with every status removed
                // disappears from the file.
                if (TextUtils.isEmpty(key) || value <= 0) {
                    continue;
                }
                String strItem = key + "_" + value;
                arr.put(strItem);
            }
            String encoded = null;
            if (arr.length() > 0) {
                // VERSION is concatenated as "100" ahead of the array, matching the
                // three-character prefix that loadCache strips.
                String jsonStr = VERSION + arr.toString();
                encoded = Base64.encodeToString(jsonStr.getBytes(), Base64.DEFAULT);
            }
            // Reached when every entry had an empty key or a zero mask.
            if (TextUtils.isEmpty(encoded)) {
                mFile.delete();
                return;
            }
            if (!mFile.exists()) {
                mFile.createNewFile();
            }
            writer = new FileWriter(mFile);
            writer.write(encoded);
            writer.flush();
        } catch (Throwable e) {
            LG.d(TAG, "like cache refresh error: ", e);
        } finally {
            IOUtil.closeIOQuietly(writer);
        }
    }

    // 是否已读
    public void addRead(long id) {
        if (id > 0) {
            statusChanged(true, String.valueOf(id), STATUS_READ);
        }
    }

    public void removeRead(long id) {
        if (id > 0) {
            statusChanged(false, String.valueOf(id), STATUS_READ);
        }
    }

    public boolean isRead(long id) {
        if (id > 0) {
            return containsStatus(String.valueOf(id), STATUS_READ);
        }
        return false;
    }

    // 是否已喜欢
    public void addFavor(long id) {
        if (id > 0) {
            statusChanged(true, String.valueOf(id), STATUS_FAVOR);
        }
    }

    public void removeFavor(long id) {
        if (id > 0) {
            statusChanged(false, String.valueOf(id), STATUS_FAVOR);
        }
    }

    public boolean isFavor(long id) {
        if (id > 0) {
            return containsStatus(String.valueOf(id), STATUS_FAVOR);
        }
        return false;
    }

    // 是否已点赞
    public void addLike(long id) {
        if (id > 0) {
            statusChanged(true, String.valueOf(id), STATUS_LIKE);
        }
    }

    public void removeLike(long id) {
        if (id > 0) {
            statusChanged(false, String.valueOf(id), STATUS_LIKE);
        }
    }

    public boolean isLike(long id) {
        if (id > 0) {
            return containsStatus(String.valueOf(id), STATUS_LIKE);
        }
        return false;
    }

    //是否已发起点赞
    public void addLikeReq(long id) {
        if (id > 0) {
            // Keyed by the same decimal string as mLikes, but only ever holds true; removal
            // deletes the key.
            mRequestMap.put(id + "", true);
        }
    }

    public boolean hasLikeReq(long id) {
        if (id > 0) {
            Boolean has = mRequestMap.get(id + "");
            if (has != null) {
                return has.booleanValue();
            }
        }
        return false;
    }

    public void removeLikeReq(long id) {
        if (id > 0) {
            mRequestMap.remove(id + "");
        }
    }

    /**
     * Sets or clears one status bit for key and then schedules a save; clearing on an unknown key
     * changes nothing and saves nothing.
     */
    private void statusChanged(boolean isAdd, String key, int status) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        try {
            if (isAdd) {
                // A new id starts from mask 0, so addLike(42) stores 0|2=2.
                if (!mLikes.containsKey(key)) {
                    mLikes.put(key, 0);
                }
                int value = mLikes.get(key);
                int newCode = Status.add(value, status);
                mLikes.put(key, newCode);

                refreshCache();
            } else {
                if (!mLikes.containsKey(key)) {
                    return;
                }
                int value = mLikes.get(key);
                // Removing like from 6 gives 6&~2=4; the entry stays in memory even when its mask
                // reaches 0.
                int newCode = Status.remove(value, status);
                mLikes.put(key, newCode);

                refreshCache();
            }
        } catch (Throwable e) {

        }
    }

    /**
     * An unknown id or an empty key reports false.
     */
    private boolean containsStatus(String key, int status) {
        try {
            if (!TextUtils.isEmpty(key) && mLikes.containsKey(key)) {
                int value = mLikes.get(key);
                return Status.contain(value, status);
            }
        } catch (Throwable e) {

        }
        return false;
    }


    /**
     * Stateless bit helpers over an int mask, where status code n maps to bit 1<<n; shared by the
     * add, remove and query paths.
     */
    public static final class Status {
        /**
         * 状态添加
         */
        public static int add(final int status, final int code) {
            // add(2, 2) uses mask 4 and gives 6; adding a bit that is already set leaves the value
            // unchanged.
            int mask = 0x00000001 << code;
            int newStatus = status | mask;
            return newStatus;
        }

        /**
         * 状态移除
         */
        public static int remove(final int status, final int code) {
            // remove(6, 1) uses mask 2 and gives 6 & ~2 = 4; removing a bit that is not set leaves
            // the value unchanged.
            int mask = 0x00000001 << code;
            int newStatus = status & ~mask;
            return newStatus;
        }

        /**
         * 包含状态
         */
        public static boolean contain(final int status, final int code) {
            // contain(4, 1) tests mask 2 and returns false.
            int mask = 0x00000001 << code;
            return (status & mask) != 0;
        }
    }
}
