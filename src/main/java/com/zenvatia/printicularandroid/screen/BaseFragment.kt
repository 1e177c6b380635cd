/*
 * Gives fragments shared helpers: a Printicular SDK instance, a network check and analytics
 * logging through the application's tracker. Each helper reads the current context, so while the
 * fragment is detached the check returns false and logging does nothing.
 */
package com.zenvatia.printicularandroid.screen

import android.content.Context
import androidx.fragment.app.Fragment
import com.galvaren.printicularsdk.PrinticularSDK
import com.zenvatia.printicularandroid.PrinticularApplication
import com.zenvatia.printicularandroid.analytics.AnalyticsTracker
import com.zenvatia.printicularandroid.core.BaseCoroutine
import com.zenvatia.printicularandroid.util.ErrorUtils
import com.zenvatia.printicularandroid.util.FirebaseSettings

abstract class BaseFragment : Fragment(), BaseCoroutine {

    /**
     * Resolved on each read: with the new-uploader flag set it is built from the named private
     * preferences, otherwise from the context; both throw when the fragment is detached.
     */
    protected val sdk: PrinticularSDK
        get() = if (FirebaseSettings.isNewUploaderEnabled(context)) {
            PrinticularSDK.shared(context!!.getSharedPreferences("com.galvaren.fotofirst", Context.MODE_PRIVATE))
        } else {
            PrinticularSDK.shared(context!!)
        }

    protected fun isNetworkAvailable(): Boolean {
        return context != null && ErrorUtils.isNetworkConnected(context)
    }

    protected fun isNetworkAvailable(context: Context): Boolean {
        return ErrorUtils.isNetworkConnected(context)
    }

    /**
     * Null while detached; otherwise the application context, cast to PrinticularApplication,
     * supplies it.
     */
    protected val tracker: AnalyticsTracker?
        get() = context?.let {
            (it.applicationContext as PrinticularApplication).getAnalyticsTracker()
        }

    protected fun logError(action: String, description: String?) {
        if (tracker != null) tracker!!.logError(action, description)
    }

    protected fun logEvent(category: String, action: String, description: String?, value: Int?) {
        if (tracker != null) tracker!!.logEvent(category, action, description, value)
    }
}
