package com.zenvatia.printicularandroid.service.ordersaver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zenvatia.printicularandroid.service.ordersaver.helpers.Consumer;

/**
 * A convenience class to handle OrderRetainer broadcast results.
 * To use this:
 *  - create an instance of this class and set the respective callbacks
 *  - use registerReceiver(myBroadcastReceiver, OrderRetainerBroadcastReceiver.FILTER)
 *  - call an OrderRetainer's loadOrder() method
 * Also remember to unregister the receiver!
 */
public final class OrderRetainerBroadcastReceiver extends BroadcastReceiver {

    /**
     * The three actions must match the strings PrefsOrderRetainer broadcasts; keep both in step if
     * any is renamed.
     */
    public static IntentFilter FILTER;

    static {
        FILTER = new IntentFilter();
        FILTER.addAction("com.zenvatia.printicularandroid.service.ordersaver.action_complete");
        FILTER.addAction("com.zenvatia.printicularandroid.service.ordersaver.action_image_count_known");
        FILTER.addAction("com.zenvatia.printicularandroid.service.ordersaver.action_image_checked");
    }

    private Runnable onComplete;
    private Runnable onImageChecked;
    private Consumer<Integer> onImageCountKnown;

    /**
     * Handles the event when the order is retrieved and validated
     */
    public void setOnComplete(Runnable callback) { this.onComplete = callback; }
    /**
     * Handles the event when an image has been validated
     */
    public void setOnImageChecked(Runnable callback) { this.onImageChecked = callback; }
    /**
     * Handles the event when the total number of order items in the cached order is known.
     * Mainly used for displaying progress as the cached order is loaded and validated
     */
    public void setOnImageCountKnown(Consumer<Integer> callback) { this.onImageCountKnown = callback; }

    /**
     * Callbacks left unset are skipped, so a client can listen for only the events it cares about.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // An intent with no action is ignored.
        if (action == null) return;
        switch (action) {
            case "com.zenvatia.printicularandroid.service.ordersaver.action_complete":
                if (onComplete != null) onComplete.run();
                return;
            case "com.zenvatia.printicularandroid.service.ordersaver.action_image_checked":
                if (onImageChecked != null) onImageChecked.run();
                return;
            // The count event also runs onImageChecked, so progress moves once when the count
            // arrives. The extra key must match PrefsOrderRetainer.IMAGE_COUNT, and without that
            // extra only onImageChecked runs.
            case "com.zenvatia.printicularandroid.service.ordersaver.action_image_count_known":
                if (intent.hasExtra("image_count") && onImageCountKnown != null)
                    onImageCountKnown.accept(intent.getIntExtra("image_count", 0));
                if (onImageChecked != null) onImageChecked.run();
        }
    }
}
