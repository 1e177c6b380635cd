/*
 * Handles the code step of a password reset. A blank code is rejected locally; otherwise the code
 * and email go to the SDK with its boolean argument false, and a successful response passes its
 * token to the view. Resending asks the SDK for a new reset code. Results reach the view only
 * while one is subscribed.
 */
package com.zenvatia.printicularandroid.screen.verification.presenter

import com.galvaren.printicularsdk.UserAccountSdk
import com.galvaren.printicularsdk.api.callback.PrinticularCallback
import com.galvaren.printicularsdk.model.PrinticularSdkError
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.AccountForgotResponse
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.AccountVerifyCodeResponse
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.screen.verification.VerificationContract

class ForgotPasswordVerificationPresenter(
    private val sdk: UserAccountSdk
) : VerificationContract.Presenter {
    /**
     * Null until subscribe and after unsubscribe; each callback reads it when it fires, so results
     * that arrive after unsubscribe are dropped.
     */
    var view: VerificationContract.View? = null

    override fun subscribe(view: VerificationContract.View) {
        this.view = view
    }

    override fun unsubscribe() {
        this.view = null
    }

    override suspend fun sendVerifyCode(code: String, email: String) {
        if (code.isBlank()) {
            this@ForgotPasswordVerificationPresenter.view?.showErrorMessage(R.string.error_blank_verification_code)
            return
        }
        sdk.verifyCode(code, email, false, object : PrinticularCallback<AccountVerifyCodeResponse> {
            override fun onSuccess(response: AccountVerifyCodeResponse?) {
                // A missing response, or one not marked as a success, is shown as an error with no
                // message.
                if (response?.isSuccess == true) view?.onVerifySuccess(response.token)
                else view?.showErrorMessage(null)
            }

            override fun onFailure(error: PrinticularSdkError?) {
                view?.showErrorMessage(error?.msg)
            }
        })
    }

    override suspend fun resendVerificationCode(email: String) {
        sdk.sendResetPasswordCode(email, object : PrinticularCallback<AccountForgotResponse> {
            override fun onSuccess(response: AccountForgotResponse?) {
                // The response body is not read; any successful call counts as a resent code.
                view?.onResendSuccess()
            }

            override fun onFailure(error: PrinticularSdkError?) {
                view?.showErrorMessage(error?.msg)
            }
        })
    }
}
