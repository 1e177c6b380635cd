/*
 * Checks the two password entries and, if they pass, sends the token and password to the account
 * SDK. It then relays success, or the SDK's error message, to whichever view is attached. The view
 * is held from subscribe until unsubscribe, and results that arrive after unsubscribe find it null
 * and are dropped.
 */
package com.zenvatia.printicularandroid.screen.registerconfirm.presenter

import com.galvaren.printicularsdk.UserAccountSdk
import com.galvaren.printicularsdk.api.callback.PrinticularCallback
import com.galvaren.printicularsdk.model.PrinticularSdkError
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.ClientUser
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.screen.registerconfirm.RegisterConfirmContract

class RegisterConfirmPresenter(
    private val sdk: UserAccountSdk
) : RegisterConfirmContract.Presenter {

    var view: RegisterConfirmContract.View? = null

    override suspend fun registerConfirm(
        email: String,
        password: String,
        passwordConfirm: String,
        token: String) {

        // The comparison is case-sensitive, so "Secret1" and "secret1" fail, as does any blank
        // entry, and no SDK call is made.
        if (password.isBlank() || passwordConfirm.isBlank()
            || !password.equals(passwordConfirm, ignoreCase = false)) {
            view?.showPasswordErrorMessage(R.string.error_invalid_passwords_given)
            return
        }
        sdk.registerConfirm(
            token,
            password,
            object : PrinticularCallback<ClientUser> {
                override fun onSuccess(clientUser: ClientUser) {
                    view?.onRegisterConfirmRequestSuccess()
                }

                // A null error gives a null message to the view.
                override fun onFailure(error: PrinticularSdkError?) {
                    view?.showErrorMessage(error?.msg)
                }
            })
    }

    override fun subscribe(view: RegisterConfirmContract.View) {
        this.view = view
    }

    override fun unsubscribe() {
        view = null
    }
}
