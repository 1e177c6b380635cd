/*
 * Row view for one product that implements the contract's ProductView, so a presenter can push
 * name, price, selection, image and click handling without touching Android views. The three child
 * views are taken from the binding once. Each setter writes only its own view.
 */
package com.zenvatia.printicularandroid.screen.productcategoryselection.view

import android.graphics.Typeface

import androidx.recyclerview.widget.RecyclerView

import com.galvaren.printicularsdk.model.jsonapi.ProductImage
import com.zenvatia.printicularandroid.GlideApp
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.databinding.ItemSpecialProductViewHolderBinding
import com.zenvatia.printicularandroid.screen.productcategoryselection.ProductCategorySelectionContract

class ProductViewHolder(binding: ItemSpecialProductViewHolderBinding) : RecyclerView.ViewHolder(binding.root), ProductCategorySelectionContract.ProductView {

    private val productNameTextView = binding.textViewProductName
    private val productPriceTextView = binding.textViewProductPrice
    private val productImageView = binding.imageViewProductImage

    override fun setProductName(name: String) {
        productNameTextView.text = name
    }

    override fun setProductPrice(price: Double, currencySymbol: String) {
        // Symbol first, then the price with two decimals: "$" and 4.5 give "$4.50"; the default
        // locale decides the decimal separator.
        productPriceTextView.text = String.format("%s%.2f", currencySymbol, price)
    }

    override fun setSelected(selected: Boolean) {
        // Selection is shown both through the row's selected state and by bolding both texts, and
        // deselecting restores the default typeface.
        itemView.isSelected = selected

        if (selected) {
            productNameTextView.typeface = Typeface.DEFAULT_BOLD
            productPriceTextView.typeface = Typeface.DEFAULT_BOLD
        } else {
            productNameTextView.typeface = Typeface.DEFAULT
            productPriceTextView.typeface = Typeface.DEFAULT
        }
    }

    /**
     * A null image gives the request no model, so Glide leaves the placeholder shown; the request
     * is tied to the image view.
     */
    override fun setProductImage(productImage: ProductImage?) {
        GlideApp.with(productImageView)
                .load(productImage?.url)
                .placeholder(R.drawable.ic_img_placeholder_stack)
                .into(productImageView)
    }

    /**
     * Replaces any earlier listener, so rebinding a recycled holder drops the previous item's
     * action.
     */
    override fun setOnClickListener(unit: () -> Unit) {
        itemView.setOnClickListener { unit() }
    }
}
