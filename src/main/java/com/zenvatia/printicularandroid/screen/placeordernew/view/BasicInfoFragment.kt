/*
 * Collects the customer's name, email and phone for an order and keeps them in a private
 * shared-preferences file. onCreateView binds the fields, creates the presenter, refills the
 * fields from that file and validates them, in that order, because restoring needs both the views
 * and the presenter. Blurring a field, the keyboard's Done key and updateViews send the text to
 * the presenter for validation, and the show/hide error methods change the layouts on the main
 * thread. Each save stores an empty string for any field whose layout currently shows an error, so
 * invalid input is not kept.
 */
package com.zenvatia.printicularandroid.screen.placeordernew.view

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.galvaren.printicularsdk.UserAccountSdk
import com.galvaren.printicularsdk.model.jsonapi.types.FulfillmentType
import com.zenvatia.printicularandroid.PrinticularApplication
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.databinding.FragmentPlaceOrderBasicInfoBinding
import com.zenvatia.printicularandroid.screen.BaseFragment
import com.zenvatia.printicularandroid.screen.placeordernew.PlaceOrderNewContract
import com.zenvatia.printicularandroid.screen.placeordernew.presenter.BasicInfoPresenter
import com.zenvatia.printicularandroid.util.GeneralUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BasicInfoFragment : BaseFragment(), PlaceOrderNewContract.BasicInfoView {
    /**
     * Assigned in initPresenter; as a lateinit property, any use before that assignment throws,
     * which is why onCreateView creates it before restoring or subscribing.
     */
    private lateinit var presenter: PlaceOrderNewContract.BasicInfoPresenter

    private lateinit var binding: FragmentPlaceOrderBasicInfoBinding

    /**
     * Set from the binding in initView; saveUserDetails also reads each layout's isErrorEnabled to
     * decide whether that field's text is stored or replaced by an empty string.
     */
    private lateinit var nameTextInputEditText: TextInputEditText
    private lateinit var nameTextInputLayout: TextInputLayout
    private lateinit var emailTextInputEditText: TextInputEditText
    private lateinit var emailTextInputLayout: TextInputLayout
    private lateinit var phoneTextInputEditText: TextInputEditText
    private lateinit var phoneTextInputLayout: TextInputLayout

    /**
     * Called with false by onFocusChange each time one of the three fields loses focus; replaced
     * through setOrderChangingEventListener.
     */
    override var orderChangingEventOccurredListener: ((Boolean) -> Unit)? = null

    //region Fragment's methods
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentPlaceOrderBasicInfoBinding.inflate(layoutInflater, container, false)
        // initView must run first so the listeners and field references exist, and initPresenter
        // must run before restoreUserInformation, which formats and validates through the
        // presenter.
        initView()
        initPresenter()
        restoreUserInformation()
        // Also called from onResume, so the first display subscribes twice; onPause unsubscribes.
        presenter.subscribe(this)

        // The same preference file that restoreUserInformation reads and saveUserDetails writes;
        // nothing is requested when the fragment has no context.
        context?.getSharedPreferences(
            "com.galvaren.fotofirst.userdetails", Context.MODE_PRIVATE
        )?.let {
            presenter.getUserDetails(it)
        }

        return binding.root
    }

    override fun onResume() {
        super.onResume()

        // Paired with the unsubscribe in onPause, so the view is attached to the presenter only
        // while the fragment is resumed.
        presenter.subscribe(this)
    }

    override fun onPause() {
        super.onPause()

        presenter.unsubscribe()
    }
    //endregion

    //region BasicInfoView's methods
    override fun setUserDetails(name: String?, email: String?, phone: String?) {
        // This callback may arrive after the fragment is detached, where requireContext below
        // would throw.
        if (!isAdded) {
            return
        }

        nameTextInputEditText.setText(name)

        emailTextInputEditText.setText(email)

        // A null phone becomes an empty string before it is formatted for the current country's
        // code.
        phoneTextInputEditText.setText(
            presenter.formatPhoneNumber(
                phone ?: "", GeneralUtils.getCurrentCountry(requireContext()).countryInfo.countryCode
            )
        )

        // Validates with false as the last argument, the same flag updateViews passes as
        // showErrors.
        presenter.validateUserName(nameTextInputEditText.editableText.toString(), false)
        presenter.validateEmail(emailTextInputEditText.editableText.toString(), false)
        // The print service id is parsed as an Int, and a non-numeric id is passed as 0.
        presenter.validatePhone(
            phoneTextInputEditText.editableText.toString(),
            PrinticularApplication.getPrinticularOrder().printService.id.toIntOrNull()
                ?: 0,
            GeneralUtils.getCurrentCountry(context).countryInfo.countryCode,
            false
        )
    }

    override fun restoreUserInformation() {
        // Returns without touching the fields when the fragment has no context.
        val userDetails = context?.getSharedPreferences(
            "com.galvaren.fotofirst.userdetails", Context.MODE_PRIVATE
        ) ?: return

        // Keys missing from the file default to an empty string.
        nameTextInputEditText.setText(
            userDetails.getString(
                "UserName", ""
            )
        )
        emailTextInputEditText.setText(
            userDetails.getString(
                "EmailAddress", ""
            )
        )

        // context was checked above, so the not-null assertion relies on that same check.
        phoneTextInputEditText.setText(
            presenter.formatPhoneNumber(
                userDetails.getString(
                    "PhoneNumber", ""
                ) ?: "", GeneralUtils.getCurrentCountry(context!!).countryInfo.countryCode
            )
        )

        presenter.validateUserName(nameTextInputEditText.editableText.toString(), false)
        presenter.validateEmail(emailTextInputEditText.editableText.toString(), false)
        presenter.validatePhone(
            phoneTextInputEditText.editableText.toString(),
            PrinticularApplication.getPrinticularOrder().printService.id.toIntOrNull()
                ?: 0,
            GeneralUtils.getCurrentCountry(context).countryInfo.countryCode,
            false
        )
    }

    /**
     * Replaces the text and puts the cursor at the end, for example text of length 9 puts the
     * cursor at position 9.
     */
    override fun setPhoneNumberText(phoneNumber: String) {
        phoneTextInputEditText.setText(phoneNumber)
        phoneTextInputEditText.setSelection(phoneNumber.length)
    }

    override fun hideUserNameError() {
        // Main.immediate runs the block at once when already on the main thread and otherwise
        // posts it there.
        launch(Dispatchers.Main.immediate) {
            nameTextInputLayout.isErrorEnabled = false
        }
    }

    override fun hideEmailError() {
        launch(Dispatchers.Main.immediate) {
            emailTextInputLayout.isErrorEnabled = false
        }
    }

    override fun hidePhoneError() {
        if (!isAdded) {
            return
        }

        launch(Dispatchers.Main.immediate) {
            with(phoneTextInputEditText) {
                // The cursor is read before setText, which resets the selection, and it is
                // restored only while the field has focus.
                val cursorPosition = selectionEnd
                phoneTextInputLayout.isErrorEnabled = false
                // Hiding the phone error also reformats the current text for the country code.
                setText(
                    presenter.formatPhoneNumber(
                        editableText.toString(),
                        GeneralUtils.getCurrentCountry(requireContext()).countryInfo.countryCode
                    )
                )

                if (hasFocus()) {
                    setSelection(cursorPosition)
                }
            }
        }
    }

    override fun showUserNameError() {
        launch(Dispatchers.Main.immediate) {
            // Enabling the error also makes saveUserDetails store an empty name until the error is
            // hidden.
            nameTextInputLayout.isErrorEnabled = true
            nameTextInputLayout.error = getString(R.string.error_enter_first_and_last_name)
        }
    }

    override fun showEmailError() {
        launch(Dispatchers.Main.immediate) {
            emailTextInputLayout.isErrorEnabled = true
            emailTextInputLayout.error = getString(R.string.error_email_invalid)
        }
    }

    override fun showPhoneError() {
        launch(Dispatchers.Main.immediate) {
            phoneTextInputLayout.isErrorEnabled = true
            phoneTextInputLayout.error = getString(R.string.error_number_invalid)
        }
    }

    override fun setOrderChangingEventListener(unit: (Boolean) -> Unit) {
        // Stores the callback that onFocusChange invokes with false after a field loses focus.
        orderChangingEventOccurredListener = unit
    }

    override fun updateViews(showErrors: Boolean, viewToRequestFocus: Int) {
        presenter.validateUserName(nameTextInputEditText.editableText.toString(), showErrors)
        presenter.validateEmail(emailTextInputEditText.editableText.toString(), showErrors)
        // Phone validation needs a context for the country lookup, so it is skipped when there is
        // none or the activity is finishing.
        if (context != null) {
            val activity = activity
            if (activity == null || !activity.isFinishing) {
                presenter.validatePhone(
                    phoneTextInputEditText.editableText.toString(),
                    PrinticularApplication.getPrinticularOrder().printService.id.toIntOrNull()
                        ?: 0,
                    GeneralUtils.getCurrentCountry(context).countryInfo.countryCode,
                    showErrors
                )
            }
        }

        // Details are saved only on the pass that does not show errors.
        if (!showErrors) {
            saveUserDetails()
        }
    }
    //endregion

    //region Private methods

    /**
     * Initializes the information layout for the view. This layout consists of an
     * information input form that allows users to enter personal information into text fields
     * for the order.
     */
    private fun initView() {
        nameTextInputLayout = binding.tilName
        nameTextInputEditText = binding.etName
        // On blur, validates with errors shown, then onFocusChange saves and notifies the
        // listener.
        nameTextInputEditText.setOnFocusChangeListener { view, hasFocus ->
            if (!hasFocus) {
                presenter.validateUserName(nameTextInputEditText.editableText.toString(), true)
            }

            onFocusChange(hasFocus, view)
        }

        emailTextInputLayout = binding.tilEmail
        emailTextInputEditText = binding.etEmail
        emailTextInputEditText.setOnFocusChangeListener { view, hasFocus ->
            if (!hasFocus) {
                presenter.validateEmail(emailTextInputEditText.editableText.toString(), true)
            }

            onFocusChange(hasFocus, view)
        }

        phoneTextInputLayout = binding.tilPhone
        phoneTextInputEditText = binding.etPhone
        phoneTextInputEditText.setOnFocusChangeListener { view, hasFocus ->
            if (!hasFocus && context != null) {
                val activity = activity
                if (activity == null || !activity.isFinishing) {
                    presenter.validatePhone(
                        phoneTextInputEditText.editableText.toString(),
                        PrinticularApplication.getPrinticularOrder().printService.id.toIntOrNull()
                            ?: 0,
                        GeneralUtils.getCurrentCountry(context).countryInfo.countryCode,
                        true
                    )
                }
            }

            onFocusChange(hasFocus, view)
        }
        // Done clears focus, which fires the focus listener above so the number is validated and
        // saved; returning false leaves the default editor-action handling in place.
        phoneTextInputEditText.setOnEditorActionListener { view, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                view.clearFocus()
            }

            return@setOnEditorActionListener false
        }

        // For delivery orders the keyboard offers Next instead of finishing the form.
        if (PrinticularApplication.getPrinticularOrder()?.printService?.fulfillmentType
                == FulfillmentType.DELIVERY
        ) {
            phoneTextInputEditText.imeOptions = EditorInfo.IME_ACTION_NEXT
        }

        // Live formatting while typing is installed only when the current country code is US.
        if (GeneralUtils.getCurrentCountry(context).countryInfo.countryCode == "US") {
            phoneTextInputEditText.addTextChangedListener(object : TextWatcher {
                // Text length before each edit; afterTextChanged compares it with the new length
                // to detect deletion, for example going from 4 characters to 3 gives 3 < 4, so the
                // presenter is told characters were removed.
                private var sequenceLength: Int = 0

                override fun afterTextChanged(editable: Editable?) {
                    presenter.preFormatPhoneNumber(
                        editable.toString(), (editable?.length ?: 0) < sequenceLength
                    )
                }

                override fun beforeTextChanged(
                    seq: CharSequence?, start: Int, count: Int, after: Int
                ) {
                    sequenceLength = seq?.length ?: 0
                }

                override fun onTextChanged(
                    seq: CharSequence?, start: Int, before: Int, count: Int
                ) = Unit
            })
        }
    }

    /**
     * Initializes the presenter for the current class using the current
     * UserAccountSdk instance.
     */
    private fun initPresenter() {
        // Leaves the presenter unassigned when the fragment is not added.
        if (!isAdded) {
            return
        }
        // The presenter wraps the account SDK instance obtained from the fragment's context.
        presenter = BasicInfoPresenter(UserAccountSdk.getInstance(requireContext()))
    }

    /**
     * On focus loss saves user details and notifies the order changing listener; on focus gain
     * moves the cursor to the end of the text.
     */
    private fun onFocusChange(hasFocus: Boolean, view: View) {
        if (!hasFocus) {
            saveUserDetails()

            orderChangingEventOccurredListener?.invoke(false)
        } else {
            (view as TextInputEditText).setSelection(view.length())
        }
    }

    /**
     * Saves the current user details in shared preferences, storing an empty value for any
     * field that shows an error.
     */
    private fun saveUserDetails() {
        val name = if (nameTextInputLayout.isErrorEnabled) {
            null
        } else {
            nameTextInputEditText.editableText.toString()
        }
        val email = if (emailTextInputLayout.isErrorEnabled) {
            null
        } else {
            emailTextInputEditText.editableText.toString()
        }
        val number = if (phoneTextInputLayout.isErrorEnabled) {
            null
        } else {
            phoneTextInputEditText.editableText.toString()
        }

        // Uses the name field's context, so this does not depend on the fragment still having a
        // context.
        val userDetails = nameTextInputEditText.context.getSharedPreferences(
            "com.galvaren.fotofirst.userdetails", Context.MODE_PRIVATE
        )

        // Error fields arrive here as null and are written as empty strings; the presenter
        // performs the write.
        presenter.saveUserDetails(userDetails, name ?: "", email ?: "", number ?: "")
    }
    //endregion
}
