/*
 * Declares the presenter and view pair for confirming a registration: the presenter checks the
 * passwords and submits the token, and the view shows errors or success.
 */
package com.zenvatia.printicularandroid.screen.registerconfirm

import androidx.annotation.StringRes
import com.zenvatia.printicularandroid.core.BaseView

interface RegisterConfirmContract {
    interface Presenter {
        fun subscribe(view: View)
        fun unsubscribe()
        suspend fun registerConfirm(email: String, password: String, passwordConfirm: String, token: String)
    }

    interface View: BaseView {
        fun showPasswordErrorMessage(@StringRes stringRes: Int)
        fun onRegisterClick()
        fun onRegisterConfirmRequestSuccess()
    }
}
