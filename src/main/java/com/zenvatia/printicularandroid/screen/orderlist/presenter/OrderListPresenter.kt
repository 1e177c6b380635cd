/*
 * Loads the user's orders through UserAccountSdk and pushes them to a subscribed View. getOrders
 * downloads the account only when the SDK holds no orders. Any shown order without a first line
 * item image URL is then fetched on its own, and each successful fetch reloads the whole list.
 * Failures show an error and return to login if the SDK reports no logged-in user.
 */
package com.zenvatia.printicularandroid.screen.orderlist.presenter

import com.galvaren.printicularsdk.UserAccountSdk
import com.galvaren.printicularsdk.api.callback.PrinticularCallback
import com.galvaren.printicularsdk.model.PrinticularSdkError
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.ClientUser
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.V2Order
import com.zenvatia.printicularandroid.screen.orderlist.OrderListContract

class OrderListPresenter(private val sdk: UserAccountSdk) : OrderListContract.Presenter {

    /**
     * Null until subscribe and after unsubscribe; every callback uses safe calls, so results
     * arriving with no view attached are dropped.
     */
    private var view: OrderListContract.View? = null

    override fun subscribe(view: OrderListContract.View) {
        this.view = view
    }

    override fun unsubscribe() {
        this.view = null
    }

    override fun getOrders() {

        val orders = sdk.orders
        if (orders.isNullOrEmpty()) {
            downloadOrders()
        } else {

            view?.loadOrderList(orders)

            // Example: with five orders of which two lack an image URL, the list is loaded once
            // here and then once more after each of the two detail fetches that succeed.
            for (order in orders) {
                val imageUrl = order.singleLineItems?.firstOrNull()?.originalImage?.url
                if (imageUrl.isNullOrBlank()) {
                    getIndividualOrderDetails(order)
                }
            }
        }
    }

    override fun downloadOrders() {
        sdk.getAccount(object : PrinticularCallback<ClientUser> {
            override fun onSuccess(clientUser: ClientUser?) {

                // Load the orders on to the screen
                val orders = sdk.orders
                // Reads sdk.orders after getAccount succeeds instead of the returned ClientUser; a
                // null or empty list leaves the view untouched.
                if (!orders.isNullOrEmpty()) {
                    view?.loadOrderList(orders)

                    // Get the full details of the orders
                    for (order in orders) {
                        val imageUrl = order.singleLineItems?.firstOrNull()?.originalImage?.url
                        if (imageUrl.isNullOrBlank()) {
                            getIndividualOrderDetails(order)
                        }
                    }
                }
            }

            override fun onFailure(error: PrinticularSdkError?) {
                view?.showErrorMessage(error?.msg)
                // The login screen is shown only when the SDK reports that no user is logged in.
                if (!sdk.isLoggedIn) {
                    view?.revertToLoginScreen(error?.message ?: "")
                }
            }
        })
    }

    override fun getIndividualOrderDetails(order: V2Order) {
        sdk.getV2Order(order.id, object : PrinticularCallback<V2Order> {
            override fun onSuccess(order: V2Order?) {
                if (order != null) {
                    // The fetched order is not passed on directly; the whole list is reloaded from
                    // sdk.orders, and nothing happens if that is null.
                    val ordersList = sdk.orders

                    if (ordersList == null) {
                        return
                    } else {
                        view?.loadOrderList(ordersList)
                    }
                }
            }

            override fun onFailure(error: PrinticularSdkError?) {
                view?.showErrorMessage(error?.msg)
                if (!sdk.isLoggedIn) {
                    view?.revertToLoginScreen(error?.message ?: "")
                }
            }
        })
    }
}
