/*
 * Holds one product category row and fills it with a name and a thumbnail loaded through Glide. It
 * implements the ProductCategoryView contract, but setOnItemClickListener does nothing. Clicks are
 * instead wired onto itemView by ProductCategoryAdapter during binding.
 */
package com.zenvatia.printicularandroid.screen.choosesize.newproductpicker

import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenvatia.printicularandroid.GlideApp
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.databinding.ItemProductCategoryViewHolderBinding
import com.zenvatia.printicularandroid.screen.choosesize.creativecontroller.CreativeControllerContract

class ProductCategoryViewHolder(
    binding: ItemProductCategoryViewHolderBinding
) : RecyclerView.ViewHolder(binding.root), CreativeControllerContract.ProductCategoryView {
    private val thumbnailImageView: ImageView = binding.imageViewImage
    private val nameTextView: TextView = binding.textViewProductCategoryName

    override fun setImage(url: String) {
        // Scales the image to fit the view and shows img_placeholder until the load completes.
        GlideApp.with(thumbnailImageView)
            .load(url)
            .fitCenter()
            .placeholder(R.drawable.img_placeholder)
            .into(thumbnailImageView)
    }

    override fun setCategoryName(name: String) {
        nameTextView.text = name
    }

    override fun setOnItemClickListener(action: () -> Unit) {
        // The click listener is delegated to the containing adapter
    }
}
