/*
 * Starts MainActivity with a playbackUrl stream id for a saved user. It watches the playlist
 * requests the screen sends to the panel and the temp.m3u8 file it writes in the cache directory.
 * play sets up the user, deletes the file and clears the request log, then builds the screen.
 * close destroys the screen after each test unless the test has already done so.
 */
package com.minenia.unixplay.iptv.main

import android.content.Context
import android.content.Intent
import com.minenia.unixplay.Host
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowPowerManager
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val cache = File(app.cacheDir, "temp.m3u8")
    private lateinit var screen: ActivityController<MainActivity>

    @After fun close() {
        if (!screen.get().isDestroyed) screen.pause().stop().destroy()
    }

    @Test fun playsTheStreamIdItWasGiven() {
        play("201")
        Host.runFor(10000) { cache.exists() }
        assertEquals(listOf("/teste/teste123/201.m3u8"), playlistAsks().distinct())
        val segments = cache.readLines().filter { !it.startsWith("#") }
        // Every non-comment line of the cached playlist must be a segment URL for stream 201 on
        // the panel.
        assertTrue(segments.isNotEmpty() && segments.all { it.startsWith("https://iptv-panel.example:2053/seg/201/") })
    }

    @Test fun aPlaylistThePanelDoesNotServeIsAskedAgain() {
        play("999")
        Host.runFor(5000)
        // More than two requests in five seconds shows that a playlist the panel does not serve is
        // asked for again.
        assertTrue(playlistAsks().size > 2)
        assertFalse(cache.exists())
        screen.pause().stop().destroy()
        // This wait lets requests already under way finish before the log is cleared, so the next
        // 4.5 s only catch requests made after destroy.
        Host.runFor(2500)
        Host.clearRequests()
        Host.runFor(4500)
        // Comparing both as one pair reports the wake lock state and the request list together
        // when the check fails.
        assertEquals(false to emptyList<String>(), ShadowPowerManager.getLatestWakeLock().isHeld to playlistAsks())
    }

    private fun play(id: String) {
        app.getSharedPreferences("MyPrefsIPTV", Context.MODE_PRIVATE).edit()
            .putString("userInfo", LoginFragment.makePostRequest("teste", "teste123", app.assets)).commit()
        cache.delete()
        Host.clearRequests()
        screen = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra("playbackUrl", id)).setup()
    }

    private fun playlistAsks(): List<String> {
        val log = Host.requests()
        return (0 until log.length()).map { log.getJSONObject(it).getString("path") }.filter { it.endsWith(".m3u8") }
    }
}
