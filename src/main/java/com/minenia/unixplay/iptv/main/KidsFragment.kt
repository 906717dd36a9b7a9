/*
 * Builds the kids landing screen from a JSON string that a native call returns when given the
 * app's assets. onCreateView inflates the layout and passes the view and that string to
 * updateImages. updateImages fills two lists: imageUrls, which holds the headline slideshow images
 * from "id1Items", and movies, which holds the "id1Items" entries first and the "otherItems"
 * entries after them. The headline cycles through imageUrls on a main-thread handler every six
 * seconds, tracked by currentImageIndex, and each click maps back into movies by position to open
 * a details screen. onDestroyView clears the handler, so the slideshow ends with its view.
 */
package com.minenia.unixplay.iptv.main

import android.content.Intent
import android.content.res.AssetManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.transition.TransitionManager
import com.minenia.unixplay.R
import com.minenia.unixplay.iptv.kids.KidsActivity
import com.minenia.unixplay.iptv.movies.Genre
import com.minenia.unixplay.iptv.movies.Movie
import com.minenia.unixplay.iptv.movies.MovieDetailsActivity
import com.bumptech.glide.Glide
import org.json.JSONArray
import org.json.JSONObject

class KidsFragment : Fragment() {

    companion object {
        /**
         * The native library holding this function must be loaded before the first call; this
         * class loads none itself.
         */
        external fun getKidsMenu(assetManager: AssetManager): String
    }

    /**
     * Bound to the main looper, so the slideshow runnable and its Glide loads run on the UI
     * thread.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Index into imageUrls of the next slide; after each tick it points one past the image on
     * screen and wraps to 0.
     */
    private var currentImageIndex: Int = 0
    private val imageUrls: MutableList<String> = mutableListOf()
    /**
     * For headline items, position i here matches position i in imageUrls, since the same loop
     * fills both.
     */
    private val movies: MutableList<Movie> = mutableListOf()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_kids, container, false)

        val assetManager: AssetManager = requireContext().assets
        // The whole menu arrives as one JSON string with the arrays "id1Items" and "otherItems";
        // if the string is malformed, the JSONObject constructor throws and view creation fails.
        val jsonData: String = getKidsMenu(assetManager)

        updateImages(view, jsonData)

        return view
    }

    private fun updateImages(view: View, jsonData: String) {
        val imageHeadline = view.findViewById<ImageView>(R.id.image1)
        val imageView1 = view.findViewById<ImageView>(R.id.image2)
        val imageView2 = view.findViewById<ImageView>(R.id.image3)
        val imageView3 = view.findViewById<ImageView>(R.id.image4)
        val imageTodos = view.findViewById<ImageView>(R.id.todos)

        val jsonObject = JSONObject(jsonData)
        // A view created again, as when coming back from the back stack, starts from empty lists
        // and the first slide.
        imageUrls.clear()
        movies.clear()
        currentImageIndex = 0

        // optJSONArray gives null for a missing key, so an absent list means no slides rather than
        // an exception.
        val id1Items: JSONArray? = jsonObject.optJSONArray("id1Items")
        if (id1Items != null) {
            for (i in 0 until id1Items.length()) {
                val itemObject = id1Items.getJSONObject(i)
                // Each item needs "menu" plus every field that parseMovie reads; a missing one
                // throws JSONException.
                imageUrls.add(itemObject.getString("menu"))
                movies.add(parseMovie(itemObject))
            }
        }

        if (imageUrls.isNotEmpty()) {
            // The first tick runs at once, and each tick schedules the next.
            handler.post(imageSlideshowRunnable(imageHeadline))
        }

        val otherItems: JSONArray? = jsonObject.optJSONArray("otherItems")
        // Slots 0, 1 and 2 take the "menu" URL of the items with id 2, 3 and 4; other ids only add
        // a movie, and a repeated id overwrites the earlier URL.
        val otherUrls = arrayOfNulls<String>(3)
        if (otherItems != null) {
            for (i in 0 until otherItems.length()) {
                val itemObject = otherItems.getJSONObject(i)
                when (itemObject.getInt("id")) {
                    2 -> otherUrls[0] = itemObject.getString("menu")
                    3 -> otherUrls[1] = itemObject.getString("menu")
                    4 -> otherUrls[2] = itemObject.getString("menu")
                }
                // Added in array order whatever the id, so movies position id1Items.length()+k is
                // the k-th otherItems entry, not necessarily the one with id k+2.
                movies.add(parseMovie(itemObject))
            }
        }

        var counter = 0
        for (url in otherUrls) {
            // counter walks 0, 1, 2 in step with otherUrls to pick the matching ImageView; a null
            // slot leaves its view unloaded.
            val imageView = when (counter++) {
                0 -> imageView1
                1 -> imageView2
                2 -> imageView3
                else -> null
            }
            url?.let {
                Glide.with(this).load(it).into(imageView!!)
            }
        }

        imageHeadline.setOnClickListener {
            // currentImageIndex already points past the shown slide, so one step back is the image
            // on screen; with 3 slides and slide 2 showing, the index is 0, giving -1, which wraps
            // to 2.
            val currentIndex = currentImageIndex - 1
            openMovieDetails(if (currentIndex < 0) imageUrls.size - 1 else currentIndex)
        }

        listOf(imageView1, imageView2, imageView3).forEachIndexed { index, imageView ->
            imageView.setOnClickListener {
                // Side images index past the headline items in movies; with 4 headline items, the
                // second side view opens movies[5].
                openMovieDetails(id1Items!!.length() + index)
            }
        }
        imageTodos.setOnClickListener {
            val intent = Intent(activity, KidsActivity::class.java)
            startActivity(intent)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The slideshow stops with its view; a view created again starts a new one.
        handler.removeCallbacksAndMessages(null)
    }

    private fun openMovieDetails(index: Int) {
        // Indexes out of range, such as -1 when imageUrls is empty, do nothing.
        if (index >= 0 && index < movies.size) {
            val movie = movies[index]
            // Every extra is a string: the rating and runtime go through toString, and genre names
            // are joined as "A, B".
            val intent = Intent(activity, MovieDetailsActivity::class.java).apply {
                putExtra("descricao", movie.overview)
                putExtra("aprovacao", movie.voteAverage.toString())
                putExtra("ano", movie.releaseDate)
                putExtra("genero", movie.genres.joinToString(", ") { it.name })
                putExtra("duracao", movie.runtime.toString())
                putExtra("logotipo", movie.title)
                putExtra("poster", movie.posterPath)
                putExtra("background", movie.backdropPath)
                putExtra("link", movie.link)
            }
            startActivity(intent)
        }
    }

    /**
     * Every field is required and must have a matching JSON type, or JSONException goes up to
     * updateImages.
     */
    private fun parseMovie(itemObject: JSONObject): Movie {
        val id = itemObject.getInt("id")
        val title = itemObject.getString("title")
        val overview = itemObject.getString("overview")
        // The JSON number is read as a double and then narrowed to Float.
        val voteAverage = itemObject.getDouble("vote_average").toFloat()
        val releaseDate = itemObject.getString("release_date")
        val runtime = itemObject.getInt("runtime")
        val posterPath = itemObject.getString("poster_path")
        val backdropPath = itemObject.getString("backdrop_path")
        val link = itemObject.getString("link")
        val genresArray = itemObject.getJSONArray("genres")

        val genres = mutableListOf<Genre>()
        for (j in 0 until genresArray.length()) {
            val genreObject = genresArray.getJSONObject(j)
            genres.add(Genre(genreObject.getString("name")))
        }

        return Movie(id, title, overview, voteAverage, releaseDate, genres, runtime, posterPath, backdropPath, link)
    }

    private fun imageSlideshowRunnable(imageView: ImageView): Runnable = object : Runnable {
        override fun run() {
            if (imageUrls.isNotEmpty()) {
                // The index stays in range because it is reset to 0 along with the list and then
                // wrapped modulo its size.
                val imageUrl = imageUrls[currentImageIndex]
                activity?.runOnUiThread {
                    Glide.with(this@KidsFragment).load(imageUrl).into(imageView)
                    // Starts transparent and fades in over 800 ms as the new image loads.
                    imageView.alpha = 0f
                    imageView.animate().alpha(1f).setDuration(800).start()
                }
                // With 3 URLs the index runs 0, 1, 2, 0.
                currentImageIndex = (currentImageIndex + 1) % imageUrls.size
                // Reposts itself every 6000 ms until onDestroyView removes it.
                handler.postDelayed(this, 6000)
            }
        }
    }

    /**
     * Lifts the image and scales it to 110% for 3 seconds, then restores elevation and scale.
     */
    private fun animateImageView(imageView: ImageView, parentView: View) {
        val layout = parentView as ViewGroup
        val constraintSet = ConstraintSet()
        if (layout is ConstraintLayout) {
            // Cloned from the layout's current constraints, so applying the set again leaves
            // positions as they are.
            constraintSet.clone(layout)

            imageView.elevation = 10f

            imageView.scaleX = 1.1f
            imageView.scaleY = 1.1f

            TransitionManager.beginDelayedTransition(layout)
            constraintSet.applyTo(layout)

            imageView.postDelayed({
                imageView.elevation = 0f
                imageView.scaleX = 1.0f
                imageView.scaleY = 1.0f

                TransitionManager.beginDelayedTransition(layout)
                constraintSet.applyTo(layout)
            }, 3000)
        } else {
            // Outside a ConstraintLayout, the same 1.1 scale is animated over 300 ms and reversed
            // after 3 seconds.
            imageView.animate().scaleX(1.1f).scaleY(1.1f).setDuration(300).start()

            imageView.postDelayed({
                imageView.animate().scaleX(1f).scaleY(1f).setDuration(300).start()
            }, 3000)
        }
    }
}
