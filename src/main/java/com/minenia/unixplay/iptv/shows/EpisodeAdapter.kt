/*
 * Binds the episodes of one season of a series to rows with a Glide-loaded image, a numbered title
 * and a description. The list is fixed at construction and rows do not react to clicks.
 */
package com.minenia.unixplay.iptv.shows

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.minenia.unixplay.databinding.ItemEpisodeSerieBinding

/**
 * The episodes of one season: image, title and description.
 */
class EpisodeAdapter(private val episodes: List<Episode>) : RecyclerView.Adapter<EpisodeAdapter.ViewHolder>() {

    class ViewHolder(val binding: ItemEpisodeSerieBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(ItemEpisodeSerieBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val episode = episodes[position]
        // The episode value and name are joined, for example episode 4 named "Finale" gives "4.
        // Finale".
        holder.binding.episodeTitle.text = "${episode.episode}. ${episode.name}"
        holder.binding.episodeDescription.text = episode.description
        // Glide is tied to the row's own context. Every bind loads episode.image, with no check
        // for an empty value.
        Glide.with(holder.itemView.context).load(episode.image).into(holder.binding.episodeImage)
    }

    override fun getItemCount(): Int {
        return episodes.size
    }
}
