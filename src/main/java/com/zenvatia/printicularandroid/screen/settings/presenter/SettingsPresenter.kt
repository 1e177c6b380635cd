/*
 * Presents the settings screen: it holds a nullable view, which subscribe sets and unsubscribe
 * clears, and every view call goes through a null check, so callbacks that arrive after
 * unsubscribe are dropped. Picking a location maps its display name to a country setting, saves
 * the country code and resets the order. Account rows are indexed by position into sources. Login
 * and logout of a source end by redrawing that one row through updateAccount.
 */
package com.zenvatia.printicularandroid.screen.settings.presenter

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences

import androidx.recyclerview.widget.RecyclerView

import com.galvaren.printicularsdk.UserAccountSdk
import com.zenvatia.photokit.models.Source
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.analytics.AnalyticsInterface
import com.zenvatia.printicularandroid.model.PrinticularOrder
import com.zenvatia.printicularandroid.screen.addphotos.EnumSourceType
import com.zenvatia.printicularandroid.screen.settings.SettingsContract
import com.zenvatia.printicularandroid.settings.CountrySettings
import com.zenvatia.printicularandroid.util.GeneralUtils
import com.zenvatia.printicularandroid.util.PhotoKitUtils

import io.reactivex.android.schedulers.AndroidSchedulers

import java.lang.ref.WeakReference
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import timber.log.Timber

/**
 * The activity is held weakly and is read only in onSourceSelected; if it has been collected, no
 * login is started.
 */
class SettingsPresenter(
    private val activityRef: WeakReference<Activity>,
    private val tracker: AnalyticsInterface,
    private val sdk: UserAccountSdk,
    private val printicularOrder: PrinticularOrder,
    override val sources: List<EnumSourceType>
) : SettingsContract.Presenter {

    private var view: SettingsContract.View? = null

    override fun subscribe(view: SettingsContract.View) {
        this.view = view
    }

    override fun unsubscribe() {
        this.view = null
    }

    /**
     * Set to true only when a different country is saved; nothing in this class sets it back to
     * false.
     */
    override var countryChanged = false

    override fun onNewLocationSelected(context: Context, location: String, printicularOrder: PrinticularOrder) {
        // Finds CountrySettings enum which matches `location` on the current context.
        val countrySettings = CountrySettings.values().firstOrNull {
            // Matches on the localized country name, so location must be text resolved in the same
            // language as context; if nothing matches, the method returns with no change.
            context.getString(it.countryInfo.countryStringId) == location
        } ?: return
        val countryCode = countrySettings.countryInfo.countryCode

        // No need to update since it's not a new value for our country settings.
        if (countrySettings.countryInfo.countryCode ==
            GeneralUtils.getSavedCountryCode(context)
        ) {
            return
        }

        tracker.logEvent("SETTINGS", "selected_a_country_$countryCode", "user selected a country", null)

        countryChanged = true
        GeneralUtils.saveCountryInfo(context, countryCode)
        printicularOrder.resetAndKeepPhotos()
        view?.setCurrentLocation(location)
    }

    /**
     * Always reports false, whatever the state of sdk.
     */
    override fun isLoggedIntoUserAccount(): Boolean = false

    override fun clearSavedDetails(sharedPreferences: SharedPreferences) {
        // Passing null to putString removes each key. apply writes the change in the background,
        // while the order's address and the view are cleared straight away.
        val editor = sharedPreferences.edit()
        editor.putString("UserName", null)
        editor.putString("EmailAddress", null)
        editor.putString("PhoneNumber", null)
        editor.putString("AddressLineOne", null)
        editor.putString("AddressLineTwo", null)
        editor.putString("PostCode", null)
        editor.putString("City", null)
        editor.putString("State", null)
        editor.putString("StripeCustomerId", null)
        editor.putString("Last4Digits", null)
        editor.apply()
        printicularOrder.address = null
        view?.setSavedDetails()
    }

    override fun onSourceSelected(context: Context, position: Int) {
        // position must be a valid index into sources. A source that is already logged in is
        // ignored, so tapping a connected row does nothing; logout happens only through the logout
        // icon.
        val source = PhotoKitUtils.getSource(sources[position])
        val addedToApp = source.isLoggedIn(context)
        if (addedToApp) return


        activityRef.get()?.let { activity ->
            loginSource(activity, source, position)
        }
    }

    override fun onBindAccountView(accountView: SettingsContract.AccountView, position: Int) {
        // Init our account type.
        val type = sources[position]
        // Requires every AccountView passed in to be a RecyclerView.ViewHolder; any other
        // implementation throws ClassCastException here.
        val itemView = (accountView as RecyclerView.ViewHolder).itemView
        val context = itemView.context

        // Init our source information.
        val source = PhotoKitUtils.getSource(type)
        val addedToApp = source.isLoggedIn(context)

        // Replace underscore and format output.
        val accountType = type.name.replace("_", " ").lowercase(Locale.getDefault()).capitalize()

        // Default view setup.
        accountView.setIcon(type)
        accountView.setAccountType(accountType)

        // Check if we need to format the remove account button.
        if (addedToApp) {
            // Show logout button and set state as logged in.
            accountView.showLogoutIcon()
            // The click handler captures the source and position at bind time, so the row is
            // rebound with fresh values after each updateAccount.
            accountView.setLogoutIconOnClickListener {
                logoutSource(context, source, position)
            }

            // Set textview state as logged in accounts.
            accountView.setIconTint(R.color.colorAccent)
            accountView.setMessageTextStyle(R.style.SettingsItemSubtext_Bold)
            accountView.setLoginStatus(context.getString(R.string.connected))
        } else {
            // Remove remove button completely and update status.
            accountView.hideLogoutIcon()

            // Set textview state as logged out accounts.
            accountView.setIconTint(R.color.material_grey_500)
            accountView.setMessageTextStyle(R.style.SettingsItemSubtext)
            accountView.setLoginStatus(context.getString(R.string.not_connected))
        }

    }

    override fun loginSource(activity: Activity, source: Source, position: Int) {
        // Login results are delivered on the main thread. On completion the row at position is
        // redrawn; on error the throwable is logged and its message is shown. The empty subscribe
        // handlers keep the error from being rethrown as unhandled.
        source.login(activity)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete {
                view?.updateAccount(position)
            }.doOnError {
                Timber.e(it)
                view?.showError(it.message)
            }.subscribe({}, {})
    }

    override fun logoutSource(context: Context, source: Source, position: Int) {
        source.logOut(context)
        // After the call to logOut, the row is redrawn 200 ms later on the main thread; the view
        // is read at that moment, so nothing happens if the view has been unsubscribed in the
        // meantime.
        GlobalScope.launch {
            delay(200)
            withContext(Dispatchers.Main) {
                view?.updateAccount(position)
            }
        }
    }

    override fun onTermsSelected() {
        view?.showTermsAndConditions()
    }

    override fun onPrivacySelected() {
        view?.showPrivacyPolicy()
    }


}
