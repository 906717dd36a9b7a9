package com.minenia.unixplay.iptv.series

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.minenia.unixplay.Host
import com.minenia.unixplay.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPowerManager

@RunWith(RobolectricTestRunner::class)
class SeriesActivityTest {
    @Test fun listsLancamentosAndTheCategoriesAndOpensTheDetail() {
        val grid = Robolectric.buildActivity(SeriesActivity::class.java).setup().get()
        val categories = grid.findViewById<RecyclerView>(R.id.recyclerViewCategories)
        val posters = grid.findViewById<RecyclerView>(R.id.recyclerViewMovies)
        Host.runFor(500)
        assertEquals(listOf("Lançamentos", "Policial", "Drama", "Programas"), texts(categories, R.id.textViewCategoryName))
        assertEquals(listOf("Cozinha da Vó Nena"), texts(posters, R.id.movieTitle))
        // A long press marks that series only, not the one its row is rebound to.
        posters.getChildAt(0).performLongClick()
        Host.runFor(500)
        categories.getChildAt(1).performClick()
        Host.runFor(500)
        assertEquals(listOf("Delegacia do Porto"), texts(posters, R.id.movieTitle))
        assertEquals(View.GONE, posters.getChildAt(0).findViewById<View>(R.id.imageViewFavorite).visibility)
        posters.getChildAt(0).performClick()
        // Opening a stored series again with 20 stored keeps the 20.
        val recent = grid.getSharedPreferences("recent_series", 0)
        recent.edit().putStringSet("recent_series_list", recent.getStringSet("recent_series_list", null)!! + (1..19).map { "$it" }).commit()
        posters.getChildAt(0).performClick()
        assertEquals(20, recent.getStringSet("recent_series_list", null)!!.size)

        val activity = Robolectric.buildActivity(SerieDetailsActivity::class.java, shadowOf(grid).nextStartedActivity).setup().get()
        Host.runFor(500)
        assertEquals("Delegacia do Porto", text(activity, R.id.seriesTitle))
        assertEquals("A delegada Ana Reis comanda a pequena delegacia do cais, onde cada navio traz um caso novo.", text(activity, R.id.seriesOverview))
        assertEquals("Nota: 7.9", text(activity, R.id.seriesVoteAverage))
        assertEquals("Lançamento: 2022-03-10", text(activity, R.id.seriesReleaseDate))
        val seasons = activity.findViewById<RecyclerView>(R.id.seasonsRecyclerView)
        assertEquals(listOf("Temporada 1", "Temporada 2"), texts(seasons, R.id.seasonTitle))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.episodesContainer).visibility)

        seasons.getChildAt(1).performClick()
        Host.runFor(500)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.episodesContainer).visibility)
        val episodes = activity.findViewById<RecyclerView>(R.id.episodesRecyclerView)
        assertEquals(listOf("1. Farol Apagado", "2. Âncora"), texts(episodes, R.id.episodeTitle))
    }

    @Test fun searchSpansTheCategoriesAndAShortQueryEmptiesTheGrid() {
        val activity = Robolectric.buildActivity(SeriesActivity::class.java).setup().get()
        val posters = activity.findViewById<RecyclerView>(R.id.recyclerViewMovies)
        val search = activity.findViewById<EditText>(R.id.searchEditText)
        search.setText("fazenda")
        Host.runFor(500)
        assertEquals(listOf("Fazenda Boa Esperança"), texts(posters, R.id.movieTitle))
        search.setText("f")
        Host.runFor(500)
        assertEquals(0, posters.adapter!!.itemCount)
    }

    @Test fun leavingTheListOrTheDetailFreesItsWakeLock() {
        val list = Robolectric.buildActivity(SeriesActivity::class.java).setup()
        val listLock = ShadowPowerManager.getLatestWakeLock()
        Host.runFor(500)
        list.get().findViewById<RecyclerView>(R.id.recyclerViewMovies).getChildAt(0).performClick()
        val detail = Robolectric.buildActivity(SerieDetailsActivity::class.java, shadowOf(list.get()).nextStartedActivity).setup()
        list.pause().stop().destroy()
        detail.pause().stop().destroy()
        assertEquals(listOf(false, false), listOf(listLock.isHeld, ShadowPowerManager.getLatestWakeLock().isHeld))
    }

    private fun text(activity: SerieDetailsActivity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun texts(list: RecyclerView, id: Int) =
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(id).text.toString() }
}
