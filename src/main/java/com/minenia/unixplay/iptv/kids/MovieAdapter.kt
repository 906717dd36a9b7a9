/*
 * Binds each Movie to a kids grid cell. The movie list is a var. updateMovies is the only way to
 * swap it, so the grid can change its contents without a new adapter. Every bind loads the poster
 * through Glide and sets a fresh click listener that captures that row's movie.
 */
package com.minenia.unixplay.iptv.kids

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.minenia.unixplay.databinding.ItemKidsActivityBinding
import com.minenia.unixplay.iptv.movie.Movie

/**
 * The kids grid: poster and title of each movie; a click hands the movie to onMovieClick.
 */
class MovieAdapter(
    private var movies: List<Movie>,
    private val context: Context,
    private val onMovieClick: (Movie) -> Unit
) : RecyclerView.Adapter<MovieAdapter.MovieViewHolder>() {

    class MovieViewHolder(val binding: ItemKidsActivityBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MovieViewHolder {
        /**
         * The layout is inflated with the adapter's own context, not the parent's, and
         * attachToRoot is false because RecyclerView attaches the row itself.
         */
        return MovieViewHolder(ItemKidsActivityBinding.inflate(LayoutInflater.from(context), parent, false))
    }

    override fun onBindViewHolder(holder: MovieViewHolder, position: Int) {
        val movie = movies[position]
        holder.binding.movieTitle.text = movie.title
        // Glide is tied to the adapter's context, not the row's. Each bind starts a new load into
        // the same poster view.
        Glide.with(context).load(movie.stream_icon).into(holder.binding.moviePoster)
        // The listener captures the movie of this bind, so rebinding a recycled row replaces it
        // with the new movie.
        holder.itemView.setOnClickListener { onMovieClick(movie) }
    }

    override fun getItemCount(): Int {
        return movies.size
    }

    /**
     * Swaps in the new list and calls notifyDataSetChanged, which rebinds every visible row with
     * no item animations.
     */
    fun updateMovies(newMovies: List<Movie>) {
        movies = newMovies
        notifyDataSetChanged()
    }
}
