package com.zenvatia.printicularandroid.analytics;

import android.app.Application;

import com.galvaren.printicularsdk.model.jsonapi.Order;
import com.zenvatia.printicularandroid.model.PrinticularOrder;
import com.zenvatia.printicularandroid.settings.CountrySettings;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Sends every call on to each registered implementation in turn; the Firebase one always comes
 * first.
 */
public class AnalyticsTracker implements AnalyticsInterface {

    /**
     * Reference to the {@link AnalyticsInterface} implementation objects
     * to be used in each action.
     *
     * All events will be dispatches to all implementations on it.
     *
     * @see AnalyticsInterface for more details.
     */
    private final ArrayList<AnalyticsInterface> mAnalyticsObjects = new ArrayList<>();

    /**
     * Adds the default {@link AnalyticsInterface} implementation
     * If it must provide another {@link AnalyticsInterface}, it just would have
     * to add the new to the mAnalyticsObjects array.
     *
     * @param application application instance
     * @param moreAnalyticsObjects additional implementations, may be null
     */
    public AnalyticsTracker(Application application, AnalyticsInterface... moreAnalyticsObjects) {

        // By default, this is the main implementation
        mAnalyticsObjects.add(new FirebaseAnalyticsImpl());

        // Add More Analytics objects to it.
        if (moreAnalyticsObjects != null) {
            // Null entries in the array are added as they are and would fail on the first
            // dispatch.
            mAnalyticsObjects.addAll(Arrays.asList(moreAnalyticsObjects));
        }

        // Runs once, after every implementation has been added, so extra ones get init too.
        init(application);
    }

    /**
     * Iterates through each integrated analytics tool, and inits it.
     *
     * @param application {@link Application} application instance
     */
    public void init(Application application) {
        for (AnalyticsInterface analyticsObject : mAnalyticsObjects) {
            analyticsObject.init(application);
        }
    }

    /**
     * Logs a purchase event in the Analytics tool.
     *
     * @param printicularOrder used to track the print service.
     * @param order used to track the line items, totals, currency and coupon.
     * @param countrySettings the country settings.
     */
    @Override
    public void logPurchase(PrinticularOrder printicularOrder, Order order, CountrySettings countrySettings) {
        for (AnalyticsInterface analyticsObject : mAnalyticsObjects) {
            analyticsObject.logPurchase(printicularOrder, order, countrySettings);
        }
    }

    /**
     * Logs a screen hit event in the Analytics tool.
     *
     * @param screenName used to track which screen the user is looking at.
     */
    @Override
    public void logScreen(String screenName) {
        for (AnalyticsInterface analyticsObject : mAnalyticsObjects) {
            analyticsObject.logScreen(screenName);
        }
    }

    /**
     * Logs a general event in the Analytics tool.
     *
     * @param contentType general event category.
     * @param eventName name of the event, spaces become underscores and it is lower-cased.
     * @param label general event label.
     * @param value general event value.
     */
    @Override
    public void logEvent(String contentType, String eventName, String label, Integer value) {
        for (AnalyticsInterface analyticsObject : mAnalyticsObjects) {
            // Only the event name is normalised, e.g. "Add Photo" becomes "add_photo"; a null
            // eventName throws before any implementation is reached.
            analyticsObject.logEvent(contentType, eventName.replace(" ", "_").toLowerCase(), label, value);
        }
    }

    /**
     * Logs an error event in the Analytics tool.
     *
     * @param eventName name of the event.
     * @param label error event label.
     */
    @Override
    public void logError(String eventName, String label) {
        for (AnalyticsInterface analyticsObject : mAnalyticsObjects) {
            // Not normalised here, unlike logEvent, but FirebaseAnalyticsImpl passes it through
            // logEvent with a null value.
            analyticsObject.logError(eventName, label);
        }
    }
}
