package com.zenvatia.printicularandroid.screen.newchoosesize.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenvatia.printicularandroid.databinding.ItemOrderItemViewHolderBinding
import com.zenvatia.printicularandroid.screen.newchoosesize.NewChooseSizeContract

/**
 * Thin adapter: binding and the item count both come from the photo list presenter.
 */
class OrderItemAdapter(
    private val photoListPresenter: NewChooseSizeContract.PhotoListPresenter
) : RecyclerView.Adapter<OrderItemViewHolder>() {


    // takes a viewgroup (like a recyclerview) and returns a view holder
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderItemViewHolder {
        // this requires nooooo findViewById, and always returns a reference that matches
        val binding = ItemOrderItemViewHolderBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        // Attaching to parent is false because RecyclerView adds the item view itself.
        return OrderItemViewHolder(binding)

    }
    override fun onBindViewHolder(holder: OrderItemViewHolder, position: Int) {
        // The presenter fills in the holder for this adapter position.
        this.photoListPresenter.bind(holder, position);
    }

    override fun getItemCount(): Int {
        return photoListPresenter.getItemCount()
    }

}
