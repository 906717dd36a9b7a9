/*
 * Shows a list of Serie items in a RecyclerView with the same item_event_movie row layout as the
 * movie list. Glide loads each serie's logo into the row. Unlike the movie adapter, it sets no
 * click handling.
 */
package com.minenia.unixplay.iptv.main.series

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.minenia.unixplay.R
import com.minenia.unixplay.iptv.main.movies.Serie
import com.bumptech.glide.Glide

class SerieAdapter(private val series: List<Serie>) : RecyclerView.Adapter<SerieAdapter.SerieViewHolder>() {

    /**
     * Nested rather than inner, so a holder keeps no reference to the adapter.
     */
    class SerieViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val logo: ImageView = itemView.findViewById(R.id.logo)

        fun bind(serie: Serie) {
            Glide.with(itemView.context).load(serie.logo).into(logo)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SerieViewHolder {
        // Uses the parent's context, so the adapter needs no Context at construction.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_event_movie, parent, false)
        return SerieViewHolder(view)
    }

    override fun onBindViewHolder(holder: SerieViewHolder, position: Int) {
        holder.bind(series[position])
    }

    override fun getItemCount(): Int = series.size
}
