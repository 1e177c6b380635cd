/*
 * Pairs a presenter that checks login state and submits a password reset with a view that receives
 * the token and the reset's outcome.
 */
package com.zenvatia.printicularandroid.screen.resetpassword

import com.zenvatia.printicularandroid.core.BaseView

interface ResetPasswordContract {
    interface Presenter {
        fun subscribe(view: View)
        fun unsubscribe()
        fun isLoggedIn(): Boolean
        suspend fun resetPassword(token: String, password: String, passwordConfirm: String)
    }

    interface View: BaseView {
        fun onResetFailure(error: String?)
        fun onResetSuccess()
        fun handleToken(token: String)
    }
}
