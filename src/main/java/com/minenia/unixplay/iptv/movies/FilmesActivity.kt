/*
 * Builds the movie browsing screen: a horizontal row of categories above a six-column grid of
 * movies, plus a search box. Category data comes as a JSON string from the native
 * getFilmesCategories call and is parsed into Category and Movie objects. Three virtual categories
 * are placed in front of the parsed ones, and two of them are read back from SharedPreferences. A
 * category click, a search edit or the MovieAdapter callback each replace what one of the two
 * adapters shows.
 */
package com.minenia.unixplay.iptv.movies

import android.content.Context
import android.content.SharedPreferences
import android.content.res.AssetManager
import android.os.Bundle
import android.os.PowerManager
import android.text.Editable
import android.text.TextWatcher
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.minenia.unixplay.R

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import org.json.JSONArray
import org.json.JSONObject

class FilmesActivity : AppCompatActivity() {

    private lateinit var categoryAdapter: CategoryAdapter
    private lateinit var movieAdapter: MovieAdapter
    private lateinit var searchEditText: EditText
    private var allMovies: List<Movie> = emptyList()

    companion object {
        init {
            // Runs once, when the class is initialized, so the native library is loaded before any
            // call to the external function.
            System.loadLibrary("channel")
        }

        // Implemented in the native library. Its result goes straight to parseCategoriesJson, so
        // it must be a JSON object mapping each category name to an array of movie objects.
        external fun getFilmesCategories(assetManager: AssetManager): String
    }

    private lateinit var timeTextView: TextView
    private lateinit var powerManager: PowerManager
    private var wakeLock: PowerManager.WakeLock? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_categories_filmes)

        timeTextView = findViewById(R.id.timeTextView)

        searchEditText = findViewById(R.id.searchEditText)

        powerManager = getSystemService(POWER_SERVICE) as PowerManager

        // Manter a tela ligada enquanto a atividade estiver em primeiro plano
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Adquirir o WakeLock
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ChannelsActivity::WakeLockTag")
        // The timeout is 10 × 60 × 60 × 1000 = 36,000,000 ms. After that the lock releases itself,
        // which is why onDestroy checks isHeld first.
        wakeLock?.acquire(10 * 60 * 60 * 1000L) // WakeLock por 10 horas

        val categoriesRecyclerView: RecyclerView = findViewById(R.id.recyclerViewCategories)
        val moviesRecyclerView: RecyclerView = findViewById(R.id.recyclerViewMovies)

        categoriesRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        moviesRecyclerView.layoutManager = GridLayoutManager(this, 6)

        val filmesJson = getFilmesCategories(assets)
        val categories = parseCategoriesJson(filmesJson)

        // Taken before the virtual categories are added, so search covers only movies from the
        // native data and never the Recents or Favorites entries; a movie listed in two categories
        // appears here twice.
        allMovies = categories.flatMap { it.filmes }

        // Adiciona as categorias virtuais antes de criar o categoryAdapter
        val categoriesWithHistory = addVirtualCategories(categories)

        // The lambda reads movieAdapter, which is assigned only further down. This works because
        // the lambda runs on a category click, after onCreate has finished.
        categoryAdapter = CategoryAdapter(categoriesWithHistory) { movies ->
            movieAdapter.updateMovies(movies)
        }

        categoriesRecyclerView.adapter = categoryAdapter

        // The callback rebuilds the whole category list, so Recents and Favorites are read again
        // from SharedPreferences.
        movieAdapter = MovieAdapter(emptyList(), this) {
            updateCategoriesAndMovies()
        }
        moviesRecyclerView.adapter = movieAdapter

        // Exibe os filmes lançados no ano corrente inicialmente
        val lancamentos = categoriesWithHistory.find { it.name == "Lançamentos" }
        // addVirtualCategories always adds Lançamentos, so the grid starts with this year's
        // releases, or stays empty if none match.
        lancamentos?.let {
            movieAdapter.updateMovies(it.filmes)
        }

        updateTime()

        // Configurar o TextWatcher
        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Queries shorter than two characters clear the grid instead of filtering. Typing
                // "b" empties it, while "ba" shows every title containing "ba" in any letter case.
                if (s != null && s.length >= 2) {
                    filterMovies(s.toString())
                } else {
                    // Atualiza o RecyclerView com a lista vazia quando a busca é limpa ou a string é curta
                    movieAdapter.updateMovies(emptyList())
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })


    }






    private fun filterMovies(query: String) {
        // Runs a linear scan over allMovies on each qualifying keystroke. It matches a
        // case-insensitive substring of the title only.
        val filteredMovies = allMovies.filter {
            it.title.contains(query, ignoreCase = true)
        }

        movieAdapter.updateMovies(filteredMovies)
    }

    /**
     * Rebuilds the categories from scratch by calling the native source again and re-adding the
     * virtual ones. allMovies and the movie grid are left as they are.
     */
    private fun updateCategoriesAndMovies() {
        val filmesJson = getFilmesCategories(assets)
        val categories = parseCategoriesJson(filmesJson)
        val updatedCategories = addVirtualCategories(categories)
        categoryAdapter.updateCategories(updatedCategories)
        categoryAdapter.notifyDataSetChanged()
    }



    /**
     * Each top-level key is a category name and its value is an array of movies. Missing optional
     * fields get defaults such as "Título desconhecido", 0.0 or empty strings. A missing id or
     * genres array, or malformed JSON, throws JSONException and aborts the whole parse.
     */
    private fun parseCategoriesJson(jsonData: String): List<Category> {
        val categoriesList = mutableListOf<Category>()
        val jsonObject = JSONObject(jsonData)

        jsonObject.keys().forEach { categoryName ->
            val movies = mutableListOf<Movie>()
            val movieArray: JSONArray = jsonObject.getJSONArray(categoryName)

            for (i in 0 until movieArray.length()) {
                val movieObject = movieArray.getJSONObject(i)
                val movie = Movie(
                    id = movieObject.getInt("id"),
                    title = movieObject.optString("title", "Título desconhecido"),
                    overview = movieObject.optString("overview", "Descrição indisponível"),
                    voteAverage = movieObject.optDouble("vote_average", 0.0).toFloat(),
                    releaseDate = movieObject.optString("release_date", "Ano desconhecido"),
                    runtime = movieObject.optInt("runtime", 0),
                    posterPath = movieObject.optString("poster_path", ""),
                    backdropPath = movieObject.optString("backdrop_path", ""),
                    genres = movieObject.getJSONArray("genres").let { genreArray ->
                        mutableListOf<Genre>().apply {
                            for (j in 0 until genreArray.length()) {
                                val genreObject = genreArray.getJSONObject(j)
                                add(Genre(genreObject.getString("name")))
                            }
                        }
                    },
                    link = movieObject.optString("link", "")
                )
                movies.add(movie)
            }

            categoriesList.add(
                Category(
                    id = categoryName.hashCode(),
                    name = categoryName,
                    filmes = movies
                )
            )
        }

        return categoriesList
    }


    /**
     * Returns a new list with Recents at index 0, Favorites at 1 and Lançamentos at 2, which
     * shifts the parsed categories to start at index 3. For parsed [A, B] the result is [Recents,
     * Favorites, Lançamentos, A, B]. The input list is not modified.
     */
    private fun addVirtualCategories(categories: List<Category>): List<Category> {
        val updatedCategories = categories.toMutableList()

        // Categoria "Recents"
        val recentMovies = getRecentMovies(this)
        updatedCategories.add(
            0, Category(
                id = -1548018344,
                name = "Recents",
                filmes = recentMovies
            )
        )

        // Categoria "Favorites"
        val favoriteMovies = getFavoriteMovies(this)
        updatedCategories.add(
            1, Category(
                id = 218729015,
                name = "Favorites",
                filmes = favoriteMovies
            )
        )

        // Categoria "Lançamentos"
        val allMovies = categories.flatMap { it.filmes }
        // This is a text prefix test on the running year: "2024-05-01" matches in 2024, while the
        // fallback "Ano desconhecido" never does.
        val year = Calendar.getInstance().get(Calendar.YEAR).toString()
        val launchedThisYear = allMovies.filter { it.releaseDate.startsWith(year) }
        // A movie listed under several categories is kept once, by its first occurrence in
        // category order.
        val distinctLaunchedThisYear = launchedThisYear.distinctBy { it.id }

        updatedCategories.add(
            2, Category(
                id = 5231893,
                name = "Lançamentos",
                filmes = distinctLaunchedThisYear
            )
        )

        return updatedCategories
    }

    /**
     * Called only from onCreate, so the label shows the time the screen opened, for example
     * "09:41".
     */
    private fun updateTime() {
        val currentTime = Calendar.getInstance().time
        val formatter = SimpleDateFormat("HH:mm", Locale.getDefault())
        val formattedTime = formatter.format(currentTime)
        timeTextView.text = formattedTime
    }

    override fun onDestroy() {
        super.onDestroy()
        // Checking isHeld avoids releasing a lock that has already timed out, because releasing an
        // unheld wake lock throws.
        if (wakeLock?.isHeld == true) {
            wakeLock?.release()
        }
    }

    private fun getRecentMovies(context: Context): List<Movie> {
        val sharedPref = context.getSharedPreferences("recent_movies", Context.MODE_PRIVATE)
        // An absent key yields the empty default set, so the category is empty. Entries come back
        // in the set's iteration order, not the order they were saved.
        val json = sharedPref.getStringSet("recent_movies_list", mutableSetOf())
        return json?.map { parseMovie(it) } ?: emptyList()
    }

    private fun getFavoriteMovies(context: Context): List<Movie> {
        val sharedPref: SharedPreferences = context.getSharedPreferences("favorite_movies", Context.MODE_PRIVATE)
        val json: Set<String>? = sharedPref.getStringSet("favorite_movies_list", mutableSetOf())
        // Works the same way as getRecentMovies, but with its own preferences file and key.
        return json?.map { parseMovie(it) } ?: emptyList()
    }


    /**
     * Reads one stored movie entry. Unlike parseCategoriesJson, every field is required, so a
     * missing key throws JSONException, and genres always come back empty.
     */
    private fun parseMovie(movieString: String): Movie {
        // Converta a string JSON de volta para um objeto Movie
        val jsonObject = JSONObject(movieString)
        return Movie(
            id = jsonObject.getInt("id"),
            title = jsonObject.getString("title"),
            overview = jsonObject.getString("overview"),
            voteAverage = jsonObject.getDouble("vote_average").toFloat(),
            releaseDate = jsonObject.getString("release_date"),
            runtime = jsonObject.getInt("runtime"),
            posterPath = jsonObject.getString("poster_path"),
            backdropPath = jsonObject.getString("backdrop_path"),
            genres = emptyList(),
            link = jsonObject.getString("link")
        )
    }


}
