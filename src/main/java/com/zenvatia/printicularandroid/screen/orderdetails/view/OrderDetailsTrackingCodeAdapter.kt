/*
 * Lists an order's tracking codes, one row per code, and passes each code with its ordinal to the
 * row holder that builds a tappable link.
 */
package com.zenvatia.printicularandroid.screen.orderdetails.view

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zenvatia.printicularandroid.databinding.ItemTrackingCodeBinding

internal class OrderDetailsTrackingCodeAdapter(
    private val trackingCodes: List<String>
) : RecyclerView.Adapter<OrderDetailsTrackingCodeViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): OrderDetailsTrackingCodeViewHolder = OrderDetailsTrackingCodeViewHolder(
        ItemTrackingCodeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun onBindViewHolder(
        holder: OrderDetailsTrackingCodeViewHolder,
        position: Int
    ) {
        // position + 1 gives one-based numbering, so the first code is shown as number 1.
        holder.setLink(trackingCodes[position], position + 1)
    }

    override fun getItemCount(): Int = trackingCodes.size
}
