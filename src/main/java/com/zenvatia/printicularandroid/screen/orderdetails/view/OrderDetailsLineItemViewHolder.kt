/*
 * View holder for one order line that writes the quantity and name into one text view and the
 * formatted price into another.
 */
package com.zenvatia.printicularandroid.screen.orderdetails.view

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.databinding.ItemOrderLineBinding
import com.zenvatia.printicularandroid.screen.orderdetails.OrderDetailContract

class OrderDetailsLineItemViewHolder(
    binding: ItemOrderLineBinding
) : RecyclerView.ViewHolder(binding.root), OrderDetailContract.LineItemListView {

    private val textViewQuantity: TextView = binding.textViewProductQuantity
    private val textViewPrice: TextView = binding.textViewProductPrice

    override fun setName(name: String, quantity: String) {
        // quantity must parse as an integer, because toInt throws NumberFormatException otherwise.
        textViewQuantity.text =
            itemView.context.getString(R.string.quantity_product_format, quantity.toInt(), name)
    }

    override fun setQuantity(quantity: String) {
        textViewQuantity.text = quantity
    }

    override fun setPrice(price: Double, currencySymbol: String) {
        // Writes the symbol, then the price to two decimals: "$" and 12.5 give "$12.50", and the
        // decimal separator follows the default locale.
        textViewPrice.text = "%s%.2f".format(currencySymbol, price)
    }
}
