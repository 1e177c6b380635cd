/*
 * Feeds a list of images into a grid, one thumbnail holder per image, loading each image by its
 * URL.
 */
package com.zenvatia.printicularandroid.screen.orderdetails.view

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.V2Image
import com.zenvatia.printicularandroid.databinding.ItemOrderDetailsThumbnailBinding

internal class OrderDetailsProductThumbnailListAdapter(
    private val images: List<V2Image>,
) : RecyclerView.Adapter<OrderDetailsThumbnailViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): OrderDetailsThumbnailViewHolder =
        OrderDetailsThumbnailViewHolder(
            ItemOrderDetailsThumbnailBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )

    override fun onBindViewHolder(holder: OrderDetailsThumbnailViewHolder, position: Int) {
        // Only the URL is used; this adapter attaches no click listener to the thumbnails.
        holder.setThumbnail(images[position].url)
    }

    /**
     * The adapter keeps no other state; the count follows the list given at construction.
     */
    override fun getItemCount(): Int = images.size
}
