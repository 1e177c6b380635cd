/*
 * Shows one order thumbnail, loading its image from a URL with Glide, cropping it to fill the view
 * and showing a placeholder until the image arrives.
 */
package com.zenvatia.printicularandroid.screen.orderdetails.view

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.zenvatia.printicularandroid.GlideApp
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.databinding.ItemOrderDetailsThumbnailBinding
import com.zenvatia.printicularandroid.screen.orderdetails.OrderDetailContract

internal class OrderDetailsThumbnailViewHolder(
    binding: ItemOrderDetailsThumbnailBinding,
) : RecyclerView.ViewHolder(binding.root), OrderDetailContract.ThumbnailListView {

    private val imageView = binding.imageViewThumbnail

    override fun setThumbnail(url: String) {
        // Tying the request to itemView and targeting imageView lets Glide drop an earlier load
        // when the holder is recycled for another URL.
        GlideApp.with(itemView)
            .load(url)
            .centerCrop()
            .placeholder(R.drawable.image_placeholder)
            .into(imageView)
    }

    override fun setOnClick(onClickListener: View.OnClickListener?) {
        imageView.setOnClickListener(onClickListener)
    }
}
