/*
 * Shows each category as a titled row holding its own horizontal list of matches. The row order
 * follows the map's iteration order. Every nested list gets the same click callback.
 */
package com.minenia.unixplay.iptv.esportes

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.minenia.unixplay.R

class CategoryAdapter(
    private val categories: Map<String, List<MatchItem>>,
    private val clickListener: (String) -> Unit
) : RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_category_sports, parent, false)
        return CategoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        // elementAt walks the key set from its start on each bind, so row n costs n steps. The
        // map's iteration order must stay fixed while the list is shown.
        val category = categories.keys.elementAt(position)
        val matches = categories[category] ?: emptyList()
        holder.bind(category, matches, clickListener)
    }

    override fun getItemCount() = categories.size

    class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val categoryTitle: TextView = itemView.findViewById(R.id.categoryTitle)
        private val matchesRecyclerView: RecyclerView = itemView.findViewById(R.id.matchesRecyclerView)

        fun bind(category: String, matches: List<MatchItem>, clickListener: (String) -> Unit) {
            categoryTitle.text = category
            // Each bind builds a new MatchAdapter and layout manager, so a recycled row drops the
            // list of the category it showed before.
            val matchAdapter = MatchAdapter(matches, clickListener)
            matchesRecyclerView.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
            matchesRecyclerView.adapter = matchAdapter
        }
    }
}
