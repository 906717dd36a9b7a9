/*
 * Drives the highlights screen under Robolectric and checks it against the same highlights
 * document that the screen loads, which the test fetches directly from the content server. Each
 * test builds the activity in its field initializers and waits for the category rows to appear. It
 * then reaches into the nested lists through row and card, which scroll a position into view and
 * let layout run before looking up its view. Focusing a card fills the description pane, which is
 * read through description. Clicking a card starts MainActivity with a playbackUrl extra.
 */
package com.minenia.unixplay.iptv.destaques

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.minenia.unixplay.Host
import com.minenia.unixplay.R
import com.minenia.unixplay.iptv.main.MainActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class DestaquesActivityTest {
    /**
     * JUnit makes a new instance for each test, so each test gets a fresh activity that has been
     * fully set up.
     */
    private val activity = Robolectric.buildActivity(DestaquesActivity::class.java).setup().get()
    private val rows = activity.findViewById<RecyclerView>(R.id.categoriesRecyclerView)
    /**
     * This is read synchronously on the test thread, so the expected values come from the server's
     * current answer and not from fixed strings.
     */
    private val data = JSONObject(URL("http://content.example:8090/highlights").readText())

    @Test fun rowsOfCardsFromTheDataFocusDescribesWithTheRatingClickPlays() {
        Host.runFor(10000) { rows.childCount > 0 }
        // There must be one row per top-level key of the document, with its title matching that
        // key, in the order that names() returns the keys.
        assertEquals(data.names()!!.let { n -> (0 until n.length()).map { n.getString(it) } },
            (0 until rows.adapter!!.itemCount).map { text(row(it), R.id.categoryNameTextView) })
        val channels = data.getJSONObject("Agora na TV").getJSONArray("channels")
        for (i in 0 until channels.length()) {
            val channel = channels.getJSONObject(i)
            // The card and the description both use the first entry of schedules as the programme
            // on now.
            val now = channel.getJSONArray("schedules").getJSONObject(0)
            val card = card(0, i)
            assertEquals(now.getString("title"), text(card, R.id.channelNameTextView))
            assertEquals(channel.getString("name"), text(card, R.id.channelnametimeTextView))
            focus(card)
            assertEquals(now.getString("title"), text(description(), R.id.titleTextView))
            assertEquals(now.getString("description"), text(description(), R.id.descriptionTextView))
            // The rating code picks the icon through icon(), so a code of "14", for example,
            // expects ico_classind14.
            assertEquals(icon(now.getJSONObject("rating").getString("code")), shadowOf(
                description().findViewById<ImageView>(R.id.classificacao).drawable).createdFromResId)
        }
        // Clicking the second card of the first row must pass that channel's stream_id as the
        // playbackUrl extra.
        card(0, 1).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertEquals(channels.getJSONObject(1).getString("stream_id"), next.getStringExtra("playbackUrl"))
    }

    @Test fun aChannelWithoutSchedulesShowsItsName() {
        Host.runFor(10000) { rows.childCount > 0 }
        val last = rows.adapter!!.itemCount - 1
        val card = card(last, 1)
        // With no schedules, the card and the description title fall back to the channel name, the
        // description is empty and the rating icon is the default one.
        assertEquals("Notícias Agora", text(card, R.id.channelNameTextView))
        focus(card)
        assertEquals("Notícias Agora", text(description(), R.id.titleTextView))
        assertEquals("", text(description(), R.id.descriptionTextView))
        assertEquals(R.drawable.ico_classind1, shadowOf(description().findViewById<ImageView>(R.id.classificacao).drawable).createdFromResId)
        card.performClick()
        assertEquals("302", shadowOf(activity).nextStartedActivity.getStringExtra("playbackUrl"))
    }

    @Test fun aReusedCardShowsOnlyItsOwnChannel() {
        val now = Schedule("Jornal", "", 0, 1, "20:00 às 21:00", "file:///none.png", Rating("L", false, emptyList()))
        val adapter = ChannelAdapter(listOf(Channel("Rede Aurora", 1, "file:///none.png", "", listOf(now)),
            Channel("Canal Planalto", 2, "file:///none.png", "", emptyList()))) {}
        // Creating and binding a holder by hand skips layout, so one holder can be bound twice in
        // a row, the way a scrolled list would reuse it.
        val card = adapter.onCreateViewHolder(rows, 0)
        adapter.onBindViewHolder(card, 0)
        adapter.onBindViewHolder(card, 1)
        // Binding position 1 after position 0 must clear the schedule texts set by the first bind,
        // leaving the name followed by two empty texts.
        assertEquals(listOf("Canal Planalto", "", ""), listOf(card.channelNameTextView, card.channeltimeTextView,
            card.channelnametimeTextView).map { it.text.toString() })
    }

    private fun row(position: Int): View {
        // The view only exists once the list has laid it out, which is why the scroll and the 200
        // ms of main-thread time come before findViewByPosition.
        rows.scrollToPosition(position)
        Host.runFor(200)
        return rows.layoutManager!!.findViewByPosition(position)!!
    }

    private fun card(row: Int, position: Int): View {
        val cards = row(row).findViewById<RecyclerView>(R.id.channelsRecyclerView)
        cards.scrollToPosition(position)
        Host.runFor(200)
        return cards.layoutManager!!.findViewByPosition(position)!!
    }

    private fun focus(view: View) {
        view.requestFocus()
        Host.runFor(200)
    }

    /**
     * The description pane shows a single item, so its first child carries the focused card's
     * details.
     */
    private fun description(): View = activity.findViewById<RecyclerView>(R.id.descricaoRecyclerView).getChildAt(0)

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /**
     * Any code other than the five listed, such as "L", maps to ico_classind1.
     */
    private fun icon(code: String) = when (code) {
        "18" -> R.drawable.ico_classind18
        "16" -> R.drawable.ico_classind16
        "14" -> R.drawable.ico_classind14
        "12" -> R.drawable.ico_classind12
        "10" -> R.drawable.ico_classind10
        else -> R.drawable.ico_classind1
    }
}
