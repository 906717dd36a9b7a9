/*
 * Runs ChannelsActivity in Robolectric against the running stubs. Each test first stores a login
 * answer in the MyPrefsIPTV preferences. open builds the screen and waits until its EPG list has
 * rows. category clicks a category row by its text and waits for programme times to fill in.
 * column and texts read what the rows display. Host.runFor lets real time pass for the background
 * work, and panelPaths reads which panel paths were requested since the last clearRequests. Every
 * controller goes into opened, which close tears down after each test.
 */
package com.minenia.unixplay.iptv.channels

import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.minenia.unixplay.Host
import com.minenia.unixplay.R
import com.minenia.unixplay.iptv.main.LoginFragment
import com.minenia.unixplay.iptv.main.MenuActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Uses the same landscape 960x540 mdpi screen as Start, so row counts and widths match that
 * layout.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
class ChannelsActivityTest {
    /**
     * The shared application whose preferences and assets login writes and reads.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Reassigned by each open, so the helpers always read the most recent screen.
     */
    private lateinit var activity: ChannelsActivity
    /**
     * Collects every built controller, so close can pause, stop and destroy them in order.
     */
    private val opened = mutableListOf<ActivityController<*>>()

    /** Ends the screens, so no player or retry keeps asking the stubs during later tests. */
    @After fun close() = opened.forEach { it.pause().stop().destroy() }

    /**
     * Follows the menu into the channel screen, checks the categories and lists, then plays the
     * first open channel. It checks the playlist requests, the cached playlist, the info panel,
     * the DPAD and the two-press back.
     */
    @Test fun listsTheLibrarysCategoriesAndPlaysAClickedStreamFromThePanel() {
        login("assinante", "senha123")
        val home = Robolectric.buildActivity(MenuActivity::class.java).setup().also { opened.add(it) }.get()
        home.findViewById<View>(R.id.item1).performClick()
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(ChannelsActivity::class.java.name, intent.component!!.className)
        open(intent)
        // Checks the category bar's exact order, not just its contents.
        assertEquals(listOf("FAVORITOS", "RECENTES", "ABERTOS", "ESPORTES", "NOTÍCIAS", "FILMES E SÉRIES", "DESENHOS",
            "ADULTOS", "TODOS"), texts(list(R.id.recyclerViewCategories)))
        // The EPG names are compared as a set, so their order on screen does not matter.
        assertEquals(setOf("A Ilha dos Piratinhas", "Expedição Dinossauro Jr."), column(R.id.recyclerViewEpgs, R.id.textEpgName).toSet())
        category("TODOS")
        // Counts the adapter's items, not the attached rows, so off-screen streams are included.
        assertEquals(14, list(R.id.recyclerViewStreams).adapter!!.itemCount)
        category("ABERTOS")
        assertEquals(listOf("Rede Aurora HD", "TV Horizonte", "Canal Planalto"), column(R.id.recyclerViewStreams, R.id.textStreamName))
        // The first row's programme and progress share are saved here to compare with the info
        // panel after playing.
        val programme = column(R.id.recyclerViewStreams, R.id.textFirstProgramName)[0]
        assertTrue(programme.isNotEmpty())
        val progress = ratio(list(R.id.recyclerViewStreams).getChildAt(0))

        // The cached playlist is deleted before the click, so the lines read later come from this
        // playback only.
        val cache = File(activity.cacheDir, "temp.m3u8").apply { delete() }
        Host.clearRequests()
        list(R.id.recyclerViewStreams).getChildAt(0).performClick()
        // Waits up to 10 s, stopping early once a segment under /seg/101/ has been requested.
        Host.runFor(10000) { panelPaths().any { "/seg/101/" in it } }
        // The playlist path carries the stored user and password, followed by the stream id 101.
        assertTrue(panelPaths().contains("/assinante/senha123/101.m3u8"))
        // Lines starting with "#" are playlist tags. The rest must be segment URLs on the panel
        // host.
        val segments = cache.readLines().filter { !it.startsWith("#") }
        assertTrue(segments.isNotEmpty() && segments.all { it.startsWith("https://iptv-panel.example:2053/seg/101/") })
        assertEquals("Rede Aurora HD", text(R.id.streamNameTextView))
        // The info panel prefixes the programme saved from the list with "Agora: ".
        assertEquals("Agora: $programme", text(R.id.streamTitleTextView))
        // The description must hold more than its "Descrição: " label.
        assertTrue(text(R.id.streamDescriptionTextView).length > "Descrição: ".length)
        // The countdown stays hidden for this account, unlike the trial login in
        // aTrialAccountShowsTheCountdown.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.trial).visibility)

        Host.runFor(1500)
        // The info panel's bar must match the row's share within 0.02, for example 120 of 600
        // gives 0.2, allowing 0.18 to 0.22.
        assertEquals(progress, ratio(activity.findViewById(R.id.streamInfoLayout)), 0.02f)
        // Playing hides the stream list, and DPAD_DOWN on the player brings it back.
        assertEquals(View.GONE, list(R.id.recyclerViewStreams).visibility)
        activity.findViewById<View>(R.id.playerView).dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN))
        assertEquals(View.VISIBLE, list(R.id.recyclerViewStreams).visibility)
        Host.runFor(500)
        assertTrue(programme in column(R.id.recyclerViewEpgs, R.id.textEpgName))
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        // The first back press only shows this toast. The second one finishes the screen.
        assertEquals("Pressione novamente para voltar ao menu inicial.", ShadowToast.getTextOfLatestToast())
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(activity.isFinishing)
    }

    /**
     * A long click marks a favourite and a click adds a recent. Each must appear once in its
     * category, both on this screen and on a newly opened one.
     */
    @Test fun aFavouriteAndARecentAppearInTheirCategoriesOnce() {
        login("assinante", "senha123")
        open()
        category("ABERTOS")
        // Row 1 is long-clicked to make it a favourite, and row 2 is clicked to make it recent.
        list(R.id.recyclerViewStreams).getChildAt(1).performLongClick()
        list(R.id.recyclerViewStreams).getChildAt(2).performClick()
        Host.runFor(1500)
        category("FAVORITOS")
        assertEquals(listOf("TV Horizonte"), column(R.id.recyclerViewStreams, R.id.textStreamName))
        category("RECENTES")
        assertEquals(listOf("Canal Planalto"), column(R.id.recyclerViewStreams, R.id.textStreamName))

        // The second open builds a new activity, so the lists below must come from what was saved,
        // with no duplicates.
        open()
        category("FAVORITOS")
        assertEquals(listOf("TV Horizonte"), column(R.id.recyclerViewStreams, R.id.textStreamName))
        category("RECENTES")
        assertEquals(listOf("Canal Planalto"), column(R.id.recyclerViewStreams, R.id.textStreamName))
    }

    /**
     * Wrong PIN digits keep the dialog open and the previous category shown. The right ones close
     * it and show the adult streams. A standalone CategoryAdapter row named "ADULTOS +18" must
     * show its lock icon. Clicking that row must open a new PIN dialog instead of handing over
     * streams.
     */
    @Test fun adultosOpensOnlyWithThePin() {
        login("assinante", "senha123")
        open()
        category("ABERTOS")
        category("ADULTOS")
        val dialog = ShadowDialog.getLatestDialog()
        "1234".forEach { digit -> dialog.findViewById<View>(button(digit)).performClick() }
        assertEquals("Senha Incorreta!!!", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)
        // After the wrong PIN the stream list still shows the ABERTOS category.
        assertEquals("Rede Aurora HD", column(R.id.recyclerViewStreams, R.id.textStreamName)[0])
        "8888".forEach { digit -> dialog.findViewById<View>(button(digit)).performClick() }
        Host.runFor(500)
        assertFalse(dialog.isShowing)
        assertEquals(listOf("Noite Adulta", "Canal Privê"), column(R.id.recyclerViewStreams, R.id.textStreamName))

        var handed: List<Stream>? = null
        // handed stays null unless the adapter passes the category's streams on, which a locked
        // category must not do.
        val locked = CategoryAdapter(activity, listOf(Category("9", "ADULTOS +18", emptyList())), { handed = it }, {})
        val row = locked.onCreateViewHolder(list(R.id.recyclerViewCategories), 0).also { locked.onBindViewHolder(it, 0) }
        assertEquals(View.VISIBLE, row.categoryIcon.visibility)
        row.itemView.performClick()
        // The new dialog must differ from the first one and be showing.
        assertTrue(ShadowDialog.getLatestDialog().let { it != dialog && it.isShowing })
        assertEquals(null, handed)
    }

    /**
     * Binds one holder to stream 1, which has a programme, then to stream 2, which has none, then
     * back and forth. The row must end up showing only stream 2's empty state. A late update from
     * an earlier bind must not overwrite it.
     */
    @Test fun aReusedStreamRowShowsOnlyItsOwnProgramme() {
        login("assinante", "senha123")
        open()
        val clock = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        // Formats now plus the given minutes, so at(-1440) is one day ago and at(1440) is one day
        // ahead.
        fun at(minutes: Int) = clock.format(Date(System.currentTimeMillis() + minutes * 60000L))
        // Builds a stream whose id and number equal id, named "C" + id, with every other field
        // empty or zero.
        fun stream(id: Int) = Stream(id, "C$id", "live", id, "", "", "", "", 0, "", 0, "")
        // Only stream 1 has EPG data, a single programme running from one day ago to one day
        // ahead.
        val adapter = StreamAdapter(listOf(stream(1), stream(2)), activity, mapOf(1 to listOf(EpgItem("Jornal 20h", at(-1440), at(1440), ""))),
            { _, _, _, _, _, _, _, _ -> }, {})
        val rows = list(R.id.recyclerViewStreams).apply { this.adapter = adapter }
        // Waits up to 5 s until the first row shows a programme name.
        Host.runFor(5000) { rows.childCount > 0 && column(R.id.recyclerViewStreams, R.id.textFirstProgramName)[0].isNotEmpty() }
        val row = rows.findViewHolderForAdapterPosition(0) as StreamAdapter.StreamViewHolder
        fun shown() = listOf(row.textFirstProgramStart, row.textFirstProgramEnd, row.textFirstProgramName).map { it.text.toString() }
        assertEquals("Jornal 20h", shown()[2])
        assertTrue(row.progressProgram.layoutParams.width > 0)
        adapter.onBindViewHolder(row, 1)
        Host.runFor(500)
        // Takes a snapshot of stream 2's texts plus the bar width, after 500 ms.
        val rebound = shown() + "${row.progressProgram.layoutParams.width}"
        adapter.onBindViewHolder(row, 0)
        // Binding 0 then 1 with no wait in between puts stream 1's refresh in flight while the row
        // already shows stream 2.
        adapter.onBindViewHolder(row, 1)
        Host.runFor(2000)
        // Both snapshots must equal "Sem programação", two empty times and width 0, so the list is
        // that four-item list written twice.
        assertEquals(listOf("Sem programação", "", "", "0").let { it + it }, rebound + shown() + "${row.progressProgram.layoutParams.width}")

        // The programme runs from 30 minutes ago to 30 minutes ahead, and its name must show at
        // once in the info panel.
        activity.startChannel("", 101, "Rede Aurora HD", "", at(-30), "Jornal 20h", at(30), "")
        assertEquals("Agora: Jornal 20h", text(R.id.streamTitleTextView))
    }

    /**
     * Plays with changed credentials and expects the playlist to be asked for more than once.
     * After the screen is destroyed and a 2.5 s settle, the next 4.5 s must show no playlist
     * requests.
     */
    @Test fun aChannelThatFailsIsNoLongerAskedForOnceTheScreenIsClosed() {
        login("assinante", "senha123")
        open()
        val prefs = app.getSharedPreferences("MyPrefsIPTV", Context.MODE_PRIVATE)
        // Replaces the password inside the stored login answer, so playback asks for
        // /errada/101.m3u8. commit writes it at once, before the click.
        prefs.edit().putString("userInfo", prefs.getString("userInfo", "")!!.replace("senha123", "errada")).commit()
        category("ABERTOS")
        Host.clearRequests()
        list(R.id.recyclerViewStreams).getChildAt(0).performClick()
        // Waits up to 6 s until at least two playlist requests have been logged.
        Host.runFor(6000) { panelPaths().count { it.endsWith(".m3u8") } > 1 }
        assertTrue(panelPaths().count { it.endsWith("/errada/101.m3u8") } > 1)
        // Removes the controller from opened before destroying it, so close does not destroy it a
        // second time.
        opened.removeAt(opened.lastIndex).pause().stop().destroy()
        // Gives requests already in flight 2.5 s to land before the log is cleared.
        Host.runFor(2500)
        Host.clearRequests()
        Host.runFor(4500)
        assertEquals(emptyList<String>(), panelPaths().filter { it.endsWith(".m3u8") })
    }

    /**
     * A trial login must show the countdown once a channel plays.
     */
    @Test fun aTrialAccountShowsTheCountdown() {
        login("teste", "teste123")
        open()
        category("ABERTOS")
        list(R.id.recyclerViewStreams).getChildAt(0).performClick()
        Host.runFor(1500)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.trial).visibility)
        // The countdown reads 05:mm:ss or 06:mm:ss, with minutes and seconds from 00 to 59.
        assertTrue(Regex("0[56]:[0-5]\\d:[0-5]\\d").matches(text(R.id.duration)))
    }

    /** Stores the panel's login answer as the login pane does. */
    private fun login(user: String, password: String) = app.getSharedPreferences("MyPrefsIPTV", Context.MODE_PRIVATE).edit()
        .putString("userInfo", LoginFragment.makePostRequest(user, password, app.assets)).commit()

    /**
     * Without an intent the screen is started directly. It waits up to 30 s until the EPG list has
     * at least one row.
     */
    private fun open(intent: Intent = Intent(app, ChannelsActivity::class.java)) {
        activity = Robolectric.buildActivity(ChannelsActivity::class.java, intent).setup().also { opened.add(it) }.get()
        Host.runFor(30000) { list(R.id.recyclerViewEpgs).childCount > 0 }
    }

    /**
     * Clicks the first attached row whose only text is name. first throws NoSuchElementException
     * when no attached row matches.
     */
    private fun category(name: String) {
        val categories = list(R.id.recyclerViewCategories)
        (0 until categories.childCount).map { categories.getChildAt(it) }.first { texts(it) == listOf(name) }.performClick()
        // The 200 ms lets the click's list change happen first. Then it waits up to 5 s until the
        // list has rows and every row shows a programme start.
        Host.runFor(200)
        Host.runFor(5000) { column(R.id.recyclerViewStreams, R.id.textFirstProgramStart).let { it.isNotEmpty() && "" !in it } }
    }

    /**
     * Maps digits '1' to '9' onto indexes 0 to 8. There is no button for '0'.
     */
    private fun button(digit: Char) = listOf(R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5,
        R.id.button6, R.id.button7, R.id.button8, R.id.button9)[digit - '1']

    /**
     * Returns only the panel's paths, without queries or bodies, in the order they were logged.
     */
    private fun panelPaths(): List<String> {
        val log = Host.requests()
        return (0 until log.length()).map { log.getJSONObject(it) }.filter { it.getString("service") == "panel" }.map { it.getString("path") }
    }

    /** The programme's progress bar width as a share of its row's or info panel's width. */
    private fun ratio(view: View) = view.findViewById<View>(R.id.progressProgram).layoutParams.width.toFloat() / view.width

    /**
     * Finds the RecyclerView on the current activity by id.
     */
    private fun list(id: Int): RecyclerView = activity.findViewById(id)

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * Reads one TextView from each attached row, so rows not laid out are not included.
     */
    private fun column(list: Int, id: Int) = list(list).let { rows -> (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(id).text.toString() } }

    /**
     * Unlike Start's texts, this keeps hidden and blank texts, so a category row with an empty
     * label still yields "".
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
