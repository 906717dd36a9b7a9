/*
 * Checks the home menu: its first pane, the subscriber header, the update check, and the panes for
 * movies, series and kids, each of which reads a menu document from the content server. userInfo
 * writes a login JSON with exp_date replaced, in seconds, before a new home is built. started
 * reads the next activity that the home launched. Many tests compare against the same menu
 * documents fetched here directly, so they follow the server's data and not fixed values.
 */
package com.minenia.unixplay.iptv.main

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.minenia.unixplay.Host
import com.minenia.unixplay.R
import com.minenia.unixplay.iptv.kids.KidsActivity
import com.minenia.unixplay.iptv.movie.FilmesDetalhesActivity
import com.minenia.unixplay.iptv.movie.MoviesActivity
import com.minenia.unixplay.iptv.movies.MovieDetailsActivity
import com.minenia.unixplay.iptv.shows.SeriesActivity
import com.minenia.unixplay.iptv.shows.SeriesDetailActivity
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPowerManager
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MenuActivityTest {
    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsIPTV", Context.MODE_PRIVATE)

    private fun home() = Robolectric.buildActivity(MenuActivity::class.java).setup().get()

    /**
     * exp_date is in Unix seconds, which matches the division by 1000 at each call.
     */
    private fun userInfo(user: String, expDate: Long) = prefs.edit().putString("userInfo",
        JSONObject(LoginFragment.makePostRequest(user, "senha123", RuntimeEnvironment.getApplication().assets)).apply { getJSONObject("user_info").put("exp_date", expDate) }.toString()).commit()

    private fun started(home: MenuActivity): Intent = shadowOf(home).nextStartedActivity

    @Test fun opensFromItsLayoutWithTheFreePane() {
        val home = home()
        assertEquals("Canais", home.findViewById<TextView>(R.id.item1).text.toString())
        assertTrue(home.supportFragmentManager.findFragmentById(R.id.fragment_container) is FreeFragment)
        assertEquals(View.GONE, home.findViewById<View>(R.id.rightArrow3).visibility)
    }

    @Test fun showsUserTimeLeftClockAndTheNewerVersion() {
        // An expiry 26 h 3 min 30 s ahead shows as "1 dias 2 hrs 3 min", and the spare 30 seconds
        // keep the minute at 3 while the test runs.
        userInfo("assinante", System.currentTimeMillis() / 1000 + 26 * 3600 + 3 * 60 + 30)
        val home = home()
        Host.runFor(10000) { home.findViewById<TextView>(R.id.timeTextView).text.isNotEmpty() }
        assertEquals("assinante", home.findViewById<TextView>(R.id.usuario).text.toString())
        assertEquals("1 dias 2 hrs 3 min", home.findViewById<TextView>(R.id.expire).text.toString())
        assertTrue(Regex("\\d\\d:\\d\\d").matches(home.findViewById<TextView>(R.id.timeTextView).text))
        assertEquals("Bem-vindo, assinante!", ShadowToast.getTextOfLatestToast())
        // The update dialog must still be showing after the home opens.
        assertTrue((ShadowDialog.getLatestDialog() as AlertDialog).isShowing)

        userInfo("vencido", System.currentTimeMillis() / 1000 - 60)
        // An expiry 60 seconds in the past shows the expired text in place of a time left.
        assertEquals("Usuário Expirado", home().findViewById<TextView>(R.id.expire).text.toString())
    }

    @Test fun updateToAnArchiveOfAnotherPackageIsNotInstalled() {
        Host.clearRequests()
        val home = home()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Host.runFor(15000) { Host.asked("content").any { it.startsWith("GET /files/app-update.apk") } }
        Host.runFor(2000)
        // Once the archive has been fetched and 2 s more have passed, no activity has been started
        // and the archive is not kept in the downloads folder.
        assertNull(shadowOf(home).nextStartedActivity)
        assertFalse(File(home.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "app-update.apk").exists())
    }

    @Test fun freePaneRowsOpenTheChannelAndTheMovie() {
        userInfo("assinante", System.currentTimeMillis() / 1000 + 86400)
        val home = home()
        val channels = home.findViewById<RecyclerView>(R.id.recyclerView)
        val movies = home.findViewById<RecyclerView>(R.id.recyclerView3)
        Host.runFor(10000) { (movies.adapter?.itemCount ?: 0) > 0 }
        val free = JSONArray(URL("http://content.example:8090/menu/free").readText())
        // There is one channel row per entry of the free menu document.
        assertEquals(free.length(), channels.adapter!!.itemCount)
        assertEquals(3, movies.adapter!!.itemCount)

        channels.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val channel = started(home)
        assertEquals(MainActivity::class.java.name, channel.component!!.className)
        // The first channel's link is passed on as the playbackUrl for MainActivity.
        assertEquals(free.getJSONObject(0).getString("link"), channel.getStringExtra("playbackUrl"))
        movies.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val movie = started(home)
        assertEquals(FilmesDetalhesActivity::class.java.name, movie.component!!.className)
        assertEquals(7008, movie.getIntExtra("stream_id", -1))
    }

    @Test fun moviesSeriesAndKidsPanesOpenTheirMenusItems() {
        val home = home()
        for ((item, menu, all) in listOf(
            Triple(R.id.item2, "filmes", MoviesActivity::class.java),
            Triple(R.id.item3, "series", SeriesActivity::class.java),
            Triple(R.id.item5, "kids", KidsActivity::class.java))) {
            // The first entry of otherItems is what image2 opens in each pane.
            val other = JSONObject(URL("http://content.example:8090/menu/$menu").readText()).getJSONArray("otherItems").getJSONObject(0)
            home.findViewById<View>(item).performClick()
            Host.runFor(1000)
            home.findViewById<ImageView>(R.id.image2).performClick()
            val detail = started(home)
            // Series details receive the item's description, while movie and kids details receive
            // its title in the logotipo extra.
            if (menu == "series") {
                assertEquals(SeriesDetailActivity::class.java.name, detail.component!!.className)
                assertEquals(other.getString("description"), detail.getStringExtra("description"))
            } else {
                assertEquals(MovieDetailsActivity::class.java.name, detail.component!!.className)
                assertEquals(other.getString("title"), detail.getStringExtra("logotipo"))
            }
            home.findViewById<ImageView>(R.id.todos).performClick()
            assertEquals(all.name, started(home).component!!.className)
        }
    }

    @Test fun backLeavesTheFirstPaneStepsOverARepeatedOneAndLeavingReleasesTheWakeLock() {
        val controller = Robolectric.buildActivity(MenuActivity::class.java).setup()
        val home = controller.get()
        // Clicking item2 twice must not stack the same pane twice, so a single back returns to
        // FreeFragment.
        repeat(2) { home.findViewById<View>(R.id.item2).performClick(); Host.runFor(500) }
        home.onBackPressedDispatcher.onBackPressed()
        Host.runFor(500)
        assertTrue(home.supportFragmentManager.findFragmentById(R.id.fragment_container) is FreeFragment)
        home.onBackPressedDispatcher.onBackPressed()
        assertTrue(home.isFinishing)
        controller.pause().stop().destroy()
        // Destroying the home must release its wake lock.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld)
    }

    @Test fun aVersionNameWithADotOpensWithoutTheUpdateCheck() {
        val app = RuntimeEnvironment.getApplication()
        // Only the version name changes here, and with a dot in it no update dialog is shown.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "1.0"
        home()
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test fun panesShownAgainFromBackOpenTheirSlidesAndStopSlidingWhenGone() {
        val home = home()
        // Each period is how long a step idles the main looper between slides: 3000 ms for filmes
        // and 6000 ms for series and kids.
        for ((item, menu, period) in listOf(Triple(R.id.item2, "filmes", 3000L), Triple(R.id.item3, "series", 6000L), Triple(R.id.item5, "kids", 6000L))) {
            val slides = JSONObject(URL("http://content.example:8090/menu/$menu").readText()).getJSONArray("id1Items")
            val key = if (menu == "series") "description" else "logotipo"
            home.findViewById<View>(item).performClick()
            Host.runFor(1000)
            val gone = home.findViewById<ImageView>(R.id.image1)
            home.findViewById<View>(R.id.item6).performClick()
            Host.runFor(500)
            // This sets a marker alpha on the left pane's image, which must still be unchanged one
            // period later, showing that its slides stopped with the pane.
            gone.alpha = 0.5f
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(period))
            assertEquals(menu, 0.5f, gone.alpha, 0f)
            home.onBackPressedDispatcher.onBackPressed()
            Host.runFor(500)
            // Each click on image1 opens the current slide, and idling one period moves on, so
            // after as many clicks as there are slides every slide should have been opened.
            val opened = (0 until slides.length()).map {
                home.findViewById<ImageView>(R.id.image1).performClick()
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(period))
                started(home).getStringExtra(key)
            }
            // Comparing as sets ignores order and which slide shows first. Series compare
            // description, while the other panes compare each slide's title with the logotipo
            // extra.
            assertEquals(menu, (0 until slides.length()).map { slides.getJSONObject(it).getString(if (menu == "series") key else "title") }.toSet(), opened.toSet())
        }
    }
}
