/*
 * Shows one row per line item by passing all data work to the given list presenter. The presenter
 * reports the row count and fills each holder by position, while this adapter only inflates row
 * layouts. Because the data lives in the presenter, code that changes it must also send the
 * matching notify call here.
 */
package com.zenvatia.printicularandroid.screen.choosesize.creativecontroller.view

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zenvatia.printicularandroid.databinding.ItemCreativeControllerLineItemBinding
import com.zenvatia.printicularandroid.screen.choosesize.creativecontroller.CreativeControllerContract

/**
 * RecyclerView adapter to display a list of [com.zenvatia.printicularandroid.model.LineItem] within a [com.zenvatia.printicularandroid.model.OrderItem]
 */
class CreativeControllerLineItemAdapter(private val listPresenter: CreativeControllerContract.LineItemListPresenter) : RecyclerView.Adapter<CreativeControllerLineItemViewHolder>() {
    /**
     * attachToParent is false because RecyclerView adds the row view to the list itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CreativeControllerLineItemViewHolder(ItemCreativeControllerLineItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: CreativeControllerLineItemViewHolder, position: Int) {
        listPresenter.bindView(holder, position)
    }

    override fun getItemCount() = listPresenter.itemCount
}
