/*
 * Fills the related row of the movie details with posters loaded by Glide. The adapter never
 * changes its list. The caller supplies an OnItemClickListener, which lets the details screen
 * decide what opening a destaque means. The adapter does not start anything itself.
 */
package com.minenia.unixplay.iptv.movie

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.minenia.unixplay.databinding.ItemDestaqueBinding

/**
 * The related row of the movie details: a poster per destaque; a click hands it to the listener.
 */
class DestaquesAdapter(
    private val context: Context,
    private val destaques: List<Destaque>,
    private val listener: OnItemClickListener
) : RecyclerView.Adapter<DestaquesAdapter.DestaqueViewHolder>() {

    /**
     * This is a named interface rather than a lambda, so an activity or fragment can implement it
     * directly.
     */
    interface OnItemClickListener {
        fun onItemClick(destaque: Destaque)
    }

    class DestaqueViewHolder(val binding: ItemDestaqueBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DestaqueViewHolder {
        /**
         * The layout is inflated with the given context, not the parent's, and attachToRoot is
         * false because RecyclerView attaches the row.
         */
        return DestaqueViewHolder(ItemDestaqueBinding.inflate(LayoutInflater.from(context), parent, false))
    }

    override fun onBindViewHolder(holder: DestaqueViewHolder, position: Int) {
        val destaque = destaques[position]
        // Each bind starts a new Glide load of streamIconUrl into the same image view of the
        // recycled holder.
        Glide.with(context).load(destaque.streamIconUrl).into(holder.binding.imageViewDestaque)
        // The listener captures this bind's destaque, so a recycled row reports the poster it now
        // shows.
        holder.itemView.setOnClickListener { listener.onItemClick(destaque) }
    }

    override fun getItemCount(): Int {
        return destaques.size
    }
}
