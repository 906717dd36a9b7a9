package com.minenia.unixplay.iptv.sports

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.minenia.unixplay.Host
import com.minenia.unixplay.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ClassificacaoActivityTest {
    private val activity = Robolectric.buildActivity(ClassificacaoActivity::class.java).setup().get()
    private val championships = activity.findViewById<RecyclerView>(R.id.recyclerViewCampeonatos)
    private val teams = activity.findViewById<RecyclerView>(R.id.recyclerViewTeams)

    @Test fun aChampionshipShowsEachGroupUnderItsHeaderRow() {
        Host.runFor(10000) { championships.childCount == 3 }
        assertEquals("Liga Tropical", text(championships.getChildAt(0), R.id.textViewName))
        championships.getChildAt(0).requestFocus() // on a TV the focus alone loads the table
        Host.runFor(10000) { teams.adapter!!.itemCount == 10 }
        assertEquals(listOf("Posição", "Araras FC", "Estrela do Vale", "Atlético Ipê", "União Mangue",
            "Posição", "Lagoa Funda", "Coqueiral FC", "Serrano FC", "Tupã EC"),
            (0 until teams.adapter!!.itemCount).map { text(row(it), if (it % 5 == 0) R.id.tvPosition else R.id.tvTeamName) })
        val header = row(5)
        assertEquals(listOf("Time", "PTS", "V", "D", "E", "GM", "GS"), listOf(R.id.tvTeamName, R.id.tvPoints, R.id.tvWins,
            R.id.tvLosses, R.id.tvDraws, R.id.tvGoalsFor, R.id.tvGoalsAgainst).map { text(header, it) })
        assertNotEquals(Color.TRANSPARENT, (header.background as ColorDrawable).color)
        assertEquals(listOf("1", "15", "5", "1", "0"), listOf(R.id.tvPosition, R.id.tvPoints, R.id.tvWins, R.id.tvLosses,
            R.id.tvDraws).map { text(row(6), it) })
        assertEquals(Color.TRANSPARENT, (row(6).background as ColorDrawable).color)
        assertEquals(listOf(0, 20), listOf(3, 4).map { (row(it).layoutParams as ViewGroup.MarginLayoutParams).bottomMargin })
    }

    @Test fun anotherChampionshipReplacesTheTable() {
        Host.runFor(10000) { championships.childCount == 3 }
        championships.getChildAt(0).requestFocus()
        Host.runFor(10000) { teams.adapter!!.itemCount == 10 }
        championships.getChildAt(2).performClick()
        Host.runFor(10000) { teams.adapter!!.itemCount == 4 }
        assertEquals(listOf("Posição", "Serrano FC", "Tupã EC", "Ventania AC"),
            (0 until teams.adapter!!.itemCount).map { text(row(it), if (it == 0) R.id.tvPosition else R.id.tvTeamName) })
        assertEquals(View.GONE, activity.findViewById<View>(R.id.loadingImageView).visibility)
    }

    @Test fun aQuickFocusMoveShowsOnlyTheLastChampionship() {
        Host.runFor(10000) { championships.childCount == 3 }
        championships.getChildAt(0).requestFocus()
        championships.getChildAt(2).requestFocus() // before the first table answers
        Host.runFor(3000)
        assertEquals(4, teams.adapter!!.itemCount)
    }

    private fun row(position: Int): View {
        teams.scrollToPosition(position)
        Host.runFor(100)
        return teams.layoutManager!!.findViewByPosition(position)!!
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()
}
