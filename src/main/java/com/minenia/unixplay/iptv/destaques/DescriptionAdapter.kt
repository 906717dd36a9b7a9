package com.minenia.unixplay.iptv.destaques

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.minenia.unixplay.R
import com.squareup.picasso.Picasso

/**
 * Shows one row per channel with its icon, the first programme's title and description, a rating
 * image, and the rating descriptors. updateData swaps the whole list and redraws every row.
 */
class DescriptionAdapter(
    private var channels: List<Channel>
) : RecyclerView.Adapter<DescriptionAdapter.DescriptionViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DescriptionViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_description_destaques, parent, false)
        return DescriptionViewHolder(view)
    }

    /**
     * The first schedule supplies the title, description and rating; a channel without one shows
     * its name.
     */
    override fun onBindViewHolder(holder: DescriptionViewHolder, position: Int) {
        val channel = channels[position]
        val schedule = channel.schedules.firstOrNull()
        holder.titleTextView.text = schedule?.title ?: channel.name
        holder.descriptionTextView.text = schedule?.description ?: ""

        // The icon always comes from the channel's streamIcon, even when a schedule exists, unlike
        // ChannelAdapter, which shows the schedule image.
        Picasso.get().load(channel.streamIcon).into(holder.channelIconImageView)

        val code = schedule?.rating?.code
        // Only the codes "10", "12", "14", "16" and "18" get their own image. Any other code, a
        // missing rating or no schedule all fall to ico_classind1.
        val classificacao = when (code) {
            "18" -> R.drawable.ico_classind18
            "16" -> R.drawable.ico_classind16
            "14" -> R.drawable.ico_classind14
            "12" -> R.drawable.ico_classind12
            "10" -> R.drawable.ico_classind10
            else -> R.drawable.ico_classind1
        }
        holder.classificacaoImageView.setImageResource(classificacao)
        // The descriptors are joined into one line, for example ["Violência", "Drogas"] becomes
        // "Violência, Drogas". The line is empty when any link in the chain is null.
        holder.descriptorTextView.text = schedule?.rating?.descriptor?.joinToString(", ") ?: ""
    }

    override fun getItemCount(): Int {
        return channels.size
    }

    // Método para atualizar os dados do adapter
    fun updateData(newChannels: List<Channel>) {
        channels = newChannels
        notifyDataSetChanged() // Notifica a mudança para atualizar a UI
    }

    class DescriptionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val channelIconImageView: ImageView = view.findViewById(R.id.channelIconImageView)
        val titleTextView: TextView = view.findViewById(R.id.titleTextView)
        val descriptionTextView: TextView = view.findViewById(R.id.descriptionTextView)
        val classificacaoImageView: ImageView = view.findViewById(R.id.classificacao)
        val descriptorTextView: TextView = view.findViewById(R.id.descriptor)
    }
}
