package com.zenvatia.printicularandroid.screen.settings

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences

import androidx.annotation.ColorRes
import androidx.annotation.StyleRes

import com.zenvatia.photokit.models.Source
import com.zenvatia.printicularandroid.model.PrinticularOrder
import com.zenvatia.printicularandroid.screen.addphotos.EnumSourceType

/**
 *  Settings Screen Contract
 */
interface SettingsContract {

    /**
     * Contract for the settings screen. The presenter calls into the view only while one is
     * attached through subscribe.
     */
    interface View {
        /**
         * Set app version label.
         */
        fun setAppVersion()

        /**
         * Set current saved details.
         */
        fun setSavedDetails()

        /**
         * Set current location in view.
         *
         * @param location Name for location to set.
         */
        fun setCurrentLocation(location: String)

        /**
         * Show location picker.
         */
        fun showLocationPicker()

        /**
         * Show delete saved details dialog.
         */
        fun showDeleteDetailsConfirmation()

        /**
         * Show terms and conditions screen.
         */
        fun showTermsAndConditions()

        /**
         * Show privacy policy screen.
         */
        fun showPrivacyPolicy()

        /**
         * Return to the add photos screen.
         */
        fun goToAddPhotos()

        /**
         * Show error dialog with message
         *
         * @param errorMessage Message to show
         */
        fun showError(errorMessage: String?)

        /**
         * Update the account at a given position in the view.
         *
         * @param position Position of account to update.
         */
        fun updateAccount(position: Int)

    }

    /**
     * Row for one source account. The presenter casts it to RecyclerView.ViewHolder when binding,
     * so every implementation must also extend that class.
     */
    interface AccountView {
        /**
         * Set the logout icon on click listener.
         *
         * @param onClick Call when listener fires.
         */
        fun setLogoutIconOnClickListener(onClick: () -> Unit)

        /**
         * Shown only for sources that are logged in. The click listener is set after this call.
         */
        fun showLogoutIcon()

        /**
         * Used for sources that are not logged in. No click listener is set in that case.
         */
        fun hideLogoutIcon()

        fun setAccountType(accountType: String)

        fun setLoginStatus(text: String)

        fun setIcon(type: EnumSourceType)

        /**
         * Receives a color resource id, not a resolved color value.
         */
        fun setIconTint(@ColorRes color: Int)

        /**
         * Receives a style resource id, which is applied to the login status text.
         */
        fun setMessageTextStyle(@StyleRes style: Int)

    }

    /**
     * Presenter for the settings screen. Positions passed to its methods index into sources.
     */
    interface Presenter {
        /**
         * Attach view.
         */
        fun subscribe(view: View)

        /**
         * Unsubscribe view.
         */
        fun unsubscribe()

        /**
         * Set to true only when a different country is saved. No reset is done in the presenter.
         */
        var countryChanged: Boolean

        /**
         * Defines the order of the account rows. A position outside this list throws.
         */
        val sources: List<EnumSourceType>

        /**
         * Always returns false in SettingsPresenter.
         */
        fun isLoggedIntoUserAccount(): Boolean

        /**
         * Save new location in settings
         *
         * @param location New location to save
         */
        fun onNewLocationSelected(context: Context, location: String, printicularOrder: PrinticularOrder)

        /**
         * Clear user saved details from the given preferences.
         */
        fun clearSavedDetails(sharedPreferences: SharedPreferences)

        /**
         * Respond to selecting a source.
         *
         * @param context Context needed for checking the login state.
         * @param position Position of item in view to use.
         */
        fun onSourceSelected(context: Context, position: Int)

        /**
         * Bind source account view.
         *
         * @param accountView View we are using
         * @param position Position of given view.
         */
        fun onBindAccountView(accountView: SettingsContract.AccountView, position: Int)

        /**
         * Login to source.
         */
        fun loginSource(activity: Activity, source: Source, position: Int)

        /**
         * Logout of given source and update the account in the view.
         *
         * @param context Context used for logging out.
         * @param source Source to logout of.
         */
        fun logoutSource(context: Context, source: Source, position: Int)

        /**
         * Route user to Terms and Conditions screen.
         */
        fun onTermsSelected()

        /**
         * Route user to Privacy Policy screen.
         */
        fun onPrivacySelected()

    }

}
