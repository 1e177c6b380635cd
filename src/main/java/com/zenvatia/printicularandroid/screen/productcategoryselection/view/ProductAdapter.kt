/*
 * RecyclerView adapter that leaves all data to the list presenter. It inflates the same layout for
 * every row, whatever the view type, and wraps it in a ProductViewHolder. It asks the presenter
 * for the row count.
 */
package com.zenvatia.printicularandroid.screen.productcategoryselection.view

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zenvatia.printicularandroid.databinding.ItemSpecialProductViewHolderBinding
import com.zenvatia.printicularandroid.screen.productcategoryselection.ProductCategorySelectionContract

class ProductAdapter(private val listPresenter: ProductCategorySelectionContract.ListPresenter)
    : RecyclerView.Adapter<ProductViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ItemSpecialProductViewHolderBinding.inflate(inflater, parent, false)

        return ProductViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        // The holder goes to the presenter as its contract view, and the presenter fills it for
        // this position.
        listPresenter.bindProductView(holder, position)
    }

    override fun getItemCount(): Int {
        return listPresenter.getItemCount()
    }
}
