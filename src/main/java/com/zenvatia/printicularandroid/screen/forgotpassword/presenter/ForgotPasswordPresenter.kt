/*
 * Sends a reset-password code through the user-account SDK and relays the result to whichever view
 * is currently subscribed. subscribe and unsubscribe set and clear one nullable view reference,
 * which the callback reads when it fires. A result that arrives while no view is attached is
 * dropped.
 */
package com.zenvatia.printicularandroid.screen.forgotpassword.presenter

import com.galvaren.printicularsdk.UserAccountSdk
import com.galvaren.printicularsdk.api.callback.PrinticularCallback
import com.galvaren.printicularsdk.model.PrinticularSdkError
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.AccountForgotResponse
import com.zenvatia.printicularandroid.screen.forgotpassword.ForgotPasswordContract

class ForgotPasswordPresenter constructor(private val sdk: UserAccountSdk) :
    ForgotPasswordContract.Presenter {
    var view: ForgotPasswordContract.View? = null

    override fun subscribe(view: ForgotPasswordContract.View) {
        this.view = view
    }

    override fun unsubscribe() {
        view = null
    }

    override suspend fun resetPassword(email: String) {
        sdk.sendResetPasswordCode(email, object : PrinticularCallback<AccountForgotResponse> {
            override fun onSuccess(account: AccountForgotResponse) {
                view?.onResetPasswordSuccess()
            }

            override fun onFailure(error: PrinticularSdkError?) {
                // A null error gives a null message to showErrorMessage.
                view?.showErrorMessage(error?.msg)
            }
        })
    }

}
