package com.minenia.unixplay.iptv.series

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.minenia.unixplay.R

/**
 * The click callback receives the clicked category's movie list, not the Category itself.
 */
class CategoryAdapter(
    private var categories: List<Category>,
    private val onCategoryClick: (List<Movie>) -> Unit
) : RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>() {

    // ViewHolder para armazenar a visualização do item.
    inner class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val categoryName: TextView = itemView.findViewById(R.id.textViewCategoryName)

        init {
            // Configura o listener de clique para cada item da categoria.
            itemView.setOnClickListener {


                // The position is read at click time rather than captured at bind, so it follows
                // whatever list updateCategories last set. A tap before the next layout after
                // updateCategories has no position and is dropped.
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                onCategoryClick(categories[adapterPosition].filmes)

            }
        }
    }
    // Método chamado quando um novo ViewHolder é necessário.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        // Infla o layout o item de visualização.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_category_filmes_activity, parent, false)
        // Retorna uma nova instância do ViewHolder.
        return CategoryViewHolder(view)
    }
    // Método chamado para atualizar o conteúdo de um ViewHolder existente.
    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        holder.categoryName.text = categories[position].name // Define o nome da categoria no TextView.
    }

    // Método que retorna o número de itens na lista de categorias.
    override fun getItemCount() = categories.size

    // Método para atualizar a lista de categorias e notificar o RecyclerView sobre a mudança.
    fun updateCategories(newCategories: List<Category>) {
        categories = newCategories
        // No diff is computed, so every visible row is rebound after a replacement.
        notifyDataSetChanged()
    }
}
