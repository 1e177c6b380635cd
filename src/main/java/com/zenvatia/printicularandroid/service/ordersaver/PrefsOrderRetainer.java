/*
 * Persists an order's item list as JSON in SharedPreferences under "Order", with the save time in
 * "LastSaveTimestamp". saveOrder, loadOrder and clearOrder wrap their work in Rx types on the io
 * scheduler, so nothing runs until a caller subscribes. loadOrder parses the stored items and
 * broadcasts their count. It then runs each item through PhotoKitPhotoValidator, broadcasting once
 * per checked item, and emits only the accessible ones. The broadcast actions match those in
 * OrderRetainerBroadcastReceiver.FILTER. Outcomes are logged to the analytics tracker.
 */
package com.zenvatia.printicularandroid.service.ordersaver;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zenvatia.printicularandroid.analytics.AnalyticsTracker;
import com.zenvatia.printicularandroid.model.OrderItem;
import com.zenvatia.printicularandroid.model.PrinticularOrder;
import com.zenvatia.printicularandroid.service.ordersaver.validation.PhotoKitPhotoValidator;
import com.zenvatia.printicularandroid.service.ordersaver.validation.PhotoValidator;
import com.zenvatia.printicularandroid.service.ordersaver.validation.ValidatedPhoto;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stores an order in shared preferences.
 */
public final class PrefsOrderRetainer implements OrderRetainer {

    /**
     * Extra key for the item count; it must equal the "image_count" key that
     * OrderRetainerBroadcastReceiver reads.
     */
    static final String IMAGE_COUNT = "image_count";

    private final SharedPreferences prefs;
    private final Gson gson;
    private final AnalyticsTracker tracker;

    /**
     * Package-private, so only code in this package can create an instance.
     */
    PrefsOrderRetainer(AnalyticsTracker tracker, SharedPreferences prefs) {

        ExclusionStrategy strategy = new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                // Matching is by name: any field whose name contains "lineItems", at any nesting
                // depth, is left out of the saved JSON. The strategy applies to serialization
                // only.
                return f.getName().contains("lineItems");
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        };

        this.prefs = prefs;
        gson = new GsonBuilder().addSerializationExclusionStrategy(strategy).create();
        this.tracker = tracker;
    }

    @Override
    public Completable saveOrder(PrinticularOrder order) {
        return Completable.<Void>create(emitter -> {

            // A null order is reported to both the tracker and the subscriber, and nothing is
            // written.
            if (order == null) {
                tracker.logError("cache_order", "Attempted to save a null order.");
                emitter.onError(new NullPointerException("Attempted to save a null order."));
                return;
            }

            SharedPreferences.Editor editor = prefs.edit();
            List<OrderItem> orderItems = order.getOrderItems();

            // Only the item list is stored, not the rest of the order, which is why loadOrder
            // returns a list rather than a PrinticularOrder.
            String ordersString = gson.toJson(orderItems);
            if (ordersString == null) {
                tracker.logError("cache_order", "Could not serialize order to JSON.");
                emitter.onError(new NullPointerException("Could not serialize order to JSON."));
            }
            editor.putString("Order", ordersString);
            // Wall-clock milliseconds; getLastSaveTimestamp reads this value back.
            editor.putLong("LastSaveTimestamp", System.currentTimeMillis());
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so completion does not mean the data is on disk.
            editor.apply();
            emitter.onComplete();

            tracker.logEvent("ORDER", "cache_order", "Order cached successfully.", 1);
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Single<List<OrderItem>> loadOrder(Context context) {
        return Single.<List<OrderItem>>create(emitter -> {
            // Null means nothing has been saved, or the order was cleared.
            String ordersString = prefs.getString("Order", null);

            if (ordersString == null) {
                tracker.logError("cache_order", "No order saved.");
                emitter.onError(new IllegalStateException("No order saved."));
                return;
            }

            // Malformed JSON throws inside create, and the exception reaches the subscriber as
            // onError.
            OrderItem[] orderItems = gson.fromJson(ordersString, OrderItem[].class);

            if (orderItems == null) {
                tracker.logError("cache_order", "Could not deserialize order from JSON.");
                emitter.onError(new NullPointerException("Could not deserialize order from JSON."));
                return;
            }

            // The count is broadcast before any validation so progress can be sized up front. For
            // example, 5 stored items give a count of 5, followed by five image-checked
            // broadcasts.
            sendImageCountKnownBroadcast(context, orderItems.length);
            ArrayList<OrderItem> orderItemList = new ArrayList<>(Arrays.asList(orderItems));
            // The validation Single is subscribed here, and its list or error is forwarded to the
            // outer emitter.
            validateLoadedImages(context, orderItemList)
                    .subscribeOn(Schedulers.io())
                    .subscribe(validated -> {
                        tracker.logEvent("ORDER", "cache_order", "Order loaded successfully.", 1);
                        emitter.onSuccess(validated);
                    }, emitter::onError);

        }).subscribeOn(Schedulers.io());
    }

    /**
     * Only "Order" is removed, so getLastSaveTimestamp still reports the last save after clearing.
     */
    @Override
    public Completable clearOrder() {
        return Completable.<Void>create(emitter -> {
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove("Order");
            editor.apply();

            tracker.logEvent("ORDER", "cache_order", "Order cleared successfully.", 1);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public long getLastSaveTimestamp() {
        // Returns 0 if no order has ever been saved.
        return prefs.getLong("LastSaveTimestamp", 0);
    }

    /**
     * Loop over each order item and check to see whether they are still accessible.
     * @param orderItems The order items that need to be validated.
     * @return A single that resolves to the validated order items that are still accessible.
     */
    private Single<List<OrderItem>> validateLoadedImages(Context context, List<OrderItem> orderItems) {
        return Single.<List<OrderItem>>create(emitter -> {
            PhotoValidator validator = new PhotoKitPhotoValidator(false);

            List<ValidatedPhoto> validatedPhotos = new ArrayList<>();
            List<OrderItem> validOrderItems = new ArrayList<>();

            // Check every item synchronously before building the filtered list.
            for (OrderItem item : orderItems) validatedPhotos.add(validator.isPhotoAccessible(item));

            // Checks are done, filtered list can be sent back upstream. Note that this block is synchronous.
            Flowable.fromIterable(validatedPhotos)
                    .doOnNext(validatedPhoto -> {
                        // Valid items are rebuilt as new OrderItems from their original photo
                        // rather than reused from the parsed JSON.
                        if (validatedPhoto.isValid()) {
                            validOrderItems.add(new OrderItem(validatedPhoto.getOrderItem().getOriginalPhoto()));
                        }
                        // Sent for every item, valid or not, so the number of checked broadcasts
                        // matches the count sent earlier.
                        sendImageCheckedBroadcast(context);
                    }).toList()
                    .doFinally(() -> emitter.onSuccess(validOrderItems))
                    .subscribe();
        });
    }

    /**
     * The action string must match an entry in OrderRetainerBroadcastReceiver.FILTER for a
     * registered receiver to see it.
     */
    private void sendImageCountKnownBroadcast(Context context, int imageCount) {
        Intent broadcast = new Intent();
        broadcast.setAction("com.zenvatia.printicularandroid.service.ordersaver.action_image_count_known");
        broadcast.putExtra(IMAGE_COUNT, imageCount);
        context.sendBroadcast(broadcast);
    }

    private void sendImageCheckedBroadcast(Context context) {
        Intent broadcast = new Intent();
        broadcast.setAction("com.zenvatia.printicularandroid.service.ordersaver.action_image_checked");
        context.sendBroadcast(broadcast);
    }
}
