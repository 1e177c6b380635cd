/*
 * Runs the settings screen, which lists linked photo-source accounts and shows saved user details,
 * the chosen country, the app version and legal links, while decisions go to a presenter. onCreate
 * inflates the binding, then builds the presenter before the views, because view setup wires click
 * listeners and the adapter straight to presenter members. The presenter is subscribed in onResume
 * and unsubscribed in onPause, and it calls back through the contract methods such as
 * updateAccount, setCurrentLocation and showError. Back and up navigation both end in
 * goToAddPhotos, which clears the task only when the presenter reports a country change.
 */
package com.zenvatia.printicularandroid.screen.settings.view

import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.pm.PackageInfoCompat
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.galvaren.printicularsdk.UserAccountSdk
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.databinding.ActivitySettingsBinding
import com.zenvatia.printicularandroid.screen.PhotoKitActivity
import com.zenvatia.printicularandroid.screen.addphotos.AddPhotosActivity
import com.zenvatia.printicularandroid.screen.addphotos.EnumSourceType
import com.zenvatia.printicularandroid.screen.settings.SettingsContract
import com.zenvatia.printicularandroid.screen.settings.presenter.SettingsPresenter
import com.zenvatia.printicularandroid.ui.SettingsItemView
import com.zenvatia.printicularandroid.util.ClientPrintServiceUtils
import com.zenvatia.printicularandroid.util.ErrorUtils
import com.zenvatia.printicularandroid.util.GeneralUtils

import java.lang.ref.WeakReference

class SettingsActivity : PhotoKitActivity(), SettingsContract.View {

    // region Variables
    private lateinit var binding: ActivitySettingsBinding
    private lateinit var presenter: SettingsContract.Presenter
    private lateinit var accountAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>
    private lateinit var imageViewAppIcon: ImageView
    private lateinit var locationItem: SettingsItemView
    private lateinit var detailsItem: SettingsItemView
    private lateinit var detailsLabel: TextView
    private lateinit var termsLabel: TextView
    private lateinit var privacyLabel: TextView
    // endregion

    // region Activity Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Order matters: initViews and setSavedDetails read the lateinit presenter, so calling
        // them first would throw UninitializedPropertyAccessException.
        initPresenters()
        initViews()
    }

    private fun initPresenters() {
        // The account list is every source type minus LOCAL, WALL_ART, STICKERS, GIFTS and
        // COOKIE_DESIGNS; apply removes them in place from the returned collection, and removing a
        // type that is absent changes nothing.
        val backendTypes = EnumSourceType.getSourceTypes(this).apply {
            remove(EnumSourceType.LOCAL)
            remove(EnumSourceType.WALL_ART)
            remove(EnumSourceType.STICKERS)
            remove(EnumSourceType.GIFTS)
            remove(EnumSourceType.COOKIE_DESIGNS)
        }
        // The presenter gets the activity only through a WeakReference, so it can outlive the
        // screen without keeping it alive.
        presenter = SettingsPresenter(
            WeakReference(this),
            mTracker,
            UserAccountSdk.getInstance(this),
            sPrinticularOrder,
            backendTypes
        )
    }

    private fun initViews() {
        val toolbar = binding.layoutToolbar.toolbar
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        imageViewAppIcon = binding.ivAppIcon
        locationItem = binding.siLocation.apply {
            setOnClickListener { showLocationPicker() }
            setMessage(
                getString(GeneralUtils.getCurrentCountry(this@SettingsActivity).countryInfo.countryStringId)
            )
        }

        termsLabel = binding.tvTerms.apply {
            setOnClickListener { presenter.onTermsSelected() }
        }

        privacyLabel = binding.tvPrivacy.apply {
            setOnClickListener { presenter.onPrivacySelected() }
        }

        // presenter.sources is evaluated once here, so the item count follows later changes to
        // that same collection but not a reassignment of the property.
        accountAdapter = AccountAdapter(
            onItemClick = presenter::onSourceSelected,
            onBindItemView = presenter::onBindAccountView,
            onRequestItemCount = presenter.sources::size
        )
        binding.rvAccounts.adapter = accountAdapter

        setSavedDetails()
        setAppVersion()
        setFullLogo()
    }

    private fun setFullLogo() {
        // getIdentifier returns 0 when no drawable named ic_logo_full exists, in which case the
        // layout's default icon stays.
        val appIcon = resources.getIdentifier("ic_logo_full", "drawable", packageName)
        if (appIcon != 0) imageViewAppIcon.setImageResource(appIcon)
    }

    override fun onResume() {
        super.onResume()
        // Pairs with unsubscribe in onPause, so the presenter only pushes updates while the screen
        // is in the foreground.
        presenter.subscribe(this)
    }

    override fun onPause() {
        presenter.unsubscribe()
        super.onPause()
    }

    /**
     * The default back behaviour is replaced, so leaving always starts the add-photos screen and
     * finishes this one.
     */
    override fun onBackPressed() {
        goToAddPhotos()
    }

    override fun onSupportNavigateUp(): Boolean {
        goToAddPhotos()
        return true
    }
    // endregion

    // region Public Methods
    override fun setSavedDetails() {
        detailsItem = findViewById(R.id.si_details)
        detailsLabel = findViewById(R.id.tv_details_title)
        // The saved-details row and its header are hidden for a logged-in account, but the row's
        // title and icon below are still refreshed.
        if (presenter.isLoggedIntoUserAccount()) {
            detailsItem.visibility = View.GONE
            detailsLabel.visibility = View.GONE
        } else {
            detailsItem.visibility = View.VISIBLE
            detailsLabel.visibility = View.VISIBLE
        }

        // This must be the same preferences file that showDeleteDetailsConfirmation hands to the
        // presenter for clearing.
        val sharedPrefs = getSharedPreferences(
            "com.galvaren.fotofirst.userdetails", MODE_PRIVATE
        )
        val name = sharedPrefs.getString("UserName", null)
        // A missing, empty or whitespace-only name shows the placeholder and removes the end icon,
        // so there is nothing to delete.
        if (!name.isNullOrBlank()) {
            detailsItem.setTitle(name)
            detailsItem.setIconEnd(R.drawable.bg_close_button)
            detailsItem.setIconEndOnClickListener { showDeleteDetailsConfirmation() }
        } else {
            detailsItem.setTitle(getString(R.string.no_saved_details))
            detailsItem.setIconEnd(null)
        }
    }

    override fun setAppVersion() {
        try {
            val pInfo: PackageInfo = packageManager.getPackageInfo(packageName, 0)
            val appVersionName = pInfo.versionName
            // PackageInfoCompat yields a Long version code on every API level, shown next to the
            // version name.
            val appVersionCode = PackageInfoCompat.getLongVersionCode(pInfo)

            // The text is set only if the layout has this view; a lookup failure for the app's own
            // package is just logged.
            findViewById<TextView>(R.id.tv_app_version)?.let {
                it.text = getString(R.string.app_version, appVersionName, appVersionCode.toString())
            }


        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
    }

    override fun setCurrentLocation(location: String) {
        locationItem.setMessage(location)
    }

    override fun showDeleteDetailsConfirmation() {
        MaterialDialog.Builder(this)
            .title(R.string.delete_saved_details_title)
            .content(R.string.delete_saved_details_msg)
            .positiveText(R.string.btn_delete)
            .negativeText(R.string.btn_cancel)
            .onPositive { dialog, _ ->
                val sharedPrefs = getSharedPreferences(
                    "com.galvaren.fotofirst.userdetails", MODE_PRIVATE
                )
                presenter.clearSavedDetails(sharedPrefs)
                dialog.dismiss()
            }
            .onNegative { dialog, _ -> dialog.dismiss() }
            .build()
            .apply { show() }
    }

    override fun showLocationPicker() {
        // The picker passes the chosen country as it; the presenter also gets this activity and
        // the current order to apply the change.
        val bottomSheetDialogFragment = BottomSheetCountryPicker.newInstance {
            presenter.onNewLocationSelected(this, it, sPrinticularOrder)
        }
        bottomSheetDialogFragment.show(supportFragmentManager, "CountryPicker")
    }

    override fun updateAccount(position: Int) {
        // Only this row is rebound, which runs presenter.onBindAccountView for that position
        // again.
        accountAdapter.notifyItemChanged(position)
    }

    override fun showTermsAndConditions() {
        GeneralUtils.viewUri(this, ClientPrintServiceUtils.getClientTermsUrl(sPrinticularOrder))
    }

    override fun showPrivacyPolicy() {
        GeneralUtils.viewUri(this, ClientPrintServiceUtils.getClientPrivacyUrl(sPrinticularOrder))
    }

    override fun showError(message: String?) {
        ErrorUtils.displaySnackBar(this, window.decorView, message)
    }

    override fun goToAddPhotos() {
        val intent = Intent(this, AddPhotosActivity::class.java)
        // FLAG_ACTIVITY_CLEAR_TASK is only honoured together with FLAG_ACTIVITY_NEW_TASK, so both
        // are set to reset the back stack; this activity is finished either way.
        if (presenter.countryChanged) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
        startActivity(intent)
        finish()
    }
    // endregion

    // region Overrides
    override fun getAnalyticsName(): String = "SettingsScreen"

    /**
     * Always reports data as ready.
     */
    override fun isAppDataReady(): Boolean = true
    // endregion
}
