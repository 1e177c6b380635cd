/*
 * Feeds a RecyclerView of account rows without holding any data itself. The three constructor
 * callbacks supply the row count, fill each row through its AccountView interface and handle taps.
 * Every row is an AccountViewHolder inflated from the settings list item layout.
 */
package com.zenvatia.printicularandroid.screen.settings.view

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zenvatia.printicularandroid.databinding.ListItemSettingsBinding
import com.zenvatia.printicularandroid.screen.settings.SettingsContract

class AccountAdapter(
    private val onItemClick: (context: Context, position: Int) -> Unit,
    private val onBindItemView: (
        itemView: SettingsContract.AccountView,
        position: Int
    ) -> Unit,
    private val onRequestItemCount: () -> Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        AccountViewHolder(
            ListItemSettingsBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ),
            onItemClick
        )

    /**
     * The count comes from the callback on every call, so it must agree with the positions
     * onBindItemView can fill.
     */
    override fun getItemCount(): Int = onRequestItemCount()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates AccountViewHolder, which
        // implements AccountView.
        onBindItemView(holder as SettingsContract.AccountView, position)
    }

}
