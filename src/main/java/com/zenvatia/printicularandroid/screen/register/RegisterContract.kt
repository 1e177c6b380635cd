/*
 * Specifies the registration exchange: the presenter sends an email address to register, and the
 * view learns whether the request succeeded.
 */
package com.zenvatia.printicularandroid.screen.register

import com.zenvatia.printicularandroid.core.BaseView

interface RegisterContract {

    interface View : BaseView {
        fun onRegisterRequestSuccess()
        fun onRegisterRequestFailure(error: String?)
        fun onRegisterClick()
    }

    interface Presenter {
        suspend fun register(email: String)
        fun subscribe(view: RegisterContract.View)
        fun unsubscribe()
    }
}
