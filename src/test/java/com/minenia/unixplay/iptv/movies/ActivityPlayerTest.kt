/*
 * Exercises both ActivityPlayer classes, for movies and for series, each of which takes a link
 * extra and plays it with overlay controls. The first test loops over both, checking the media
 * item, the panel request for the path, and that the controls hide after inactivity. The other two
 * run pause, stop, restart and resume to see playback continue, then destroy to see the player
 * released and the wake lock freed. Main looper time is advanced by hand with idleFor.
 */
package com.minenia.unixplay.iptv.movies

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.minenia.unixplay.Host
import com.minenia.unixplay.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPowerManager
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ActivityPlayerTest {
    @Test fun bothLinkPlayersPlayTheirLinkWithTheOverlayControls() {
        // Each pair holds the player class and the stream id used to build its path.
        for ((player, stream) in listOf(ActivityPlayer::class.java to 102, com.minenia.unixplay.iptv.series.ActivityPlayer::class.java to 201)) {
            val path = "/assinante/senha123/$stream.m3u8"
            val link = "https://iptv-panel.example:2053$path"
            Host.clearRequests()
            val intent = Intent(RuntimeEnvironment.getApplication(), player).putExtra("link", link)
            val activity = Robolectric.buildActivity(player, intent).setup().get()
            val view = activity.findViewById<PlayerView>(R.id.playerView)
            val controls = activity.findViewById<View>(R.id.exo_controls)
            // The link is readable straight after setup, with no wait.
            assertEquals(link, view.player!!.currentMediaItem!!.localConfiguration!!.uri.toString())
            assertEquals(View.VISIBLE, controls.visibility)
            Host.runFor(10000) { requested(path) }
            assertTrue(requested(path))

            // A touch shows the controls. They are still up after 9 seconds and gone after 11, so
            // the hide delay falls between the two.
            view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1f, 1f, 0))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9))
            assertEquals(View.VISIBLE, controls.visibility)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            assertEquals(View.GONE, controls.visibility)
        }
    }

    @Test fun theMoviePlayerPlaysAgainAfterLeavingAndReleasesItsWakeLockAtTheEnd() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ActivityPlayer::class.java).putExtra("link", "https://iptv-panel.example:2053/assinante/senha123/102.m3u8")
        val controller = Robolectric.buildActivity(ActivityPlayer::class.java, intent).setup()
        val player = controller.get().findViewById<PlayerView>(R.id.playerView).player as ExoPlayer
        // Leaving and returning must keep the same player unreleased and set to play.
        controller.pause().stop().restart().resume()
        assertFalse(player.isReleased)
        assertTrue(player.playWhenReady)
        controller.pause().stop().destroy()
        // The player is released only at destroy, not at stop.
        assertTrue(player.isReleased)
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld)
    }

    @Test fun theSeriesPlayerPlaysAgainAfterAStopAndFreesItsWakeLockAtDestroy() {
        val player = com.minenia.unixplay.iptv.series.ActivityPlayer::class.java
        val intent = Intent(RuntimeEnvironment.getApplication(), player).putExtra("link", "https://iptv-panel.example:2053/assinante/senha123/201.m3u8")
        val screen = Robolectric.buildActivity(player, intent).setup()
        // Captured before the restart, so the same lock instance is checked at the end.
        val lock = ShadowPowerManager.getLatestWakeLock()
        val exo = screen.get().findViewById<PlayerView>(R.id.playerView).player!!
        screen.pause().stop().restart().resume()
        // A state other than idle means the player was prepared again after the restart.
        assertTrue(exo.playWhenReady && exo.playbackState != Player.STATE_IDLE)
        screen.pause().stop().destroy()
        assertFalse(lock.isHeld)
    }

    /**
     * Matches a GET of the path with any query in Host's panel log.
     */
    private fun requested(path: String) = Host.asked("panel").any { it.startsWith("GET $path?") }
}
