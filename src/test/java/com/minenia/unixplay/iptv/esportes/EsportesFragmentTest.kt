/*
 * Exercises the sports pane of the home menu, where focusing item4 puts EsportesFragment into the
 * fragment container and it lists live scores. list finds that fragment's list, or returns null
 * while another pane is shown. asks counts logged requests to the live service and queues counts
 * Volley cache dispatcher threads. Together they check how often scores are fetched and through
 * how many request queues. The tests cover the pane's buttons, its refresh each minute, and its
 * return after leaving the screen or the pane.
 */
package com.minenia.unixplay.iptv.esportes

import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.CacheDispatcher
import com.minenia.unixplay.Host
import com.minenia.unixplay.R
import com.minenia.unixplay.iptv.main.MenuActivity
import com.minenia.unixplay.iptv.sports.ClassificacaoActivity
import com.minenia.unixplay.iptv.sports.LiveEventsAdapter
import com.minenia.unixplay.iptv.sports.TabelasActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class EsportesFragmentTest {
    private val controller = Robolectric.buildActivity(MenuActivity::class.java).setup()
    private val activity = controller.get()
    private val item4 = activity.findViewById<View>(R.id.item4)

    @Test fun focusOnEsportesShowsTheLiveScoresWhichOpenStandingsAndFixtures() {
        item4.requestFocus()
        Host.runFor(10000) { list()?.childCount == 3 }
        // Showing the pane swaps the activity background to bg_match_detail.
        assertEquals(R.drawable.bg_match_detail, shadowOf(activity.findViewById<ImageView>(R.id.backgroundImageView).drawable).createdFromResId)
        val row = list()!!.getChildAt(0)
        assertEquals(listOf("Liga Tropical", "Araras FC", "1", "0", "Estrela do Vale"), listOf(R.id.campeonatoTextView,
            R.id.team1NameTextView, R.id.scoreTeam1TextView, R.id.scoreTeam2TextView, R.id.team2NameTextView).map { text(row, it) })
        // The start time is checked only for its HH:MM shape, since its value depends on the
        // clock.
        assertTrue(text(row, R.id.currentPeriodStartTimestamp).matches(Regex("\\d{2}:\\d{2}")))

        activity.findViewById<View>(R.id.classificacaoFrame).performClick()
        assertEquals(ClassificacaoActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        activity.findViewById<View>(R.id.tabelaFrame).performClick()
        assertEquals(TabelasActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // Unlike focus, a click on item4 opens SportsActivity.
        item4.performClick()
        assertEquals(SportsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test fun theLiveScoresRefreshEveryMinuteAndOnAoVivo() {
        item4.requestFocus()
        Host.runFor(10000) { list()?.childCount == 3 }
        // Clearing the log makes asks count only the requests made after the list first loaded.
        Host.clearRequests()
        val queues = queues()
        activity.findViewById<View>(R.id.liveFrame).performClick()
        Host.runFor(5000) { asks() == 1 }
        // Sixty seconds of main-looper time must trigger exactly one more fetch after the one
        // caused by the liveFrame click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        Host.runFor(5000) { asks() == 2 }
        assertEquals(2, asks())
        assertEquals(3, list()!!.adapter!!.itemCount)
        assertEquals(queues, queues()) // every refresh goes through the one request queue
    }

    @Test fun theMinuteRefreshGoesOnAfterAnotherScreen() {
        item4.requestFocus()
        Host.runFor(10000) { list()?.childCount == 3 }
        controller.pause().stop()
        Host.runFor(1000)
        (list()!!.adapter as LiveEventsAdapter).updateData(emptyList())
        controller.restart().start().resume()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        Host.runFor(5000) { list()!!.adapter!!.itemCount == 3 }
        assertEquals(3, list()!!.adapter!!.itemCount)
    }

    @Test fun theLiveScoresShowAgainAfterBackFromAnotherPane() {
        item4.requestFocus()
        Host.runFor(10000) { list()?.childCount == 3 }
        // Focusing item5 replaces the sports pane, so back must bring the pane back with its list
        // filled again.
        activity.findViewById<View>(R.id.item5).requestFocus()
        Host.runFor(1000)
        activity.onBackPressedDispatcher.onBackPressed()
        Host.runFor(10000) { list()?.childCount == 3 }
        assertEquals(3, list()?.childCount)
    }

    private fun list() = (activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as? EsportesFragment)
        ?.view?.findViewById<RecyclerView>(R.id.recyclerView)

    /**
     * Each Volley request queue runs its own CacheDispatcher thread, so an unchanged count means
     * no queue was added.
     */
    private fun queues() = Thread.getAllStackTraces().keys.count { it is CacheDispatcher }

    private fun asks() = Host.requests().let { log -> (0 until log.length()).count { log.getJSONObject(it).getString("service") == "live" } }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()
}
