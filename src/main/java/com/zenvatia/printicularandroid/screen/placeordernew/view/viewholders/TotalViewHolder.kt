/*
 * Shows the order total row, whose label depends on currency and tax settings. setCountry and
 * setTotal each store their part and rebuild both texts, so they can be called in either order.
 */
package com.zenvatia.printicularandroid.screen.placeordernew.view.viewholders

import androidx.recyclerview.widget.RecyclerView
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.databinding.ItemTotalPlaceOrderNewBinding
import com.zenvatia.printicularandroid.screen.placeordernew.PlaceOrderNewContract

class TotalViewHolder(
  binding: ItemTotalPlaceOrderNewBinding
) : RecyclerView.ViewHolder(binding.root), PlaceOrderNewContract.TotalViewHolder {

  private val itemNameTextView = binding.textViewTotalText
  private val totalTextView = binding.textViewTotalPrice
  private var currency: String? = null
  private var taxInclusive: Boolean? = null
  private var taxName: String? = null
  private var total: Double? = null

  override fun setCountry(currency: String?, taxInclusive: Boolean, taxName: String?) {
    this.currency = currency
    this.taxInclusive = taxInclusive
    this.taxName = taxName
    setTextValues()
  }

  override fun setTotal(d: Double) {
    total = d
    setTextValues()
  }

  /**
   * Replaces both texts with the plain header and the address prompt. Stored values stay for the
   * next setter call.
   */
  override fun setNoFreightDefault() {
    itemNameTextView.text = itemView.context.getString(R.string.total_header)
    totalTextView.text = itemView.context.getString(R.string.please_enter_address)
  }

  private fun setTextValues() {
    // Tax-inclusive countries get the currency and tax name in the label. False or never set uses
    // the in-store tax text with the currency only.
    val customString =
      if (taxInclusive == true) itemView.context.getString(R.string.total_tax, currency, taxName)
      else itemView.context.getString(R.string.total_tax_in_store, currency)
    itemNameTextView.text = itemView.context.getString(R.string.total_header) + " " + customString
    totalTextView.text = "%.2f".format(total)
  }
}
