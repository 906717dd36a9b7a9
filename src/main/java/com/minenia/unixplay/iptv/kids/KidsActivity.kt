package com.minenia.unixplay.iptv.kids

import android.content.Context
import android.content.Intent
import android.content.res.AssetManager
import android.os.Bundle
import android.os.PowerManager
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.minenia.unixplay.R
import com.minenia.unixplay.iptv.channels.ChannelsActivity
import com.minenia.unixplay.iptv.movie.Category
import com.minenia.unixplay.iptv.movie.Movie
import com.minenia.unixplay.iptv.movie.PlayerActivity
import com.bumptech.glide.Glide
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

class KidsActivity : AppCompatActivity() {
    private lateinit var powerManager: PowerManager
    private var wakeLock: PowerManager.WakeLock? = null
    private lateinit var categoryAdapter: CategoryAdapter
    lateinit var movieAdapter: MovieAdapter
    private lateinit var timeTextView: TextView // Adicionei o TextView para a Hora.
    private var allMovies: List<Movie> = emptyList()  // Todos os filmes.
    private lateinit var searchEditText: EditText  // Campo de pesquisa
    private val mainScope = MainScope()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_categories_kids)
        // Inicializa o PowerManager para gerenciar o wake lock
        powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
        // This flag keeps the display on only while this window is shown. The wake lock below
        // keeps the CPU running.
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Bloqueia o sistema de hibernar a CPU enquanto a Activity estiver ativa
        wakeLock = powerManager.newWakeLock(
            PowerManager.PARTIAL_WAKE_LOCK,
            "ChannelsActivity::WakeLockTag"
        )
        // The timeout is 10 * 60 * 1000 * 60 = 36,000,000 ms, or 10 hours. After that the lock is
        // released automatically, even if onDestroy never runs.
        wakeLock?.acquire(10 * 60 * 1000L * 60)  // Wake lock adquirido por até 10 horas.

        timeTextView = findViewById(R.id.timeTextView)
        searchEditText = findViewById<EditText>(R.id.searchEditText)
        val recyclerViewCategories = findViewById<RecyclerView>(R.id.recyclerViewCategories)
        val recyclerViewMovies = findViewById<RecyclerView>(R.id.recyclerViewMovies)

        // Recuperar as preferências compartilhadas
        val sharedPref = getSharedPreferences("MyPrefsIPTV", Context.MODE_PRIVATE)
        val userInfoJson = JSONObject(sharedPref.getString("userInfo", "") ?: "")

        // Passar o JSON completo para a função nativa
        ChannelsActivity.passPreferencesToNative(userInfoJson.toString())

        // RecyclerView para as categorias (horizontal)
        recyclerViewCategories.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        // RecyclerView para os filmes (vertical)
        recyclerViewMovies.layoutManager = GridLayoutManager(this, 6)

        // Carregar o JSON e exibir as categorias
        mainScope.launch {
            // Executa a função nativa para obter o JSON de categorias e filmes
            val categoriesJson = withContext(Dispatchers.IO) {
                // The native call runs on the IO dispatcher so the main thread is not blocked
                // while the streams are built.
                getOrganizedStreams(assets) // Chama a função nativa
            }

            Log.d("MoviesActivity", "Received categories JSON: $categoriesJson")

            // Parse o JSON e exibe as categorias
            val categories = parseCategoriesJson(categoriesJson)
            // Search covers every category. A movie listed in two categories appears twice in the
            // results.
            allMovies = categories.flatMap { it.movies }


            // Adaptador para as categorias
            categoryAdapter = CategoryAdapter(categories) { selectedCategoryMovies ->
                movieAdapter.updateMovies(selectedCategoryMovies) // Atualiza os filmes com base na categoria selecionada
            }
            recyclerViewCategories.adapter = categoryAdapter

            // Adaptador para os filmes
            movieAdapter = MovieAdapter(emptyList(), this@KidsActivity) { movie ->
                showMoviePopup(movie) // Exibe o pop-up ao clicar no filme
            }
            recyclerViewMovies.adapter = movieAdapter

            // Exibir os filmes da primeira categoria por padrão
            if (categories.isNotEmpty()) {
                movieAdapter.updateMovies(categories[0].movies)
            }
        }
        updateTime()
        // Adiciona um listener para o searchEditText
        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Text typed or restored before the load has made the adapter is ignored.
                if (!::movieAdapter.isInitialized) return
                if (s != null && s.length >= 2) {
                    filterMovies(s.toString())  // Filtra filmes com base no texto digitado
                } else {
                    // With fewer than 2 characters, including an emptied field, the grid is
                    // cleared rather than going back to a category's list.
                    movieAdapter.updateMovies(emptyList())  // Limpa os filmes se menos de 2 caracteres
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }
    /**
     * Matching is a case-insensitive substring test on title only, so "lea" matches "Leão".
     */
    private fun filterMovies(query: String) {
        val filteredMovies = allMovies.filter {
            it.title.contains(query, ignoreCase = true)
        }
        movieAdapter.updateMovies(filteredMovies)
    }

    // Função para parsear o JSON de categorias e filmes
    private fun parseCategoriesJson(jsonData: String): List<Category> {
        val categories = mutableListOf<Category>()
        try {
            val jsonObject = JSONObject(jsonData)
            val keys = jsonObject.keys()

            // Category order follows the key iteration of the JSONObject. The first category
            // reached is the one shown by default.
            while (keys.hasNext()) {
                val key = keys.next()
                // If any category value is not an array, or any movie entry is not an object,
                // parsing stops at the catch. Categories added before that point are still
                // returned.
                val moviesArray = jsonObject.getJSONArray(key)
                val movies = getMoviesFromJsonArray(moviesArray)
                categories.add(Category(key, movies))
            }
        } catch (e: JSONException) {
            Log.e("MoviesActivity", "Failed to parse categories JSON: $e")
        }
        return categories
    }

    // Função que retorna uma lista de objetos Movie a partir de um JSONArray
    private fun getMoviesFromJsonArray(jsonMovies: JSONArray): List<Movie> {
        val movies = mutableListOf<Movie>()
        for (i in 0 until jsonMovies.length()) {
            val movieObj = jsonMovies.getJSONObject(i)
            // opt* never throws on missing fields. Strings become "", ints become 0, and doubles
            // become NaN, so a missing rating shows as "NaN" in the pop-up.
            val movie = Movie(
                num = movieObj.optInt("num"),
                name = movieObj.optString("name"),
                title = movieObj.optString("title"),
                year = movieObj.optString("year"),
                stream_type = movieObj.optString("stream_type"),
                stream_id = movieObj.optInt("stream_id"),
                stream_icon = movieObj.optString("stream_icon"),
                rating = movieObj.optDouble("rating"),
                rating_5based = movieObj.optDouble("rating_5based"),
                added = movieObj.optString("added"),
                plot = movieObj.optString("plot"),
                cast = movieObj.optString("cast"),
                director = movieObj.optString("director"),
                genre = movieObj.optString("genre"),
                release_date = movieObj.optString("release_date"),
                youtube_trailer = movieObj.optString("youtube_trailer"),
                episode_run_time = movieObj.optString("episode_run_time"),
                category_id = movieObj.optString("category_id"),
                container_extension = movieObj.optString("container_extension"),
                custom_sid = movieObj.optString("custom_sid"),
                direct_source = movieObj.optString("direct_source")
            )
            movies.add(movie)
        }
        return movies
    }

    // Método para exibir o pop-up com informações do filme
    fun showMoviePopup(movie: Movie) {
        val dialogView = LayoutInflater.from(this).inflate(R.layout.movie_popup, null)

        val poster = dialogView.findViewById<ImageView>(R.id.moviePoster)
        val title = dialogView.findViewById<TextView>(R.id.movieTitle)
        val year = dialogView.findViewById<TextView>(R.id.movieYear)
        val rating = dialogView.findViewById<TextView>(R.id.movieRating)
        val plot = dialogView.findViewById<TextView>(R.id.moviePlot)
        val genre = dialogView.findViewById<TextView>(R.id.movieGenre)
        val runTime = dialogView.findViewById<TextView>(R.id.movieEpisodeRunTime)
        val watchButton = dialogView.findViewById<Button>(R.id.watchButton)
        val voltarButton  = dialogView.findViewById<Button>(R.id.voltar)

        title.text = movie.title
        year.text = "Ano: ${movie.year}"
        rating.text = "Avaliação: ${movie.rating}"
        plot.text = movie.plot
        genre.text = "Gênero: ${movie.genre}"
        runTime.text = "Duração: ${movie.episode_run_time} minutos"

        // Carregar a imagem do filme no pop-up usando Glide
        Glide.with(this).load(movie.stream_icon).into(poster)

        // The dialog is created before the button listeners are set, so both listeners can dismiss
        // it.
        val dialog = AlertDialog.Builder(this, R.style.TransparentDialog)
            .setView(dialogView)
            .create()

        watchButton.setOnClickListener {
            val intent = Intent(this, PlayerActivity::class.java)
            // PlayerActivity reads the stream under the "custom_sid" key, so both sides must use
            // the same name.
            intent.putExtra("custom_sid", movie.custom_sid)
            Log.e("Passou","Link recebido: ${movie.custom_sid}")
            startActivity(intent)
            // This must follow startActivity directly for the fade to apply to that transition.
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            dialog.dismiss()
        }
        voltarButton.setOnClickListener{
            dialog.dismiss()
        }

        dialog.show()
    }

    /**
     * The clock is set only once, from onCreate, so it shows the time the screen opened.
     */
    private fun updateTime() {
        val currentTime = Calendar.getInstance().time
        val sdf = SimpleDateFormat("HH:mm", Locale.getDefault())
        val formattedTime = sdf.format(currentTime)
        timeTextView.text = formattedTime
    }
    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops a pending parse from resuming and touching views after destroy. The
        // native call itself is not interrupted.
        mainScope.cancel() // Cancela todas as corrotinas quando a activity é destruída
        if (wakeLock?.isHeld == true) {
            wakeLock?.release()
        }
    }

    // Declaração de funções nativas
    companion object {
        /**
         * The library loads on first access to the companion, before any external function can be
         * called.
         */
        init {
            System.loadLibrary("channel")
        }

        external fun getOrganizedStreams(
            assetManager: AssetManager
        ): String

        external fun passPreferencesToNative(jsonString: String)
    }
}
