/*
 * Lists product categories and passes the count and row binding to the category list presenter.
 * The presenter is public so the order item holder can call updateValidCategoryList through it
 * after a line item is removed, and then call notifyDataSetChanged on this adapter.
 */
package com.zenvatia.printicularandroid.screen.choosesize.creativecontroller.view

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zenvatia.printicularandroid.databinding.ItemProductCategoryViewHolderBinding
import com.zenvatia.printicularandroid.screen.choosesize.creativecontroller.CreativeControllerContract

/**
 *  [RecyclerView.Adapter] for a list of Product Categories
 */
class CreativeControllerProductCategoryAdapter(val listPresenter: CreativeControllerContract.ProductCategoryListPresenter) :
        RecyclerView.Adapter<CreativeControllerProductCategoryViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CreativeControllerProductCategoryViewHolder(ItemProductCategoryViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: CreativeControllerProductCategoryViewHolder, position: Int) {
        listPresenter.bindView(holder, position)
    }

    /**
     * Taken from the presenter's current list, so it changes only when the presenter's list
     * changes.
     */
    override fun getItemCount() = listPresenter.itemCount
}
