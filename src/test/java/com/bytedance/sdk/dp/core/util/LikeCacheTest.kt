/*
 * Tests LikeCache under Robolectric. The SDK start must come first so that FileUtil's cache root
 * has a context. newCache clears the singleton by reflection to act like an app restart. drain
 * waits for the single background worker. fileEntries decodes the cache file as Base64 text
 * holding the version "100" followed by a JSON array of id_bits strings. Loads and writes run on
 * that worker, so every file check drains first.
 */
package com.bytedance.sdk.dp.core.util

import android.os.Looper
import android.util.Base64
import com.bytedance.sdk.dp.utils.FileUtil
import com.bytedance.sdk.dp.utils.InnerManager
import com.bytedance.sdk.dp.utils.thread.TTExecutor
import com.bytedance.sdk.dp.utils.thread.TTRunnable
import com.calvetec.NounHolder
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class LikeCacheTest {
    /**
     * A getter rather than a stored value, so it reads InnerManager's context only when used,
     * after startSdk has run.
     */
    private val file get() = File(FileUtil.getCacheRoot(InnerManager.getContext()), "like_status.cache")

    @Before
    fun startSdk() {
        // The SDK's start hands the application context on, as in the app.
        NounHolder.init(RuntimeEnvironment.getApplication())
        // The stub NounSDK answers init through a post to the main looper, and hands InnerManager
        // the context in that answer; idling runs it before any test touches the file.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A new LikeCache, as after a restart of the app. */
    private fun newCache(): LikeCache {
        // Nulls the private static sInstance so that inst builds a fresh object, which loads from
        // the file again; this relies on that field name.
        LikeCache::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        return LikeCache.inst()
    }

    /** Waits until the background tasks given so far have run. */
    private fun drain() {
        val done = CountDownLatch(1)
        // The worker is single-threaded and runs tasks in order, so once this marker has run,
        // every task given earlier has run too.
        TTExecutor.get().executeDefaultTask(object : TTRunnable() {
            override fun run() = done.countDown()
        })
        assertTrue(done.await(5, TimeUnit.SECONDS))
    }

    /** The file's "id_bits" entries, or null while it holds no whole body of version 100. */
    private fun fileEntries(): Set<String>? = runCatching {
        // For example, the decoded body 100["42_10","7_4"] gives the set {42_10, 7_4}; any
        // failure, such as a missing file or another version, gives null through runCatching.
        val body = String(Base64.decode(file.readText(), Base64.DEFAULT))
        check(body.startsWith("100"))
        val arr = JSONArray(body.substring(3))
        (0 until arr.length()).map { arr.getString(it) }.toSet()
    }.getOrNull()

    /** Drains until the file holds these entries: a write asked for while one runs follows it. */
    private fun assertFileEntries(vararg expected: String) {
        // Up to 20 drains: a write asked for while another runs is queued after it, so one drain
        // may still see an older body.
        repeat(20) {
            drain()
            if (fileEntries() == expected.toSet()) return
        }
        assertEquals(expected.toSet(), fileEntries())
    }

    /**
     * Encodes a body the same way fileEntries decodes it, to plant a file before a load.
     */
    private fun writeFile(body: String) = file.writeText(Base64.encodeToString(body.toByteArray(), Base64.DEFAULT))

    @Test
    fun statusesAreWrittenAndReadBackByANewInstance() {
        val cache = newCache()
        cache.addLike(42)
        cache.addRead(42)
        cache.addFavor(7)
        assertTrue(cache.isLike(42) && cache.isRead(42) && !cache.isFavor(42))
        assertTrue(cache.isFavor(7) && !cache.isLike(7))
        // Like and read of 42 make the entry 42_10, favor alone of 7 makes 7_4, and untouched ids
        // write no entry.
        assertFileEntries("42_10", "7_4")

        val reloaded = newCache()
        // The new instance loads the file on the worker, so it is drained before being asked.
        drain()
        assertTrue(reloaded.isLike(42) && reloaded.isRead(42) && reloaded.isFavor(7))
        assertFalse(reloaded.isFavor(42) || reloaded.isRead(7))
    }

    @Test
    fun removeDropsOnlyItsOwnStatusAndIdsBelowOneAreIgnored() {
        val cache = newCache()
        cache.addLike(5)
        cache.addFavor(5)
        // removeLike keeps the favor status of 5, and removeRead on an id never added changes
        // nothing.
        cache.removeLike(5)
        cache.removeRead(6)
        // Ids 0 and -3 are ignored, so only 5_4 reaches the file, the same favor-only value as 7_4
        // above.
        cache.addLike(0)
        cache.addRead(-3)
        assertFalse(cache.isLike(5))
        assertTrue(cache.isFavor(5))
        assertFileEntries("5_4")
    }

    @Test
    fun likeRequestsStayInMemory() {
        val cache = newCache()
        cache.addLikeReq(9)
        assertTrue(cache.hasLikeReq(9))
        assertFalse(cache.hasLikeReq(8))
        cache.removeLikeReq(9)
        assertFalse(cache.hasLikeReq(9))
        drain()
        // Like requests never reach the worker's file: even after a drain, no file was made.
        assertFalse(file.exists())
    }

    @Test
    fun fileOfAnotherVersionLoadsNothing() {
        // Same layout as the cache's own file but with version 101, so the loader skips the whole
        // body and id 3 stays unliked.
        writeFile("101[\"3_2\"]")
        val cache = newCache()
        drain()
        assertFalse(cache.isLike(3))
    }
}
