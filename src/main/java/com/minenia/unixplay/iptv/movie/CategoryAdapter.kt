/*
 * Shows the movie screen's category list and hands a clicked Category object to the caller. The
 * list has a public getter and a private setter, so callers can read the current categories. Only
 * updateCategories can replace them, and it redraws all rows. Click listeners are set once per
 * holder and look up the category at click time.
 */
package com.minenia.unixplay.iptv.movie

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.minenia.unixplay.R

/**
 * Rows show the category name; a click hands the whole category to onCategoryClick.
 */
class CategoryAdapter(categories: List<Category>, private val onCategoryClick: (Category) -> Unit) :
    RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>() {

    /**
     * Callers can read this list, for example to find a category to change, but only
     * updateCategories may replace it.
     */
    var categories: List<Category> = categories
        private set

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_category_filmes_activity, parent, false)
        return CategoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        holder.categoryName.text = categories[position].name
    }

    override fun getItemCount(): Int {
        return categories.size
    }

    /**
     * Replacing the list and calling notifyDataSetChanged rebinds every row. Without the notify,
     * the rows would keep showing the old names.
     */
    fun updateCategories(newCategories: List<Category>) {
        categories = newCategories
        notifyDataSetChanged()
    }

    inner class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val categoryName: TextView = itemView.findViewById(R.id.textViewCategoryName)

        init {
            itemView.setOnClickListener {
                // The list is read when clicked, so after updateCategories the new Category object
                // is handed over, not the one bound earlier.
                onCategoryClick(categories[bindingAdapterPosition])
            }
        }
    }
}
