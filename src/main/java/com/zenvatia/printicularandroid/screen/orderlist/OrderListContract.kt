/*
 * Defines the order list screen's contract: the presenter loads orders into a View, and each row
 * is filled through ListView with one order's fields and icons.
 */
package com.zenvatia.printicularandroid.screen.orderlist

import androidx.annotation.StringRes
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.V2Order
import com.zenvatia.printicularandroid.core.BaseView
import java.util.Currency

interface OrderListContract {

    interface View: BaseView {

        /**
         * The sort order is stored and read back as a plain String on the view.
         */
        fun setSortOrder(sortOrder: String)
        fun getSortOrder(): String

        fun loadOrderList(orderList: List<V2Order>)

        fun hideOrderList()

        fun showOrderList()

        fun revertToLoginScreen(errorMessage: String)

        fun refreshOrderList()
    }

    interface Presenter {

        fun subscribe(view: View)

        fun unsubscribe()

        fun getOrders()

        fun downloadOrders()

        fun getIndividualOrderDetails(order: V2Order)
    }

    interface ListView {

        fun setThumbnail(url: String)

        fun setOrderNumber(orderNumber: String)

        fun setDateOfOrder(dateString: String)

        /**
         * Takes a string resource id rather than text, so the row looks up the status label
         * itself.
         */
        fun setOrderStatus(@StringRes stringRes:Int)

        fun showPickUpIcon()

        fun showDeliveryIcon()

        fun showBeingProcessedIcon()

        fun showFailedIcon()

        /**
         * The amount arrives as a Double with its Currency, so the row does its own formatting.
         */
        fun setPrice(price:Double, currency:Currency)

        fun setOnItemClickListener(onClickListener: android.view.View.OnClickListener)

        fun showFailedStatus()

        fun hideFailedStatus()
    }
}
