/*
 * Holds one size row: a TextView that shows a label built from a Product, and a click handler on
 * the whole row. It carries out CreativeControllerContract.SizeView, so the presenter can fill the
 * row without knowing about views.
 */
package com.zenvatia.printicularandroid.screen.choosesize.creativecontroller.view

import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.galvaren.printicularsdk.model.jsonapi.Product
import com.zenvatia.printicularandroid.databinding.ItemCreativeControllerSizeBinding
import com.zenvatia.printicularandroid.screen.choosesize.creativecontroller.CreativeControllerContract

class CreativeControllerSizeViewHolder(binding: ItemCreativeControllerSizeBinding) :
        RecyclerView.ViewHolder(binding.root), CreativeControllerContract.SizeView {

    private val nameTextView = binding.textViewSize

    /**
     * Without a size the label falls back to shortDescription. A size with no finish shows the
     * size alone. With both, they are joined by a space: size "8x10" with finish "Matte" gives
     * "8x10 Matte".
     */
    override fun setName(product: Product) {
        when {
            product.size.isNullOrEmpty() ->
                nameTextView.text = product.shortDescription
            product.size?.isNotEmpty() == true && product.finish.isNullOrEmpty() ->
                nameTextView.text = product.size
            product.size?.isNotEmpty() == true && product.finish?.isNotEmpty() == true ->
                nameTextView.text = "${product.size} ${product.finish}"
            else -> {
                nameTextView.text = product.shortDescription
            }
        }

    }

    override fun setOnClickListener(action: () -> Unit) =
            itemView.setOnClickListener { action.invoke() }
}
