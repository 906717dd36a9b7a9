/*
 * Shows the kids screen's category list. The list is fixed at construction, with no update method.
 * Each row comes from the shared category row layout. The holder is an inner class, so its click
 * listener can read the adapter's categories. That listener is set once per holder, not at every
 * bind.
 */
package com.minenia.unixplay.iptv.kids

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.minenia.unixplay.R
import com.minenia.unixplay.iptv.movie.Category
import com.minenia.unixplay.iptv.movie.Movie

/**
 * Rows show the category name; a click passes that category's movies to onCategoryClick.
 */
class CategoryAdapter(private val categories: List<Category>, private val onCategoryClick: (List<Movie>) -> Unit) :
    RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        // attachToRoot is false because RecyclerView adds the row to the list itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_category_filmes_activity, parent, false)
        return CategoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        holder.categoryName.text = categories[position].name
    }

    override fun getItemCount(): Int {
        return categories.size
    }

    inner class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val categoryName: TextView = itemView.findViewById(R.id.textViewCategoryName)

        init {
            itemView.setOnClickListener {
                // The position is read at click time, so a recycled holder hands over the movies
                // of the category it now shows.
                onCategoryClick(categories[bindingAdapterPosition].movies)
            }
        }
    }
}
