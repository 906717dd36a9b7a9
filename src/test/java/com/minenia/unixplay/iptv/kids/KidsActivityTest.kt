/*
 * Covers the kids screen for a logged-in user. login stores the user JSON in the MyPrefsIPTV
 * preferences before anything touches the lazy activity, then waits for the categories list to
 * fill. Clicking a category fills the movie grid, and the search box filters that grid. Clicking a
 * movie opens an AlertDialog whose watch button starts PlayerActivity with a movie URL built from
 * the stored user name and password, while voltar only closes the dialog.
 */
package com.minenia.unixplay.iptv.kids

import android.content.Context
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.minenia.unixplay.Host
import com.minenia.unixplay.R
import com.minenia.unixplay.iptv.main.LoginFragment
import com.minenia.unixplay.iptv.movie.PlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class KidsActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val activity by lazy { Robolectric.buildActivity(KidsActivity::class.java).setup().get() }
    private val categories by lazy { activity.findViewById<RecyclerView>(R.id.recyclerViewCategories) }
    private val grid by lazy { activity.findViewById<RecyclerView>(R.id.recyclerViewMovies) }

    @Before fun login() {
        app.getSharedPreferences("MyPrefsIPTV", Context.MODE_PRIVATE).edit()
            .putString("userInfo", LoginFragment.makePostRequest("assinante", "senha123", app.assets)).commit()
        // This first read of categories is what creates the activity.
        Host.runFor(15000) { (categories.adapter?.itemCount ?: 0) > 0 }
    }

    @Test fun showsTheKidsCategoriesAndWatchInThePopupStartsThePlayer() {
        assertEquals(listOf("Infantil Animação", "Infantil Aventura"), (0 until 2).map { (holder(categories, it).itemView as TextView).text.toString() })
        assertEquals(listOf("Pipo e a Floresta Mágica", "Robôs de Lata"), titles())

        val popup = open(0)
        assertEquals("Pipo e a Floresta Mágica", popup.findViewById<TextView>(R.id.movieTitle)!!.text.toString())
        assertEquals("Ano: 2022", popup.findViewById<TextView>(R.id.movieYear)!!.text.toString())
        assertEquals("Duração: 80 minutos", popup.findViewById<TextView>(R.id.movieEpisodeRunTime)!!.text.toString())
        popup.findViewById<TextView>(R.id.watchButton)!!.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, next.component!!.className)
        assertEquals("http://iptv-panel.example:8080/movie/assinante/senha123/7011.mp4", next.getStringExtra("custom_sid"))
        assertFalse(popup.isShowing)
    }

    @Test fun categoriesSearchAndVoltarOfThePopup() {
        holder(categories, 1).itemView.performClick()
        assertEquals(listOf("A Ilha dos Piratinhas", "Expedição Dinossauro Jr."), titles())
        val search = activity.findViewById<EditText>(R.id.searchEditText)
        search.setText("RO")
        // "RO" matches regardless of case and across both categories, not just the selected one,
        // and results appear in category order.
        assertEquals(listOf("Robôs de Lata", "Expedição Dinossauro Jr."), titles())
        search.setText("R")
        // A one-letter query leaves the grid empty.
        assertEquals(0, grid.adapter!!.itemCount)

        search.setText("")
        holder(categories, 0).itemView.performClick()
        val popup = open(1)
        popup.findViewById<TextView>(R.id.voltar)!!.performClick()
        assertFalse(popup.isShowing)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test fun searchTypedBeforeTheListLoadsLeavesTheFirstCategory() {
        // Only create runs here, so the search text is set before the list has loaded.
        val early = Robolectric.buildActivity(KidsActivity::class.java).create().get()
        early.findViewById<EditText>(R.id.searchEditText).setText("ro")
        val list = early.findViewById<RecyclerView>(R.id.recyclerViewMovies)
        Host.runFor(15000) { list.adapter != null }
        assertEquals(2, list.adapter!!.itemCount)
    }

    private fun open(position: Int): AlertDialog {
        holder(grid, position).itemView.performClick()
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    private fun titles(): List<String> {
        val adapter = grid.adapter as MovieAdapter
        // A fresh holder is created and bound for each position, so the titles come from the
        // adapter and do not depend on which rows are laid out on screen.
        return (0 until adapter.itemCount).map { adapter.createViewHolder(grid, 0).also { h -> adapter.bindViewHolder(h, it) }.binding.movieTitle.text.toString() }
    }

    private fun holder(list: RecyclerView, position: Int): RecyclerView.ViewHolder {
        Host.runFor(200)
        // 200 ms of main-thread time lets the list lay out before the holder is looked up.
        return list.findViewHolderForAdapterPosition(position)!!
    }
}
