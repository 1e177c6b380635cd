/*
 * Feeds a RecyclerView of design thumbnails. Binding and item count are left to the design list
 * presenter, and the loading flag goes with each call so the presenter picks what each row shows.
 */
package com.zenvatia.printicularandroid.screen.productdesignselection.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenvatia.printicularandroid.databinding.ItemDesignViewHolderBinding
import com.zenvatia.printicularandroid.screen.productdesignselection.ProductDesignSelectionContract

class DesignAdapter(
    var loading: Boolean,
    var listPresenter: ProductDesignSelectionContract.DesignListPresenter
) : RecyclerView.Adapter<DesignViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DesignViewHolder {
        return DesignViewHolder(
            ItemDesignViewHolderBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: DesignViewHolder, position: Int) {
        listPresenter.bindDesignView(holder, position, loading)
    }

    override fun getItemCount(): Int = listPresenter.getItemCount(loading)

}
