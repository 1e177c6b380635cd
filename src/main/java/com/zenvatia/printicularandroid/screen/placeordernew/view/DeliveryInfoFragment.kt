/*
 * Collects and persists the delivery address for an order: two address lines, postcode, city,
 * state and country. On view creation the fragment builds its presenter and wires listeners onto
 * the fields. It then restores a saved address, taken from the order being reordered or from
 * shared preferences, and validates it. When any of the five text fields loses focus, the
 * presenter validates it with errors shown. The fields without an error are then written back to
 * preferences, and the order-changing listener is told. The presenter reports results through the
 * show and hide error methods only between subscribe in onResume and unsubscribe in onPause; state
 * and country become pick-from-list fields for some countries.
 */
package com.zenvatia.printicularandroid.screen.placeordernew.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.galvaren.printicularsdk.model.jsonapi.types.FulfillmentType
import com.mukesh.countrypicker.Country
import com.mukesh.countrypicker.CountryPicker
import com.zenvatia.printicularandroid.PrinticularApplication
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.databinding.FragmentDeliveryInfoBinding
import com.zenvatia.printicularandroid.screen.BaseFragment
import com.zenvatia.printicularandroid.screen.placeordernew.PlaceOrderNewContract
import com.zenvatia.printicularandroid.screen.placeordernew.model.DeliveryInfoState
import com.zenvatia.printicularandroid.screen.placeordernew.presenter.DeliveryInfoPresenter
import com.zenvatia.printicularandroid.screen.settings.view.SettingsActivity
import com.zenvatia.printicularandroid.util.GeneralUtils
import com.zenvatia.printicularandroid.util.PrintServiceUtils
import com.zenvatia.printicularandroid.util.StateUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Acts as the delivery-info view for the presenter, which drives every error indicator through the
 * show and hide methods below.
 */
class DeliveryInfoFragment : BaseFragment(), PlaceOrderNewContract.DeliveryInfoView {

    private lateinit var binding: FragmentDeliveryInfoBinding

    /**
     * Created in initPresenter before initView, because the listeners built there and
     * restoreUserInformation all call into it.
     */
    private lateinit var presenter: PlaceOrderNewContract.DeliveryInfoPresenter

    /**
     * Each layout and edit-text pair is bound in initView. The layout's isErrorEnabled flag also
     * decides in saveUserDetails whether that field's text is persisted or replaced by an empty
     * string.
     */
    private lateinit var addressLineOneTextInputLayout: TextInputLayout
    private lateinit var addressLineOneEditText: TextInputEditText

    private lateinit var addressLineTwoTextInputLayout: TextInputLayout
    private lateinit var addressLineTwoEditText: TextInputEditText

    private lateinit var zipCodeTextInputLayout: TextInputLayout
    private lateinit var zipCodeEditText: TextInputEditText

    private lateinit var cityTextInputLayout: TextInputLayout
    private lateinit var cityEditText: TextInputEditText

    private lateinit var stateTextInputLayout: TextInputLayout
    private lateinit var stateEditText: TextInputEditText

    private lateinit var countryTextInputLayout: TextInputLayout
    private lateinit var countryEditText: TextInputEditText


    /**
     * Always invoked with false here: on resume, whenever a text field loses focus, and after a
     * sub-country is picked. It is set through setOrderChangingEventListener.
     */
    override var orderChangingEventOccurredListener: ((Boolean) -> Unit)? = null

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        binding = FragmentDeliveryInfoBinding.inflate(layoutInflater, container, false)
        // Order matters: initView assigns the lateinit fields and fills the country text, and
        // restoreUserInformation then writes into those fields and validates them, country
        // included. Swapping these calls would touch uninitialised lateinit properties and throw.
        initPresenter()
        initView()
        restoreUserInformation()
        return binding.root
    }

    override fun onResume() {
        super.onResume()

        // Attaches this view so the presenter's validation results reach the show and hide error
        // methods; onPause detaches it again.
        presenter.subscribe(this)

        orderChangingEventOccurredListener?.invoke(false)
    }

    override fun onPause() {
        super.onPause()

        presenter.unsubscribe()
    }

    private fun initView() {
        with(binding) {
            addressLineOneTextInputLayout = tilAddress
            addressLineOneEditText = etAddress
                    .apply {
                        // On blur, validation runs before onFocusChange saves. If the presenter
                        // reports back on the main thread, Main.immediate updates the error flag
                        // before saveUserDetails reads it.
                        setOnFocusChangeListener { view, hasFocus ->
                            if (!hasFocus) {
                                presenter.validateAddressLineOne(addressLineOneEditText.editableText.toString(), true)
                            }
                            onFocusChange(hasFocus, view)
                        }
                    }

            addressLineTwoTextInputLayout = tilAddressLineTwo
            addressLineTwoEditText = etAddressLineTwo
                    .apply {
                        setOnFocusChangeListener { view, hasFocus ->
                            if (!hasFocus) {
                                presenter.validateAddressLineTwo(addressLineTwoEditText.editableText.toString(), true)
                            }
                            onFocusChange(hasFocus, view)
                        }
                    }

            zipCodeTextInputLayout = tilAddressZip
            zipCodeEditText = etAddressZip
                    .apply {
                        setOnFocusChangeListener { view, hasFocus ->
                            if (!hasFocus) {
                                presenter.validateZipCode(zipCodeEditText.editableText.toString(), true)
                            }
                            onFocusChange(hasFocus, view)
                        }
                    }

            cityTextInputLayout = tilAddressCity
            cityEditText = etAddressCity
                    .apply {
                        setOnFocusChangeListener { view, hasFocus ->
                            if (!hasFocus) {
                                presenter.validateCity(cityEditText.editableText.toString(), true)
                            }
                            onFocusChange(hasFocus, view)
                        }

                        // Returning false below lets the normal next-field action still proceed.
                        // If the state field is a non-focusable picker and still empty, its click
                        // handler opens the state list at once, because focus cannot move into it.
                        setOnEditorActionListener { view, actionId, event ->
                            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                                if (!stateEditText.isFocusable) {
                                    if (TextUtils.isEmpty(stateEditText.editableText)) {
                                        stateEditText.callOnClick()
                                    }
                                }
                            }
                            false
                        }
                    }

            stateTextInputLayout = tilAddressState
            stateEditText = etAddressState
                    .apply {
                        setOnFocusChangeListener { view, hasFocus ->
                            if (!hasFocus) {
                                presenter.validateState(stateEditText.editableText.toString(), true)
                            }
                            onFocusChange(hasFocus, view)
                        }

                        // Any editor action reaches the country check, not only DONE. Clearing
                        // focus on DONE fires this field's focus listener, which validates and
                        // saves the state.
                        setOnEditorActionListener { view, actionId, event ->
                            if (actionId == EditorInfo.IME_ACTION_DONE) {
                                view.clearFocus()
                            }
                            if (countryEditText.isEnabled) {
                                if (TextUtils.isEmpty(countryEditText.editableText)) {
                                    // Opens whichever click handler setupCountrySelector
                                    // installed: either the change-country dialog or the
                                    // sub-country picker.
                                    countryEditText.callOnClick()
                                }
                            }
                            false
                        }
                    }

            countryTextInputLayout = tilAddressCountry
            countryEditText = etAddressCountry

            // Both selectors run after every field is assigned, because they read and write
            // stateEditText and countryEditText.
            setupStateSelector()
            setupCountrySelector()
        }
    }

    private fun initPresenter() {
        presenter = DeliveryInfoPresenter()
    }

    override fun hideAddressLineOneError() {
        // Run on the main dispatcher, at once when already on the main thread, so the presenter may
        // call any show or hide method from any thread. The same applies to the methods below.
        launch(Dispatchers.Main.immediate) {
            addressLineOneTextInputLayout.isErrorEnabled = false
        }
    }

    override fun hideAddressLineTwoError() {
        launch(Dispatchers.Main.immediate) {
            addressLineTwoTextInputLayout.isErrorEnabled = false
        }
    }

    override fun hideZipCodeError() {
        launch(Dispatchers.Main.immediate) {
            zipCodeTextInputLayout.isErrorEnabled = false
        }
    }

    override fun hideCityError() {
        launch(Dispatchers.Main.immediate) {
            cityTextInputLayout.isErrorEnabled = false
        }
    }

    override fun hideStateError() {
        launch(Dispatchers.Main.immediate) {
            stateTextInputLayout.isErrorEnabled = false
        }
    }

    override fun hideCountryError() {
        launch(Dispatchers.Main.immediate) {
            countryTextInputLayout.isErrorEnabled = false
        }
    }

    override fun showAddressLineOneError() {
        launch(Dispatchers.Main.immediate) {
            addressLineOneTextInputLayout.isErrorEnabled = true
            // Both address lines share one error message resource.
            addressLineOneTextInputLayout.error = getString(R.string.error_invalid_address_line)
        }
    }

    override fun showAddressLineTwoError() {
        launch(Dispatchers.Main.immediate) {
            addressLineTwoTextInputLayout.isErrorEnabled = true
            addressLineTwoTextInputLayout.error = getString(R.string.error_invalid_address_line)
        }
    }

    override fun showZipCodeError() {
        launch(Dispatchers.Main.immediate) {
            zipCodeTextInputLayout.isErrorEnabled = true
            zipCodeTextInputLayout.error = getString(R.string.error_invalid_zip_code)
        }
    }

    override fun showCityError() {
        launch(Dispatchers.Main.immediate) {
            cityTextInputLayout.isErrorEnabled = true
            cityTextInputLayout.error = getString(R.string.error_invalid_city)
        }
    }

    override fun showStateError() {
        launch(Dispatchers.Main.immediate) {
            stateTextInputLayout.isErrorEnabled = true
            stateTextInputLayout.error = getString(R.string.error_invalid_state)
        }
    }

    override fun showCountryError() {
        launch(Dispatchers.Main.immediate) {
            countryTextInputLayout.isErrorEnabled = true
            countryTextInputLayout.error = getString(R.string.error_invalid_country)
        }
    }

    override fun restoreUserInformation() {
        // Skipped when the fragment is not attached, since resources and requireContext would
        // fail.
        if (isAdded) {
            val order = PrinticularApplication.getPrinticularOrder()
            val isUsa = GeneralUtils.getCurrentCountry(requireContext()).countryInfo.countryCode == "US"
            val isCa = GeneralUtils.getCurrentCountry(requireContext()).countryInfo.countryCode == "CA"
            val isAu = GeneralUtils.getCurrentCountry(requireContext()).countryInfo.countryCode == "AU"
            val stateNamesUS = resources.getStringArray(R.array.state_names_us)
            val stateNamesCA = resources.getStringArray(R.array.state_names_ca)
            val stateNamesAU = resources.getStringArray(R.array.state_names_au)

            var addressLineOne: String
            var addressLineTwo: String
            var postCode: String
            var city: String
            var state: String

            // A reorder with delivery fulfilment reuses the address stored on that order. Every
            // other case reads the last values saved by saveUserDetails from the same preferences
            // file.
            if (order.isReOrder && order.printService.fulfillmentType == FulfillmentType.DELIVERY) {
                addressLineOne = order.address.line1
                addressLineTwo = order.address.line2
                postCode = order.address.postcode
                city = order.address.city
                // A value shorter than three characters is treated as a code and converted with
                // StateUtil. For example, a two-letter value goes through getStateNameFromCode,
                // while a value of three or more characters is kept as is.
                state = if (order.address.state.length < 3) StateUtil.getStateNameFromCode(order.address.state) else order.address.state
            } else {
                // Without a context nothing is restored or validated, and the fields keep whatever
                // they held.
                val sP = context?.getSharedPreferences("com.galvaren.fotofirst.userdetails", Context.MODE_PRIVATE)
                        ?: return

                // Missing keys fall back to empty strings, and the elvis operators also guard
                // against a null return.
                addressLineOne = sP.getString("AddressLineOne", "") ?: ""
                addressLineTwo = sP.getString("AddressLineTwo", "") ?: ""
                postCode = sP.getString("PostCode", "") ?: ""
                city = sP.getString("City", "") ?: ""
                state = sP.getString("State", "") ?: ""
                if (state.length < 3) {
                    state = StateUtil.getStateNameFromCode(state)
                }
            }

            addressLineOneEditText.setText(addressLineOne)
            addressLineTwoEditText.setText(addressLineTwo)
            zipCodeEditText.setText(postCode)
            cityEditText.setText(city)

            // We do this restriction for countries with auto suggestions, for other countries we will allow people to type their state name.
            if (stateNamesUS.contains(state) && isUsa || stateNamesCA.contains(state) && isCa || stateNamesAU.contains(state) && isAu) {
                stateEditText.setText(state)
            } else if (!isUsa && !isCa && !isAu) {
                stateEditText.setText(state)
            }

            // All six fields are validated with showErrors false, unlike the focus listeners,
            // which pass true. Country is validated against the text that setupCountrySelector
            // already filled in.
            presenter.validateAddressLineOne(addressLineOneEditText.editableText.toString(), false)
            presenter.validateAddressLineTwo(addressLineTwoEditText.editableText.toString(), false)
            presenter.validateZipCode(zipCodeEditText.editableText.toString(), false)
            presenter.validateCity(cityEditText.editableText.toString(), false)
            presenter.validateState(stateEditText.editableText.toString(), false)
            presenter.validateCountry(countryEditText.editableText.toString(), false)
        }
    }

    override fun setOrderChangingEventListener(unit: (Boolean) -> Unit) {
        orderChangingEventOccurredListener = unit
    }

    override fun setupCountrySelector() {
        if (isAdded) {
            val order = PrinticularApplication.getPrinticularOrder()
            // Without country settings the country field is left untouched and no click handler is
            // installed.
            val countrySettings = PrintServiceUtils.getCountrySettingsRespectReorder(requireContext(), order)
                    ?: return
            val countryCode = GeneralUtils.getSavedCountryCode(context)
            val countries = Country.getAllCountries()
            // The code to match is chosen as follows. With sub-countries allowed it is the saved
            // country code, otherwise the settings' own code. The comparison ignores case, so a
            // code "US" matches "us".
            val country = countries.firstOrNull { country ->
                country.code.equals(if (countrySettings.countryInfo.isIncludeSubCountries) countryCode else countrySettings.countryInfo.countryCode, ignoreCase = true)
            }

            // When no country matches, the field is cleared, which the later validateCountry call
            // then sees.
            countryEditText.setText(country?.name ?: "")

            if (!countrySettings.countryInfo.isIncludeSubCountries) {
                // A fixed country cannot be picked here. The dialog's negative button finishes
                // this activity and opens Settings, while the positive button has no callback
                // attached.
                countryEditText.setOnClickListener {
                    MaterialDialog.Builder(requireContext())
                            .title(R.string.change_country_dialog_title)
                            .content(R.string.change_country_dialog_body)
                            .positiveText(R.string.change_country_dialog_positive)
                            .negativeText(R.string.change_country_dialog_negative)
                            .onNegative { _, _ ->
                                tracker?.logEvent("Tracking", "go_to_settings_screen", "go to settings screen from place order screen", null)
                                activity?.finish()
                                startActivity(Intent(requireContext(), SettingsActivity::class.java))
                            }
                            .build().show()
                }
            } else {
                if (country != null) {
                    // Re-saves the saved code only when it resolved to a known country.
                    GeneralUtils.saveCountryInfo(context, countryCode)
                }

                // The sub-country list is computed once at setup and reused by every picker opened
                // below.
                val subCountries = presenter.getSubCountries(countries, countrySettings)

                countryEditText.setOnClickListener {
                    // Clear focus from the currently focused view
                    (context as Activity?)?.currentFocus?.clearFocus()

                    // Create a new instance of CountryPicker and set the CountryPickerListner
                    val picker = CountryPicker.newInstance("")
                    picker.setCountriesList(subCountries)
                    // Picking a sub-country stores its code and notifies the listener, but does
                    // not call validateCountry; that happens on the next updateViews or restore.
                    picker.setListener { name, code, dialCode, flagDrawableResID ->
                        countryEditText.setText(name)
                        GeneralUtils.saveCountryInfo(context, code)
                        orderChangingEventOccurredListener?.invoke(false)
                        picker.dismiss()
                    }

                    // The click can arrive after the fragment is detached, and
                    // parentFragmentManager would then throw.
                    if (isAdded) {
                        picker.show(parentFragmentManager, "COUNTRY_PICKER")
                    }
                }
            }
        }
    }

    /**
     * Re-runs validation on all six fields with the caller's showErrors flag, the same sequence
     * restoreUserInformation uses.
     */
    override fun updateViews(showErrors: Boolean, viewToRequestFocus: Int) {
        presenter.validateAddressLineOne(addressLineOneEditText.editableText.toString(), showErrors)
        presenter.validateAddressLineTwo(addressLineTwoEditText.editableText.toString(), showErrors)
        presenter.validateZipCode(zipCodeEditText.editableText.toString(), showErrors)
        presenter.validateCity(cityEditText.editableText.toString(), showErrors)
        presenter.validateState(stateEditText.editableText.toString(), showErrors)
        presenter.validateCountry(countryEditText.editableText.toString(), showErrors)
    }

    override fun setupStateSelector() {
        if (isAdded) {
            // The current country code is lowercased before matching, so "US" and "us" both select
            // the US array. Any other country has no list and keeps free-text entry.
            val stateArrayResource = when (GeneralUtils.getCurrentCountry(context).countryInfo.countryCode.lowercase()) {
                "us" -> {
                    R.array.state_names_us
                }
                "ca" -> {
                    R.array.state_names_ca
                }
                "au" -> {
                    R.array.state_names_au
                }
                else -> {
                    null
                }
            }

            if (stateArrayResource != null) {
                // A non-focusable field never opens the keyboard, so taps go to the click
                // listener. The city field's IME handler checks this flag to decide whether to
                // open the list.
                stateEditText.isFocusable = false
                stateEditText.setOnClickListener {
                    // Clear focus from the currently focused view
                    (context as Activity?)?.currentFocus?.clearFocus()
                    MaterialDialog.Builder(requireContext())
                            .items(stateArrayResource)
                            .itemsCallback { dialog, view, position, text ->
                                stateEditText.setText(text)
                                DeliveryInfoState.addressState = text.toString()
                                // The field never gains focus, so its focus listener never fires.
                                // These two calls perform the validate-then-save step by hand.
                                presenter.validateState(stateEditText.editableText.toString(), true)
                                onFocusChange(false, stateEditText)
                            }
                            .show()
                }
            }
        }
    }

    private fun onFocusChange(hasFocus: Boolean, view: View) {
        // Losing focus persists the form and notifies the listener. Gaining focus only moves the
        // cursor to the end of the existing text.
        if (!hasFocus) {
            saveUserDetails()

            orderChangingEventOccurredListener?.invoke(false)
        } else {
            // The cast throws for anything else, but every caller passes one of this fragment's
            // TextInputEditText fields.
            view as TextInputEditText
            view.setSelection(view.length())
        }
    }

    private fun saveUserDetails() {
        if (isAdded) {
            // Writes to the same preferences file that restoreUserInformation reads. Country is
            // not part of this save; it is stored through GeneralUtils.saveCountryInfo.
            presenter.saveUserDetails(
                    requireContext().getSharedPreferences("com.galvaren.fotofirst.userdetails", Context.MODE_PRIVATE),
                    (if (!addressLineOneTextInputLayout.isErrorEnabled) addressLineOneEditText.editableText.toString() else null) ?: "",
                    (if (!addressLineTwoTextInputLayout.isErrorEnabled) addressLineTwoEditText.editableText.toString() else null) ?: "",
                    (if (!zipCodeTextInputLayout.isErrorEnabled) zipCodeEditText.editableText.toString() else null) ?: "",
                    (if (!cityTextInputLayout.isErrorEnabled) cityEditText.editableText.toString() else null) ?: "",
                    (if (!stateTextInputLayout.isErrorEnabled) stateEditText.editableText.toString() else null) ?: ""
            )
        }
    }
}
