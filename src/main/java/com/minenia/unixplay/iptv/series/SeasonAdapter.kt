/*
 * Lists the seasons of a series, with a Picasso-loaded poster and the season name per row. A click
 * on a row hands that row's Season, with its episodes, to onSeasonClick. The season list is fixed
 * when the adapter is built.
 */
package com.minenia.unixplay.iptv.series

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.minenia.unixplay.databinding.ItemSeasonBinding
import com.squareup.picasso.Picasso

/**
 * The seasons of a series: poster and name; a click hands the season to onSeasonClick.
 */
class SeasonAdapter(private val seasons: List<Season>, private val onSeasonClick: (Season) -> Unit) :
    RecyclerView.Adapter<SeasonAdapter.ViewHolder>() {

    class ViewHolder(val binding: ItemSeasonBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(ItemSeasonBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val season = seasons[position]
        holder.binding.seasonTitle.text = season.name
        // With an empty posterPath no request is made, so Picasso is never asked to load an empty
        // path.
        if (season.posterPath.isNotEmpty()) Picasso.get().load(season.posterPath).into(holder.binding.seasonPoster)
        // A new listener is set at every bind and captures this season, so a recycled row reports
        // the season it now shows.
        holder.itemView.setOnClickListener { onSeasonClick(season) }
    }

    override fun getItemCount(): Int {
        return seasons.size
    }
}
