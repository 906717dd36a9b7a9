/*
 * Shows a list of image URL strings as RecyclerView items: each item inflates item_image_pager,
 * and each bind has Glide load the URL at that position into the item's rounded image view.
 */
package com.minenia.unixplay.iptv.main

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.minenia.unixplay.R
import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView

class ImagePagerAdapter(private val context: Context, private val imageUrls: List<String>) :
    RecyclerView.Adapter<ImagePagerAdapter.ImageViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_image_pager, parent, false)
        return ImageViewHolder(view)
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        // The position is always below getItemCount, which is the list size, so this index stays
        // in range.
        val imageUrl = imageUrls[position]
        Glide.with(context)
            .load(imageUrl)
            .into(holder.imageView)
    }

    override fun getItemCount(): Int {
        return imageUrls.size
    }

    class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The view lookup runs once per inflated view, and recycled holders reuse it on each
         * rebind.
         */
        val imageView: RoundedImageView = itemView.findViewById(R.id.image1)
    }
}
