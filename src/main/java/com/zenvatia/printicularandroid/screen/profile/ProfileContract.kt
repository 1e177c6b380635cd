/*
 * Defines what the profile presenter and view provide to each other. The presenter loads and
 * updates the account, reports login state and logs out. The view gets success and failure
 * callbacks, per-field validation errors and a request to return to login.
 */
package com.zenvatia.printicularandroid.screen.profile

import androidx.annotation.StringRes
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.ClientUser
import com.zenvatia.printicularandroid.core.BaseView

interface ProfileContract {

    interface View : BaseView {
        fun onUpdateUserSuccess(user: ClientUser)
        fun onUpdateUserFailure(error: String?)
        fun updateUpdateDetails()
        /**
         * Validation messages are passed as string resource ids, not as text.
         */
        fun showNameErrorMessage(@StringRes error: Int)
        fun showEmailErrorMessage(@StringRes error: Int)
        fun showPhoneErrorMessage(@StringRes error: Int)
        fun revertToLoginScreen(errorMessage: String)
        fun onGetUserRequestFailure(error: String?)
        fun onGetUserRequestSuccess(user: ClientUser)
    }

    interface Presenter {
        suspend fun updateUser(name: String, phoneNumber: String, emailAddress: String)
        suspend fun getUser()
        fun isLoggedIn(): Boolean
        fun logout()
        fun subscribe(view: View)
        fun unsubscribe()
    }
}
