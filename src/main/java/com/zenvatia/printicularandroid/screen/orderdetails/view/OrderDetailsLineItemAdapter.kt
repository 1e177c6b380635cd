/*
 * Recycler adapter that collapses the order's line items into one row per product name and shows
 * each row's quantity, name and total price with the given currency symbol. Grouping happens once
 * in init, so values is fixed at construction.
 */
package com.zenvatia.printicularandroid.screen.orderdetails.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.V2LineItem
import com.zenvatia.printicularandroid.databinding.ItemOrderLineBinding
import com.zenvatia.printicularandroid.screen.orderdetails.model.LineItemRepresentation

class OrderDetailsLineItemAdapter(
    lineItems: List<V2LineItem>,
    private val currencySymbol: String
) : RecyclerView.Adapter<OrderDetailsLineItemViewHolder>() {

    val values: ArrayList<LineItemRepresentation> = arrayListOf()

    init {
        // Linear search over the rows built so far; the first row with an equal name absorbs the
        // item, so quantities 2 and 3 with totals 4.0 and 6.0 give quantity 5 and total 10.0.
        for (lineItem in lineItems) {
            var isAdded = false
            for (value in values) {
                if (value.productName == lineItem.product.name) {
                    isAdded = true
                    value.quantity += lineItem.quantity
                    value.total += lineItem.total.toDouble()
                    break
                }
            }
            if (!isAdded)
                // New rows keep the default isAvailable of true and get no images.
                values.add(
                    LineItemRepresentation(
                        lineItem.product.name,
                        lineItem.quantity,
                        lineItem.total.toDouble()
                    )
                )
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ) = OrderDetailsLineItemViewHolder(
        ItemOrderLineBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun onBindViewHolder(holder: OrderDetailsLineItemViewHolder, position: Int) {
        val lineItemRepresentation = values[position]
        // Rows with a blank product name skip setName, and only their price is set.
        if (lineItemRepresentation.productName.isNotBlank()) {
            holder.setName(lineItemRepresentation.productName, lineItemRepresentation.quantity.toString())
        }
        holder.setPrice(lineItemRepresentation.total, currencySymbol)
    }

    override fun getItemCount() = values.size
}
