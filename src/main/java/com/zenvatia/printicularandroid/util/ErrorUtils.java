/*
 * Every dialog here is a MaterialDialog with a single OK button, shown at once. The quantity-limit
 * helpers format a string resource and pass it to the string overload of
 * displayGeneralErrorDialog, so they all look the same. Snackbars all use LENGTH_LONG and attach
 * to the view passed in.
 */
package com.zenvatia.printicularandroid.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.snackbar.Snackbar;
import com.zenvatia.printicularandroid.R;

/**
 * Static helpers that tell the user about errors, by dialog or snackbar, and check the network.
 */
public class ErrorUtils {

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no default network this is null and the check returns false.
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // Connected means a link is up; it does not prove a server can be reached.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Returns true when the network is connected; otherwise shows the no-connection dialog and
     * returns false.
     */
    public static boolean checkNetworkAndDisplayErrorDialogIfNeeded(Context context) {
        if (isNetworkConnected(context)) {
            return true;
        }
        // The dialog has a title only, with no content text. It is shown without waiting, so false
        // comes back at once and the caller should stop its network work.
        new MaterialDialog.Builder(context)
                .title(R.string.ncd_title)
                .positiveText(R.string.btn_ok)
                .build()
                .show();
        return false;
    }

    public static void displayGeneralErrorDialog(Context context, String message) {
        new MaterialDialog.Builder(context)
                .content(message)
                .positiveText(R.string.btn_ok)
                .build()
                .show();
    }

    /**
     * The callback runs when the OK button is pressed.
     */
    public static void displayGeneralErrorDialog(Context context, String message, MaterialDialog.SingleButtonCallback onPositive) {
        new MaterialDialog.Builder(context)
                .content(message)
                .positiveText(R.string.btn_ok)
                .onPositive(onPositive)
                .build()
                .show();
    }

    public static void displayGeneralErrorDialog(Context context, int messageId) {
        // The resource is resolved here, so the string overload does the rest.
        displayGeneralErrorDialog(context, context.getString(messageId));
    }

    public static void displayTotalAndPerLineItemQuantityErrorDialog(Context context, int totalQuantityLimit, int perLineItemQuantityLimit) {
        // Both limits become strings filled into the resource's placeholders in this order: limits
        // of 100 and 20 are passed as "100" and "20".
        displayGeneralErrorDialog(context, context.getString(R.string.error_total_qty_n_line_items_exceeds_limit,
                String.valueOf(totalQuantityLimit), String.valueOf(perLineItemQuantityLimit)));
    }

    public static void displayTotalQuantityErrorDialog(Context context, int totalQuantityLimit, int excessOfTotalQuantity) {
        // The limit and excessOfTotalQuantity are passed as the resource's first and second format
        // arguments.
        displayGeneralErrorDialog(context, context.getString(R.string.error_total_qty_exceeds_limit,
                String.valueOf(totalQuantityLimit), String.valueOf(excessOfTotalQuantity)));
    }

    public static void displayPerLineItemQuantityErrorDialog(Context context, int perLineItemQuantityLimit) {
        displayGeneralErrorDialog(context, context.getString(R.string.error_line_items_exceeds_limit,
                String.valueOf(perLineItemQuantityLimit)));
    }

    public static void displaySnackBar(View view, int messageId) {
        Snackbar.make(view, messageId, Snackbar.LENGTH_LONG).show();
    }

    /**
     * A null message, such as that of an exception without one, shows the general error text.
     */
    public static void displaySnackBar(Context context, View view, String message) {
        Snackbar.make(view, message != null ? message : context.getString(R.string.error_general), Snackbar.LENGTH_LONG).show();
    }

    public static void displaySnackBarWithSettingsAction(View view, int messageId, View.OnClickListener listener) {
        // Tapping the action runs listener; the action's label is the settings string.
        Snackbar.make(view, messageId, Snackbar.LENGTH_LONG)
                .setAction(R.string.settings, listener)
                .show();
    }

    /**
     * The action opens the app's settings page, where a denied permission can be granted.
     */
    public static void displaySnackBarWithPermissionAction(Activity activity, View view, int messageId) {
        // The lambda holds the activity until the snackbar is gone.
        displaySnackBarWithSettingsAction(view, messageId, v -> GeneralUtils.goToAppPermissionSettings(activity));
    }

    public static String getErrorFromThrowable(Throwable throwable) {
        // An IOException with message "timeout" gives "IOException: timeout"; with no message the
        // text ends in "null".
        return throwable.getClass().getSimpleName() + ": " + throwable.getMessage();
    }
}
