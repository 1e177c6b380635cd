package com.zenvatia.printicularandroid.analytics;

import android.app.Application;

import com.galvaren.printicularsdk.model.jsonapi.Order;
import com.zenvatia.printicularandroid.model.PrinticularOrder;
import com.zenvatia.printicularandroid.settings.CountrySettings;

/**
 * Analytics interface, used to abstract integration details from Analytics frameworks.
 *
 * @see AnalyticsTracker for more details.
 */
public interface AnalyticsInterface {

    /**
     * Category that logError passes as the content type of every error event.
     */
    String ERROR_CATEGORY = "ERROR";

    /**
     * Default implementation will be called at {@link AnalyticsTracker#AnalyticsTracker} construction.
     *
     * @param application application instance
     */
    void init(Application application);

    /**
     * Logs a purchase event in the Analytics tool.
     *
     * @param printicularOrder used to track the print service.
     * @param order used to track the line items, totals, currency and coupon.
     * @param countrySettings the country settings.
     */
    void logPurchase(PrinticularOrder printicularOrder, Order order, CountrySettings countrySettings);

    /**
     * Logs a screen hit event in the Analytics tool.
     *
     * @param screenName used to track which screen the user is looking at.
     */
    void logScreen(String screenName);

    /**
     * Logs a general event in the Analytics tool.
     *
     * @param contentType general event category.
     * @param eventName name of the event.
     * @param label general event label.
     * @param value general event value.
     */
    void logEvent(String contentType, String eventName, String label, Integer value);

    /**
     * Logs an error event in the Analytics tool.
     *
     * @param eventName name of the event.
     * @param label error event label.
     */
    void logError(String eventName, String label);
}
