/*
 * Shows movies as a RecyclerView list of poster cards and passes taps and long presses to
 * callbacks the caller supplies. Each bind sets the title, the poster image and the favorite
 * badge, then draws a playback-progress overlay sized from posterHeight. That height is shared by
 * all cards. It is learned from a poster after it is laid out following a bind, so cards bound
 * before any layout show no overlay. updateMovies replaces the list and rebinds every card.
 */
package com.minenia.unixplay.iptv.movie

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.minenia.unixplay.R
import com.bumptech.glide.Glide

class MovieAdapter(
    private var movies: List<Movie>,
    private val context: Context,
    private var posterHeight: Int = 0,
    private val onMovieClick: (Movie) -> Unit,
    private val onMovieLongClick: (Movie) -> Unit,
    private val isFavorite: (Movie) -> Boolean,
    private val getPlaybackPercentage: (Int) -> Float
) : RecyclerView.Adapter<MovieAdapter.MovieViewHolder>() {

    inner class MovieViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val movieTitle: TextView = itemView.findViewById(R.id.movieTitle)
        val moviePoster: ImageView = itemView.findViewById(R.id.moviePoster)
        val favoriteIcon: ImageView = itemView.findViewById(R.id.imageViewFavorite)
        val progressOverlay: View = itemView.findViewById(R.id.progressOverlay)

        fun bind(movie: Movie) {
            movieTitle.text = movie.title
            // Glide loads the icon URL into the poster asynchronously.
            Glide.with(context).load(movie.stream_icon).into(moviePoster)

            // Mostrar o ocultar el icono de favorito
            favoriteIcon.visibility = if (isFavorite(movie)) View.VISIBLE else View.GONE

            itemView.setOnClickListener { onMovieClick(movie) }
            // Returning true consumes the long press, so the plain click listener does not also
            // fire.
            itemView.setOnLongClickListener {
                onMovieLongClick(movie)
                true
            }

            // Obtener progreso de reproducción
            val progressPercentage = getPlaybackPercentage(movie.stream_id)
            applyPlaybackProgress(progressPercentage)
        }

        private fun applyPlaybackProgress(percentage: Float) {
            if (percentage > 0 && posterHeight > 0) {
                progressOverlay.visibility = View.VISIBLE
                val layoutParams = progressOverlay.layoutParams as RelativeLayout.LayoutParams
                // The percentage is treated as a fraction. With posterHeight 300 and 0.25,
                // topMargin is 225 and height is 75, so the overlay fills the bottom quarter.
                layoutParams.topMargin = (posterHeight * (1 - percentage)).toInt()
                layoutParams.height = posterHeight - layoutParams.topMargin
                progressOverlay.layoutParams = layoutParams
            } else {
                progressOverlay.visibility = View.GONE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MovieViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_movie_activity, parent, false)
        return MovieViewHolder(view)
    }

    override fun onBindViewHolder(holder: MovieViewHolder, position: Int) {
        holder.bind(movies[position])
        // A listener is added on every bind and stores this poster's measured height in the shared
        // posterHeight, which later binds use.
        holder.moviePoster.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself first so it runs only once, and rebinding a recycled
                // holder does not stack listeners.
                holder.moviePoster.viewTreeObserver.removeOnGlobalLayoutListener(this)
                posterHeight = holder.moviePoster.height
            }
        })
    }

    override fun getItemCount(): Int = movies.size

    fun updateMovies(newMovies: List<Movie>) {
        movies = newMovies
        notifyDataSetChanged()
    }
}
