/*
 * Feeds a list of categories into a RecyclerView and shows only each category's name. A tap on a
 * row hands that category's movie list to the callback given by the owner. The whole list can be
 * swapped through updateCategories.
 */
package com.minenia.unixplay.iptv.movies

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.minenia.unixplay.R

class CategoryAdapter(private var categories: List<Category>, private val onCategoryClick: (List<Movie>) -> Unit) :
    RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_category_filmes_activity, parent, false)
        return CategoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val category = categories[position]
        holder.categoryName.text = category.name
    }

    override fun getItemCount(): Int {
        return categories.size
    }

    /**
     * Replaces the list and redraws every row. The click handler reads the current list, so taps
     * after a swap resolve against the new categories.
     */
    fun updateCategories(newCategories: List<Category>) {
        categories = newCategories
        notifyDataSetChanged()
    }

    inner class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val categoryName: TextView = itemView.findViewById(R.id.textViewCategoryName)

        init {
            itemView.setOnClickListener {
                // The position is read when the click happens, not captured at bind time.
                val position = adapterPosition
                val selectedCategory = categories[position]
                onCategoryClick(selectedCategory.filmes)
            }
        }
    }
}
