/*
 * Binds each Channel to a card in a horizontal list. The card shows the first scheduled
 * programme's title, time span, image and progress, or the channel name and icon when there is no
 * schedule. Focusing a card raises it and reports the channel to onChannelFocused. Clicking a card
 * opens MainActivity with the channel's stream id.
 */
package com.minenia.unixplay.iptv.destaques

import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.minenia.unixplay.R
import com.minenia.unixplay.iptv.main.MainActivity
import com.squareup.picasso.Picasso

class ChannelAdapter(
    private val channels: List<Channel>,
    private val onChannelFocused: (Channel) -> Unit
) : RecyclerView.Adapter<ChannelAdapter.ChannelViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_channel_destaques, parent, false)
        return ChannelViewHolder(view)
    }

    override fun onBindViewHolder(holder: ChannelViewHolder, position: Int) {
        val channel = channels[position]

        // With a schedule, the card shows the first programme. Without one, it falls back to the
        // channel name and stream icon with empty time and progress.
        if (channel.schedules.isNotEmpty()) {
            val schedule = channel.schedules[0]
            holder.channelNameTextView.text = schedule.title
            // Keeps only the first "HH:MM às HH:MM" span from formattedTime. For example, "Hoje
            // 20:00 às 21:00" becomes "20:00 às 21:00". If nothing matches, the full text is
            // shown.
            val time = "(\\d{2}:\\d{2} às \\d{2}:\\d{2})".toRegex()
                .find(schedule.formattedTime)?.value ?: schedule.formattedTime
            holder.channeltimeTextView.text = time
            holder.channelnametimeTextView.text = channel.name
            Picasso.get().load(schedule.image).into(holder.channelIconImageView)

            // Converts to seconds, so startTime and endTime are compared as epoch seconds.
            val currentTime = System.currentTimeMillis() / 1000
            // Percentage of the programme that has elapsed. For example, start 1000, end 4600 and
            // now 2800 gives 1800 / 3600 × 100 = 50. Before the start the value is negative; after
            // the end it is above 100.
            val progress = ((currentTime - schedule.startTime).toFloat() / (schedule.endTime - schedule.startTime) * 100).toInt()
            holder.progressBar.progress = progress
        } else {
            holder.channelNameTextView.text = channel.name
            holder.channeltimeTextView.text = ""
            holder.channelnametimeTextView.text = ""
            Picasso.get().load(channel.streamIcon).into(holder.channelIconImageView)
            holder.progressBar.progress = 0
        }

        // Lógica de foco
        holder.itemView.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                view.translationZ = 30f // Dá o efeito de "à frente"
                onChannelFocused(channel)
            } else {
                view.translationZ = 10f // Volta para o estado normal
            }
        }

        holder.itemView.setOnClickListener {
            val context = holder.itemView.context
            val intent = Intent(context, MainActivity::class.java)
            // The extra named "playbackUrl" carries only the stream id, as text.
            intent.putExtra("playbackUrl", "${channel.streamId}")
            Log.e("ID PASSANDO", "id URL: ${channel.streamId}")
            context.startActivity(intent)
        }
    }

    override fun getItemCount(): Int {
        return channels.size
    }

    class ChannelViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val channelIconImageView: ImageView = view.findViewById(R.id.channelIconImageView)
        val channelNameTextView: TextView = view.findViewById(R.id.channelNameTextView)
        val channeltimeTextView: TextView = view.findViewById(R.id.channeltimeTextView)
        val channelnametimeTextView: TextView = view.findViewById(R.id.channelnametimeTextView)
        val progressBar: ProgressBar = view.findViewById(R.id.progressBar)

    }
}
