/*
 * Shows one series taken from the "seriesJson" intent extra. parseSeriesJson rebuilds a Movie from
 * the JSON that toJsonString writes, and onCreate fills the header views from it and lists the
 * seasons through a SeasonAdapter. Choosing a season swaps in an EpisodeAdapter for that season
 * and reveals the episodes container. While the screen is open the display is kept on, and a
 * partial wake lock is held from onCreate until onDestroy or its timeout. parseSeriesJson also
 * chooses between showing the title as text or as an image, so it must run after setContentView
 * and the view lookups.
 */
package com.minenia.unixplay.iptv.series

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.PowerManager
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.minenia.unixplay.R
import com.minenia.unixplay.iptv.movies.Genre
import com.squareup.picasso.Picasso
import org.json.JSONObject

class SerieDetailsActivity : AppCompatActivity() {

    private lateinit var powerManager: PowerManager
    /**
     * Nullable so onDestroy can check it even if onCreate stopped before acquiring it.
     */
    private var wakeLock: PowerManager.WakeLock? = null
    private lateinit var seriesTitle: TextView
    private lateinit var seriesOverview: TextView
    private lateinit var seriesVoteAverage: TextView
    private lateinit var seriesReleaseDate: TextView
    private lateinit var seriesBackground: ImageView
    private lateinit var seriesDetailsContainer: LinearLayout
    private lateinit var seasonsRecyclerView: RecyclerView
    private lateinit var episodesContainer: LinearLayout
    private lateinit var episodesRecyclerView: RecyclerView

    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_serie_details)

        // Mantener la pantalla encendida y deshabilitar suspensión
        powerManager = getSystemService(POWER_SERVICE) as PowerManager
        // This flag keeps the display on only while this window is visible. The wake lock below
        // keeps the CPU running.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ChannelsActivity::WakeLockTag").apply {
            // 10 × 60 × 60 × 1000 = 36,000,000 ms. The timed acquire lets the lock expire by
            // itself if onDestroy never runs.
            acquire(10 * 60 * 60 * 1000L /*10 hours*/)
        }

        seriesTitle = findViewById(R.id.seriesTitle)
        seriesOverview = findViewById(R.id.seriesOverview)
        seriesVoteAverage = findViewById(R.id.seriesVoteAverage)
        seriesReleaseDate = findViewById(R.id.seriesReleaseDate)
        seriesBackground = findViewById(R.id.seriesBackground)
        seriesDetailsContainer = findViewById(R.id.seriesDetailsContainer)
        seasonsRecyclerView = findViewById(R.id.seasonsRecyclerView)
        episodesContainer = findViewById(R.id.episodesContainer)
        episodesRecyclerView = findViewById(R.id.episodesRecyclerView)

        // If the string lacks a required key, parseSeriesJson throws JSONException and onCreate
        // stops here.
        val seriesJson = intent.getStringExtra("seriesJson")
        Log.d("SerieDetailsActivity", "Series JSON: $seriesJson")
        val series = parseSeriesJson(seriesJson)
        seriesTitle.text = series.title
        seriesOverview.text = series.overview
        // The format strings receive a Float vote average and the release date string.
        seriesVoteAverage.text = getString(R.string.series_vote_average_format, series.voteAverage)
        seriesReleaseDate.text = getString(R.string.series_release_date_format, series.releaseDate)
        Picasso.get().load(series.backdropPath).into(seriesBackground)

        seasonsRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // The lambda hands the tapped season to showEpisodes.
        seasonsRecyclerView.adapter = SeasonAdapter(series.seasons) { season ->
            showEpisodes(season)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Released only while held, because a timed lock may already have expired, and releasing a
        // lock that is not held throws.
        if (wakeLock?.isHeld == true) {
            wakeLock?.release()
        }
    }

    private fun showEpisodes(season: Season) {
        // A new layout manager and adapter on each call, so only the last chosen season's episodes
        // are listed.
        episodesRecyclerView.layoutManager = LinearLayoutManager(this)
        episodesRecyclerView.adapter = EpisodeAdapter(season.episodes)
        episodesContainer.visibility = View.VISIBLE
    }

    private fun isImageUrl(url: String): Boolean {
        // Only http and https URLs count as images; any other result leaves the title shown as
        // text.
        return url.startsWith("http://") || url.startsWith("https://")
    }

    private fun extractImageUrl(title: String): String? {
        // Matches the image syntax ![alt](target), and group 1 is the target. For example
        // "![a](b.png)" gives "b.png", which isImageUrl rejects, so the text title is kept.
        val regex = Regex("!\\[.*?\\]\\((.*?)\\)")
        return regex.find(title)?.groups?.get(1)?.value
    }

    /**
     * Top-level fields, the season "_id" and the "episodes" object are read with get* and throw
     * when missing. Other season and episode fields use opt* and fall back to "" or 0. As a side
     * effect it also switches the title between text and image.
     */
    @SuppressLint("SetTextI18n")
    private fun parseSeriesJson(jsonString: String?): Movie {
        Log.d("SerieDetailsActivity", "Parsing series JSON")
        val jsonObject = JSONObject(jsonString)
        val id = jsonObject.getInt("id")
        val title = jsonObject.getString("name")
        val overview = jsonObject.getString("overview")
        // JSON numbers are read as double and narrowed to the Float that Movie holds.
        val voteAverage = jsonObject.getDouble("vote_average").toFloat()
        val releaseDate = jsonObject.getString("first_air_date")
        val runtime = jsonObject.getInt("runtime")
        val posterPath = jsonObject.getString("poster_path")
        val backdropPath = jsonObject.getString("backdrop_path")
        val link = jsonObject.getString("link")
        val providersArray = jsonObject.getJSONArray("providers")
        val genres = mutableListOf<Genre>()
        for (i in 0 until providersArray.length()) {
            val provider = providersArray.getJSONObject(i)
            // Each provider_name becomes a Genre again, mirroring how toJsonString stored the
            // genres.
            genres.add(Genre(provider.getString("provider_name")))
        }
        val seasonsArray = jsonObject.getJSONArray("seasons")
        val seasons = mutableListOf<Season>()
        for (i in 0 until seasonsArray.length()) {
            val season = seasonsArray.getJSONObject(i)
            val seasonId = season.getString("_id")
            val airDate = season.optString("air_date", "")
            val name = season.optString("name", "")
            val seasonOverview = season.optString("overview", "")
            val seasonPosterPath = season.optString("poster_path", "")
            val seasonNumber = season.optInt("season_number", 0)
            val seasonVoteAverage = season.optDouble("vote_average", 0.0).toFloat()
            val episodesObject = season.getJSONObject("episodes")
            val episodes = mutableListOf<Episode>()
            // Episodes are added in the order keys() yields them. The key itself is not used; the
            // number comes from episode_number.
            episodesObject.keys().forEach { episodeKey ->
                val episodeJson = episodesObject.getJSONObject(episodeKey)
                val episode = Episode(
                    episodeNumber = episodeJson.optInt("episode_number", 0),
                    name = episodeJson.optString("name", ""),
                    overview = episodeJson.optString("overview", ""),
                    runtime = episodeJson.optInt("runtime", 0),
                    seasonNumber = episodeJson.optInt("season_number", 0),
                    stillPath = episodeJson.optString("still_path", ""),
                    voteAverage = episodeJson.optDouble("vote_average", 0.0).toFloat(),
                    link = episodeJson.optString("link", "")
                )
                episodes.add(episode)
            }
            seasons.add(
                Season(
                    id = seasonId,
                    airDate = airDate,
                    name = name,
                    overview = seasonOverview,
                    posterPath = seasonPosterPath,
                    seasonNumber = seasonNumber,
                    voteAverage = seasonVoteAverage,
                    episodes = episodes
                )
            )
        }

        // Looks up the same title view as the seriesTitle field again, which needs setContentView
        // to have run.
        val titleTextView: TextView = findViewById(R.id.seriesTitle)
        val titleImageView: ImageView = findViewById(R.id.seriesTitleImage)
        val imageUrl = extractImageUrl(title)

        Log.d("SerieDetailsActivity", "Title: $title, Extracted Image URL: $imageUrl")

        // The image replaces the text only when a target was found and it is an http or https URL.
        if (imageUrl != null && isImageUrl(imageUrl)) {
            titleTextView.visibility = View.GONE
            titleImageView.visibility = View.VISIBLE
            Picasso.get().load(imageUrl).into(titleImageView)
        } else {
            titleTextView.visibility = View.VISIBLE
            titleImageView.visibility = View.GONE
            // onCreate sets this same text again through seriesTitle after parsing returns.
            titleTextView.text = title
        }

        // The parsed seasons carry their episodes, which showEpisodes later hands to
        // EpisodeAdapter unchanged.
        return Movie(
            id = id,
            title = title,
            overview = overview,
            voteAverage = voteAverage,
            releaseDate = releaseDate,
            genres = genres,
            runtime = runtime,
            posterPath = posterPath,
            backdropPath = backdropPath,
            link = link,
            seasons = seasons
        )
    }
}
