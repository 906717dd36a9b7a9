/*
 * Checks the match list of SportsActivity. Each row's hora text comes from the match start time
 * and reads as a countdown, "AO VIVO" or "ENCERRADO". A click on a match either starts
 * MainActivity with a stream id or explains in a dialog why nothing plays. A second list of
 * channels plays its own stream ids, and the refresh each minute must stop once the screen is
 * destroyed.
 */
package com.minenia.unixplay.iptv.esportes

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.minenia.unixplay.Host
import com.minenia.unixplay.R
import com.minenia.unixplay.iptv.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SportsActivityTest {
    private val controller = Robolectric.buildActivity(SportsActivity::class.java).setup()
    private val activity = controller.get()
    private val matches = activity.findViewById<RecyclerView>(R.id.recyclerView)

    @Test fun matchesShowCountdownLiveOrEndedAndALiveOneAndAChannelPlay() {
        // Keying by the first team's name lets the checks hold whatever order the adapter puts the
        // matches in.
        val hora = (0 until matches.adapter!!.itemCount).associate { text(match(it), R.id.team1) to text(match(it), R.id.hora) }
        // Either minute is accepted because the clock can cross a minute boundary between the
        // fixture's time and this read.
        assertTrue(hora["Atlético Ipê"]!!, hora["Atlético Ipê"]!!.matches(Regex("Em 2 Horas e (28|29) Minutos")))
        assertEquals("AO VIVO", hora["Araras FC"]) // started 40 minutes ago
        assertEquals("AO VIVO", hora["Porto Azul EC"]) // starts within 10 minutes
        assertEquals("ENCERRADO", hora["Barra Clara"]) // started over 2 hours ago
        match(0).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertEquals("201", next.getStringExtra("playbackUrl"))

        val channels = activity.findViewById<RecyclerView>(R.id.recyclerViewCanais)
        val channel = channels.layoutManager!!.findViewByPosition(2)!!
        assertEquals("Placar TV", text(channel, R.id.name))
        channel.performClick()
        assertEquals("203", shadowOf(activity).nextStartedActivity.getStringExtra("playbackUrl"))
    }

    @Test fun aMatchNotLiveExplainsAndPlaysNothing() {
        val ended = (0 until matches.adapter!!.itemCount).first { text(match(it), R.id.team1) == "Barra Clara" }
        match(ended).performClick()
        assertEquals("Jogo encerrado", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        match(2).performClick() // Atlético Ipê, in 2 hours
        assertEquals("Transmissão disponivel 10 minutos antes do inicio", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        // Neither of the two clicks may have started an activity.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test fun leavingTheScreenEndsTheMinuteRefresh() {
        val hora = match(0).findViewById<TextView>(R.id.hora)
        controller.pause().stop().destroy()
        // Blanking the text after destroy lets the check see whether anything writes to it again.
        hora.text = ""
        // 61 seconds passes a full 60-second period, so a refresh that was still scheduled would
        // have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertEquals("", hora.text.toString())
    }

    /**
     * The list is scrolled first because only positions that have been laid out have a view.
     */
    private fun match(position: Int): View {
        matches.scrollToPosition(position)
        Host.runFor(100)
        return matches.layoutManager!!.findViewByPosition(position)!!
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()
}
