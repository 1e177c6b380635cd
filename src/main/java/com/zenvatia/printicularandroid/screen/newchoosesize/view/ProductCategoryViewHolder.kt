/*
 * Fills one product category row. setImage loads a drawable resource into the thumbnail through
 * Glide, using fitCenter so the whole image stays visible. setCategoryName resolves a string
 * resource into the name text.
 */
package com.zenvatia.printicularandroid.screen.newchoosesize.view

import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import com.zenvatia.printicularandroid.GlideApp
import com.zenvatia.printicularandroid.databinding.ItemProductCategoryViewHolderBinding
import com.zenvatia.printicularandroid.screen.newchoosesize.NewChooseSizeContract

class ProductCategoryViewHolder(binding: ItemProductCategoryViewHolderBinding) : RecyclerView.ViewHolder(binding.root), NewChooseSizeContract.ProductCategoryViewHolder {
    private val thumbnailImageView = binding.imageViewImage
    private val nameTextView = binding.textViewProductCategoryName

    override fun setImage(drawableRes: Int) {
        GlideApp.with(thumbnailImageView)
            .load(drawableRes)
            .fitCenter()
            .into(thumbnailImageView)
    }

    override fun setCategoryName(@StringRes stringRes: Int) {
        // The string is resolved with the row's own context, so it follows that context's locale
        // and configuration.
        nameTextView.setText(itemView.context.getString(stringRes))
    }

}
