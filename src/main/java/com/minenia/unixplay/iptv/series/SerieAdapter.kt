/*
 * Shows series as RecyclerView rows of title, poster and a favourite mark, and turns a tap into a
 * launch of SerieDetailsActivity with the series encoded by Movie.toJsonString. Before each launch
 * the same JSON string goes into the "recent_series" preferences, capped at 20 entries. A long
 * press adds the id to favoriteIds, which onBindViewHolder reads, so the mark lasts only as long
 * as the adapter. The JSON keys written here are the ones SerieDetailsActivity.parseSeriesJson
 * reads back.
 */
package com.minenia.unixplay.iptv.series

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.minenia.unixplay.R
import com.squareup.picasso.Picasso
import org.json.JSONArray
import org.json.JSONObject

/**
 * Lists series by title and poster. A tap opens the details screen; a long press marks the series
 * as a favourite and calls onFavoritesUpdated.
 */
class SerieAdapter(
    private var movies: List<Movie>,
    private val context: Context,
    private val onFavoritesUpdated: () -> Unit
) : RecyclerView.Adapter<SerieAdapter.MovieViewHolder>() {

    // Ids of the long-pressed series, so a recycled row shows the mark only for them.
    private val favoriteIds = mutableSetOf<Int>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MovieViewHolder {
        // The parent is passed so its layout params apply, but attachToRoot is false because
        // RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_movie_activity, parent, false)
        return MovieViewHolder(view)
    }

    override fun onBindViewHolder(holder: MovieViewHolder, position: Int) {
        val movie = movies[position]
        holder.movieTitle.text = movie.title

        // A series with an empty poster path gets the bundled bg_vod_more drawable instead.
        if (movie.posterPath.isNotEmpty()) {
            Picasso.get().load(movie.posterPath).into(holder.moviePoster)
        } else {
            Picasso.get().load(R.drawable.bg_vod_more).into(holder.moviePoster)
        }
        // Set in both branches because a recycled holder may still show the mark left from the row
        // it showed before.
        holder.imageViewFavorite.visibility = if (movie.id in favoriteIds) View.VISIBLE else View.GONE
    }

    override fun getItemCount(): Int {
        return movies.size
    }

    fun updateMovies(newMovies: List<Movie>) {
        movies = newMovies
        // Rebinds every row with no diffing, so favourite marks are redrawn from favoriteIds.
        notifyDataSetChanged()
    }

    inner class MovieViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val movieTitle: TextView = itemView.findViewById(R.id.movieTitle)
        val moviePoster: ImageView = itemView.findViewById(R.id.moviePoster)
        val imageViewFavorite: ImageView = itemView.findViewById(R.id.imageViewFavorite)

        init {
            itemView.setOnClickListener {
                // Reads the current list at click time, so a list passed to updateMovies is used. A
                // tap before the next layout after updateMovies has no position and is dropped.
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val movie = movies[adapterPosition]
                // The series is saved to the recent list before the details screen starts.
                addToRecentMovies(context, movie)
                val intent = Intent(context, SerieDetailsActivity::class.java).apply {
                    // The key must match the one SerieDetailsActivity reads with getStringExtra.
                    putExtra("seriesJson", movie.toJsonString())
                }
                context.startActivity(intent)
            }

            itemView.setOnLongClickListener {
                // Returning false leaves the long press unconsumed.
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnLongClickListener false
                val movie = movies[adapterPosition]
                favoriteIds.add(movie.id)
                // Set directly on this holder so the mark appears at once, without waiting for a
                // rebind.
                imageViewFavorite.visibility = View.VISIBLE
                onFavoritesUpdated()
                // Returning true consumes the long press, so no click follows it.
                true
            }
        }
    }

    private fun addToRecentMovies(context: Context, movie: Movie) {
        val sharedPreferences = context.getSharedPreferences("recent_series", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        // Copied with toMutableSet because a set returned by SharedPreferences must not be changed
        // in place.
        val recentMovies = sharedPreferences.getStringSet("recent_series_list", mutableSetOf())!!.toMutableSet()
        // Keeps at most 20 entries. At 20, one is dropped before adding a series not yet stored; a
        // series whose JSON string is already stored is not added twice, so nothing is dropped.
        if (recentMovies.size >= 20 && movie.toJsonString() !in recentMovies) {
            // The entry dropped is whichever one the set yields first when iterated.
            recentMovies.remove(recentMovies.first())
        }
        recentMovies.add(movie.toJsonString())
        editor.putStringSet("recent_series_list", recentMovies)
        // apply writes in the background, so the tap is not held up by disk access.
        editor.apply()
    }
}

/**
 * Writes the key names that parseSeriesJson reads: the title goes under "name", the release date
 * under "first_air_date" and genres under "providers" as provider_name objects.
 */
fun Movie.toJsonString(): String {
    return JSONObject().apply {
        put("id", id)
        put("name", title)
        put("overview", overview)
        put("vote_average", voteAverage)
        put("first_air_date", releaseDate)
        put("runtime", runtime)
        put("poster_path", posterPath)
        put("backdrop_path", backdropPath)
        put("link", link)
        put("providers", JSONArray(genres.map { genre ->
            JSONObject().apply {
                put("provider_name", genre.name)
            }
        }))
        put("seasons", JSONArray(seasons.map { season ->
            JSONObject().apply {
                put("_id", season.id)
                put("air_date", season.airDate)
                put("name", season.name)
                put("overview", season.overview)
                put("poster_path", season.posterPath)
                put("season_number", season.seasonNumber)
                put("vote_average", season.voteAverage)
                // Episodes become an object keyed by episode number as text, for example episodes
                // 1 and 2 give keys "1" and "2". Two episodes with the same number leave only the
                // last one put.
                put("episodes", JSONObject().apply {
                    season.episodes.forEach { episode ->
                        put(episode.episodeNumber.toString(), JSONObject().apply {
                            put("episode_number", episode.episodeNumber)
                            put("name", episode.name)
                            put("overview", episode.overview)
                            put("runtime", episode.runtime)
                            put("season_number", episode.seasonNumber)
                            put("still_path", episode.stillPath)
                            put("vote_average", episode.voteAverage)
                            put("link", episode.link)
                        })
                    }
                })
            }
        }))
    }.toString()
}
