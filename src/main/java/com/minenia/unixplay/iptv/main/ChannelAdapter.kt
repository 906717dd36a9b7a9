/*
 * Shows a fixed list of channels as logo tiles in a RecyclerView and opens MainActivity to play
 * the tapped one. Each row is inflated from item_channel_free, and Picasso loads its logo from the
 * channel's logotipo URL. A tap sends the channel's link as the playbackUrl extra.
 */
package com.minenia.unixplay.iptv.main

import android.annotation.SuppressLint
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.minenia.unixplay.R
import com.squareup.picasso.Picasso

// Adapter para a RecyclerView
class ChannelAdapter(private val channels: List<Channel>) :
    RecyclerView.Adapter<ChannelAdapter.ChannelViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelViewHolder {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_channel_free, parent, false) // Use item_channel_free.xml
        return ChannelViewHolder(view)
    }

    override fun onBindViewHolder(holder: ChannelViewHolder, @SuppressLint("RecyclerView") position: Int) {
        val channel = channels[position]

        // Carregar imagem do logotipo usando Picasso
        Picasso.get().load(channel.logotipo).into(holder.imageViewLogo)

        // Each bind replaces the listener, so a recycled holder opens the channel now at its
        // position, not the one it showed before.
        holder.itemView.setOnClickListener {
            val context = holder.itemView.context
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra("playbackUrl", channel.link)
            context.startActivity(intent)
        }
    }

    override fun getItemCount(): Int = channels.size

    // ViewHolder para representar um item de canal na lista
    class ChannelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageViewLogo: ImageView = itemView.findViewById(R.id.imageViewLogo)
    }
}
