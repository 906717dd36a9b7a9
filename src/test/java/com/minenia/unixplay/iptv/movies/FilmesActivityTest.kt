/*
 * Covers the film catalogue screen. Its category list opens with Recents and Favorites ahead of
 * the catalogue categories, and the grid shows the chosen category. A click sends the movie's
 * fields as string extras to MovieDetailsActivity, a long press marks a favourite, and search
 * spans the whole catalogue. Favourites and recents outlive the activity, as the second build in
 * the first test shows. names reads labels from holders on screen, titles binds fresh holders for
 * every grid row, and holder and click scroll into view and allow 200 for layout.
 */
package com.minenia.unixplay.iptv.movies

import android.graphics.drawable.GradientDrawable
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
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
class FilmesActivityTest {
    @Test fun showsLancamentosAndKeepsFavouritesAndRecents() {
        var activity = Robolectric.buildActivity(FilmesActivity::class.java).setup().get()
        // Lançamentos is listed twice; index 4 is Ação e Aventura.
        assertEquals(listOf("Recents", "Favorites", "Lançamentos", "Lançamentos", "Ação e Aventura", "Comédia", "Drama", "Infantil"), names(activity))
        assertEquals(listOf("Operação Maré Alta"), titles(activity))

        click(activity, R.id.recyclerViewCategories, 4)
        assertEquals(listOf("Fronteira de Fogo", "O Último Cofre"), titles(activity))
        // This click also records the movie in Recents, which the rebuilt activity shows at the
        // end.
        click(activity, R.id.recyclerViewMovies, 0)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(MovieDetailsActivity::class.java.name, next.component!!.className)
        // The extras are all strings: title, duration in minutes, the id as link, genre and
        // approval.
        assertEquals(listOf("Fronteira de Fogo", "110", "7001", "Ação, Aventura", "7.4"),
            listOf("logotipo", "duracao", "link", "genero", "aprovacao").map { next.getStringExtra(it) })

        // Position 1 is O Último Cofre. The card is kept so its favourite mark can be read after
        // the long press.
        val card = holder(activity, R.id.recyclerViewMovies, 1).itemView
        card.performLongClick()
        // The 1500 lets the favourite be saved and the card redrawn before reading.
        Host.runFor(1500)
        assertEquals(View.VISIBLE, card.findViewById<View>(R.id.imageViewFavorite).visibility)
        // Index 1 is Favorites, which now holds only the long-pressed movie.
        click(activity, R.id.recyclerViewCategories, 1)
        assertEquals(listOf("O Último Cofre"), titles(activity))

        activity = Robolectric.buildActivity(FilmesActivity::class.java).setup().get()
        click(activity, R.id.recyclerViewCategories, 0)
        assertEquals(listOf("Fronteira de Fogo"), titles(activity))
    }

    @Test fun searchCoversTheCatalogueFocusShinesAndAShortPressAddsNoFavourite() {
        val activity = Robolectric.buildActivity(FilmesActivity::class.java).setup().get()
        val search = activity.findViewById<EditText>(R.id.searchEditText)
        search.setText("ro")
        // ro matches regardless of case across categories, so a film listed under two categories
        // appears twice.
        assertEquals(listOf("Expedição Dinossauro Jr.", "Fronteira de Fogo", "Casamento em Apuros", "Robôs de Lata", "Expedição Dinossauro Jr."), titles(activity))
        // A single letter gives no results.
        search.setText("r")
        assertEquals(emptyList<String>(), titles(activity))

        search.setText("")
        click(activity, R.id.recyclerViewCategories, 4)
        val card = holder(activity, R.id.recyclerViewMovies, 0).itemView
        // Calling the listener directly simulates focus, after which the poster gets a gradient
        // foreground.
        card.onFocusChangeListener.onFocusChange(card, true)
        assertTrue(card.findViewById<ImageView>(R.id.moviePoster).foreground is GradientDrawable)
        // A down, a long click and an up on the card must leave Favorites empty, unlike the bare
        // long click in the first test.
        card.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        card.performLongClick()
        card.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1f, 1f, 0))
        Host.runFor(1500)
        click(activity, R.id.recyclerViewCategories, 1)
        assertEquals(emptyList<String>(), titles(activity))
    }

    @Test fun leavingReleasesTheWakeLock() {
        Robolectric.buildActivity(FilmesActivity::class.java).setup().destroy()
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld)
    }

    private fun names(activity: FilmesActivity): List<String> {
        val list = activity.findViewById<RecyclerView>(R.id.recyclerViewCategories)
        // Labels are read from bound holders, so each category is scrolled into view in turn.
        return (0 until list.adapter!!.itemCount).map { (holder(activity, R.id.recyclerViewCategories, it).itemView as TextView).text.toString() }
    }

    private fun titles(activity: FilmesActivity): List<String> {
        val grid = activity.findViewById<RecyclerView>(R.id.recyclerViewMovies)
        val adapter = grid.adapter as MovieAdapter
        // A fresh holder is bound per position, so rows off screen are read too.
        return (0 until adapter.itemCount).map { adapter.createViewHolder(grid, 0).also { h -> adapter.bindViewHolder(h, it) }.movieTitle.text.toString() }
    }

    private fun holder(activity: FilmesActivity, list: Int, position: Int): RecyclerView.ViewHolder {
        val view = activity.findViewById<RecyclerView>(list)
        // Running 200 after scrolling lets layout attach the holder before
        // findViewHolderForAdapterPosition reads it.
        view.scrollToPosition(position)
        Host.runFor(200)
        return view.findViewHolderForAdapterPosition(position)!!
    }

    private fun click(activity: FilmesActivity, list: Int, position: Int) {
        holder(activity, list, position).itemView.performClick()
        Host.runFor(200)
    }
}
