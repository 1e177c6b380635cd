/*
 * Shows one account row by passing each AccountView call on to the bound SettingsItemView. The
 * account type becomes the title and the login status becomes the message. The source type sets
 * the start icon, and the end icon serves as the logout button. Tapping the row reports the row's
 * current adapter position to the click callback.
 */
package com.zenvatia.printicularandroid.screen.settings.view

import android.content.Context

import androidx.recyclerview.widget.RecyclerView

import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.databinding.ListItemSettingsBinding
import com.zenvatia.printicularandroid.screen.addphotos.EnumSourceType
import com.zenvatia.printicularandroid.screen.settings.SettingsContract
import com.zenvatia.printicularandroid.ui.SettingsItemView

class AccountViewHolder(
    binding: ListItemSettingsBinding,
    onClick: (context: Context, position: Int) -> Unit
) :
    RecyclerView.ViewHolder(binding.root),
    SettingsContract.AccountView {

    private val settingsItemView: SettingsItemView

    init {
        binding.root.setOnClickListener {
            // The position is read at tap time rather than captured at construction, so it follows
            // rebinding; it can be RecyclerView.NO_POSITION (-1) if the item is gone.
            onClick(binding.root.context, bindingAdapterPosition)
        }
        settingsItemView = binding.siItem
    }

    override fun setAccountType(text: String) {
        settingsItemView.setTitle(text)
    }

    override fun setLoginStatus(status: String) {
        settingsItemView.setMessage(status)
    }

    override fun setMessageTextStyle(styleRes: Int) {
        settingsItemView.setMessageStyle(styleRes)
    }

    override fun setIcon(type: EnumSourceType) {
        settingsItemView.setIconStart(type.icRes)
    }

    override fun setIconTint(colorRes: Int) {
        settingsItemView.setIconStartTintColor(colorRes)
    }

    override fun showLogoutIcon() {
        settingsItemView.setIconEnd(R.drawable.bg_close_button)
    }

    override fun setLogoutIconOnClickListener(onClick: () -> Unit) {
        settingsItemView.setIconEndOnClickListener(onClick)
    }

    override fun hideLogoutIcon() {
        // Passing null clears the end icon. Holders are recycled, so each bind needs to call
        // showLogoutIcon or hideLogoutIcon, or another row's icon stays visible.
        settingsItemView.setIconEnd(null)
    }
}
