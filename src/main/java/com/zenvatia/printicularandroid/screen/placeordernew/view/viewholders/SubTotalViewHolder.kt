/*
 * Fills a list row with the subtotal label and either the amount or a prompt to enter an address.
 */
package com.zenvatia.printicularandroid.screen.placeordernew.view.viewholders

import androidx.recyclerview.widget.RecyclerView
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.databinding.ItemLineItemPlaceOrderNewBinding
import com.zenvatia.printicularandroid.screen.placeordernew.PlaceOrderNewContract

class SubTotalViewHolder(
  binding: ItemLineItemPlaceOrderNewBinding
) : RecyclerView.ViewHolder(binding.root), PlaceOrderNewContract.SubTotalViewHolder {

  private val itemNameTextView = binding.textViewTotalText
  private val totalTextView = binding.textViewTotalPrice

  override fun setSubTotal(d: Double) {
    itemNameTextView.text = itemView.context.getString(R.string.subtotal)
    // Two decimals in the default locale, e.g. 12.5 shows as 12.50.
    totalTextView.text = "%.2f".format(d)
  }

  /**
   * Used when no subtotal can be shown yet, so the price slot shows the address prompt.
   */
  override fun setNoSubTotalDefault() {
    itemNameTextView.text = itemView.context.getString(R.string.subtotal)
    totalTextView.text = itemView.context.getString(R.string.please_enter_address)
  }
}
