/*
 * Lists channels by name and logo, and hands a channel's link string to the given callback when
 * its row is tapped. The adapter keeps the list it was built with and has no method to change it.
 */
package com.minenia.unixplay.iptv.esportes

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.minenia.unixplay.R
import com.bumptech.glide.Glide

class ChannelAdapter(
    private val items: List<ChannelItem>,
    private val clickListener: (String) -> Unit
) : RecyclerView.Adapter<ChannelAdapter.ChannelViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_channel_sports, parent, false)
        return ChannelViewHolder(view)
    }

    override fun onBindViewHolder(holder: ChannelViewHolder, position: Int) {
        holder.bind(items[position], clickListener)
    }

    override fun getItemCount(): Int = items.size

    class ChannelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val name: TextView = itemView.findViewById(R.id.name)
        private val logotipo: ImageView = itemView.findViewById(R.id.logotipo)

        fun bind(item: ChannelItem, clickListener: (String) -> Unit) {
            name.text = item.name
            // Glide loads the logotipo string into this row's ImageView on every bind, so a
            // recycled row gets the logo of its new channel.
            Glide.with(itemView.context)
                .load(item.logotipo)
                .into(logotipo)

            // The listener is set again on every bind and captures this item, so a reused row
            // reports the link of the channel it now shows.
            itemView.setOnClickListener {
                clickListener(item.link)
            }
        }
    }
}
