/*
 * Validates login input, then asks the user account SDK to log in and reports the outcome to
 * whichever view is subscribed. Both field errors are updated before the early return, so a form
 * with two bad fields shows both at once. On success the returned token is stored in the SDK
 * before the view is told. Every view call goes through a nullable reference, so calls made after
 * unsubscribe are dropped.
 */
package com.zenvatia.printicularandroid.screen.login.presenter

import com.galvaren.printicularsdk.UserAccountSdk
import com.galvaren.printicularsdk.api.callback.PrinticularCallback
import com.galvaren.printicularsdk.model.PrinticularSdkError
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.ClientUser
import com.zenvatia.printicularandroid.screen.login.LoginContract
import com.zenvatia.printicularandroid.util.UserAccountUtils

class LoginPresenter(private val sdk: UserAccountSdk) : LoginContract.Presenter {

    /**
     * Set by subscribe and cleared by unsubscribe; while null, validation and SDK results reach no
     * view.
     */
    private var view: LoginContract.View? = null

    override suspend fun login(email: String?, password: String?) {
        val emailIsValid = UserAccountUtils.isNotValidEmail(email).not()
        val passwordIsNotEmpty = password.isNullOrBlank().not()

        if (emailIsValid.not()) {
            view?.showErrorOnEmail()
        } else {
            view?.hideErrorOnEmail()
        }
        if (passwordIsNotEmpty.not()) {
            view?.showErrorOnPassword()
        } else {
            view?.hideErrorOnPassword()
        }
        // Loading is ended here because no SDK request will follow to end it.
        if (emailIsValid.not() || passwordIsNotEmpty.not()) {
            view?.hideLoading()
            return
        }

        sdk.login(email, password, object : PrinticularCallback<ClientUser> {
            override fun onSuccess(result: ClientUser?) {
                // A null result, or one without a non-blank token, is reported as a failure with
                // no message.
                if (result != null && result.token.isNullOrBlank().not()) {
                    sdk.setUserAccountToken(result.token)
                    view?.onLoginRequestSuccess()
                } else {
                    view?.onLoginRequestFailure(null)
                }
            }

            override fun onFailure(error: PrinticularSdkError?) {
                val msg = error?.msg

                // A null or blank SDK message goes to onLoginRequestFailure, while a readable one
                // is shown through BaseView's showErrorMessage after loading is hidden.
                if (msg.isNullOrBlank()) {
                    view?.onLoginRequestFailure(msg)
                } else {
                    view?.hideLoading()
                    view?.showErrorMessage(msg)
                }
            }
        })
    }

    override fun subscribe(view: LoginContract.View) {
        this.view = view
    }

    override fun unsubscribe() {
        view = null
    }
}
