/*
 * Shows a searchable grid of movies grouped by category, built from a JSON string that the native
 * "channel" library returns. onCreate loads the saved favorite ids first, then a main-scope
 * coroutine fetches the JSON on the IO dispatcher, parses it into categories, flattens them into
 * allMovies and rebuilds favoriteMovies from the saved ids. A synthetic "Favoritos" category is
 * put in front of the parsed ones. Category clicks, search text and favorite toggles all feed
 * movie lists into the same MovieAdapter, and favorites are written back to the "MyPrefsIPTV"
 * shared preferences.
 */
package com.minenia.unixplay.iptv.movie

import android.content.Context
import android.content.Intent
import android.content.res.AssetManager
import android.os.Bundle
import android.os.PowerManager
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.minenia.unixplay.R
import com.minenia.unixplay.iptv.channels.ChannelsActivity
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class MoviesActivity : AppCompatActivity() {

    /**
     * Runs on the main dispatcher and is cancelled in onDestroy, so the loading coroutine stops
     * with the activity.
     */
    private val mainScope = MainScope()

    private lateinit var categoryAdapter: CategoryAdapter
    /**
     * Every movie from every category, in category order; search and favorite lookup both read
     * from this list, and it stays empty until loading finishes.
     */
    private var allMovies: List<Movie> = emptyList()
    private lateinit var movieAdapter: MovieAdapter
    private lateinit var powerManager: PowerManager
    private var wakeLock: PowerManager.WakeLock? = null


    companion object {
        init {
            System.loadLibrary("channel") // Carrega a biblioteca .so
        }

        external fun getOrganizedStreams(assetManager: AssetManager): String
        external fun passPreferencesToNative(jsonString: String)
    }

    private lateinit var loadingAnimation: LottieAnimationView
    private lateinit var loadingAnimation2: TextView
    private lateinit var timeTextView: TextView


    /**
     * Favorites are identified by stream_id and persisted as strings under "favoriteMovies";
     * favoriteMovies below is always rebuilt from this set against allMovies.
     */
    var favoriteMovieIds = mutableSetOf<Int>()
    var favoriteMovies = mutableListOf<Movie>()


    private lateinit var searchEditText: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_categories_filmes)
        powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ChannelsActivity::WakeLockTag")
        // 10*60*60*1000 = 36,000,000 ms, so the partial wake lock expires by itself after ten
        // hours even if onDestroy never releases it.
        wakeLock?.acquire(10*60*60*1000L /*10 hours*/)
        loadingAnimation = findViewById(R.id.loadingAnimation)
        loadingAnimation2 = findViewById(R.id.loadingAnimation2)
        timeTextView = findViewById(R.id.timeTextView)
        searchEditText = findViewById(R.id.searchEditText)
        val recyclerViewCategories = findViewById<RecyclerView>(R.id.recyclerViewCategories)
        val recyclerViewMovies = findViewById<RecyclerView>(R.id.recyclerViewMovies)

        val sharedPreferences = getSharedPreferences("MyPrefsIPTV", Context.MODE_PRIVATE)

        val jsonData = sharedPreferences.getString("userInfo", "")

        val userInfo = JSONObject(jsonData ?: "")
        ChannelsActivity.passPreferencesToNative(userInfo.toString())
        recyclerViewCategories.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // Six movie posters per grid row.
        recyclerViewMovies.layoutManager = GridLayoutManager(this, 6)

        // Must run before the coroutine below, because updateFavoriteMovies there matches these
        // ids against the freshly loaded movies.
        loadFavoriteMovies()


        mainScope.launch {
            withContext(Dispatchers.Main) {
                loadingAnimation.visibility = View.VISIBLE
                loadingAnimation2.visibility = View.VISIBLE
            }

            val categoriesJson = withContext(Dispatchers.IO) {
                getOrganizedStreams(assets)
            }
            // Parsing happens back on the main thread after the IO call returns.
            val categories = parseCategoriesJson(categoriesJson)
            allMovies = categories.flatMap { it.movies }
            updateFavoriteMovies()

            withContext(Dispatchers.Main) {
                // The click lambda reads favoriteMovies when it runs, so it always shows the
                // latest favorites list; movieAdapter is assigned later in this same main-thread
                // block, before any click can be delivered.
                categoryAdapter = CategoryAdapter(categories) { category ->
                    if (category.name == "Favoritos") {
                        movieAdapter.updateMovies(favoriteMovies)
                    } else {
                        movieAdapter.updateMovies(category.movies)
                    }
                }
                recyclerViewCategories.adapter = categoryAdapter

                movieAdapter = MovieAdapter(emptyList(), this@MoviesActivity,
                    onMovieClick = { movie -> openMovieDetails(movie) },
                    onMovieLongClick = { movie -> toggleFavorite(movie) },
                    isFavorite = { movie -> favoriteMovieIds.contains(movie.stream_id) },
                    getPlaybackPercentage = { streamId -> getPlaybackPercentage(streamId) }
                )
                recyclerViewMovies.adapter = movieAdapter


                // Adiciona categoria de favoritos
                val updatedCategories = categories.toMutableList()
                // Index 0 puts "Favoritos" first in the bar, while the grid still starts with the
                // first parsed category below.
                updatedCategories.add(0, Category("Favoritos", favoriteMovies))
                categoryAdapter.updateCategories(updatedCategories)

                // Carrega os filmes da primeira categoria inicialmente
                categories.firstOrNull()?.let {
                    movieAdapter.updateMovies(it.movies)
                }

                loadingAnimation.visibility = View.GONE
                loadingAnimation2.visibility = View.GONE
            }
        }

        updateTime()

        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Text typed or restored before the load has made the adapter is ignored.
                if (!::movieAdapter.isInitialized) return
                val text = s?.toString() ?: ""
                // With fewer than two characters the grid is emptied rather than restored; "ab"
                // already searches every title across all categories.
                if (text.length >= 2) {
                    filterMovies(text)
                } else {
                    movieAdapter.updateMovies(emptyList())
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }
    /**
     * Case-insensitive substring match on title, e.g. "mat" matches "The Matrix"; a movie listed
     * in two categories appears twice.
     */
    private fun filterMovies(query: String) {
        val filteredMovies = allMovies.filter {
            it.title.contains(query, ignoreCase = true)
        }
        movieAdapter.updateMovies(filteredMovies)
    }
    /**
     * Flips one stream_id, rebuilds and saves the favorites, then swaps the new list into the
     * "Favoritos" category, because updateFavoriteMovies replaces favoriteMovies with a new list
     * object and the category would otherwise keep the old one. notifyDataSetChanged redraws the
     * grid so favorite markers refresh.
     */
    fun toggleFavorite(movie: Movie) {
        if (favoriteMovieIds.contains(movie.stream_id)) {
            favoriteMovieIds.remove(movie.stream_id)
        } else {
            favoriteMovieIds.add(movie.stream_id)
        }
        updateFavoriteMovies()
        saveFavoriteMovies()

        // Atualizar apenas a categoria de favoritos
        val updatedCategories = categoryAdapter.categories.toMutableList()
        val favoritesCategory = updatedCategories.find { it.name == "Favoritos" }
        favoritesCategory?.movies = favoriteMovies
        categoryAdapter.updateCategories(updatedCategories)
        movieAdapter.notifyDataSetChanged()
    }

    private fun updateFavoriteMovies() {
        // distinct() drops repeated entries by equality, so a movie listed in several categories
        // is shown once among favorites.
        favoriteMovies = allMovies.filter { favoriteMovieIds.contains(it.stream_id) }.distinct().toMutableList()
    }

    private fun saveFavoriteMovies() {
        val prefs = getSharedPreferences("MyPrefsIPTV", Context.MODE_PRIVATE)
        val editor = prefs.edit()
        // Ids are stored as strings because SharedPreferences only holds string sets;
        // loadFavoriteMovies converts them back with toInt.
        editor.putStringSet("favoriteMovies", favoriteMovieIds.map { it.toString() }.toSet())
        // apply writes asynchronously, so the in-memory set is the current state until the write
        // lands.
        editor.apply()
    }

    private fun loadFavoriteMovies() {
        val prefs = getSharedPreferences("MyPrefsIPTV", Context.MODE_PRIVATE)
        val favoriteIdsString = prefs.getStringSet("favoriteMovies", setOf()) ?: setOf()
        favoriteMovieIds = favoriteIdsString.map { it.toInt() }.toMutableSet()
    }

    /**
     * Each top-level key of the JSON object becomes one category, keeping the key order the
     * iterator gives. On a JSONException the error is logged and the categories parsed up to that
     * point are returned, so one malformed entry can cut the list short rather than crash.
     */
    private fun parseCategoriesJson(jsonData: String): List<Category> {
        val categories = mutableListOf<Category>()

        try {
            val jsonObject = JSONObject(jsonData)
            val categoryKeys = jsonObject.keys().asSequence().toList()

            for (categoryName in categoryKeys) {
                val moviesArray = jsonObject.getJSONArray(categoryName)
                val movies = getMoviesFromJsonArray(moviesArray)
                categories.add(Category(categoryName, movies))
            }

        } catch (e: JSONException) {
            Log.e("MoviesActivity", "Erro ao parsear JSON de categorias", e)
        }

        return categories
    }

    /**
     * Missing fields fall back to org.json defaults: 0 for optInt, an empty string for optString
     * and NaN for optDouble. getJSONObject throws if an element is not an object, which the caller
     * catches.
     */
    private fun getMoviesFromJsonArray(jsonMovies: JSONArray): List<Movie> {
        val movies = mutableListOf<Movie>()
        for (j in 0 until jsonMovies.length()) {
            val movieObj = jsonMovies.getJSONObject(j)
            movies.add(
                Movie(
                    movieObj.optInt("num"),
                    movieObj.optString("name"),
                    movieObj.optString("title"),
                    movieObj.optString("year"),
                    movieObj.optString("stream_type"),
                    movieObj.optInt("stream_id"),
                    movieObj.optString("stream_icon"),
                    movieObj.optDouble("rating"),
                    movieObj.optDouble("rating_5based"),
                    movieObj.optString("added"),
                    movieObj.optString("plot"),
                    movieObj.optString("cast"),
                    movieObj.optString("director"),
                    movieObj.optString("genre"),
                    movieObj.optString("release_date"),
                    movieObj.optString("youtube_trailer"),
                    movieObj.optString("episode_run_time"),
                    movieObj.optString("category_id"),
                    movieObj.optString("container_extension"),
                    movieObj.optString("custom_sid"),
                    movieObj.optString("direct_source")
                )
            )
        }
        return movies
    }


    private fun addToFavorites(movie: Movie) {
        if (!favoriteMovies.contains(movie)) {
            favoriteMovies.add(movie)
            saveFavoriteMovies()

            // Atualiza a categoria de favoritos
            val updatedCategories = categoryAdapter.categories.toMutableList()
            val favoritesCategory = updatedCategories.find { it.name == "Favoritos" }
            favoritesCategory?.movies = favoriteMovies
            categoryAdapter.updateCategories(updatedCategories)
        }
    }

    fun openMovieDetails(movie: Movie) {

        // Only stream_id is passed; the details screen has to look up everything else from that
        // id.
        val intent = Intent(this, FilmesDetalhesActivity::class.java)

        // Passa o ID do filme para a nova Activity
        intent.putExtra("stream_id", movie.stream_id)

        // Inicia a Activity
        startActivity(intent)



        // Animação
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)



    }


    /**
     * Reads the saved progress for one stream from "WatchVods", stored under the id as a JSON
     * object with "position" and "total". A position of 30000 with a total of 120000 gives 0.25. A
     * missing entry or a total of zero gives 0.
     */
    fun getPlaybackPercentage(streamId: Int): Float {
        Log.e("getPlaybackPercentage","Stream ID: $streamId")
        val prefs = getSharedPreferences("WatchVods", Context.MODE_PRIVATE)
        val positionJson = prefs.getString(streamId.toString(), null) ?: return 0f
        val jsonObject = JSONObject(positionJson)
        val position = jsonObject.getLong("position")
        val total = jsonObject.getLong("total")
        return if (total > 0) position.toFloat() / total else 0f
    }


    /**
     * The clock is set once in onCreate and shows the current time as "HH:mm", for example 14:05.
     */
    private fun updateTime() {
        val currentTime = Calendar.getInstance().time
        val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
        val formattedTime = timeFormat.format(currentTime)
        timeTextView.text = formattedTime
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling first keeps an unfinished load from touching views of a destroyed activity.
        mainScope.cancel()
        // release throws if the lock is no longer held, which happens once the ten-hour timeout
        // has passed.
        if (wakeLock?.isHeld == true) {
            wakeLock?.release()
        }
    }
}
