/*
 * Fills a list row with a tax label and either the tax amount or a prompt to enter an address.
 */
package com.zenvatia.printicularandroid.screen.placeordernew.view.viewholders

import androidx.recyclerview.widget.RecyclerView
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.databinding.ItemLineItemPlaceOrderNewBinding
import com.zenvatia.printicularandroid.screen.placeordernew.PlaceOrderNewContract

class TaxViewHolder(
  binding: ItemLineItemPlaceOrderNewBinding
) : RecyclerView.ViewHolder(binding.root), PlaceOrderNewContract.TaxViewHolder {

  private val taxNameTextView = binding.textViewTotalText
  private val taxValueTextView = binding.textViewTotalPrice
  private var taxValue: Double? = null

  override fun setTaxName(string: String) {
    taxNameTextView.text = string
  }

  override fun setTax(d: Double) {
    // The value is kept and shown via Double.toString, e.g. 1.5 shows as 1.5 rather than 1.50.
    taxValue = d
    taxValueTextView.text = taxValue?.toString()
  }

  /**
   * Only the value text changes, and the tax label stays as last set.
   */
  override fun setNoFreightDefault() {
    taxValueTextView.text = itemView.context.getString(R.string.please_enter_address)
  }

}
