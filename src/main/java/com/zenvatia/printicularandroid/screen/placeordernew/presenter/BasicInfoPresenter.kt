/*
 * Validates the name, email and phone fields and records each result in the shared BasicInfoState
 * object. A valid field stores its value and an invalid one stores null. A view is attached with
 * subscribe and detached with unsubscribe. Every view call goes through a nullable reference, so
 * validation run while detached still updates state but shows nothing. User details reach the view
 * through setUserDetails, either from the SharedPreferences keys written by saveUserDetails or
 * from a ClientUser. Phone text is reshaped during typing by preFormatPhoneNumber and formatted
 * for display by formatPhoneNumber.
 */
package com.zenvatia.printicularandroid.screen.placeordernew.presenter

import android.content.SharedPreferences
import android.telephony.PhoneNumberUtils
import android.util.Patterns

import com.galvaren.printicularsdk.UserAccountSdk
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.ClientUser
import com.zenvatia.printicularandroid.screen.placeordernew.PlaceOrderNewContract
import com.zenvatia.printicularandroid.screen.placeordernew.model.BasicInfoState
import com.zenvatia.printicularandroid.settings.PhoneNumberValidation

import java.util.regex.Pattern

class BasicInfoPresenter(private val sdk: UserAccountSdk)
    : PlaceOrderNewContract.BasicInfoPresenter {

    var view: PlaceOrderNewContract.BasicInfoView? = null

    override fun subscribe(view: PlaceOrderNewContract.BasicInfoView) {
        this.view = view
    }

    override fun unsubscribe() {
        view = null
    }

    override fun validateUserName(value: String, showErrors: Boolean) {
        // A name is valid when its trimmed text splits on spaces into more than one piece: "Ann
        // Lee" gives 2 pieces and is valid, while "Ann" gives 1 and is not.
        BasicInfoState.validName = !value.trim().isBlank() && value.trim().split(" ").size > 1
        if (!BasicInfoState.validName) {
            // Errors appear only when showErrors is set, but a valid value always hides its error.
            if (showErrors) {
                view?.showUserNameError()
            }
            BasicInfoState.name = null
        } else {
            view?.hideUserNameError()
            // The untrimmed input is stored as given.
            BasicInfoState.name = value
        }
    }

    override fun validateEmail(value: String, showErrors: Boolean) {
        // The whole string must match Android's Patterns.EMAIL_ADDRESS, not just a part of it.
        BasicInfoState.validEmail = !value.isBlank() && Patterns.EMAIL_ADDRESS.matcher(value).matches()
        if (!BasicInfoState.validEmail) {
            if (showErrors) {
                view?.showEmailError()
            }
            BasicInfoState.email = null
        } else {
            view?.hideEmailError()
            BasicInfoState.email = value
        }
    }

    override fun validatePhone(value: String, printServiceId: Int, countryCode: String, showErrors: Boolean) {
        val phone = value.trim()
        // Validation runs on the normalized number for the given print service and country, but
        // the stored phone is the trimmed text before normalizing.
        BasicInfoState.validPhone = phone.isNotBlank() &&
                PhoneNumberValidation.validate(printServiceId, countryCode, PhoneNumberValidation.normalizeNumber(phone))
        if (!BasicInfoState.validPhone) {
            if (showErrors) {
                view?.showPhoneError()
            }
            BasicInfoState.phone = null
        } else {
            view?.hidePhoneError()
            BasicInfoState.phone = phone
        }
    }

    override fun formatPhoneNumber(phoneNumber: String, countryCode: String): String {
        return when {
            "ROW".equals(countryCode, true) || "EU".equals(countryCode, true) -> phoneNumber
            phoneNumber.isBlank() -> ""
            else -> (PhoneNumberUtils.formatNumber(phoneNumber, countryCode) ?: "")
        }
    }

    override fun getUserDetails(preferences: SharedPreferences) {
        getUserDetailsFromPreferences(preferences)
    }

    override fun saveUserDetails(preferences: SharedPreferences, name: String, email: String, phone: String) {
        // These keys must match the ones read in getUserDetailsFromPreferences. apply writes in
        // the background without reporting failure.
        preferences.edit().also {
            it.putString("UserName", name)
            it.putString("EmailAddress", email)
            it.putString("PhoneNumber", phone)
            it.apply()
        }
    }

    override fun preFormatPhoneNumber(phoneNumber: String, isDeleting: Boolean) {
        // Runs only when the text does not already start with the full "(ddd) ddd-dddd" shape, has
        // at least 3 characters, and the user is not deleting.
        if (!Pattern.compile("^[(][\\d]{3}[)][ ][\\d]{3}[-][\\d]{4}").matcher(phoneNumber).find()
                && phoneNumber.length >= 3 && !isDeleting) {
            val sb = StringBuilder(phoneNumber.replace("\\D", ""))
            var format = false
            // Three leading digits get wrapped in parentheses and followed by a space; for example
            // "555" becomes "(555) ".
            if (Pattern.compile("^[\\d]{3}").matcher(sb).find()) {
                sb.insert(0, "(").insert(4, ")").append(" ")
                format = true
            }

            // Text that is exactly "(ddd) ddd" gets a dash; for example "(555) 123" becomes "(555)
            // 123-".
            if (Pattern.compile("^[(][\\d]{3}[)][ ][\\d]{3}$").matcher(sb).find()) {
                sb.append("-")
                format = true
            }

            // The view text is replaced only when one of the steps changed it.
            if (format) {
                view?.setPhoneNumberText(sb.toString())
            }
        }
    }

    /**
     * Called by UserDetailsCallback when the account request returns a user; the fields are passed
     * to the view unchanged.
     */
    internal fun getUserDetailsFromClientUser(clientUser: ClientUser) {
        val name = clientUser.name
        val emailAddress = clientUser.emailAddress
        val phoneNumber = clientUser.phoneNumber
        view?.setUserDetails(name, emailAddress, phoneNumber)
    }

    internal fun getUserDetailsFromPreferences(sharedPreferences: SharedPreferences) {
        // Missing keys or stored nulls become empty strings, so the view never receives null.
        val name = sharedPreferences.getString("UserName", "") ?: ""
        val email = sharedPreferences.getString("EmailAddress", "") ?: ""
        val phone = sharedPreferences.getString("PhoneNumber", "") ?: ""
        view?.setUserDetails(name, email, phone)
    }
}
