/*
 * Shows the order's discount through the contract's coupon view. It writes the value with
 * Double.toString, so 2.5 appears as 2.5, and keeps it in the savings field.
 */
package com.zenvatia.printicularandroid.screen.placeordernew.view.viewholders

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenvatia.printicularandroid.databinding.ItemSavingsPlaceOrderNewBinding
import com.zenvatia.printicularandroid.screen.placeordernew.PlaceOrderNewContract

class SavingsViewHolder(binding: ItemSavingsPlaceOrderNewBinding) : RecyclerView.ViewHolder(binding.root),PlaceOrderNewContract.CouponViewHolder {
    private val savingsValueTextView: TextView
    private var savings: Double? = null

    init {
        savingsValueTextView = binding.textViewSavingsPrice
    }

    override fun setDiscount(savings: Double) {
        this.savings = savings
        savingsValueTextView.text = savings.toString()
    }
}
