/*
 * Shows a list of series as title-and-poster rows and opens SeriesDetailActivity for the tapped
 * one. onBindViewHolder fills each row from seriesList. The row's click listener reads the same
 * list by adapter position and packs that series' fields into intent extras, turning the episodes
 * into a JSON string with Gson. updateSeries swaps in a new list and redraws every row.
 */
package com.minenia.unixplay.iptv.shows

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.minenia.unixplay.R
import com.bumptech.glide.Glide
import com.google.gson.Gson

/**
 * seriesList is a var so updateSeries can replace it, and binding and click handling both read
 * this field, so they see the current list.
 */
class SeriesAdapter(private var seriesList: List<Series>) :
    RecyclerView.Adapter<SeriesAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself, while passing parent
        // still gives the row its layout params.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_series_activity, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val series = seriesList[position]
        holder.titleTextView.text = series.title // Bind the title
        Glide.with(holder.itemView.context)
            .load(series.posterUrl) // Bind the poster
            .into(holder.posterImageView)
    }

    override fun getItemCount(): Int {
        return seriesList.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleTextView: TextView = itemView.findViewById(R.id.movieTitle)
        val posterImageView: ImageView = itemView.findViewById(R.id.moviePoster)

        init {
            itemView.setOnClickListener {
                // adapterPosition is NO_POSITION while the holder is not tied to an item, and the
                // check keeps that value from being used as a list index.
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    val selectedSeries = seriesList[position]
                    val intent = Intent(itemView.context, SeriesDetailActivity::class.java).apply {
                        putExtra("description", selectedSeries.description)
                        putExtra("backdrop", selectedSeries.backdropUrl)
                        putExtra("logoname", selectedSeries.logoname)
                        // Episodes travel as one JSON string because the list has no Intent extra
                        // type of its own, and SeriesDetailActivity reads these same four keys
                        // back.
                        putExtra("episodes", Gson().toJson(selectedSeries.episodes))
                    }
                    itemView.context.startActivity(intent)
                }
            }
        }
    }

    fun updateSeries(newSeriesList: List<Series>) {
        seriesList = newSeriesList
        // No diff is computed, so every visible row is rebound against the new list.
        notifyDataSetChanged()
    }

}
