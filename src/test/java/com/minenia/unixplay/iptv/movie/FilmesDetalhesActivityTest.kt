/*
 * Checks the movie details screen, which loads by stream_id. A @Before login stores the assinante
 * reply in MyPrefsIPTV with commit, so it is in place before any activity starts. open builds the
 * screen for an id, and text reads a TextView. The tests cover the title, year, genre, duration, a
 * 65 rating ring and a two-item related row. They also check that play starts PlayerActivity with
 * a URL built from user, password and id, that back finishes, that a related poster reloads to
 * that movie, and that an unknown id leaves the panel empty.
 */
package com.minenia.unixplay.iptv.movie

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.minenia.unixplay.Host
import com.minenia.unixplay.R
import com.minenia.unixplay.iptv.main.LoginFragment
import com.minenia.unixplay.iptv.movies.CircularProgressView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPowerManager

@RunWith(RobolectricTestRunner::class)
class FilmesDetalhesActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before fun login() {
        app.getSharedPreferences("MyPrefsIPTV", Context.MODE_PRIVATE).edit()
            .putString("userInfo", LoginFragment.makePostRequest("assinante", "senha123", app.assets)).commit()
    }

    @Test fun showsThePanelInfoAndRelatedRowAndPlaysTheMovieUrl() {
        val activity = open(7004)
        val related = activity.findViewById<RecyclerView>(R.id.recyclerViewEmAlta)
        // The related row gets items only after the remote load. Waiting on its count keeps the
        // checks below from reading fields before they are filled.
        Host.runFor(15000) { (related.adapter?.itemCount ?: 0) > 0 }

        assertEquals("Casamento em Apuros", text(activity, R.id.textViewLogotipo))
        assertEquals("2022-11-25", text(activity, R.id.textViewAno))
        assertEquals("Comédia, Romance", text(activity, R.id.textViewGenero))
        assertEquals("Duração: 01:35:00", text(activity, R.id.textViewDuracao))
        // Compared with a 0.01 tolerance because progress is a float.
        assertEquals(65f, activity.findViewById<CircularProgressView>(R.id.circularProgressView).progress, 0.01f)
        assertEquals(2, related.adapter!!.itemCount)

        activity.findViewById<TextView>(R.id.play).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, next.component!!.className)
        // The URL joins the panel host, the stored user and password, the id 7004 and .mp4.
        assertEquals("http://iptv-panel.example:8080/movie/assinante/senha123/7004.mp4", next.getStringExtra("custom_sid"))
        activity.findViewById<TextView>(R.id.voltar).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test fun aRelatedPosterReloadsTheDetailsAndAnUnknownIdShowsNothing() {
        val activity = open(7004)
        val related = activity.findViewById<RecyclerView>(R.id.recyclerViewEmAlta)
        Host.runFor(15000) { (related.adapter?.itemCount ?: 0) > 0 }
        // Position 1 is the second related poster. The wait then polls the title of this same
        // activity until the new movie shows.
        related.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        Host.runFor(15000) { text(activity, R.id.textViewLogotipo) == "Meu Vizinho Cantor" }
        assertEquals("Meu Vizinho Cantor", text(activity, R.id.textViewLogotipo))
        activity.findViewById<TextView>(R.id.play).performClick()
        assertEquals("http://iptv-panel.example:8080/movie/assinante/senha123/7005.mp4",
            shadowOf(activity).nextStartedActivity.getStringExtra("custom_sid"))

        val unknown = open(9999)
        // Waits until a request for id 9999 appears in Host's log. The extra 500 lets any reply
        // handling finish before asserting that nothing was shown.
        Host.runFor(15000) { Host.requests().toString().contains("vod_id=9999") }
        Host.runFor(500)
        assertEquals("", text(unknown, R.id.textViewLogotipo))
        // An unknown id leaves no adapter at all, not an empty one.
        assertNull(unknown.findViewById<RecyclerView>(R.id.recyclerViewEmAlta).adapter)
    }

    @Test fun leavingReleasesTheWakeLock() {
        Robolectric.buildActivity(FilmesDetalhesActivity::class.java).setup().destroy()
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld)
    }

    private fun open(id: Int) = Robolectric.buildActivity(FilmesDetalhesActivity::class.java,
        Intent(app, FilmesDetalhesActivity::class.java).putExtra("stream_id", id)).setup().get()

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()
}
