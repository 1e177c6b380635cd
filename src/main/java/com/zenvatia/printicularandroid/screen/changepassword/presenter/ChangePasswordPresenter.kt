/*
 * Checks that the two entered passwords match, then asks the user-account SDK to change the
 * password and sends the result to the subscribed view. Results reach the view only while it is
 * subscribed.
 */
package com.zenvatia.printicularandroid.screen.changepassword.presenter

import com.galvaren.printicularsdk.UserAccountSdk
import com.galvaren.printicularsdk.api.callback.PrinticularCallback
import com.galvaren.printicularsdk.model.PrinticularSdkError
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.ClientUser
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.screen.changepassword.ChangePasswordContract

class ChangePasswordPresenter (
    private val sdk: UserAccountSdk
): ChangePasswordContract.Presenter {

    /**
     * Null before subscribe and after unsubscribe. Every use goes through ?., so callbacks that
     * arrive after unsubscribe are dropped.
     */
    private var view: ChangePasswordContract.View? = null

    override fun subscribe(view: ChangePasswordContract.View) {
        this.view = view
    }

    override fun unsubscribe() {
        view = null
    }

    override fun isLoggedIn(): Boolean {
        return sdk.isLoggedIn()
    }

    override suspend fun changePassword(password: String, passwordConfirm: String) {
        // A mismatch is caught here, so the SDK is never called. On a match, only password is
        // sent.
        if (password != passwordConfirm) {
            view?.showErrorMessage(R.string.passwords_do_not_match)
        } else {
            sdk.changePassword(password, object : PrinticularCallback<ClientUser> {
                override fun onSuccess(res: ClientUser?) {
                    // A success callback with no user is still reported as a failure, with a null
                    // message.
                    res?.let {
                        view?.onPasswordChangeSuccess()
                    } ?: run {
                        view?.onPasswordChangeFailure(null)
                    }
                }

                override fun onFailure(error: PrinticularSdkError?) {
                    view?.onPasswordChangeFailure(error?.msg)
                }
            })
        }
    }
}
