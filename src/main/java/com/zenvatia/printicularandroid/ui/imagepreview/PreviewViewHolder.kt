/*
 * Holds the preview ImageView of one list item and loads an image into it by URI with Glide.
 */
package com.zenvatia.printicularandroid.ui.imagepreview

import android.net.Uri
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.zenvatia.printicularandroid.GlideApp
import com.zenvatia.printicularandroid.databinding.ItemPreviewBinding

class PreviewViewHolder(binding: ItemPreviewBinding) :
    RecyclerView.ViewHolder(binding.root) {
    private val imageView: ImageView = binding.previewImageView

    /**
     * The image is scaled with fitCenter and skips both the memory and disk caches, so every bind
     * loads from the source again.
     */
    fun setImage(imageUri: Uri) {
        GlideApp
            .with(imageView)
            .load(imageUri)
            .fitCenter()
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(imageView)
    }
}
