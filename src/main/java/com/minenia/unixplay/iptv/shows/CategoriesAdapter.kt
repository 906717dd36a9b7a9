/*
 * Fills the series screen's category bar from a fixed list of plain name strings. The holder is an
 * inner class, so its one click listener can read the adapter's list. That listener is set once
 * per holder and resolves the position when clicked.
 */
package com.minenia.unixplay.iptv.shows

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.minenia.unixplay.R

/**
 * The category bar of the series grid; a click hands the category name to onCategoryClick.
 */
class CategoriesAdapter(private val categories: List<String>, private val onCategoryClick: (String) -> Unit) :
    RecyclerView.Adapter<CategoriesAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row to the bar itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_category_series_activity, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The string itself is shown, with no formatting.
        holder.categoryName.text = categories[position]
    }

    override fun getItemCount(): Int {
        return categories.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val categoryName: TextView = itemView.findViewById(R.id.textViewCategoryName)

        init {
            // bindingAdapterPosition is read at click time, so a recycled holder hands over the
            // name it now displays.
            itemView.setOnClickListener { onCategoryClick(categories[bindingAdapterPosition]) }
        }
    }
}
