/*
 * Defines the change-password screen's contract: the presenter validates and submits a new
 * password, and reports success or a failure message to a view it holds between subscribe and
 * unsubscribe.
 */
package com.zenvatia.printicularandroid.screen.changepassword

import com.zenvatia.printicularandroid.core.BaseView

interface ChangePasswordContract {
    interface View : BaseView {
        fun onPasswordChangeFailure(error: String?)
        fun onPasswordChangeSuccess()
    }

    interface Presenter {
        suspend fun changePassword(password: String, passwordConfirm: String)
        fun isLoggedIn(): Boolean
        fun subscribe(view: View)
        fun unsubscribe()
    }
}
