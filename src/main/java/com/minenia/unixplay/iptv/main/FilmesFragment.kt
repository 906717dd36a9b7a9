/*
 * Builds the films menu screen from JSON text that a native library returns. The screen has a
 * rotating banner of featured films, three fixed poster slots and a button that opens the full
 * film list. onCreateView gets the JSON and passes it to updateImages. updateImages fills one
 * movies list, first with the id1Items films in banner order and then with every otherItems entry,
 * and records which movies index each slot shows. The banner runs on a main-looper Handler that
 * reposts itself every 3 s, moving currentImageIndex and the lit dot, and onPause removes it.
 * Banner and slot taps open MovieDetailsActivity with that film's fields as extras.
 */
package com.minenia.unixplay.iptv.main

import android.content.Intent
import android.content.res.AssetManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.minenia.unixplay.R
import com.minenia.unixplay.iptv.movie.MoviesActivity
import com.minenia.unixplay.iptv.movies.Genre
import com.minenia.unixplay.iptv.movies.Movie
import com.minenia.unixplay.iptv.movies.MovieDetailsActivity
import com.bumptech.glide.Glide
import org.json.JSONObject

class FilmesFragment : Fragment() {

    /**
     * Runs the slideshow steps on the main thread, the same thread where onCreateView fills the
     * lists.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val imageUrls = mutableListOf<String>() // Usar MutableList
    private lateinit var imageSlideshowRunnable: Runnable
    /**
     * Index of the next banner image to show; after a step, the image on screen is the one just
     * before it, wrapping around.
     */
    private var currentImageIndex = 0
    private lateinit var dotsIndicator: LinearLayout
    /**
     * Holds the id1Items films first, at the same indexes as imageUrls, then every otherItems
     * film; banner and slot taps index into it.
     */
    private val movies = mutableListOf<Movie>() // Usar MutableList

    companion object {
        // Runs when the companion is initialised, so the native library is loaded before
        // getFilmesMenu can be called.
        init {
            // Carregar a biblioteca 'channel' no bloco de inicialização
            System.loadLibrary("channel")
        }

        // Given the app's AssetManager, returns the menu as JSON text; updateImages expects
        // id1Items and otherItems arrays in it.
        external fun getFilmesMenu(assetManager: AssetManager): String
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_filmes, container, false)
        val menuData = getFilmesMenu(requireContext().assets)

        dotsIndicator = view.findViewById(R.id.indicator)

        // Passar os dados para o método updateImages
        updateImages(view, menuData)

        return view
    }

    private fun updateImages(view: View, jsonData: String) {
        val image1 = view.findViewById<ImageView>(R.id.image1)
        val image2 = view.findViewById<ImageView>(R.id.image2)
        val image3 = view.findViewById<ImageView>(R.id.image3)
        val image4 = view.findViewById<ImageView>(R.id.image4)
        val todos = view.findViewById<ImageView>(R.id.todos)

        // Throws JSONException if the text is not a JSON object; optJSONArray returns null for a
        // missing key, which skips that section.
        val jsonObject = JSONObject(jsonData)

        val id1Items = jsonObject.optJSONArray("id1Items")
        val otherItems = jsonObject.optJSONArray("otherItems")
        // A view created again, as when coming back from the back stack, starts from empty lists
        // and the first slide.
        imageUrls.clear()
        movies.clear()
        currentImageIndex = 0

        if (id1Items != null) {
            for (i in 0 until id1Items.length()) {
                val item = id1Items.getJSONObject(i)
                // Adding the URL and the film in the same step keeps imageUrls[i] and movies[i]
                // the same film, which the image1 tap relies on.
                val imageUrl = item.getString("menu")
                imageUrls.add(imageUrl)
                movies.add(parseMovie(item)) // Adicionar o filme à lista de movies
            }
        }

        if (imageUrls.isNotEmpty()) {
            setupDotsIndicator(imageUrls.size)
            // Reached only with at least one banner image, so setupDotsIndicator and the runnable
            // always have a first dot and a nonzero size.
            imageSlideshowRunnable = createImageSlideshowRunnable(image1)
            // post runs the first step on the next main-loop turn; each step then reposts itself.
            handler.post(imageSlideshowRunnable)
        }

        val otherImageUrls = arrayOfNulls<String>(3) // Valores podem ser nulos
        // The movies index of the film in each slot, -1 while no item has the slot's id.
        val otherMovieIndexes = IntArray(3) { -1 }

        if (otherItems != null) {
            for (i in 0 until otherItems.length()) {
                val item = otherItems.getJSONObject(i)
                val id = item.getInt("id")
                when (id) {
                    2 -> otherImageUrls[0] = item.getString("menu")
                    3 -> otherImageUrls[1] = item.getString("menu")
                    4 -> otherImageUrls[2] = item.getString("menu")
                }
                // The index is taken before the add, so it points at the film about to be
                // appended; e.g. with 3 banner films, a first otherItems entry with id 3 puts
                // index 3 in slot 1. A later entry with the same id overrides both the slot URL
                // and its index.
                if (id in 2..4) otherMovieIndexes[id - 2] = movies.size
                // Items with any other id are still added to movies but get no slot.
                movies.add(parseMovie(item)) // Adicionar o filme à lista de movies
            }
        }

        val imageViewsOfInterest = listOf(image2, image3, image4)

        // Agora, acesse otherImageUrls usando um índice seguro
        for (i in 0 until 3) {
            val url = otherImageUrls[i]
            // A slot with no item keeps whatever image the layout gave it.
            if (url != null) {
                Glide.with(this)
                    .load(url)
                    .into(imageViewsOfInterest[i])
            }
        }

        // After a step, currentImageIndex is one ahead of the image on screen, so the tap steps
        // back one; e.g. with 4 images and index 0, it opens film 3.
        image1.setOnClickListener { openMovieDetails((currentImageIndex - 1 + imageUrls.size) % imageUrls.size) }
        // Each slot opens the film whose image it shows, wherever otherItems lists it.
        imageViewsOfInterest.forEachIndexed { index, imageView ->
            imageView.setOnClickListener { openMovieDetails(otherMovieIndexes[index]) }
        }

        todos.setOnClickListener {
            val intent = Intent(activity, MoviesActivity::class.java)
            startActivity(intent)
        }
    }

    private fun setupDotsIndicator(count: Int) {
        // Clearing first keeps one dot per image when the view is built again.
        dotsIndicator.removeAllViews()
        val dots = Array(count) { ImageView(context) }

        dots.forEachIndexed { _, dot ->
            dot.setImageResource(R.drawable.inactive_dot)
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                // Margins are in pixels.
                setMargins(8, 0, 8, 0)
            }
            dotsIndicator.addView(dot, params)
        }

        (dotsIndicator.getChildAt(0) as ImageView).setImageResource(R.drawable.active_dot)
    }

    /**
     * Returns a self-reposting step: show imageUrls[currentImageIndex] with an 800 ms fade-in,
     * move the lit dot, then advance the index.
     */
    private fun createImageSlideshowRunnable(imageView: ImageView) = object : Runnable {
        override fun run() {
            if (imageUrls.isNotEmpty()) {
                val imageUrl = imageUrls[currentImageIndex]
                // The handler already runs on the main thread, where runOnUiThread runs the block
                // at once; with no activity attached the block is skipped, but the repost below
                // still happens.
                activity?.runOnUiThread {
                    Glide.with(this@FilmesFragment)
                        .load(imageUrl)
                        .into(imageView)

                    imageView.apply {
                        alpha = 0f
                        animate().alpha(1f).setDuration(800).start()
                    }

                    // The lit dot is the image's on screen, the one before currentImageIndex once it
                    // has advanced.
                    (dotsIndicator.getChildAt((currentImageIndex + imageUrls.size - 1) % imageUrls.size) as ImageView).setImageResource(R.drawable.inactive_dot)
                    // Trace with 3 images and index 0: dot 2 goes dark, the index becomes 1, and
                    // dot 0 lights; the next step darkens dot 0 and lights dot 1.
                    currentImageIndex = (currentImageIndex + 1) % imageUrls.size
                    (dotsIndicator.getChildAt((currentImageIndex + imageUrls.size - 1) % imageUrls.size) as ImageView).setImageResource(R.drawable.active_dot)
                }
                // Reposting keeps the banner turning every 3000 ms until onPause removes the
                // callback.
                handler.postDelayed(this, 3000)
            }
        }
    }

    private fun openMovieDetails(index: Int) {
        // Turns away the -1 of an empty slot and any index past movies, logging it instead of
        // opening anything.
        if (index in movies.indices) { // Verificar índice
            val movie = movies[index]
            Log.d("FilmesFragment", "Abrindo detalhes do filme. Índice: $index, Filme: ${movie.title}")

            val intent = Intent(activity, MovieDetailsActivity::class.java).apply {
                // Passar dados individualmente para o Intent
                putExtra("descricao", movie.overview)
                // voteAverage and runtime are sent as text, not as numbers.
                putExtra("aprovacao", movie.voteAverage.toString())
                putExtra("ano", movie.releaseDate)
                putExtra("genero", movie.genres.joinToString(", ") { it.name })
                putExtra("duracao", movie.runtime.toString())
                // The logotipo extra carries the film's title.
                putExtra("logotipo", movie.title)
                putExtra("poster", movie.posterPath)
                putExtra("background", movie.backdropPath)
                putExtra("link", movie.link)
            }
            startActivity(intent)
        } else {
            Log.e("FilmesFragment", "Índice inválido: $index")
        }
    }

    // Método para converter JSONObject em Movie
    private fun parseMovie(jsonObject: JSONObject): Movie {
        // Every field is read with a get method, so a missing or wrongly typed key throws
        // JSONException out of updateImages and onCreateView.
        val id = jsonObject.getInt("id")
        val title = jsonObject.getString("title")
        val overview = jsonObject.getString("overview")
        // vote_average is read as a double and narrowed to Float.
        val voteAverage = jsonObject.getDouble("vote_average").toFloat()
        val releaseDate = jsonObject.getString("release_date")
        val runtime = jsonObject.getInt("runtime")
        val posterPath = jsonObject.getString("poster_path")
        val backdropPath = jsonObject.getString("backdrop_path")
        val link = jsonObject.getString("link")
        val genresArray = jsonObject.getJSONArray("genres")
        val genres = mutableListOf<Genre>()
        for (j in 0 until genresArray.length()) {
            val genreObj = genresArray.getJSONObject(j)
            val genreName = genreObj.getString("name")
            genres.add(Genre(genreName))
        }
        return Movie(
            id,
            title,
            overview,
            voteAverage,
            releaseDate,
            genres,
            runtime,
            posterPath,
            backdropPath,
            link
        )
    }

    override fun onPause() {
        super.onPause()
        // O slideshow só é criado quando há imagens
        if (::imageSlideshowRunnable.isInitialized) {
            // Drops any pending step so the banner stops while the fragment is paused.
            handler.removeCallbacks(imageSlideshowRunnable)
        }
    }
}
