/*
 * Shows one series' description, backdrop and logo, with a list of seasons and the episodes of the
 * chosen season. onCreate reads the extras SeriesAdapter puts in the intent, parses the episodes
 * JSON into Episode objects and groups them by season. The group keys fill the seasons list, and
 * the episodes list starts with the first key. Tapping a season parses the same extra again and
 * gives the episodes view a new adapter with that season's list.
 */
package com.minenia.unixplay.iptv.shows

import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.minenia.unixplay.R
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.JsonParser

class SeriesDetailActivity : AppCompatActivity() {
    /**
     * Both views are assigned in onCreate before any setup method runs, and the season click
     * callback later reuses episodesRecyclerView.
     */
    private lateinit var episodesRecyclerView: RecyclerView
    private lateinit var seasonsRecyclerView: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_serie_detail)

        val seriesDetailDescription = findViewById<TextView>(R.id.seriesDetailDescription)
        val seriesDetailBackdrop = findViewById<ImageView>(R.id.seriesDetailBackdrop)
        val seriesDetaillogoname = findViewById<ImageView>(R.id.seriesDetaillogoname)

        episodesRecyclerView = findViewById(R.id.recyclerViewEpisodes)
        seasonsRecyclerView = findViewById(R.id.recyclerViewSeasons)

        val description = intent.getStringExtra("description")
        val backdropUrl = intent.getStringExtra("backdrop")
        val logoname = intent.getStringExtra("logoname")
        val episodesJson = intent.getStringExtra("episodes")

        seriesDetailDescription.text = description
        Glide.with(this).load(backdropUrl).into(seriesDetailBackdrop)
        Glide.with(this).load(logoname).into(seriesDetaillogoname)

        // Parse e agrupar episódios por temporada
        val episodes = parseEpisodes(episodesJson)
        // Keys keep the order in which each season first appears, so episodes with seasons "2",
        // "1", "2" give keys ["2", "1"], with two episodes under "2".
        val groupedEpisodes = groupEpisodesBySeason(episodes)


        // Preencher o RecyclerView de temporadas
        setupSeasonsRecyclerView(groupedEpisodes.keys.toList())

        // Configura o RecyclerView de episódios para a primeira temporada por padrão
        if (groupedEpisodes.isNotEmpty()) {
            // The first season is the one of the first episode in the JSON, not necessarily the
            // lowest, and first() cannot fail after the isNotEmpty check.
            val firstSeason = groupedEpisodes.keys.first()
            setupEpisodesRecyclerView(groupedEpisodes[firstSeason] ?: emptyList())
        }
    }

    private fun parseEpisodes(episodesJson: String?): List<Episode> {
        // A missing or empty extra yields no seasons, and the episodes view is then never given an
        // adapter.
        if (episodesJson.isNullOrEmpty()) return emptyList()
        // The extra must hold a JSON array, because asJsonArray throws on any other JSON type and
        // nothing here catches it.
        val jsonArray = JsonParser.parseString(episodesJson).asJsonArray
        val episodes = mutableListOf<Episode>()
        for (jsonElement in jsonArray) {
            val episode = Gson().fromJson(jsonElement, Episode::class.java)
            episodes.add(episode)
        }
        Log.e("SeriesDetailActivity", "Parsed Episodes: ${episodes.size}")
        return episodes
    }


    private fun groupEpisodesBySeason(episodes: List<Episode>): Map<String, List<Episode>> {

        val groupedEpisodes = episodes.groupBy { it.season }

        Log.e("SeriesDetailActivity", "Grouped Episodes by Season: $groupedEpisodes")
        return groupedEpisodes
    }

    private fun setupSeasonsRecyclerView(seasons: List<String>) {
        seasonsRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // The callback takes the season string and looks it up in a freshly parsed grouping, and a
        // season with no match gives an empty episode list.
        seasonsRecyclerView.adapter = SeasonAdapter(seasons) { selectedSeason ->
            // Atualiza o RecyclerView de episódios ao selecionar uma nova temporada
            val episodes = groupEpisodesBySeason(parseEpisodes(intent.getStringExtra("episodes")))[selectedSeason]
            setupEpisodesRecyclerView(episodes ?: emptyList())
        }
    }


    private fun setupEpisodesRecyclerView(episodes: List<Episode>) {
        // Each call sets a new layout manager and adapter, so the previous season's list and its
        // scroll position are dropped.
        episodesRecyclerView.layoutManager = LinearLayoutManager(this)
        episodesRecyclerView.adapter = EpisodeAdapter(episodes)
    }
}
