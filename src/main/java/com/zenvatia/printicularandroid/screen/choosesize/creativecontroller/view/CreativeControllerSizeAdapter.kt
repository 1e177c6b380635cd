/*
 * Shows a list of sizes in a RecyclerView and leaves the row count and each row's content to the
 * SizeListPresenter it is given. The adapter only inflates the row layout and passes each holder
 * and position to the presenter.
 */
package com.zenvatia.printicularandroid.screen.choosesize.creativecontroller.view

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zenvatia.printicularandroid.databinding.ItemCreativeControllerSizeBinding
import com.zenvatia.printicularandroid.screen.choosesize.creativecontroller.CreativeControllerContract

class CreativeControllerSizeAdapter(val listPresenter: CreativeControllerContract.SizeListPresenter) :
        RecyclerView.Adapter<CreativeControllerSizeViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CreativeControllerSizeViewHolder {
        val binding = ItemCreativeControllerSizeBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
        )
        return CreativeControllerSizeViewHolder(binding)
    }

    override fun onBindViewHolder(holder: CreativeControllerSizeViewHolder, position: Int) {
        // The holder implements SizeView, so the presenter fills the row's name and click action
        // through that interface.
        listPresenter.bindView(holder, position)
    }

    override fun getItemCount(): Int = listPresenter.itemCount
}
