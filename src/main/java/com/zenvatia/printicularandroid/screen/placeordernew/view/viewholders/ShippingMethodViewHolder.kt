/*
 * Draws one row of the shipping options list: method name, optional delivery description and
 * freight price, plus a selected or unselected style. ShippingOptionAdapter calls
 * setShippingModelDetails and then setSelected on each bind. The holder therefore keeps no
 * selection state of its own and relies on those two calls for everything it shows.
 */
package com.zenvatia.printicularandroid.screen.placeordernew.view.viewholders

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.galvaren.printicularsdk.model.jsonapi.PrintServiceShippingMethod
import com.zenvatia.printicularandroid.databinding.ItemShippingOptionBinding
import com.zenvatia.printicularandroid.screen.placeordernew.PlaceOrderNewContract
import com.zenvatia.printicularandroid.util.GeneralUtils

class ShippingMethodViewHolder(binding: ItemShippingOptionBinding):
    RecyclerView.ViewHolder(binding.root), PlaceOrderNewContract.ShippingMethodView {
    private val titleTextView: TextView
    private val deliveryTimeTextView: TextView
    private val deliveryPriceTextView: TextView
    init {
        titleTextView = binding.textViewShippingOptionName
        deliveryTimeTextView = binding.textViewShippingTime
        deliveryPriceTextView = binding.textViewShippingPrice
    }

    override fun setShippingModelDetails(printServiceShippingMethod: PrintServiceShippingMethod) {
        titleTextView.text = printServiceShippingMethod.name
        deliveryTimeTextView.setText(printServiceShippingMethod.description)
        deliveryPriceTextView.setText(
            GeneralUtils.getPriceString(
                itemView.context,
                printServiceShippingMethod.freightTotal
            )
        )
        // A null or blank description hides its view with GONE, so the row takes no space for it.
        // The else branch is needed because a recycled row may have been hidden for an earlier
        // method.
        if (printServiceShippingMethod.description.isNullOrBlank()) deliveryTimeTextView.visibility =
            View.GONE else deliveryTimeTextView.visibility = View.VISIBLE
    }

    /**
     * Each branch sets the color of all three texts and the typeface of the description and price.
     * A reused holder therefore loses the styling of the row it showed before. The title changes
     * color only and keeps its typeface in both states.
     */
    override fun setSelected(isSelected: Boolean) {
        if (isSelected) {
            titleTextView.setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    android.R.color.black
                )
            )
            deliveryTimeTextView.setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    android.R.color.black
                )
            )
            deliveryTimeTextView.setTypeface(null, Typeface.BOLD)
            deliveryPriceTextView.setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    android.R.color.black
                )
            )
            deliveryPriceTextView.setTypeface(null, Typeface.BOLD)
        } else {
            titleTextView.setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    android.R.color.tab_indicator_text
                )
            )
            deliveryTimeTextView.setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    android.R.color.tab_indicator_text
                )
            )
            deliveryTimeTextView.setTypeface(null, Typeface.NORMAL)
            deliveryPriceTextView.setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    android.R.color.tab_indicator_text
                )
            )
            deliveryPriceTextView.setTypeface(null, Typeface.NORMAL)
        }
    }
}
