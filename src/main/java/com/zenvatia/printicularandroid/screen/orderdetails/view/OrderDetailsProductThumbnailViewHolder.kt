/*
 * Binds one grouped product row: a four-column grid of image thumbnails, a quantity-and-name
 * heading and an unavailable label, each set by the group adapter's onBindViewHolder.
 */
package com.zenvatia.printicularandroid.screen.orderdetails.view

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.V2Image
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.databinding.ItemViewProductThumbnailGroupBinding
import com.zenvatia.printicularandroid.screen.orderdetails.OrderDetailContract

internal class OrderDetailsProductThumbnailViewHolder(
    binding: ItemViewProductThumbnailGroupBinding
) : RecyclerView.ViewHolder(binding.root), OrderDetailContract.ProductThumbnailListView {

    private val recyclerView = binding.recyclerViewThumbnail
    private val textViewProductName = binding.textViewProductName
    private val textViewUnavailable = binding.textViewUnavailable

    override fun setGridAdapter(images: List<V2Image>) {
        // A new layout manager and inner adapter are created on every bind, so a recycled holder
        // never shows the previous row's images.
        recyclerView.layoutManager = GridLayoutManager(itemView.context, 4)
        recyclerView.adapter = OrderDetailsProductThumbnailListAdapter(images)
    }

    override fun setProductName(name: String, quantity: String) {
        // Quantity arrives as a string and is parsed back to an Int for the format argument; a
        // non-numeric string throws NumberFormatException.
        textViewProductName.text = itemView.context.getString(
            R.string.quantity_product_format,
            quantity.toInt(),
            name
        )
    }

    override fun showUnavailable() {
        textViewUnavailable.visibility = View.VISIBLE
    }

    override fun hideUnavailable() {
        // GONE, unlike INVISIBLE, also removes the label's space from the layout.
        textViewUnavailable.visibility = View.GONE
    }
}
