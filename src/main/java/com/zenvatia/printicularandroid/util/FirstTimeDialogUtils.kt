/*
 * Controls two dialogs that each appear once, and records them in the application's general shared
 * preferences under "FirstTimeOpen" and "SouthAfricanPrivacyDialog". The welcome dialog runs in
 * order: shouldShowShowDialog decides, getDialog builds, and showShowDialog shows it and then
 * clears the flag. The privacy dialog works the other way: building it marks it as shown, and
 * hasShownSouthAfricanPrivacyDialog reads that mark back.
 */
package com.zenvatia.printicularandroid.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.galvaren.printicularsdk.model.jsonapi.content.Content
import com.galvaren.printicularsdk.model.jsonapi.content.StandardAppNotification
import com.zenvatia.printicularandroid.PrinticularApplication
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.ui.PromoDialogViewHolder

object FirstTimeDialogUtils {
    fun shouldShowShowDialog(context: Context) : Boolean {
        val contentString = context.getString(R.string.dialog_first_time_content)
        val noContent = TextUtils.isEmpty(contentString)

        // "FirstTimeOpen" defaults to true until showShowDialog writes false, so this value is
        // true while the welcome dialog has not yet been shown.
        val hasShownPreviously = (context.applicationContext as PrinticularApplication).generalSharedPreferences.getBoolean("FirstTimeOpen", true)

        // An empty content string turns the dialog off entirely, whatever the stored flag says.
        return !noContent && hasShownPreviously
    }

    fun getDialog(context: Context) : MaterialDialog {
        val contentString = context.getString(R.string.dialog_first_time_content)
        val titleString = context.getString(R.string.dialog_first_time_title)

        val content = Content()

        val notification = StandardAppNotification()
        notification.buttonText = context.getString(R.string.btn_ok)
        notification.buttonTextColor = context.getString(R.color.material_light_white)
        notification.buttonColor = context.getString(R.color.colorAccent)
        notification.bodyTitle = titleString
        notification.bodyText = contentString
        content.appNotification = notification

        // The variable is declared before the click listener so the listener can capture it. The
        // listener reads it only when clicked, which is after the assignment below, and the safe
        // call ignores a click while it is still null.
        var dialog: MaterialDialog? = null

        val promoDialogViewHolder = PromoDialogViewHolder()
        promoDialogViewHolder.initPromoDialog(context, content, View.OnClickListener { dialog?.dismiss() })
        promoDialogViewHolder.setImage(R.drawable.img_promo_first_time, context)

        // Because the dialog cannot be cancelled, back presses and outside touches leave it open,
        // and only the promo button dismisses it.
        dialog = MaterialDialog.Builder(context)
                .customView(promoDialogViewHolder.view, false)
                .backgroundColorRes(R.color.colorTransparent)
                .cancelable(false)
                .build()

        return dialog
    }

    /**
     * Showing first and then storing false makes every later shouldShowShowDialog call return
     * false. apply() writes the preference asynchronously.
     */
    fun showShowDialog(context: Context, dialog: MaterialDialog) {
        dialog.show()

        (context.applicationContext as PrinticularApplication).generalSharedPreferences.edit()
                .putBoolean("FirstTimeOpen", false).apply()
    }

    fun hasShownSouthAfricanPrivacyDialog(context: Context): Boolean {
        return (context.applicationContext as PrinticularApplication).generalSharedPreferences
                .getBoolean("SouthAfricanPrivacyDialog", false)
    }

    fun getSouthAfricanPrivacyDialog(context: Context, privacyUrl: Uri): MaterialDialog {
        // The flag is set as soon as the dialog is built, before any show, so a dialog that is
        // built but never shown still counts as shown.
        setHasShownAfricanPrivacyDialog(context)

        return MaterialDialog.Builder(context)
                .title(R.string.south_africa_dialog_title)
                .content(R.string.south_africa_dialog_body)
                .negativeText(R.string.privacy_policy)
                .positiveText(R.string.okay_got_it)
                .onNegative { _, _ ->
                    context.startActivity(Intent(Intent.ACTION_VIEW, privacyUrl))
                }
                .build()
    }

    fun setHasShownAfricanPrivacyDialog(context: Context) {
        (context.applicationContext as PrinticularApplication).generalSharedPreferences.edit()
                .putBoolean("SouthAfricanPrivacyDialog", true).apply()
    }
}
