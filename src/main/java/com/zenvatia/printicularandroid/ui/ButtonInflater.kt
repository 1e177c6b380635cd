/*
 * Every public entry point ends in setButtons, which resolves the branding once, tints both
 * buttons, then fills the shared label, chevron, logo and store name views and hands the settings
 * back. The overload with logDisplay uses that returned settings object for its analytics events,
 * so what is logged is the branding that was applied. The label, chevron, logo and store name
 * views must be passed in; only the two button views may be null.
 */
package com.zenvatia.printicularandroid.ui

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.analytics.AnalyticsTracker
import com.zenvatia.printicularandroid.model.PrinticularOrder
import com.zenvatia.printicularandroid.settings.PickupDeliveryBtnResolver
import com.zenvatia.printicularandroid.settings.PickupDeliveryBtnSettings

/**
 * Styles the pickup and delivery buttons after the branding of the order's print service and
 * store. Either button may be null; the label, logo, chevron and store name views belong to the
 * pickup button when there is one, else to the delivery button.
 */
object ButtonInflater {

    /**
     * The branding of the order's print service, refined by its store; with no print service yet,
     * the country's default.
     */
    @JvmStatic
    fun getButtonSettings(context: Context, printicularOrder: PrinticularOrder): PickupDeliveryBtnSettings {
        // An empty or non-numeric id becomes 0 before the lookup, so "" gives 0 and "12" gives 12.
        val printServiceId = printicularOrder.currentPrintServiceIdOrEmpty.toIntOrNull() ?: 0
        return PickupDeliveryBtnResolver.getSettings(context, printServiceId, printicularOrder.store)
    }

    /**
     * Tinting keeps each button's background drawable and only recolours it; the colours are
     * already resolved colour ints, not resource ids, and a null button is skipped.
     */
    @JvmStatic
    fun setBackgrounds(pickupButton: View?, deliveryButton: View?, pickupColor: Int, deliveryColor: Int) {
        pickupButton?.let { ViewCompat.setBackgroundTintList(it, ColorStateList.valueOf(pickupColor)) }
        deliveryButton?.let { ViewCompat.setBackgroundTintList(it, ColorStateList.valueOf(deliveryColor)) }
    }

    /**
     * Delivery-only screens show the continue label. The store name and chevron views come in the
     * other order than in the overload with logDisplay.
     */
    @JvmStatic
    fun setOrderButtons(
        context: Context, tracker: AnalyticsTracker?, printicularOrder: PrinticularOrder,
        pickupButton: View?, deliveryButton: View?, textView: TextView, logoImageView: ImageView,
        chevronImageView: ImageView, storeNameTextView: TextView
    ) {
        setButtons(context, printicularOrder, pickupButton, deliveryButton, textView, logoImageView,
            chevronImageView, storeNameTextView, R.string.btn_continue)
    }

    /**
     * With logDisplay, the label and logo shown are logged as DISPLAY events.
     */
    @JvmStatic
    fun setOrderButtons(
        context: Context, tracker: AnalyticsTracker?, printicularOrder: PrinticularOrder,
        pickupButton: View?, deliveryButton: View?, textView: TextView, logoImageView: ImageView,
        storeNameTextView: TextView, chevronImageView: ImageView, logDisplay: Boolean
    ) {
        // The settings returned here are the ones just applied, so the logged label and logo match
        // the screen.
        val settings = setButtons(context, printicularOrder, pickupButton, deliveryButton, textView,
            logoImageView, chevronImageView, storeNameTextView, R.string.btn_continue)
        if (logDisplay) {
            // The event name carries the label text in the current locale, read from the pickup
            // string resource; with a null tracker nothing is logged.
            tracker?.logEvent("DISPLAY", "displayed_buttons_text_" + context.getString(settings.pickupStringRes),
                "Displayed this buttons on the AddPhotosActivity", null)
            tracker?.logEvent("DISPLAY", "displayed_buttons_logo_" + settings.nameOfLogo,
                "Displayed this buttons on the AddPhotosActivity", null)
        }
    }

    /**
     * The place-order button: branded like the order buttons, with the place-order label for
     * delivery.
     */
    @JvmStatic
    fun setConfirmOrderButtons(
        context: Context, tracker: AnalyticsTracker?, printicularOrder: PrinticularOrder,
        pickupButton: View?, deliveryButton: View?, textView: TextView, logoImageView: ImageView,
        chevronImageView: ImageView, storeNameTextView: TextView
    ) {
        setButtons(context, printicularOrder, pickupButton, deliveryButton, textView, logoImageView,
            chevronImageView, storeNameTextView, R.string.btn_place_order)
    }

    private fun setButtons(
        context: Context, printicularOrder: PrinticularOrder, pickupButton: View?, deliveryButton: View?,
        textView: TextView, logoImageView: ImageView, chevronImageView: ImageView,
        storeNameTextView: TextView, @StringRes deliveryStringRes: Int
    ): PickupDeliveryBtnSettings {
        val settings = getButtonSettings(context, printicularOrder)
        setBackgrounds(pickupButton, deliveryButton, ContextCompat.getColor(context, settings.pickupColorRes),
            ContextCompat.getColor(context, settings.deliveryColorRes))
        // The chevron shows in both branches, but it is tinted only when there is a pickup button.
        chevronImageView.visibility = View.VISIBLE
        // With no pickup button the shared views serve the delivery button: they get the caller's
        // label, hide logo and store name, and keep their layout's text colour and chevron tint.
        if (pickupButton == null) {
            textView.setText(deliveryStringRes)
            logoImageView.visibility = View.GONE
            storeNameTextView.visibility = View.GONE
            return settings
        }

        // One colour for label and chevron keeps them matching on the branded background.
        val textColor = ContextCompat.getColor(context, settings.pickupTextColorRes)
        textView.setText(settings.pickupStringRes)
        textView.setTextColor(textColor)
        chevronImageView.setColorFilter(textColor)
        // A logoRes of 0 means no logo, since 0 is never a valid resource id.
        if (settings.logoRes != 0) {
            logoImageView.setImageResource(settings.logoRes)
            logoImageView.visibility = View.VISIBLE
        } else {
            logoImageView.visibility = View.GONE
        }
        val store = printicularOrder.store
        // The store name needs both the settings flag and a store on the order; if either is
        // missing, the view is hidden.
        if (settings.doesShowStoreName() && store != null) {
            storeNameTextView.text = store.name
            storeNameTextView.visibility = View.VISIBLE
        } else {
            storeNameTextView.visibility = View.GONE
        }
        return settings
    }
}
