package com.zenvatia.printicularandroid.screen.vieworders

/**
 * Contract between the my-orders screen and its presenter.
 */
interface ViewOrdersContract {

    interface View {
        /**
         * Called when the user must log in again to see their orders.
         */
        fun revertToLoginScreen()
    }

    interface Presenter {

        fun isLoggedIn(): Boolean

        /**
         * Attaches the view. Pair each call with unsubscribe.
         */
        fun subscribe(view: View)

        fun unsubscribe()
    }
}
