/*
 * Pairs a verification screen with its presenter. The view subscribes, the presenter's suspend
 * calls submit or resend a code for an email, and results come back through the view's callbacks.
 */
package com.zenvatia.printicularandroid.screen.verification

import com.zenvatia.printicularandroid.core.BaseView

interface VerificationContract {
    interface View : BaseView {
        fun onVerifySuccess(token: String)
        fun onResendSuccess()
        fun showEmailSnackBar(email: String)
        fun onNextClicked()
        fun onResendClicked()
    }

    interface Presenter {
        fun subscribe(view: View)
        fun unsubscribe()
        suspend fun sendVerifyCode(code: String, email: String)
        suspend fun resendVerificationCode(email: String)
    }
}
