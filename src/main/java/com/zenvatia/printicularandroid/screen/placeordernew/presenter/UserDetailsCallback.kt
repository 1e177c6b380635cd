/*
 * Handles the result of a ClientUser request for BasicInfoPresenter. A returned user fills the
 * view with its details. A null user or a failure falls back to the details saved in
 * SharedPreferences, and a failure also prints its stack trace.
 */
package com.zenvatia.printicularandroid.screen.placeordernew.presenter

import android.content.SharedPreferences

import com.galvaren.printicularsdk.api.callback.PrinticularCallback
import com.galvaren.printicularsdk.model.PrinticularSdkError
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.ClientUser

class UserDetailsCallback(
        private val presenter: BasicInfoPresenter,
        private val preferences: SharedPreferences
) : PrinticularCallback<ClientUser> {

    override fun onSuccess(clientUser: ClientUser?) {
        if (clientUser != null) {
            presenter.getUserDetailsFromClientUser(clientUser)
        } else {
            presenter.getUserDetailsFromPreferences(preferences)
        }
    }

    override fun onFailure(error: PrinticularSdkError?) {
        error?.printStackTrace()
        presenter.getUserDetailsFromPreferences(preferences)
    }
}
