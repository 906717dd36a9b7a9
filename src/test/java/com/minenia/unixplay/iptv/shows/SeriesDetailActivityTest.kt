package com.minenia.unixplay.iptv.shows

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.minenia.unixplay.Host
import com.minenia.unixplay.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SeriesDetailActivityTest {
    @Test fun showsTheSeasonsOfASeriesFromTheGridAndTheirEpisodes() {
        val grid = Robolectric.buildActivity(SeriesActivity::class.java).setup().get()
        val posters = grid.findViewById<RecyclerView>(R.id.recyclerViewMovies)
        Host.runFor(15000) { posters.childCount > 0 }
        posters.getChildAt(0).performClick()

        val activity = Robolectric.buildActivity(SeriesDetailActivity::class.java, shadowOf(grid).nextStartedActivity).setup().get()
        val seasons = activity.findViewById<RecyclerView>(R.id.recyclerViewSeasons)
        val episodes = activity.findViewById<RecyclerView>(R.id.recyclerViewEpisodes)
        Host.runFor(500)
        assertEquals("A delegada Ana Reis comanda a pequena delegacia do cais, onde cada navio traz um caso novo.",
            activity.findViewById<TextView>(R.id.seriesDetailDescription).text.toString())
        assertEquals(listOf("Temporada 1", "Temporada 2"), texts(seasons, R.id.tvTemporada))
        assertEquals(listOf("1. O Cais", "2. Maré Baixa"), texts(episodes, R.id.episodeTitle))

        seasons.getChildAt(1).performClick()
        Host.runFor(500)
        assertEquals(listOf("1. Farol Apagado", "2. Âncora"), texts(episodes, R.id.episodeTitle))
    }

    @Test fun groupsBySeasonInOrderOfAppearance() {
        val episode = { season: String, n: String -> """{"address":"1","subTitle":"","season":"$season","episode":"$n","name":"E$season$n","image":"","description":"","runtime":40}""" }
        val intent = Intent(RuntimeEnvironment.getApplication(), SeriesDetailActivity::class.java)
            .putExtra("episodes", "[${episode("2", "1")},${episode("1", "1")},${episode("2", "2")}]")
        val activity = Robolectric.buildActivity(SeriesDetailActivity::class.java, intent).setup().get()
        Host.runFor(500)
        assertEquals(listOf("Temporada 2", "Temporada 1"), texts(activity.findViewById(R.id.recyclerViewSeasons), R.id.tvTemporada))
        assertEquals(listOf("1. E21", "2. E22"), texts(activity.findViewById(R.id.recyclerViewEpisodes), R.id.episodeTitle))

        // Without episodes there are no seasons and no episode list.
        val empty = Robolectric.buildActivity(SeriesDetailActivity::class.java, Intent(intent).apply { removeExtra("episodes") }).setup().get()
        assertEquals(0, empty.findViewById<RecyclerView>(R.id.recyclerViewSeasons).adapter!!.itemCount)
        assertNull(empty.findViewById<RecyclerView>(R.id.recyclerViewEpisodes).adapter)
    }

    private fun texts(list: RecyclerView, id: Int) =
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(id).text.toString() }
}
