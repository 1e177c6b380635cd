/*
 * Shows shipping methods as a selectable list with one chosen method highlighted. onBindViewHolder
 * fills each row through ShippingMethodViewHolder and marks the row selected when its method
 * matches selectedShippingMethod. It also wires a click that first updates the selection and then
 * passes the method to onClick. setSelectedShippingOption redraws only the old and new rows, which
 * rebind and pick up the new state.
 */
package com.zenvatia.printicularandroid.screen.placeordernew.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galvaren.printicularsdk.model.jsonapi.PrintServiceShippingMethod
import com.zenvatia.printicularandroid.databinding.ItemShippingOptionBinding
import com.zenvatia.printicularandroid.screen.placeordernew.view.viewholders.ShippingMethodViewHolder

class ShippingOptionAdapter(
    var printServiceShippingMethods: List<PrintServiceShippingMethod>,
    private var selectedShippingMethod: PrintServiceShippingMethod? = null,
    private val onClick: (PrintServiceShippingMethod) -> Unit
) : RecyclerView.Adapter<ShippingMethodViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShippingMethodViewHolder {
        val binding =
            ItemShippingOptionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ShippingMethodViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ShippingMethodViewHolder, position: Int) {
        val printServiceShippingMethod = printServiceShippingMethods[position]
        holder.setShippingModelDetails(printServiceShippingMethod)
        // Compared with equals, not identity. The resulting itemView flag is then handed to the
        // holder for its styling.
        holder.itemView.isSelected = selectedShippingMethod == printServiceShippingMethod
        holder.setSelected(holder.itemView.isSelected)
        holder.itemView.setOnClickListener {
            setSelectedShippingOption(printServiceShippingMethod)
            onClick(printServiceShippingMethod)
        }

    }

    override fun getItemCount(): Int = printServiceShippingMethods.size

    // Refreshes both the previously selected row and the newly selected one
    private fun setSelectedShippingOption(
        shippingOption: PrintServiceShippingMethod?
    ) {
        var previousSelectedPosition = -1
        val currentSelectedPosition: Int

        // Example: with index 1 selected, tapping index 3 notifies 1 and then 3. Tapping the
        // already selected row leaves previous at -1, so only that row is notified. A method not
        // in the list gets -1 from indexOf and is skipped.
        if (selectedShippingMethod != null && selectedShippingMethod != shippingOption) {
            previousSelectedPosition =
                printServiceShippingMethods.indexOf(selectedShippingMethod!!)
        }
        selectedShippingMethod = shippingOption

        if (previousSelectedPosition >= 0) {
            notifyItemChanged(previousSelectedPosition)
        }
        currentSelectedPosition = printServiceShippingMethods.indexOf(shippingOption)
        if (currentSelectedPosition >= 0) {
            notifyItemChanged(currentSelectedPosition)
        }
    }
}
