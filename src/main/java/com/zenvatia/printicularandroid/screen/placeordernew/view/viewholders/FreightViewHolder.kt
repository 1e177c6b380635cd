/*
 * Fills the freight row of the order summary: a label naming the shipping method and a price text.
 * Callers either set a method and an amount, or fall back to a default label, with or without an
 * address prompt in place of the price.
 */
package com.zenvatia.printicularandroid.screen.placeordernew.view.viewholders

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galvaren.printicularsdk.model.jsonapi.PrintServiceShippingMethod
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.databinding.ItemFreightPlaceOrderNewBinding
import com.zenvatia.printicularandroid.screen.placeordernew.PlaceOrderNewContract

class FreightViewHolder(binding: ItemFreightPlaceOrderNewBinding) :
    RecyclerView.ViewHolder(binding.root), PlaceOrderNewContract.FreightViewHolder {
    private val freightNameTextView: TextView
    private val freightValueTextView: TextView
    private var freightValue: Double? = null

    init {
        freightNameTextView = binding.textViewFreightText
        freightValueTextView = binding.textViewFreightPrice
    }


    override fun setFreight(freight: Double) {
        freightValue = freight
        freightValueTextView.text = freight.toString()
    }


    override fun setShippingMethodText(printServiceShippingMethod: PrintServiceShippingMethod) {
        var shippingMethodText = printServiceShippingMethod.name
        val deliveryDescription = printServiceShippingMethod.description
        // Null or blank descriptions are left out. So Standard with description 3-5 days becomes
        // two lines, while a blank description leaves just Standard.
        if (!deliveryDescription.isNullOrBlank()) {
            shippingMethodText += "\n$deliveryDescription"
        }
        freightNameTextView.text = shippingMethodText
    }

    /**
     * Resets only the label; the price text keeps whatever was last set.
     */
    override fun setFreightDefault() {
        freightNameTextView.text = itemView.context.getString(R.string.freight)
    }

    override fun setNoFreightDefault() {
        freightNameTextView.text = itemView.context.getString(R.string.freight)
        freightValueTextView.text = itemView.context.getString(R.string.please_enter_address)
    }

}
