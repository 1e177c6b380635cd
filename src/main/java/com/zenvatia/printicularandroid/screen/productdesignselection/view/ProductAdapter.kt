/*
 * Adapter for product size cards. It inflates one ItemCardSizeBinding per row and leaves binding
 * and item count to the product list presenter.
 */
package com.zenvatia.printicularandroid.screen.productdesignselection.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenvatia.printicularandroid.databinding.ItemCardSizeBinding
import com.zenvatia.printicularandroid.screen.productdesignselection.ProductDesignSelectionContract

class ProductAdapter(private val listPresenter: ProductDesignSelectionContract.ProductListPresenter) : RecyclerView.Adapter<ProductViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        return ProductViewHolder(
            ItemCardSizeBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        // The holder goes to the presenter as the contract's ProductView, so the presenter sets
        // the row's content through that interface.
        listPresenter.bindProductView(holder, position)
    }

    override fun getItemCount(): Int = listPresenter.getItemCount()

}
