/*
 * Sends a registration request for an email address through the user account SDK and reports the
 * outcome to the subscribed view, if there is one.
 */
package com.zenvatia.printicularandroid.screen.register.presenter

import com.galvaren.printicularsdk.UserAccountSdk
import com.galvaren.printicularsdk.api.callback.PrinticularCallback
import com.galvaren.printicularsdk.model.PrinticularSdkError
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.AccountRegistrationResponse
import com.zenvatia.printicularandroid.screen.register.RegisterContract

class RegisterPresenter(private val sdk: UserAccountSdk) : RegisterContract.Presenter {

    /**
     * This field is public and nullable. Unsubscribe clears it, and any callback results that
     * arrive after that are dropped.
     */
    var view: RegisterContract.View? = null

    override suspend fun register(email: String) {
        sdk.register(
            email,
            object : PrinticularCallback<AccountRegistrationResponse> {
                override fun onSuccess(response: AccountRegistrationResponse?) {
                    // Success is reported whatever the response holds, including a null response.
                    view?.onRegisterRequestSuccess()
                }

                override fun onFailure(error: PrinticularSdkError?) {
                    // Only the error's msg text is passed on, and it is null when the error itself
                    // is null.
                    view?.onRegisterRequestFailure(error?.msg)
                }
            })
    }

    override fun subscribe(view: RegisterContract.View) {
        this.view = view
    }

    override fun unsubscribe() {
        this.view = null
    }
}
