/*
 * Lists order items, one row each, and passes every count and bind call to the order item list
 * presenter, so the adapter itself holds no data. RecyclerView reads getItemCount, creates holders
 * from the inflated layout, then asks the presenter to fill each one by position.
 */
package com.zenvatia.printicularandroid.screen.choosesize.creativecontroller.view

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zenvatia.printicularandroid.databinding.ItemCreativeControllerViewHolderBinding
import com.zenvatia.printicularandroid.screen.choosesize.creativecontroller.CreativeControllerContract

/**
 * [RecyclerView.Adapter] for a list of [OrderItem]s
 */
class CreativeControllerOrderItemRecyclerViewAdapter(
        private val listPresenter: CreativeControllerContract.OrderItemListPresenter
) : RecyclerView.Adapter<CreativeControllerOrderItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CreativeControllerOrderItemViewHolder(ItemCreativeControllerViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holderLineItem: CreativeControllerOrderItemViewHolder, position: Int) {
        listPresenter.bindView(holderLineItem, position)
    }

    /**
     * Read on each layout pass, so it must match the presenter's data whenever a notify call is
     * made.
     */
    override fun getItemCount(): Int = listPresenter.itemCount
}
