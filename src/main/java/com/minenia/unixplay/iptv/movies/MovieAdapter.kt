/*
 * Binds Movie rows into a RecyclerView: each row shows a title, poster and favorite marker, sweeps
 * a shine over the poster while focused, opens MovieDetailsActivity on click and adds a favorite
 * after a held long press. Recent and favorite movies are kept as sets of Movie.toJsonString
 * strings in two SharedPreferences files. The favorite marker is found by parsing every stored
 * favorite back to its id on each bind. After a favorite is added, onFavoritesUpdated tells the
 * owner, and updateMovies swaps the whole list and rebinds every row.
 */
package com.minenia.unixplay.iptv.movies

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.minenia.unixplay.R
import com.squareup.picasso.Picasso

import org.json.JSONObject

class MovieAdapter(
    private var movies: List<Movie>,
    private val context: Context,
    private val onFavoritesUpdated: () -> Unit
) : RecyclerView.Adapter<MovieAdapter.MovieViewHolder>() {

    /**
     * Read again on each bind, so favorites added later are reflected when rows are rebound.
     */
    private val favoriteMovies: Set<Int> get() = getFavoriteMovieIds(context)

    /**
     * Listeners are set once per holder and read adapterPosition when an event fires, so a
     * recycled holder acts on the row it currently shows.
     */
    inner class MovieViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val movieTitle: TextView = itemView.findViewById(R.id.movieTitle)
        val moviePoster: ImageView = itemView.findViewById(R.id.moviePoster)
        val imageViewFavorite: ImageView = itemView.findViewById(R.id.imageViewFavorite)
        // Created on the thread that builds the holder; it runs the delayed favorite check.
        private val handler = Handler()
        // Set by the long click and cleared by touch up or cancel; the delayed check reads it.
        private var isLongPress = false

        init {
            itemView.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    animateShineEffect(moviePoster)
                } else {
                    moviePoster.foreground = null
                }
            }

            itemView.setOnClickListener {
                val movie = movies[adapterPosition]
                addToRecentMovies(context, movie)
                // Every extra is a string: numbers go through toString, and genres are joined with
                // the default ", " separator.
                val intent = Intent(context, MovieDetailsActivity::class.java).apply {
                    putExtra("descricao", movie.overview)
                    putExtra("aprovacao", movie.voteAverage.toString())
                    putExtra("ano", movie.releaseDate)
                    putExtra("genero", movie.genres.joinToString { it.name })
                    putExtra("duracao", movie.runtime.toString())
                    putExtra("logotipo", movie.title)
                    putExtra("poster", movie.posterPath)
                    putExtra("link", movie.link)
                }
                context.startActivity(intent)
            }

            itemView.setOnLongClickListener {
                isLongPress = true
                // Add to favorites only if the press is still held a second later
                handler.postDelayed({
                    if (isLongPress) {
                        val movie = movies[adapterPosition]
                        addToFavoriteMovies(context, movie)
                        imageViewFavorite.visibility = View.VISIBLE
                        Toast.makeText(context, "${movie.title} added to favorites", Toast.LENGTH_SHORT).show()
                        onFavoritesUpdated()
                    }
                }, 1000)
                // Returning true consumes the long press, so no click follows it.
                true
            }

            itemView.setOnTouchListener { _, event ->
                when (event.action) {
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        isLongPress = false
                    }
                }
                // Returning false lets the normal click and long-click handling go on; this
                // listener only resets the flag.
                false
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MovieViewHolder {
        // The view is not attached here because RecyclerView attaches it itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_movie_activity, parent, false)
        return MovieViewHolder(view)
    }

    override fun onBindViewHolder(holder: MovieViewHolder, position: Int) {
        val movie = movies[position]
        holder.movieTitle.text = movie.title


        // An empty path loads the bg_vod_more drawable instead.
        if (movie.posterPath.isNotEmpty()) {
            Picasso.get().load(movie.posterPath).into(holder.moviePoster)
        } else {
            Picasso.get().load(R.drawable.bg_vod_more).into(holder.moviePoster)
        }

        // Each check re-reads preferences and parses every stored favorite string.
        if (favoriteMovies.contains(movie.id)) {
            holder.imageViewFavorite.visibility = View.VISIBLE
        } else {
            holder.imageViewFavorite.visibility = View.GONE
        }
    }

    override fun getItemCount(): Int = movies.size

    fun updateMovies(newMovies: List<Movie>) {
        movies = newMovies
        // Rebinds all rows, which also refreshes the favorite markers.
        notifyDataSetChanged()
    }

    private fun animateShineEffect(view: ImageView) {
        val shineDrawable = ContextCompat.getDrawable(context, R.drawable.shine_effect) as GradientDrawable
        view.foreground = shineDrawable

        val animator = ValueAnimator.ofFloat(-1f, 2f)
        animator.addUpdateListener { animation ->
            val value = animation.animatedValue as Float
            // Sweep a view-wide shine band from left of the view across it
            val shineWidth = view.width.toFloat()
            // With width 200, shineLeft = -200 + value*400: value -1 gives band -600..-400, value
            // 0 gives -200..0, value 0.5 covers the view exactly at 0..200, and value 2 ends at
            // 600..800.
            val shineLeft = -shineWidth + (value * (view.width + shineWidth))
            shineDrawable.setBounds(shineLeft.toInt(), 0, (shineLeft + shineWidth).toInt(), view.height)
            view.invalidate()
        }

        animator.duration = 3000
        animator.start()

        // Adding the listener after start still works, because the animator only ends on a later
        // frame.
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // A later focus may have set a new shine, which this earlier run must not clear.
                if (view.foreground === shineDrawable) view.foreground = null
            }
        })
    }

    private fun addToRecentMovies(context: Context, movie: Movie) {
        val sharedPreferences = context.getSharedPreferences("recent_movies", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        // The set returned by getStringSet must not be modified, so it is copied before adding.
        val recentMovies = sharedPreferences.getStringSet("recent_movies_list", mutableSetOf())!!.toMutableSet()

        // Keeps at most 20 entries by dropping one existing entry before adding a new one.
        if (recentMovies.size >= 20 && movie.toJsonString() !in recentMovies) {
            recentMovies.remove(recentMovies.first())
        }

        recentMovies.add(movie.toJsonString())
        editor.putStringSet("recent_movies_list", recentMovies)
        // Updates the in-memory preferences at once and writes to disk in the background.
        editor.apply()
    }

    private fun addToFavoriteMovies(context: Context, movie: Movie) {
        val sharedPreferences = context.getSharedPreferences("favorite_movies", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        val favoriteMovies = sharedPreferences.getStringSet("favorite_movies_list", mutableSetOf())!!.toMutableSet()

        // Favorites have no cap; adding an identical string leaves the set unchanged.
        favoriteMovies.add(movie.toJsonString())
        editor.putStringSet("favorite_movies_list", favoriteMovies)
        editor.apply()
    }

    private fun getFavoriteMovieIds(context: Context): Set<Int> {
        val sharedPreferences = context.getSharedPreferences("favorite_movies", Context.MODE_PRIVATE)
        val favoriteMovies = sharedPreferences.getStringSet("favorite_movies_list", mutableSetOf())
        // A missing key yields the empty default set, and a malformed entry throws from
        // parseMovie.
        return favoriteMovies?.map { parseMovie(it).id }?.toSet() ?: emptySet()
    }

    /**
     * Calls inside this class resolve to this member rather than the top-level parseMovie; it
     * reads the same keys and also leaves genres empty.
     */
    private fun parseMovie(movieString: String): Movie {
        val json = JSONObject(movieString)
        return Movie(
            id = json.getInt("id"),
            title = json.getString("title"),
            overview = json.getString("overview"),
            voteAverage = json.getDouble("vote_average").toFloat(),
            releaseDate = json.getString("release_date"),
            genres = emptyList(),
            runtime = json.getInt("runtime"),
            posterPath = json.getString("poster_path"),
            backdropPath = json.getString("backdrop_path"),
            link = json.getString("link")
        )
    }
}
