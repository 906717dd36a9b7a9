/*
 * Feeds a fixed list of Movie items to a RecyclerView. Each row inflates item_event_movie, and
 * Glide loads the movie's streamIcon into the row's logo view. Tapping a row passes that Movie to
 * the listener given at construction.
 */
package com.minenia.unixplay.iptv.main.movies

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.minenia.unixplay.R
import com.bumptech.glide.Glide

class MovieAdapter(private val context: Context, private val movies: List<Movie>, private val itemClickListener: OnItemClickListener) : RecyclerView.Adapter<MovieAdapter.MovieViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(movie: Movie)
    }

    inner class MovieViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val logo: ImageView = itemView.findViewById(R.id.logo)

        fun bind(movie: Movie) {
            Glide.with(itemView.context).load(movie.streamIcon).into(logo)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MovieViewHolder {
        // Inflates with the Context passed to the constructor, not the parent's; attachToRoot is
        // false because RecyclerView attaches the view itself.
        val view = LayoutInflater.from(context).inflate(R.layout.item_event_movie, parent, false)
        return MovieViewHolder(view)
    }

    override fun onBindViewHolder(holder: MovieViewHolder, position: Int) {
        val movie = movies[position]
        holder.bind(movie)
        // The click listener is set again on every bind, so a recycled row reports the movie at
        // its current position, not the one it showed before.
        holder.itemView.setOnClickListener {
            itemClickListener.onItemClick(movie)
        }
    }

    override fun getItemCount(): Int {
        // The count is read from the list as given, so later changes to it appear only once the
        // adapter is notified.
        return movies.size
    }
}
