/*
 * Holds the one view attached between subscribe and unsubscribe, and answers login checks by
 * reading isLoggedIn straight from the UserAccountSdk passed in.
 */
package com.zenvatia.printicularandroid.screen.vieworders.presenter

import com.galvaren.printicularsdk.UserAccountSdk
import com.zenvatia.printicularandroid.screen.vieworders.ViewOrdersContract

class ViewOrdersPresenter(val sdk: UserAccountSdk) : ViewOrdersContract.Presenter {

    private var view: ViewOrdersContract.View? = null

    override fun isLoggedIn(): Boolean = sdk.isLoggedIn

    override fun subscribe(view: ViewOrdersContract.View) {
        this.view = view
    }

    override fun unsubscribe() {
        view = null
    }
    
}
