/*
 * Checks the details screen that shows whatever its intent extras carry. open puts each pair as a
 * string extra and builds the activity, and text reads a TextView. The first test stores a login
 * so that play can build the movie URL from the user, the password and the link id. The second
 * test covers a duration under an hour, a missing duration and an empty approval.
 */
package com.minenia.unixplay.iptv.movies

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.TextView
import com.minenia.unixplay.R
import com.minenia.unixplay.iptv.main.LoginFragment
import com.minenia.unixplay.iptv.movie.PlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MovieDetailsActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test fun showsItsExtrasAndPlaysTheLinkedMovie() {
        app.getSharedPreferences("MyPrefsIPTV", Context.MODE_PRIVATE).edit()
            .putString("userInfo", LoginFragment.makePostRequest("assinante", "senha123", app.assets)).commit()
        val activity = open("duracao" to "65", "descricao" to "Uma patrulha isolada.", "aprovacao" to "7.4",
            "ano" to "2021-05-14", "genero" to "Ação, Aventura", "logotipo" to "Fronteira de Fogo", "link" to "7001",
            "poster" to "http://content.example:8090/img/poster-7001.png")

        assertEquals("Fronteira de Fogo", text(activity, R.id.textViewLogotipo))
        assertEquals("Uma patrulha isolada.", text(activity, R.id.textViewDescription))
        assertEquals("2021-05-14", text(activity, R.id.textViewAno))
        assertEquals("Ação, Aventura", text(activity, R.id.textViewGenero))
        // 65 minutes becomes 1Hrs 05min, with the minutes padded to two digits.
        assertEquals("1Hrs 05min", text(activity, R.id.textViewDuracao))
        // An approval of 7.4 fills the ring to 74, ten times the score.
        assertEquals(74f, activity.findViewById<CircularProgressView>(R.id.circularProgressView).progress, 0.01f)

        activity.findViewById<TextView>(R.id.play).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, next.component!!.className)
        // link 7001 becomes the id in the path, joined with the stored user and password.
        assertEquals("http://iptv-panel.example:8080/movie/assinante/senha123/7001.mp4", next.getStringExtra("custom_sid"))
        activity.findViewById<TextView>(R.id.voltar).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test fun formatsADurationUnderAnHourAndAMissingOneAndAnEmptyApproval() {
        // 45 minutes is under an hour, so no Hrs part appears.
        assertEquals("45min", text(open("duracao" to "45"), R.id.textViewDuracao))
        // With no duracao extra, the fallback text is shown.
        assertEquals("Duração desconhecida", text(open(), R.id.textViewDuracao))
        // An empty approval gives a progress of exactly 0.
        assertEquals(0f, open("aprovacao" to "").findViewById<CircularProgressView>(R.id.circularProgressView).progress, 0f)
    }

    private fun open(vararg extras: Pair<String, String>): Activity {
        val intent = Intent(app, MovieDetailsActivity::class.java)
        // Only the given keys are set, so open() with no pairs leaves every extra absent.
        extras.forEach { intent.putExtra(it.first, it.second) }
        return Robolectric.buildActivity(MovieDetailsActivity::class.java, intent).setup().get()
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()
}
