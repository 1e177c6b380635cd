/*
 * Handles the code step of account registration. A blank code is rejected locally; otherwise the
 * code and email go to the SDK with its boolean argument true, and a successful response passes
 * its token to the view. Resending calls the SDK's register again with the same email. Results
 * reach the view only while one is subscribed.
 */
package com.zenvatia.printicularandroid.screen.verification.presenter

import com.galvaren.printicularsdk.UserAccountSdk
import com.galvaren.printicularsdk.api.callback.PrinticularCallback
import com.galvaren.printicularsdk.model.PrinticularSdkError
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.AccountRegistrationResponse
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.AccountVerifyCodeResponse
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.screen.verification.VerificationContract

class RegistrationVerificationPresenter(
    private val sdk: UserAccountSdk
) : VerificationContract.Presenter {

    /**
     * Set by subscribe and cleared by unsubscribe; callbacks read it when they fire, not when the
     * request starts.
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
            this.view?.showErrorMessage(R.string.error_blank_verification_code)
            return
        }
        sdk.verifyCode(code, email, true, object : PrinticularCallback<AccountVerifyCodeResponse> {
            override fun onSuccess(response: AccountVerifyCodeResponse?) {
                // A null response counts as a failure here, as does isSuccess false, and the error
                // shown then carries no message.
                if (response?.isSuccess == true) view?.onVerifySuccess(response.token)
                else view?.showErrorMessage(null)
            }

            override fun onFailure(error: PrinticularSdkError?) {
                view?.showErrorMessage(error?.msg)
            }
        })
    }

    override suspend fun resendVerificationCode(email: String) {
        sdk.register(email, object : PrinticularCallback<AccountRegistrationResponse> {
            // Only the success itself is reported; the registration response is not inspected.
            override fun onSuccess(response: AccountRegistrationResponse?) {
                view?.onResendSuccess()
            }

            override fun onFailure(error: PrinticularSdkError?) {
                view?.showErrorMessage(error?.msg)
            }
        })
    }
}
