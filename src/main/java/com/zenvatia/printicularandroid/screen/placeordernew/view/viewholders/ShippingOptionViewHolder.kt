/*
 * Shows shipping method choices inside an order-screen list row, reading the options and current
 * choice from the shared ShippingOptionInfoState. restoreUserInformation copies an order's choice
 * and options into that state, then calls updateShippingOptionDisplay. That method switches
 * between a placeholder text and a grid of options, and sizes the grid from the option count. Taps
 * in the grid reach onOptionSelected, which whoever builds the holder passes in.
 */
package com.zenvatia.printicularandroid.screen.placeordernew.view.viewholders

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galvaren.printicularsdk.model.jsonapi.PrintServiceShippingMethod
import com.zenvatia.printicularandroid.databinding.ItemShippingOptionInfoBinding
import com.zenvatia.printicularandroid.model.PrinticularOrder
import com.zenvatia.printicularandroid.screen.placeordernew.PlaceOrderNewContract
import com.zenvatia.printicularandroid.screen.placeordernew.model.ShippingOptionInfoState
import com.zenvatia.printicularandroid.screen.placeordernew.view.ShippingOptionAdapter

class ShippingOptionViewHolder(
        binding : ItemShippingOptionInfoBinding,
        val onOptionSelected: (PrintServiceShippingMethod) -> Unit
) : RecyclerView.ViewHolder(binding.root), PlaceOrderNewContract.ShippingOptionInfoViewHolder {

  private val shippingOptionsRecyclerView : RecyclerView = binding.recyclerViewShippingMethods
  private val placeHolderTextView : TextView = binding.textViewDeliveryOptionsPlaceholder


  override fun showShippingOptionsPlaceholder() {
    placeHolderTextView.visibility = View.VISIBLE
  }

  override fun showShippingOptionsRecyclerView() {
    shippingOptionsRecyclerView.visibility = View.VISIBLE
  }

  override fun hideShippingOptionsPlaceholder() {
    placeHolderTextView.visibility = View.GONE
  }

  override fun hideShippingOptionsRecyclerView() {
    shippingOptionsRecyclerView.visibility = View.GONE
  }

  override fun updateShippingOptionDisplay() {
    // A null list means no options are known yet, so only the placeholder is shown.
    val shippingMethods = ShippingOptionInfoState.availableShippingMethods
    if (shippingMethods == null) {
      showShippingOptionsPlaceholder()
      hideShippingOptionsRecyclerView()
    } else {
      // No grid for zero or one option; two columns for an even count, three for an odd one
      val columnNum = if (shippingMethods.isEmpty() || shippingMethods.size == 1) 0
      else if (shippingMethods.size % 2 == 0) 2 else 3

      // With zero or one option both views may end up hidden, since the placeholder's visibility
      // is left unchanged here.
      if (columnNum == 0) {
        hideShippingOptionsRecyclerView()
      } else {
        val context = itemView.context ?: return

        // The grid is rebuilt only when its span count must change, e.g. going from 4 options (2
        // columns) to 5 (3 columns).
        val layoutManager = shippingOptionsRecyclerView.layoutManager
        if (layoutManager == null ||
            (layoutManager is GridLayoutManager && layoutManager.spanCount != columnNum)
        ) {
          shippingOptionsRecyclerView.layoutManager = GridLayoutManager(context, columnNum)
        }

        // The adapter is made once with the current list and selection. Later calls swap in the
        // new list and refresh all rows instead of building a new adapter.
        if (shippingOptionsRecyclerView.adapter == null) {
          shippingOptionsRecyclerView.adapter = ShippingOptionAdapter(shippingMethods,
              ShippingOptionInfoState.selectedShippingMethod) { userSelectedShippingMethod ->
                this@ShippingOptionViewHolder.onOptionSelected(userSelectedShippingMethod)
          }
        } else {
          (shippingOptionsRecyclerView.adapter as? ShippingOptionAdapter)
              ?.printServiceShippingMethods =
                  ShippingOptionInfoState.availableShippingMethods ?: emptyList()
          shippingOptionsRecyclerView.adapter?.notifyDataSetChanged()
        }

        showShippingOptionsRecyclerView()
        hideShippingOptionsPlaceholder()
      }
    }
  }

  override fun restoreUserInformation(order: PrinticularOrder) {
    if (order.shippingMethod != null) {
      // Nothing is restored unless the order has a chosen method. The options are stored highest
      // sortOrder first, e.g. sortOrders 1, 3, 2 become 3, 2, 1.
      ShippingOptionInfoState.selectedShippingMethod = order.shippingMethod
      ShippingOptionInfoState.availableShippingMethods = order.availableShippingMethods
          .sortedByDescending { it.sortOrder }

      updateShippingOptionDisplay()
    }
  }
}
