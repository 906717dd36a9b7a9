/*
 * Binds a season's Episode list to rows showing the still, a numbered title, the overview and the
 * runtime. The list is fixed for the adapter's life and rows take no clicks. Images are loaded
 * through Picasso's shared instance.
 */
package com.minenia.unixplay.iptv.series

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.minenia.unixplay.databinding.ItemEpisodeBinding
import com.squareup.picasso.Picasso

/**
 * The episodes of one season: still, title, overview and runtime.
 */
class EpisodeAdapter(private val episodes: List<Episode>) : RecyclerView.Adapter<EpisodeAdapter.ViewHolder>() {

    class ViewHolder(val binding: ItemEpisodeBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(ItemEpisodeBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val episode = episodes[position]
        // The episode number and name are joined, for example 3 and "Pilot" give "3. Pilot".
        holder.binding.episodeTitle.text = "${episode.episodeNumber}. ${episode.name}"
        holder.binding.episodeOverview.text = episode.overview
        // A runtime of 42 shows as "42 min". The number is printed unchecked, so 0 gives "0 min".
        holder.binding.episodeRuntime.text = "${episode.runtime} min"
        // An empty stillPath skips Picasso entirely, so no load is started for that row.
        if (episode.stillPath.isNotEmpty()) Picasso.get().load(episode.stillPath).into(holder.binding.episodeStill)
    }

    override fun getItemCount(): Int {
        return episodes.size
    }
}
