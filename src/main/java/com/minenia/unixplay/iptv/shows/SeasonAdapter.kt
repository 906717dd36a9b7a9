/*
 * Lists a series' seasons as plain strings labelled "Temporada". Each row's click hands the raw
 * string, not the label, to onSeasonClick. The list is fixed when the adapter is built.
 */
package com.minenia.unixplay.iptv.shows

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.minenia.unixplay.databinding.ItemTemporadaBinding

/**
 * The seasons of a series; a click hands the season to onSeasonClick.
 */
class SeasonAdapter(private val seasons: List<String>, private val onSeasonClick: (String) -> Unit) :
    RecyclerView.Adapter<SeasonAdapter.ViewHolder>() {

    class ViewHolder(val binding: ItemTemporadaBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(ItemTemporadaBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val season = seasons[position]
        // The raw value is prefixed, for example "2" shows as "Temporada 2".
        holder.binding.tvTemporada.text = "Temporada $season"
        // The listener captures this bind's season string, so a recycled row reports its current
        // season.
        holder.itemView.setOnClickListener { onSeasonClick(season) }
    }

    override fun getItemCount(): Int {
        return seasons.size
    }
}
