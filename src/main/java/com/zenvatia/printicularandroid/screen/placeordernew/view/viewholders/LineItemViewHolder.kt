/*
 * Shows one order line as a quantity-and-product label plus a subtotal. Each setter stores its
 * value and redraws its own text, so setters work alone or together through bindView.
 */
package com.zenvatia.printicularandroid.screen.placeordernew.view.viewholders

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenvatia.printicularandroid.databinding.ItemLineItemPlaceOrderNewBinding
import com.zenvatia.printicularandroid.screen.placeordernew.PlaceOrderNewContract

class LineItemViewHolder(binding: ItemLineItemPlaceOrderNewBinding) :
    RecyclerView.ViewHolder(binding.root), PlaceOrderNewContract.LineItemViewHolder {
    private val itemNameTextView: TextView
    private val totalTextView: TextView
    private var subtotal: Double? = null
    private var quantity: Int? = null
    private var productName: String? = null

    init {
        itemNameTextView = binding.textViewTotalText
        totalTextView = binding.textViewTotalPrice
    }

    /**
     * The label is rebuilt after each of the first two calls. So after bindView(3, "Prints", 4.5)
     * it reads 3 @ Prints and the total reads 4.50.
     */
    override fun bindView(quantity: Int, productName: String, subTotal: Double) {
        setQuantity(quantity)
        setProductName(productName)
        setSubTotal(subTotal)
    }

    override fun setQuantity(quantity: Int) {
        this.quantity = quantity
        setItemNameText()
    }

    override fun setProductName(productName: String) {
        this.productName = productName
        setItemNameText()
    }

    override fun setSubTotal(subTotal: Double) {
        this.subtotal = subTotal
        // Formatted with the default locale, so the decimal separator follows the device settings.
        totalTextView.text = String.format("%.2f", subtotal)
    }

    private fun setItemNameText() {
        itemNameTextView.setText(String.format("%d @ %s", quantity, productName))
    }
}
