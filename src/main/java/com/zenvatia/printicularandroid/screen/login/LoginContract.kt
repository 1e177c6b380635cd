/*
 * Defines the login screen's view and presenter pair: the presenter holds a view between subscribe
 * and unsubscribe and drives its email and password error toggles and login outcome callbacks.
 */
package com.zenvatia.printicularandroid.screen.login

import com.zenvatia.printicularandroid.core.BaseView

interface LoginContract {

    interface View : BaseView {

        fun showErrorOnEmail()
        fun hideErrorOnEmail()
        fun showErrorOnPassword()
        fun hideErrorOnPassword()

        fun onLoginClicked()
        fun onRegisterClicked()
        fun onLoginRequestSuccess()
        fun onLoginRequestFailure(error: String?)
    }

    interface Presenter {

        fun subscribe(view: View)
        fun unsubscribe()

        suspend fun login(email: String?, password: String?)
    }
}
