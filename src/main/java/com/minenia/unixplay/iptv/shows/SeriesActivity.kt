/*
 * Loads a series catalogue from a native library as JSON and parses it into an ordered map from
 * category to series. It shows the categories in a horizontal list and one category's series in a
 * five-column grid. A search box filters across every category. Loading runs in a coroutine that
 * calls the native code on the IO dispatcher and then parses and binds views on the main thread.
 * seriesAdapter and allSeries are the shared state that taps and search use once loading ends. The
 * screen is kept on and a partial wake lock is held until onDestroy releases it.
 */
package com.minenia.unixplay.iptv.shows

import android.content.res.AssetManager
import android.os.Bundle
import android.os.PowerManager
import android.text.Editable
import android.text.TextWatcher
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
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class SeriesActivity : AppCompatActivity() {

    private lateinit var recyclerViewSeries: RecyclerView
    private lateinit var recyclerViewCategories: RecyclerView
    private lateinit var loadingAnimation: LottieAnimationView
    private lateinit var loadingAnimation2: TextView
    private lateinit var timeTextView: TextView
    private lateinit var searchEditText: EditText
    // Set before the load ends, so a query typed meanwhile or with no categories finds an adapter.
    private var seriesAdapter = SeriesAdapter(listOf())
    /**
     * Every category's series in one list, empty until loading ends, so a search typed earlier
     * matches nothing. A series listed under two categories appears twice here.
     */
    private var allSeries: List<Series> = listOf()
    /**
     * Its coroutines run on the main dispatcher and are cancelled in onDestroy, so a load still
     * running stops with the activity.
     */
    private val mainScope = MainScope()
    private lateinit var powerManager: PowerManager
    /**
     * Created in onCreate and held with a timeout of 10 × 60 × 60 × 1000 = 36,000,000 ms, so it
     * lapses after ten hours even if onDestroy never runs.
     */
    private var wakeLock: PowerManager.WakeLock? = null // Wake lock variable



    companion object {
        init {
            // Runs once, when the companion is first used, so the library is loaded before
            // getSeriesCategories is called.
            System.loadLibrary("channel")
        }

        /**
         * Returns the JSON text that parseCategories reads: an object whose keys are category
         * names, each mapping to an array of series objects.
         */
        external fun getSeriesCategories(assetManager: AssetManager): String
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_categories_series)

        timeTextView = findViewById(R.id.timeTextView)
        searchEditText = findViewById(R.id.searchEditText)

        loadingAnimation = findViewById(R.id.loadingAnimation) // Inicializa o LottieAnimationView
        loadingAnimation2 = findViewById(R.id.loadingAnimation2) // Inicializa o TextView (loadingAnimation2)
        powerManager = getSystemService(POWER_SERVICE) as PowerManager

        // Adiciona a flag para manter a tela ligada
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Inicializa o wakeLock
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ChannelsActivity::WakeLockTag")

        // Mantém o wakeLock por até 10 horas
        wakeLock?.acquire(10 * 60 * 60 * 1000L)


        recyclerViewCategories = findViewById(R.id.recyclerViewCategories)
        recyclerViewSeries = findViewById(R.id.recyclerViewMovies)

        recyclerViewCategories.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // The grid has five columns; the category strip scrolls sideways.
        recyclerViewSeries.layoutManager = GridLayoutManager(this, 5)


        // Inicia a coroutine para buscar os dados em segundo plano com a animação exibida
        mainScope.launch {
            // Mostra a animação na thread principal enquanto realiza as operações em segundo plano
            withContext(Dispatchers.Main) {
                // mainScope already runs on the main dispatcher, so this block stays on the main
                // thread.
                loadingAnimation.visibility = View.VISIBLE
                loadingAnimation2.visibility = View.VISIBLE
            }

            // Realiza a busca em segundo plano (IO)
            val categoriesJson = withContext(Dispatchers.IO) {
                 // Only the native call moves off the main thread; the coroutine resumes on the
                 // main thread with the string.
                 getSeriesCategories(assets)  // Passa o AssetManager para a biblioteca nativa
            }

            // Parsing runs on the main thread, because it sits outside the IO block.
            val seriesData = parseCategories(categoriesJson)
            // mutableMapOf keeps insertion order, so the flattened list follows the category order
            // of the JSON keys.
            allSeries = seriesData.values.flatten()

            // Atualiza a UI na thread principal após a busca
            withContext(Dispatchers.Main) {
                // Tapping a category puts its series in the grid's adapter, the one search updates;
                // a category that isn't in the map shows an empty grid.
                recyclerViewCategories.adapter = CategoriesAdapter(seriesData.keys.toList()) { category ->
                    val categorySeries = seriesData[category] ?: listOf()
                    seriesAdapter.updateSeries(categorySeries)
                }

                // With no categories the grid gets no adapter and stays empty.
                if (seriesData.isNotEmpty()) {
                    val firstCategory = seriesData.keys.first()
                    // Replacing the field makes the category taps and the search update the
                    // adapter that is attached to the grid. The first category is the first JSON
                    // key.
                    seriesAdapter = SeriesAdapter(seriesData[firstCategory] ?: listOf())
                    recyclerViewSeries.adapter = seriesAdapter
                }

                // Esconde a animação após a atualização da UI
                loadingAnimation.visibility = View.GONE
                loadingAnimation2.visibility = View.GONE
            }
        }

        // Writes the current time as HH:mm once, when the screen is created.
        updateTime()

        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Queries of fewer than two characters empty the grid instead of restoring a
                // category. For example, "ab" filters, while deleting back to "a" clears the grid.
                if (s != null && s.length >= 2) {
                    filterSeries(s.toString())
                } else {
                    seriesAdapter.updateSeries(listOf())
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

    }
    private fun filterSeries(query: String) {
        // Case-insensitive substring match on titles from all categories. For example, "ANI"
        // matches "Animals".
        val filteredSeries = allSeries.filter { it.title.contains(query, ignoreCase = true) }
        seriesAdapter.updateSeries(filteredSeries)
    }



/**
 * Each series needs nome, categoria, poster, description, backdrop and a sources array, and each
 * episode needs address, subTitle, season and episode. getString and getJSONArray throw
 * JSONException when a required key is missing.
 */
private fun parseCategories(jsonString: String): Map<String, List<Series>> {
    val seriesData = mutableMapOf<String, List<Series>>()
    val json = JSONObject(jsonString)
    val keys = json.keys()

    while (keys.hasNext()) {
        val category = keys.next()
        val seriesList = mutableListOf<Series>()
        // Each category key must hold an array; JSONObject keys are unique, so each category is
        // read once.
        val seriesArray = json.getJSONArray(category)

        for (i in 0 until seriesArray.length()) {
            val seriesJson = seriesArray.getJSONObject(i)

            // Parse the 'sources' array for episodes
            val episodesArray = seriesJson.getJSONArray("sources")
            val episodeList = mutableListOf<Episode>()

            for (j in 0 until episodesArray.length()) {
                val episodeJson = episodesArray.getJSONObject(j)
                // Missing optional fields fall back to defaults: runtime 40, name "No name",
                // description "No description", and an empty image.
                val runtimeValue = if (episodeJson.has("runtime")) episodeJson.getInt("runtime") else 40
                val nameValue = if (episodeJson.has("name")) episodeJson.getString("name") else "No name"
                val descriptionValue = if (episodeJson.has("description")) episodeJson.getString("description") else "No description"
                val imageValue = if (episodeJson.has("image")) episodeJson.getString("image") else ""


                val episode = Episode(
                    address = episodeJson.getString("address"),
                    subTitle = episodeJson.getString("subTitle"),
                    season = episodeJson.getString("season"),
                    episode = episodeJson.getString("episode"),
                    name = nameValue,
                    image = imageValue,
                    description = descriptionValue,
                    runtime = runtimeValue // Default runtime as 40
                )
                episodeList.add(episode)
            }

            // Verificar se o campo logoname existe
            val logoname = if (seriesJson.has("logoname")) seriesJson.getString("logoname") else ""

            // Verificar se o campo backdroopname existe
            val backdroopname = if (seriesJson.has("backdroopname")) seriesJson.getString("backdroopname") else ""

            // Create Series object and add it to the list
            val series = Series(
                title = seriesJson.getString("nome"),
                category = seriesJson.getString("categoria"),
                posterUrl = seriesJson.getString("poster"),
                description = seriesJson.getString("description"),
                backdropUrl = seriesJson.getString("backdrop"),

                logoname = logoname,
                backdroopname = backdroopname,
                episodes = episodeList
            )
            seriesList.add(series)
        }

        // A category whose array is empty still gets an entry, mapping to an empty list, and so
        // still shows in the category strip.
        seriesData[category] = seriesList
    }

    return seriesData
}



    private fun updateTime() {
        val currentTime = Calendar.getInstance().time
        // A new formatter is built per call; "HH" gives 24-hour time, so 15:05 stays "15:05".
        val formattedTime = SimpleDateFormat("HH:mm", Locale.getDefault()).format(currentTime)
        timeTextView.text = formattedTime
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling first stops a load still running from touching views after destruction.
        mainScope.cancel()
        // The isHeld check skips release once the ten-hour timeout has already freed the lock.
        if (wakeLock?.isHeld == true) {
            wakeLock?.release()
        }
    }
}
