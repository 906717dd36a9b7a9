/*
 * Shows a horizontal strip of categories and a six-column grid of series, both built from a JSON
 * string returned by a native call over the app's assets. onCreate parses that JSON into
 * categories, flattens their series into allMovies for search, prepends a "Lançamentos" category
 * of this year's releases, and shows that category first. Picking a category swaps the grid's list
 * through the CategoryAdapter callback, while typing two or more characters filters allMovies by
 * title. The SerieAdapter callback reparses the JSON to refresh the category strip. The screen is
 * kept on, and a partial wake lock with a ten-hour timeout is released in onDestroy.
 */
package com.minenia.unixplay.iptv.series

import android.content.res.AssetManager
import android.os.Bundle
import android.os.PowerManager
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.minenia.unixplay.R
import com.minenia.unixplay.iptv.movies.Genre
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class SeriesActivity : AppCompatActivity() {

    private lateinit var serieAdapter: SerieAdapter
    private lateinit var categoryAdapter: CategoryAdapter
    private lateinit var searchEditText: EditText
    private lateinit var timeTextView: TextView

    private lateinit var powerManager: PowerManager
    private var wakeLock: PowerManager.WakeLock? = null

    /**
     * Every parsed category's series flattened in category order, so a series listed in several
     * categories appears here once per listing; only onCreate assigns it, and
     * updateCategoriesAndMovies leaves it as it was.
     */
    private var allMovies: List<Movie> = listOf() // Armazena todos os filmes carregados

    companion object {
        external fun getSeriesCategories(assetManager: AssetManager): String

        // Runs on first use of the companion, so the native library is loaded before
        // getSeriesCategories is first called.
        init {
            System.loadLibrary("channel")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_categories_filmes)

        timeTextView = findViewById(R.id.timeTextView)
        searchEditText = findViewById(R.id.searchEditText)
        powerManager = getSystemService(POWER_SERVICE) as PowerManager
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ChannelsActivity::WakeLockTag")
        // 10 * 60 * 60 * 1000 = 36,000,000 ms, so the lock releases itself after ten hours if
        // onDestroy has not released it first.
        wakeLock?.acquire(10 * 60 * 60 * 1000L)

        val categoriesRecyclerView = findViewById<RecyclerView>(R.id.recyclerViewCategories)
        val moviesRecyclerView = findViewById<RecyclerView>(R.id.recyclerViewMovies)

        categoriesRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        moviesRecyclerView.layoutManager = GridLayoutManager(this, 6)

        val jsonData = getSeriesCategories(assets)
        val categories = parseCategoriesJson(jsonData)
        // Taken before the "Lançamentos" category is added, so search does not see that category's
        // copies of the same series a second time.
        allMovies = categories.flatMap { it.filmes }

        val updatedCategories = addVirtualCategories(categories)

        // The lambda reads serieAdapter, which is assigned a few lines below; this works because
        // the callback runs only when a category is picked, after onCreate has finished.
        categoryAdapter = CategoryAdapter(updatedCategories) { movies ->
            serieAdapter.updateMovies(movies)
        }
        categoriesRecyclerView.adapter = categoryAdapter

        // The grid starts empty and is filled from the releases category right after.
        serieAdapter = SerieAdapter(listOf(), this) {
            // Recarrega as categorias
            updateCategoriesAndMovies()
        }
        moviesRecyclerView.adapter = serieAdapter
        // addVirtualCategories always inserts this category, so it is found even when no series
        // matches the current year and its list is empty.
        val firstCategory = updatedCategories.find { it.name == "Lançamentos" }
        firstCategory?.let {
            serieAdapter.updateMovies(it.filmes)
        }

        // Sets the clock text once from the time at creation.
        updateTime()

        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // One character, such as "a", clears the grid; two, such as "ab", run the title
                // filter; clearing the field also empties the grid rather than restoring a
                // category.
                if (s != null && s.length >= 2) {
                    filterMovies(s.toString())
                } else {
                    serieAdapter.updateMovies(emptyList()) // Limpa a lista se menos de 2 letras forem digitadas
                }
            }
        })
    }

    private fun filterMovies(query: String) {
        Log.d("SeriesActivity", "Buscando por: $query")
        // Case-insensitive substring match, so "off" finds "The Office"; duplicates in allMovies
        // are kept, so a series listed in two categories shows twice.
        val filteredList = allMovies.filter { it.title.contains(query, ignoreCase = true) }
        Log.d("SeriesActivity", "Encontrado ${filteredList.size} séries")
        filteredList.forEach {
            Log.d("SeriesActivity", "Série: ${it.title}")
        }
        serieAdapter.updateMovies(filteredList)
    }

    /**
     * Reparses the native JSON from scratch; only the category strip changes, not the grid or
     * allMovies.
     */
    private fun updateCategoriesAndMovies() {
        val jsonData = getSeriesCategories(assets)
        val updatedCategories = addVirtualCategories(parseCategoriesJson(jsonData))

        // Atualiza a lista de categorias
        categoryAdapter.updateCategories(updatedCategories)
        // Makes the strip rebind every item from the new list.
        categoryAdapter.notifyDataSetChanged()
    }

    /**
     * Expects a top-level object whose keys are category names, each mapping to an array of
     * series; categories come out in the order the keys iterator yields them. Missing id,
     * providers, seasons, a season's _id, episodes or a provider_name throws JSONException, while
     * the other fields fall back to defaults.
     */
    private fun parseCategoriesJson(jsonData: String): List<Category> {
        val categoriesList = mutableListOf<Category>()
        val jsonObject = JSONObject(jsonData)

        val keys = jsonObject.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            val moviesArray = jsonObject.getJSONArray(key)

            val moviesList = mutableListOf<Movie>()

            for (i in 0 until moviesArray.length()) {
                val movieObject = moviesArray.getJSONObject(i)

                val id = movieObject.getInt("id")
                val title = movieObject.optString("name", "Título desconhecido")
                val overview = movieObject.optString("overview", "Descrição indisponível")
                val voteAverage = movieObject.optDouble("vote_average", 0.0).toFloat()
                // first_air_date becomes releaseDate; the "Ano desconhecido" default never starts
                // with a year, so such series stay out of "Lançamentos".
                val releaseDate = movieObject.optString("first_air_date", "Ano desconhecido")
                val runtime = movieObject.optInt("runtime", 0)
                val posterPath = movieObject.optString("poster_path", "")
                val backdropPath = movieObject.optString("backdrop_path", "")
                val link = movieObject.optString("link", "")

                // Provider names, not genres, fill the genres list, one Genre per provider_name
                // entry.
                val providersArray = movieObject.getJSONArray("providers")
                val genresList = mutableListOf<Genre>()
                for (j in 0 until providersArray.length()) {
                    val providerObject = providersArray.getJSONObject(j)
                    val providerName = providerObject.getString("provider_name")
                    val provider = Genre(name = providerName)
                    genresList.add(provider)
                }

                val seasonsArray = movieObject.getJSONArray("seasons")
                val seasonsList = mutableListOf<Season>()

                for (j in 0 until seasonsArray.length()) {
                    val seasonObject = seasonsArray.getJSONObject(j)
                    val seasonId = seasonObject.getString("_id")
                    val airDate = seasonObject.optString("air_date", "")
                    val name = seasonObject.optString("name", "")
                    val overviewSeason = seasonObject.optString("overview", "")
                    val posterPathSeason = seasonObject.optString("poster_path", "")
                    val seasonNumber = seasonObject.optInt("season_number", 0)
                    val voteAverageSeason = seasonObject.optDouble("vote_average", 0.0).toFloat()

                    // Episodes arrive as an object keyed per episode rather than an array, so
                    // their order follows the keys iterator and is not sorted by episode_number.
                    val episodesObject = seasonObject.getJSONObject("episodes")
                    val episodesList = mutableListOf<Episode>()
                    val episodeKeys = episodesObject.keys()
                    while (episodeKeys.hasNext()) {
                        val episodeKey = episodeKeys.next()
                        val episodeObject = episodesObject.getJSONObject(episodeKey)
                        val episodeNumber = episodeObject.optInt("episode_number", 0)
                        val episodeName = episodeObject.optString("name", "")
                        val episodeOverview = episodeObject.optString("overview", "")
                        val episodeRuntime = episodeObject.optInt("runtime", 0)
                        val episodeSeasonNumber = episodeObject.optInt("season_number", 0)
                        val episodeStillPath = episodeObject.optString("still_path", "")
                        val episodeVoteAverage = episodeObject.optDouble("vote_average", 0.0).toFloat()
                        val episodeLink = episodeObject.optString("link", "")

                        val episode = Episode(
                            episodeNumber = episodeNumber,
                            name = episodeName,
                            overview = episodeOverview,
                            runtime = episodeRuntime,
                            seasonNumber = episodeSeasonNumber,
                            stillPath = episodeStillPath,
                            voteAverage = episodeVoteAverage,
                            link = episodeLink
                        )
                        episodesList.add(episode)
                    }

                    val season = Season(
                        id = seasonId,
                        airDate = airDate,
                        name = name,
                        overview = overviewSeason,
                        posterPath = posterPathSeason,
                        seasonNumber = seasonNumber,
                        voteAverage = voteAverageSeason,
                        episodes = episodesList
                    )

                    seasonsList.add(season)
                }

                val movie = Movie(
                    id = id,
                    title = title,
                    overview = overview,
                    voteAverage = voteAverage,
                    releaseDate = releaseDate,
                    genres = genresList,
                    runtime = runtime,
                    posterPath = posterPath,
                    backdropPath = backdropPath,
                    link = link,
                    seasons = seasonsList
                )

                moviesList.add(movie)
            }

            // The id is the name's String.hashCode, so the same category name gets the same id on
            // every parse.
            val category = Category(id = key.hashCode(), name = key, filmes = moviesList)
            categoriesList.add(category)
        }

        return categoriesList
    }

    /**
     * Works on a copy, so the parsed list passed in is left unchanged; the result is one longer,
     * with the releases category at index 0.
     */
    private fun addVirtualCategories(categories: List<Category>): List<Category> {
        val updatedCategories = categories.toMutableList()

        val allMovies = categories.flatMap { it.filmes }
        // A prefix check on the running year, so "2024-05-01" matches in 2024. The "Ano
        // desconhecido" default and an empty date never match.
        val year = Calendar.getInstance().get(Calendar.YEAR).toString()
        val latestMovies = allMovies.filter { it.releaseDate.startsWith(year) }
        // Keeps the first occurrence of each id, so a series listed in two categories with this
        // year's date appears once here.
        val uniqueLatestMovies = latestMovies.distinctBy { it.id }.toMutableList()

        // onCreate looks this category up by this exact name, so renaming it here must be matched
        // there.
        val releasesCategory = Category(id = 5231893, name = "Lançamentos", filmes = uniqueLatestMovies)
        updatedCategories.add(0, releasesCategory)

        return updatedCategories
    }

    private fun updateTime() {
        val currentTime = Calendar.getInstance().time
        // 24-hour hours and minutes, for example "14:05".
        val formatter = SimpleDateFormat("HH:mm", Locale.getDefault())
        timeTextView.text = formatter.format(currentTime)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The ten-hour timeout may already have released the lock, and releasing a lock that is no
        // longer held throws, hence the isHeld check.
        if (wakeLock?.isHeld == true) {
            wakeLock?.release()
        }
    }
}
