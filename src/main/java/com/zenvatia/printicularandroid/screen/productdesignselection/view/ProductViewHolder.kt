/*
 * Row view for a product card, driven by the presenter through the ProductView interface. The
 * presenter sets the name, a formatted price, the selection styling and the click action.
 */
package com.zenvatia.printicularandroid.screen.productdesignselection.view

import android.graphics.Color
import android.graphics.Typeface
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenvatia.printicularandroid.databinding.ItemCardSizeBinding
import com.zenvatia.printicularandroid.screen.productdesignselection.ProductDesignSelectionContract

class ProductViewHolder(binding: ItemCardSizeBinding) : RecyclerView.ViewHolder(binding.root), ProductDesignSelectionContract.ProductView {

    private val productNameTextView: TextView = binding.textViewTitle
    private val productPriceTextView: TextView = binding.textViewPrice

    override fun setProductName(name: String) {
        productNameTextView.text = name
    }

    override fun setProductPrice(price: Double, currencySymbol: String) {
        // Example: "$" and 12.5 become "$12.50". With no locale given, the default locale chooses
        // the decimal separator.
        productPriceTextView.text = String.format("%s%.2f", currencySymbol, price)
    }

    /**
     * Both branches set the state, the typeface and the colour of both text views, so a recycled
     * holder never keeps styling from an earlier row.
     */
    override fun setSelected(selected: Boolean) {
        itemView.isSelected = selected
        if (selected) {
            productNameTextView.typeface = Typeface.DEFAULT_BOLD
            productPriceTextView.typeface = Typeface.DEFAULT_BOLD
            productNameTextView.setTextColor(Color.WHITE)
            productPriceTextView.setTextColor(Color.WHITE)
        } else {
            productNameTextView.typeface = Typeface.DEFAULT
            productPriceTextView.typeface = Typeface.DEFAULT
            productNameTextView.setTextColor(Color.BLACK)
            productPriceTextView.setTextColor(Color.BLACK)
        }
    }

    override fun setOnClickListener(unit: () -> Unit) {
        // Setting a listener replaces the previous one, so only the latest action runs on click.
        itemView.setOnClickListener {
            unit()
        }
    }

}
