/*
 * Flattens a map of championship names to matches into one list, with each name shown as a header
 * row followed by its matches. Row type is chosen from the element's class: a String is a header
 * and anything else is a match. onBindViewHolder casts each element by holder type to match.
 * Unlike MatchAdapter, its match rows show the hora text as stored and pass the link to the
 * callback on every tap, with no status and no timed refresh.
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

class SectionedMatchAdapter(
    private val categories: Map<String, List<MatchItem>>,
    private val clickListener: (String) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Built once when the adapter is created, and nothing in the adapter rebuilds it.
     */
    private val items: List<Any> = buildItemsList(categories)
    private val VIEW_TYPE_HEADER = 0
    private val VIEW_TYPE_ITEM = 1

    /**
     * Order follows the map's iteration order. For example, {A: [m1, m2], B: [m3]} gives [A, m1,
     * m2, B, m3], with headers at positions 0 and 3. A category with no matches still adds its
     * header.
     */
    private fun buildItemsList(categories: Map<String, List<MatchItem>>): List<Any> {
        val list = mutableListOf<Any>()
        for ((category, matches) in categories) {
            list.add(category) // Título da categoria
            list.addAll(matches) // Itens da categoria
        }
        return list
    }
    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is String -> VIEW_TYPE_HEADER
            else -> VIEW_TYPE_ITEM
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_HEADER) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_header, parent, false)
            HeaderViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_match, parent, false)
            MatchViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HeaderViewHolder -> holder.bind(items[position] as String)
            is MatchViewHolder -> holder.bind(items[position] as MatchItem, clickListener)
        }
    }

    override fun getItemCount(): Int = items.size

    class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val title: TextView = itemView.findViewById(R.id.headerTitle)
        fun bind(headerTitle: String) {
            title.text = headerTitle
        }
    }
    class MatchViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val team1: TextView = itemView.findViewById(R.id.team1)
        private val team2: TextView = itemView.findViewById(R.id.team2)
        private val hora: TextView = itemView.findViewById(R.id.hora)
        private val logoTeam1: ImageView = itemView.findViewById(R.id.logoTeam1)
        private val logoTeam2: ImageView = itemView.findViewById(R.id.logoTeam2)

        fun bind(item: MatchItem, clickListener: (String) -> Unit) {
            team1.text = item.team1
            team2.text = item.team2
            hora.text = item.hora
            Glide.with(itemView.context).load(item.logoteam1).into(logoTeam1)
            Glide.with(itemView.context).load(item.logoteam2).into(logoTeam2)
            itemView.setOnClickListener { clickListener(item.link) }
        }
    }
}
