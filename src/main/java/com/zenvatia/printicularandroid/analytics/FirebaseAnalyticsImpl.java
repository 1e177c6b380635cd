/*
 * Sends analytics events to Firebase Analytics. Each call builds a Bundle of parameters, adds the
 * tracking id and the app version name, and logs it under an event name. init must run before any
 * log method, because it sets the FirebaseAnalytics instance and reads the tracking id string
 * resource. logError goes through logEvent under the ERROR category, and logPurchase builds one
 * item bundle per order line item.
 */
package com.zenvatia.printicularandroid.analytics;

import android.app.Application;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.galvaren.printicularsdk.model.jsonapi.LineItem;
import com.galvaren.printicularsdk.model.jsonapi.Order;
import com.galvaren.printicularsdk.model.jsonapi.Product;
import com.zenvatia.printicularandroid.R;
import com.zenvatia.printicularandroid.model.PrinticularOrder;
import com.zenvatia.printicularandroid.settings.CountrySettings;

import java.util.ArrayList;

public class FirebaseAnalyticsImpl implements AnalyticsInterface {

    private static final String APP_VERSION_NAME_KEY = "app_version_name";
    private static final String PRODUCT_LIST_KEY = "items";

    private static final String SCREEN_NAME_KEY = "screen_name";

    /**
     * Static and assigned in init, so every instance shares the last value read; it stays null
     * until init runs.
     */
    private static String GATRACKING_ID_GTM;
    private static final String GATRACKING_ID_GTM_KEY = "gatracking_id_gtm";

    // type: SCREEN
    // action: view_screen
    // label: screen_name_variable
    // value: empty
    private static final String EVENT_CATEGORY_VIEW_SCREEN = "SCREEN";
    /**
     * Used as the Firebase event name for screen views; the screen name itself goes into the
     * bundle under screen_name.
     */
    private static final String EVENT_ACTION_VIEW_SCREEN = "view_screen";
    private static final String EVENT_LABEL_KEY = "Label";
    private static final String EVENT_VALUE_KEY = "Value";

    /**
     * Null until init runs, and every log method dereferences it.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void init(Application application) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(application);
        GATRACKING_ID_GTM = application.getApplicationContext().getString(R.string.gaTrackingId_gtm);
    }

    @Override
    public void logPurchase(PrinticularOrder printicularOrder, Order order, CountrySettings countryDataSet) {
        ArrayList<Bundle> itemList = new ArrayList<>();
        // The print service's display name serves both as each item's brand and as the order's
        // affiliation.
        String brand = printicularOrder.getPrintService().getDisplayName();
        for (LineItem iterative_item : order.getLineItems()) {

            Product product = iterative_item.getProduct();

            Bundle item = new Bundle();
            item.putString(FirebaseAnalytics.Param.ITEM_ID, product.getId());
            item.putString(FirebaseAnalytics.Param.ITEM_NAME, product.getShortDescription());
            // Category ids are sent as strings, e.g. 12 becomes "12".
            item.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, String.valueOf(product.getCategoryId()));
            item.putString(FirebaseAnalytics.Param.ITEM_BRAND, brand);
            item.putLong(FirebaseAnalytics.Param.QUANTITY, iterative_item.getQuantity());
            item.putString(FirebaseAnalytics.Param.CURRENCY, order.getCurrency());

            try {
                // Unit prices arrive as strings; one that does not parse, such as "abc", leaves
                // PRICE out of that item rather than aborting the purchase event.
                item.putDouble(FirebaseAnalytics.Param.PRICE, Double.parseDouble(iterative_item.getUnitPrice()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            itemList.add(item);
        }

        Bundle currentBundle = new Bundle();
        currentBundle.putParcelableArrayList(PRODUCT_LIST_KEY, itemList);
        currentBundle.putString(FirebaseAnalytics.Param.TRANSACTION_ID, order.getId());
        currentBundle.putString(FirebaseAnalytics.Param.AFFILIATION, brand);
        currentBundle.putDouble(FirebaseAnalytics.Param.VALUE, order.getTotal());
        currentBundle.putDouble(FirebaseAnalytics.Param.TAX, order.getTaxTotal());
        currentBundle.putDouble(FirebaseAnalytics.Param.SHIPPING, order.getFreightTotal());
        currentBundle.putString(FirebaseAnalytics.Param.CURRENCY, order.getCurrency());

        currentBundle.putString(GATRACKING_ID_GTM_KEY, GATRACKING_ID_GTM);
        currentBundle.putString(APP_VERSION_NAME_KEY, "2.0.0");

        String couponCode = order.getCouponCode();
        // The coupon parameter is left out entirely when the order has no code, rather than sent
        // as null.
        if (couponCode != null) currentBundle.putString(FirebaseAnalytics.Param.COUPON, couponCode);

        mFirebaseAnalytics.logEvent("ecommerce_purchase", currentBundle);
    }

    @Override
    public void logScreen(String screenName) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, EVENT_CATEGORY_VIEW_SCREEN);
        bundle.putString(SCREEN_NAME_KEY, screenName);
        bundle.putString(GATRACKING_ID_GTM_KEY, GATRACKING_ID_GTM);
        bundle.putString(APP_VERSION_NAME_KEY, "2.0.0");
        mFirebaseAnalytics.logEvent(EVENT_ACTION_VIEW_SCREEN, bundle);
    }

    @Override
    public void logEvent(String contentType, String eventName, String label, Integer value) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
        bundle.putString(GATRACKING_ID_GTM_KEY, GATRACKING_ID_GTM);
        bundle.putString(APP_VERSION_NAME_KEY, "2.0.0");

        // Label and value are optional; a null one is left out of the bundle.
        if (label != null)
            bundle.putString(EVENT_LABEL_KEY, label);
        if (value != null)
            bundle.putInt(EVENT_VALUE_KEY, value);

        // Names that reach here through AnalyticsTracker.logEvent are already lower-cased, with
        // spaces turned into underscores.
        mFirebaseAnalytics.logEvent(eventName, bundle);
    }

    @Override
    public void logError(String eventName, String label) {
        // An error is an ordinary event with content type ERROR and no value.
        logEvent(ERROR_CATEGORY, eventName, label, null);
    }
}
