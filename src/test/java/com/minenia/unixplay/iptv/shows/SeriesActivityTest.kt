package com.minenia.unixplay.iptv.shows

import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.minenia.unixplay.Host
import com.minenia.unixplay.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPowerManager

@RunWith(RobolectricTestRunner::class)
class SeriesActivityTest {
    @Test fun listsTheCatalogueFiltersAndOpensASeries() {
        Host.clearRequests()
        val screen = Robolectric.buildActivity(SeriesActivity::class.java).create()
        val activity = screen.get()
        val lock = ShadowPowerManager.getLatestWakeLock()
        // A query typed before the catalogue has loaded.
        activity.findViewById<EditText>(R.id.searchEditText).setText("po")
        screen.start().postCreate(null).resume().visible()
        val categories = activity.findViewById<RecyclerView>(R.id.recyclerViewCategories)
        val grid = activity.findViewById<RecyclerView>(R.id.recyclerViewMovies)
        Host.runFor(15000) { grid.childCount > 0 }
        assertEquals(listOf("Policial", "Drama", "Programas"), texts(categories, R.id.textViewCategoryName))
        assertEquals(listOf("Delegacia do Porto"), texts(grid, R.id.movieTitle))
        val log = Host.requests()
        assertTrue((0 until log.length()).any { log.getJSONObject(it).getString("path") == "/categories/shows" })

        categories.getChildAt(1).performClick()
        Host.runFor(500)
        assertEquals(listOf("Fazenda Boa Esperança"), texts(grid, R.id.movieTitle))

        // Search runs over every category and updates the grid a category click filled.
        activity.findViewById<EditText>(R.id.searchEditText).setText("vó")
        Host.runFor(500)
        assertEquals(listOf("Cozinha da Vó Nena"), texts(grid, R.id.movieTitle))

        grid.getChildAt(0).performClick()
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(SeriesDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("Vó Nena recebe netos e vizinhos para cozinhar as receitas de família.", detail.getStringExtra("description"))
        assertTrue(detail.getStringExtra("episodes")!!.contains("Pão de Queijo"))

        // A query under two letters empties the grid.
        activity.findViewById<EditText>(R.id.searchEditText).setText("v")
        Host.runFor(500)
        assertEquals(0, grid.adapter!!.itemCount)
        screen.pause().stop().destroy()
        assertFalse(lock.isHeld)
    }

    private fun texts(list: RecyclerView, id: Int) =
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(id).text.toString() }
}
