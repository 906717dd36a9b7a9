/*
 * Shows one movie's details and a row of other movies from the same category. Server address and
 * credentials are read as JSON from shared preferences and turned into player_api.php URLs, which
 * are fetched on the IO dispatcher. onCreate reads the stream id and loads the details, which fill
 * the views and then trigger the category list fetch. Tapping a list item swaps the id and reloads
 * both in place, and Play opens PlayerActivity with a direct movie URL built from the same
 * credentials. onDestroy cancels the coroutines and releases the wake lock.
 */
package com.minenia.unixplay.iptv.movie

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.PowerManager
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.minenia.unixplay.R
import com.minenia.unixplay.iptv.movies.CircularProgressView
import com.bumptech.glide.Glide
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

class FilmesDetalhesActivity : AppCompatActivity(), DestaquesAdapter.OnItemClickListener {

    private lateinit var powerManager: PowerManager
    private var wakeLock: PowerManager.WakeLock? = null
    /**
     * -1 means no movie. onItemClick overwrites this, and the Play handler reads the field at
     * click time, so it always plays the movie currently shown.
     */
    private var streamId: Int = -1
    /**
     * Taken from movie_data. It stays -1 when missing, and then the related list is not fetched.
     */
    private var categoryId: Int = -1
    /**
     * Assigned only once a category fetch succeeds; each later fetch replaces it with a new
     * adapter.
     */
    private lateinit var destaquesAdapter: DestaquesAdapter
    /**
     * Runs on the main dispatcher, so the launched blocks update views directly and only the
     * network read moves to IO.
     */
    private val mainScope = MainScope()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_filmes_detalhes)

        powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // The timeout is 10 * 60 * 60 * 1000 = 36,000,000 ms, which is ten hours. onDestroy
        // releases it earlier if it is still held.
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ChannelsActivity::WakeLockTag").apply {
            acquire(10 * 60 * 60 * 1000L)
        }

        // Without this extra no fetch runs, and the views keep their layout defaults.
        streamId = intent.getIntExtra("stream_id", -1)
        if (streamId != -1) {
            fetchMovieDetails(streamId)
        }

        val recyclerViewEmAlta: RecyclerView = findViewById(R.id.recyclerViewEmAlta)
        // Only the layout manager is set here; fetchDestaques attaches the adapter after its
        // download.
        recyclerViewEmAlta.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
    }

    private fun fetchMovieDetails(streamId: Int) {
        mainScope.launch {
            try {
                val sharedPreferences = getSharedPreferences("MyPrefsIPTV", Context.MODE_PRIVATE)
                val userInfoJson = sharedPreferences.getString("userInfo", "") ?: return@launch
                // An empty stored value skips the whole fetch silently.
                if (userInfoJson.isNotEmpty()) {
                    val userInfo = JSONObject(userInfoJson)
                    val username = userInfo.getJSONObject("user_info").getString("username")
                    val password = userInfo.getJSONObject("user_info").getString("password")
                    val baseUrl = userInfo.getJSONObject("server_info").getString("url")
                    val domain = "http://$baseUrl:${userInfo.getJSONObject("server_info").getString("port")}"
                    val apiUrl = "$domain/player_api.php?username=$username&password=$password&action=get_vod_info&vod_id=$streamId"

                    // readText blocks until the whole body arrives, so it runs on IO and the
                    // coroutine resumes on main with the text.
                    val result = withContext(Dispatchers.IO) {
                        URL(apiUrl).readText()
                    }

                    if (result.isNotEmpty()) {
                        val jsonObject = JSONObject(result)
                        // getJSONObject throws if "info" or "movie_data" is absent, so such a
                        // response shows nothing and skips the related list.
                        val movieInfo = jsonObject.getJSONObject("info")
                        val movieData = jsonObject.getJSONObject("movie_data")
                        categoryId = movieData.optInt("category_id", -1)

                        displayMovieDetails(movieInfo)
                        if (categoryId != -1) {
                            // Runs after the details are shown, so every reload, including one
                            // from onItemClick, also rebuilds the related list.
                            fetchDestaques(categoryId)
                        }
                    }
                }
            } catch (e: Exception) {
                // Errors are ignored; the screen stays as it is
            }
        }
    }

    private fun displayMovieDetails(movieInfo: JSONObject) {
        val imageViewMovie: ImageView = findViewById(R.id.imageViewMovie)
        val textViewLogotipo: TextView = findViewById(R.id.textViewLogotipo)
        val textViewAno: TextView = findViewById(R.id.textViewAno)
        val textViewDescription: TextView = findViewById(R.id.textViewDescription)
        val textViewGenero: TextView = findViewById(R.id.textViewGenero)
        val textViewDuracao: TextView = findViewById(R.id.textViewDuracao)
        val imageViewBackground: ImageView = findViewById(R.id.imageViewBackground)
        val circularProgressView: CircularProgressView = findViewById(R.id.circularProgressView)
        val play: Button = findViewById(R.id.play)
        val voltar: Button = findViewById(R.id.voltar)

        // optString gives "" for missing keys, so absent fields show blank rather than failing.
        textViewLogotipo.text = movieInfo.optString("name")
        textViewAno.text = movieInfo.optString("release_date")
        // A missing rating makes optDouble return NaN, and NaN stays NaN after scaling.
        val approval = formatApproval(movieInfo.optDouble("rating").toFloat())
        textViewDescription.text = movieInfo.optString("plot")
        textViewGenero.text = movieInfo.optString("genre")
        textViewDuracao.text = "Duração: ${movieInfo.optString("duration")}"

        circularProgressView.progress = approval

        voltar.setOnClickListener{
            finish()
        }

        // A new listener replaces the old one on every reload. It reads the preferences again at
        // click time rather than reusing the fetch's values.
        play.setOnClickListener {
            val sharedPreferences = getSharedPreferences("MyPrefsIPTV", Context.MODE_PRIVATE)
            val userInfoJson = sharedPreferences.getString("userInfo", "")
            val userInfo = JSONObject(userInfoJson ?: "")


            val username = userInfo.getJSONObject("user_info").getString("username")
            val password = userInfo.getJSONObject("user_info").getString("password")
            val baseUrl = userInfo.getJSONObject("server_info").getString("url")
            val domain = "http://$baseUrl:${userInfo.getJSONObject("server_info").getString("port")}"
            // http://domain:port/movie/usuário/senha/id_stream.extensão
            val streamUrl = "$domain/movie/$username/$password/$streamId" + ".mp4"



        // The extension is fixed at .mp4, and PlayerActivity receives the full URL under
        // "custom_sid".
        val intent = Intent(this, PlayerActivity::class.java)
            intent.putExtra("custom_sid", streamUrl)
            startActivity(intent)
        }

        // Glide loads asynchronously into the view and is tied to this activity's lifecycle.
        Glide.with(this).load(movieInfo.optString("cover_big")).into(imageViewMovie)
        val backdropUrls = movieInfo.optJSONArray("backdrop_path")
        // Only the first backdrop is used. With none, the background keeps whatever it showed
        // before, even after a reload.
        if (backdropUrls != null && backdropUrls.length() > 0) {
            Glide.with(this).load(backdropUrls.getString(0)).into(imageViewBackground)
        }
    }

    /**
     * Scales the rating by ten, so 6.8 becomes 68 as the progress value.
     */
    private fun formatApproval(approval: Float): Float {
        return approval * 10
    }

    private fun fetchDestaques(categoryId: Int) {
        mainScope.launch {
            try {
                val sharedPreferences = getSharedPreferences("MyPrefsIPTV", Context.MODE_PRIVATE)
                val userInfoJson = sharedPreferences.getString("userInfo", "") ?: return@launch
                if (userInfoJson.isNotEmpty()) {
                    val userInfo = JSONObject(userInfoJson)
                    val username = userInfo.getJSONObject("user_info").getString("username")
                    val password = userInfo.getJSONObject("user_info").getString("password")
                    val baseUrl = userInfo.getJSONObject("server_info").getString("url")
                    val domain = "http://$baseUrl:${userInfo.getJSONObject("server_info").getString("port")}"
                    // Same URL building as fetchMovieDetails, but with the category listing
                    // action.
                    val apiUrl = "$domain/player_api.php?username=$username&password=$password&action=get_vod_streams&category_id=$categoryId"

                    val result = withContext(Dispatchers.IO) {
                        URL(apiUrl).readText()
                    }

                    if (result.isNotEmpty()) {
                        // The body must be a top-level JSON array. Anything else throws and the
                        // list is left as it was.
                        val jsonArray = JSONArray(result)
                        val destaquesList = mutableListOf<Destaque>()
                        val maxDestaques = 20

                        // Caps the list at 20 items: 35 entries give 20 and 5 give 5. The current
                        // movie may be among them.
                        for (i in 0 until minOf(jsonArray.length(), maxDestaques)) {
                            val jsonObject = jsonArray.getJSONObject(i)
                            // optInt returns 0 when stream_id is missing, so such an item would
                            // load id 0 on tap.
                            val streamId = jsonObject.optInt("stream_id")
                            val streamIconUrl = jsonObject.optString("stream_icon")
                            destaquesList.add(Destaque(streamId, streamIconUrl))
                        }

                        // The activity is both the context and the click listener, which routes
                        // taps to onItemClick.
                        destaquesAdapter = DestaquesAdapter(this@FilmesDetalhesActivity, destaquesList, this@FilmesDetalhesActivity)
                        val recyclerViewEmAlta: RecyclerView = findViewById(R.id.recyclerViewEmAlta)
                        recyclerViewEmAlta.adapter = destaquesAdapter
                    }
                }
            } catch (e: Exception) {
                // Errors are ignored; the list stays as it is
            }
        }
    }

    override fun onItemClick(destaque: Destaque) {
        // Updating the field, not just passing the id, keeps Play in step with the movie now
        // displayed.
        streamId = destaque.streamId
        fetchMovieDetails(streamId)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops pending fetches, so they no longer run view updates after destruction.
        mainScope.cancel()
        // After the ten-hour timeout the lock is no longer held, so it is released only while
        // still held.
        if (wakeLock?.isHeld == true) {
            wakeLock?.release()
        }
    }
}
