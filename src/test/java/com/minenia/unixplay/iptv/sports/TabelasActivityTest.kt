package com.minenia.unixplay.iptv.sports

import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.minenia.unixplay.Host
import com.minenia.unixplay.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate
import java.time.LocalTime
import java.time.format.DateTimeFormatter

@RunWith(RobolectricTestRunner::class)
class TabelasActivityTest {
    @Test fun opensFromItsLayoutWithThePinnedIds() {
        val activity = Robolectric.buildActivity(TabelasActivity::class.java).setup().get()
        assertEquals(R.layout.activity_tabela, activity.resources.getIdentifier("activity_tabela", "layout", activity.packageName))
        assertTrue(activity.findViewById<ImageView>(R.id.loadingImageView).drawable is AnimationDrawable)
        assertTrue(activity.findViewById<RecyclerView>(R.id.recyclerViewLeft).layoutManager != null)
    }

    @Test fun theChosenChampionshipShowsItsFixtures() {
        val activity = Robolectric.buildActivity(TabelasActivity::class.java).setup().get()
        val championships = activity.findViewById<RecyclerView>(R.id.recyclerViewLeft)
        val jogos = activity.findViewById<RecyclerView>(R.id.recyclerView)
        Host.runFor(10000) { championships.childCount == 3 }
        assertEquals("Copa Litoral", text(championships.getChildAt(1), R.id.tvName))
        championships.getChildAt(1).performClick()
        Host.runFor(10000) { jogos.childCount > 0 }
        val day = { d: Long, t: String -> LocalDate.now().plusDays(d).atTime(LocalTime.parse(t)).format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm")) }
        assertEquals(listOf(listOf("Porto Azul EC", "Real Cerrado", day(-1, "20:00")), listOf("Barra Clara", "Ventania AC", day(0, "21:30")),
            listOf("Coqueiral FC", "Lagoa Funda", day(2, "17:00"))),
            (0 until jogos.childCount).map { i -> listOf(R.id.tvTeam1Name, R.id.tvTeam2Name, R.id.tvMatchTime).map { text(jogos.getChildAt(i), it) } })
        assertTrue(jogos.getChildAt(0).requestFocus())
        Host.runFor(500)
        assertEquals(1.1f, jogos.getChildAt(0).scaleX, 0.001f)

        championships.getChildAt(2).performClick()
        Host.runFor(10000) { jogos.childCount == 2 }
        assertEquals(listOf("Tupã EC", "Ventania AC"), (0 until jogos.childCount).map { text(jogos.getChildAt(it), R.id.tvTeam1Name) })
        assertEquals(View.GONE, activity.findViewById<View>(R.id.loadingImageView).visibility)
    }

    @Test fun aTournamentTheServerLacksEndsTheLoadingWithAMessage() {
        val activity = Robolectric.buildActivity(TabelasActivity::class.java).setup().get()
        activity.loadJogosData("99") // answered 404
        Host.runFor(5000) { ShadowToast.getLatestToast() != null }
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Erro ao carregar dados dos jogos"))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.loadingImageView).visibility)
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()
}
