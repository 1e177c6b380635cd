/*
 * Adapts a cover-list presenter to a RecyclerView. Item count, stable ids and the binding of each
 * row all come from the presenter, and each row's holder is handed back to it as the view to fill.
 * A click on a row reports that row's position to the presenter.
 */
package com.zenvatia.printicularandroid.screen.templates.generic.view

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zenvatia.printicularandroid.databinding.ItemTemplateBinding
import com.zenvatia.printicularandroid.screen.templates.generic.TemplateContract

class TemplateAdapter(
    private val listPresenter: TemplateContract.CoverListPresenter
) : RecyclerView.Adapter<TemplateViewHolder>() {

    init {
        // Item ids come from the presenter via getItemId
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TemplateViewHolder {
        val itemBinding = ItemTemplateBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TemplateViewHolder(itemBinding)
    }

    override fun getItemCount() = listPresenter.itemCount()

    override fun getItemId(position: Int) = listPresenter.idForPosition(position).toLong()

    override fun onBindViewHolder(holder: TemplateViewHolder, position: Int) {
        listPresenter.bindToView(holder, position)

        // Setting the listener on every bind replaces the one left by the holder's previous row,
        // so a reused holder reports its new position.
        holder.itemView.setOnClickListener { listPresenter.onCoverSelected(position) }
    }
}
