/*
 * Sends a token and new password to the account SDK once the two password entries match. On
 * success it passes the token from the returned user back to the SDK through setUserAccountToken
 * before telling the view. Outcomes reach the view attached by subscribe, and after unsubscribe
 * the view is null and they are dropped.
 */
package com.zenvatia.printicularandroid.screen.resetpassword.presenter

import com.galvaren.printicularsdk.UserAccountSdk
import com.galvaren.printicularsdk.api.callback.PrinticularCallback
import com.galvaren.printicularsdk.model.PrinticularSdkError
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.ClientUser
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.screen.resetpassword.ResetPasswordContract

class ResetPasswordPresenter(
    private val sdk: UserAccountSdk
) : ResetPasswordContract.Presenter {

    private var view: ResetPasswordContract.View? = null

    override fun subscribe(view: ResetPasswordContract.View) {
        this.view = view
    }

    override fun unsubscribe() {
        this.view = null
    }

    override fun isLoggedIn(): Boolean = sdk.isLoggedIn

    override suspend fun resetPassword(
        token: String,
        password: String,
        passwordConfirm: String) {

        // The comparison is exact, and a mismatch shows a string resource error and skips the SDK
        // call.
        if (password != passwordConfirm) {
            view?.showErrorMessage(R.string.passwords_do_not_match)
            return
        }
        sdk.resetPassword(token, password, object : PrinticularCallback<ClientUser> {
            override fun onSuccess(user: ClientUser?) {
                // A success whose user is null or has a blank token is treated as a failure,
                // reported with an empty message rather than an SDK one.
                if (user?.token.isNullOrBlank()) {
                    view?.onResetFailure("")
                    return
                }
                sdk.setUserAccountToken(user?.token.orEmpty())
                view?.onResetSuccess() ?: return
            }

            override fun onFailure(error: PrinticularSdkError?) {
                view?.onResetFailure(error?.msg)
            }
        })
    }
}
