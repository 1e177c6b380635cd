/*
 * Forwards profile load and update requests to the user account SDK and passes each callback
 * result to the subscribed view. The view is held in a nullable field, so results that arrive
 * after unsubscribe are dropped. On failure, the view is told about the error first. It is then
 * sent back to login if the SDK reports no session.
 */
package com.zenvatia.printicularandroid.screen.profile.presenter

import com.galvaren.printicularsdk.UserAccountSdk
import com.galvaren.printicularsdk.api.callback.PrinticularCallback
import com.galvaren.printicularsdk.model.PrinticularSdkError
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.ClientUser
import com.zenvatia.printicularandroid.screen.profile.ProfileContract

class ProfilePresenter(private val sdk: UserAccountSdk) : ProfileContract.Presenter {

    private var view: ProfileContract.View? = null

    /**
     * The SDK call takes the email before the phone number, which is the reverse of this method's
     * own parameter order.
     */
    override suspend fun updateUser(name: String, phoneNumber: String, emailAddress: String) {
        sdk.postAccount(name, emailAddress, phoneNumber, object : PrinticularCallback<ClientUser> {
            override fun onSuccess(user: ClientUser?) {
                when (user) {
                    // A successful call that returns no user is still reported as a failure, with
                    // an empty message.
                    null -> view?.onUpdateUserFailure("")
                    else -> view?.onUpdateUserSuccess(user)
                }
            }

            override fun onFailure(error: PrinticularSdkError?) {
                view?.onUpdateUserFailure(error?.msg)
                // This check runs after the failure callback, so the view can receive both calls
                // for the same error.
                if (!sdk.isLoggedIn()) {
                    view?.revertToLoginScreen(error?.message.orEmpty())
                }
            }
        })

    }

    override suspend fun getUser() {
        sdk.getAccount(object : PrinticularCallback<ClientUser> {
            override fun onSuccess(user: ClientUser?) {
                when (user) {
                    null -> view?.onGetUserRequestFailure(null)
                    else -> view?.onGetUserRequestSuccess(user)
                }
            }

            override fun onFailure(error: PrinticularSdkError?) {
                view?.onUpdateUserFailure(error?.msg)
                if (!sdk.isLoggedIn()) {
                    view?.revertToLoginScreen(error?.message.orEmpty())
                }
            }
        })
    }

    override fun logout() = sdk.logout()

    override fun isLoggedIn(): Boolean = sdk.isLoggedIn()

    override fun subscribe(view: ProfileContract.View) {
        this.view = view
    }

    override fun unsubscribe() {
        this.view = null
    }
}
