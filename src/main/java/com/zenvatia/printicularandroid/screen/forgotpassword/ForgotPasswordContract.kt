/*
 * Declares the view and presenter roles for requesting a password reset, with the view attached
 * through subscribe.
 */
package com.zenvatia.printicularandroid.screen.forgotpassword

import com.zenvatia.printicularandroid.core.BaseView

interface ForgotPasswordContract {
    interface View : BaseView {
        fun onResetPasswordSuccess()
    }

    interface Presenter {
        suspend fun resetPassword(email: String)

        fun subscribe(view: View)

        fun unsubscribe()
    }
}
