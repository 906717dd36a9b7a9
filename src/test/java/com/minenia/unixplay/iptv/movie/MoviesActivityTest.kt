/*
 * Tests the movie browser fed from the panel. Categories load into one list with Favoritos first,
 * and the chosen category's movies fill a grid. Search filters across every category, a long press
 * toggles a favourite in favoriteMovies, and a grid click opens details by stream id. prefs is the
 * MyPrefsIPTV store, seeded in @Before with the assinante login. titles binds fresh view holders
 * to read every grid row, while holder and click scroll a row into view and give the layout 200 to
 * settle.
 */
package com.minenia.unixplay.iptv.movie

import android.content.Context
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.minenia.unixplay.Host
import com.minenia.unixplay.R
import com.minenia.unixplay.iptv.main.LoginFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPowerManager

@RunWith(RobolectricTestRunner::class)
class MoviesActivityTest {
    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsIPTV", Context.MODE_PRIVATE)

    @Before fun login() {
        prefs.edit().putString("userInfo", LoginFragment.makePostRequest("assinante", "senha123", RuntimeEnvironment.getApplication().assets)).commit()
    }

    @Test fun showsThePanelCategoriesWithFavoritosFirstAndOpensDetailsById() {
        val activity = Robolectric.buildActivity(MoviesActivity::class.java).setup().get()
        val categories = activity.findViewById<RecyclerView>(R.id.recyclerViewCategories)
        val grid = activity.findViewById<RecyclerView>(R.id.recyclerViewMovies)
        Host.runFor(15000) { (categories.adapter?.itemCount ?: 0) > 0 }

        // Favoritos leads, followed by the panel categories in the order listed here.
        assertEquals(listOf("Favoritos", "Ação", "Comédia", "Drama", "Grátis", "Infantil Animação", "Infantil Aventura", "Séries - Episódios"),
            (categories.adapter as CategoryAdapter).categories.map { it.name })
        assertEquals(listOf("Fronteira de Fogo", "Operação Maré Alta", "O Último Cofre"), titles(grid))
        // Index 2 is Comédia, whose two movies replace the grid.
        click(categories, 2)
        assertEquals(listOf("Casamento em Apuros", "Meu Vizinho Cantor"), titles(grid))

        click(grid, 1)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(FilmesDetalhesActivity::class.java.name, next.component!!.className)
        // The second Comédia row, Meu Vizinho Cantor, carries 7005 as an Int extra; -1 would mean
        // the extra was missing.
        assertEquals(7005, next.getIntExtra("stream_id", -1))
    }

    @Test fun searchFiltersEveryCategoryAndLongPressTogglesAFavourite() {
        // Seeded before the activity is built, so Favoritos starts with movie 7006.
        prefs.edit().putStringSet("favoriteMovies", setOf("7006")).commit()
        val activity = Robolectric.buildActivity(MoviesActivity::class.java).setup().get()
        val categories = activity.findViewById<RecyclerView>(R.id.recyclerViewCategories)
        val grid = activity.findViewById<RecyclerView>(R.id.recyclerViewMovies)
        val search = activity.findViewById<EditText>(R.id.searchEditText)
        Host.runFor(15000) { (categories.adapter?.itemCount ?: 0) > 0 }
        val adapter = categories.adapter as CategoryAdapter
        assertEquals(listOf("Cartas para Lisboa"), adapter.categories[0].movies.map { it.title })

        // The match ignores case: MA finds Maré and Mar, drawn from different categories.
        search.setText("MA")
        assertEquals(listOf("Operação Maré Alta", "O Pescador e o Mar"), titles(grid))
        // A one-letter query leaves the grid empty, even though many titles contain M.
        search.setText("M")
        assertEquals(0, grid.adapter!!.itemCount)

        search.setText("")
        // Index 1 is Ação, whose first movie is Fronteira de Fogo, id 7001.
        click(categories, 1)
        holder(grid, 0).itemView.performLongClick()
        Host.runFor(200)
        assertEquals(View.VISIBLE, holder(grid, 0).itemView.findViewById<View>(R.id.imageViewFavorite).visibility)
        // The long-pressed id joins the stored set, and Favoritos gains that title ahead of the
        // seeded one.
        assertEquals(setOf("7006", "7001"), prefs.getStringSet("favoriteMovies", null))
        assertEquals(listOf("Fronteira de Fogo", "Cartas para Lisboa"), adapter.categories[0].movies.map { it.title })
        // A second long press on the same row removes it again, leaving only the seeded 7006.
        holder(grid, 0).itemView.performLongClick()
        Host.runFor(200)
        assertEquals(View.GONE, holder(grid, 0).itemView.findViewById<View>(R.id.imageViewFavorite).visibility)
        assertEquals(setOf("7006"), prefs.getStringSet("favoriteMovies", null))
        click(categories, 0)
        assertEquals(listOf("Cartas para Lisboa"), titles(grid))
    }

    @Test fun searchTypedBeforeTheLoadEndsIsIgnoredAndLeavingReleasesTheWakeLock() {
        // Only create runs here, so the text below is typed before the load finishes.
        val controller = Robolectric.buildActivity(MoviesActivity::class.java).create()
        controller.get().findViewById<EditText>(R.id.searchEditText).setText("MA")
        val grid = controller.get().findViewById<RecyclerView>(R.id.recyclerViewMovies)
        Host.runFor(15000) { grid.adapter != null }
        // Applying MA would leave the two matches; 3 is the unfiltered first grid, so the early
        // query was ignored.
        assertEquals(3, grid.adapter!!.itemCount)
        controller.destroy()
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld)
    }

    private fun titles(grid: RecyclerView): List<String> {
        val adapter = grid.adapter as MovieAdapter
        // A fresh holder is created and bound for each position, so rows off screen are read too.
        return (0 until adapter.itemCount).map { adapter.createViewHolder(grid, 0).also { h -> adapter.bindViewHolder(h, it) }.movieTitle.text.toString() }
    }

    private fun holder(list: RecyclerView, position: Int): RecyclerView.ViewHolder {
        // Scrolling and then running 200 lets layout attach the holder, because
        // findViewHolderForAdapterPosition returns null for rows not laid out.
        list.scrollToPosition(position)
        Host.runFor(200)
        return list.findViewHolderForAdapterPosition(position)!!
    }

    private fun click(list: RecyclerView, position: Int) {
        holder(list, position).itemView.performClick()
        Host.runFor(200)
    }
}
