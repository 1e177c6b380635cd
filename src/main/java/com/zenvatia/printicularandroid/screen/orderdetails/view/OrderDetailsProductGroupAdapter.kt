/*
 * Groups order line items into one row per product name and binds each row as a product heading
 * over a grid of its images. Grouping runs once from the constructor into values, and
 * onBindViewHolder only reads those rows, so a changed item list needs a new adapter.
 */
package com.zenvatia.printicularandroid.screen.orderdetails.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.V2LineItem
import com.zenvatia.printicularandroid.databinding.ItemViewProductThumbnailGroupBinding
import com.zenvatia.printicularandroid.screen.orderdetails.model.LineItemRepresentation

/**
 * @param showIfUnavailable allows to choose if the "unavailable" label should be shown for items that can't be reordered.
 */
internal open class OrderDetailsProductGroupAdapter(
    lineItems: List<V2LineItem>,
    private val showIfUnavailable: Boolean,
    private val onClickListener: View.OnClickListener
) : RecyclerView.Adapter<OrderDetailsProductThumbnailViewHolder>() {

    val values = arrayListOf<LineItemRepresentation>()

    init {
        // values is declared above this block, so it already exists when grouping runs; a subclass
        // override of getLineItemRepresentation runs before that subclass's own properties are
        // set.
        getLineItemRepresentation(lineItems)
    }

    /**
     * Groups the line items by product name into the internal LineItemRepresentation model.
     *
     * @param lineItems the data to map to the internal LineItemRepresentation model
     */
    protected open fun getLineItemRepresentation(lineItems: List<V2LineItem>) {
        lineItems.forEach { lineItem ->
            var productFound = false

            for (representation in values) {
                if (representation.productName == lineItem.product?.name) {
                    // Items A (quantity 2, total 5.0) then A (quantity 1, total 3.0) merge into
                    // one row with quantity 3 and total 8.0; a null quantity adds 0.
                    representation.quantity += lineItem.quantity ?: 0
                    representation.total += lineItem.total.toDouble()
                    representation.addImage(lineItem.processedImage)
                    productFound = true
                    break
                }
            }

            if (!productFound) {
                // Availability is taken from the first item of each product; later merged items
                // never change it.
                val representation = LineItemRepresentation(
                    productName = lineItem.product.name,
                    quantity = lineItem.quantity,
                    total = lineItem.total.toDouble(),
                    isAvailable = lineItem.isReOrderable
                ).apply {
                    addImage(lineItem.processedImage)
                }
                values.add(representation)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): OrderDetailsProductThumbnailViewHolder = OrderDetailsProductThumbnailViewHolder(
        ItemViewProductThumbnailGroupBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun onBindViewHolder(
        holder: OrderDetailsProductThumbnailViewHolder,
        position: Int
    ) {
        val item = values[position]

        holder.setGridAdapter(item.images)
        holder.setProductName(item.productName, item.quantity.toString())

        // Both branches set the label, so a recycled holder never keeps the previous row's label
        // state.
        if (showIfUnavailable && !item.isAvailable) {
            holder.showUnavailable()
        } else {
            holder.hideUnavailable()
        }
    }

    override fun getItemCount(): Int = values.size
}
