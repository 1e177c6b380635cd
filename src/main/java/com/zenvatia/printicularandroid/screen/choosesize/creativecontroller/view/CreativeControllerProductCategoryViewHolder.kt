package com.zenvatia.printicularandroid.screen.choosesize.creativecontroller.view

import androidx.recyclerview.widget.RecyclerView

import com.zenvatia.printicularandroid.GlideApp
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.databinding.ItemProductCategoryViewHolderBinding
import com.zenvatia.printicularandroid.screen.choosesize.creativecontroller.CreativeControllerContract

/**
 * [RecyclerView.ViewHolder] for a [ProductCategory]
 */
class CreativeControllerProductCategoryViewHolder(binding: ItemProductCategoryViewHolderBinding) : RecyclerView.ViewHolder(binding.root), CreativeControllerContract.ProductCategoryView {
    // Simply point to layout views for ease of readability
    private val thumbnailImageView = binding.imageViewImage
    private val nameTextView = binding.textViewProductCategoryName

    /**
     *  Load images inside of the view holder with Glide
     */
    override fun setImage(url: String) {
        // Glide is tied to the view, so a load is dropped when the view detaches, and a new load
        // on a recycled holder replaces the old one.
        GlideApp.with(thumbnailImageView)
                .load(url)
                .placeholder(R.drawable.img_placeholder)
                .fitCenter()
                .into(thumbnailImageView)
    }

    /**
     *  Set [ProductCategory] name text
     */
    override fun setCategoryName(name: String) {
        // Plain text set; formatting is the presenter's concern.
        nameTextView.text = name
    }

    /**
     *  Set on click listener on specific view holder
     */
    override fun setOnItemClickListener(action: () -> Unit) {
        // Replaces any listener from a previous binding, so a recycled row only runs the action of
        // its current category.
        itemView.setOnClickListener {
            action()
        }
    }
}
