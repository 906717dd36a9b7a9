/*
 * Binds each Category to a row holding its name and a nested horizontal RecyclerView of its
 * channels. Every bind gives the nested list a new LinearLayoutManager and a new ChannelAdapter.
 * The same onChannelFocused callback is handed to every row, so focusing a channel in any category
 * reaches one handler.
 */
package com.minenia.unixplay.iptv.destaques

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.minenia.unixplay.R

class CategoryAdapter(
    private val categories: List<Category>,
    private val onChannelFocused: (Channel) -> Unit
) : RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_category_destaques, parent, false)
        return CategoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val category = categories[position]
        holder.categoryNameTextView.text = category.name

        // Configurar o RecyclerView dos canais de cada categoria
        holder.channelsRecyclerView.layoutManager = LinearLayoutManager(
            holder.itemView.context, LinearLayoutManager.HORIZONTAL, false
        )
        // A new adapter on each bind means a recycled row view drops the channels of whatever
        // category it showed before.
        holder.channelsRecyclerView.adapter = ChannelAdapter(category.channels, onChannelFocused)
    }

    override fun getItemCount(): Int {
        return categories.size
    }

    /**
     * The child views are looked up once, when the holder is created, and reused on every bind of
     * the recycled row.
     */
    class CategoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val categoryNameTextView: TextView = view.findViewById(R.id.categoryNameTextView)
        val channelsRecyclerView: RecyclerView = view.findViewById(R.id.channelsRecyclerView)
    }
}
