/*
 * Shows a gift certificate amount in the order summary. It is written with Double.toString, so 5.0
 * appears as 5.0, with no currency or fixed decimals. The value is also kept in the amount field.
 */
package com.zenvatia.printicularandroid.screen.placeordernew.view.viewholders

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenvatia.printicularandroid.databinding.ItemGiftCertificatePlaceOrderBinding
import com.zenvatia.printicularandroid.screen.placeordernew.PlaceOrderNewContract

class GiftCertificateViewHolder(binding: ItemGiftCertificatePlaceOrderBinding) :
    RecyclerView.ViewHolder(binding.root), PlaceOrderNewContract.GiftCertificateViewHolder {
    private val amountTextView: TextView
    private var amount: Double? = null

    init {
        amountTextView = binding.textViewGiftCertificateAmount
    }

    override fun setGiftCertificateAmount(amount: Double) {
        this.amount = amount
        amountTextView.setText(amount.toString())
    }
}
