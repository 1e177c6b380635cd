package com.zenvatia.printicularandroid.service.ordersaver;

import android.content.Context;

import com.zenvatia.printicularandroid.model.OrderItem;
import com.zenvatia.printicularandroid.model.PrinticularOrder;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

/**
 * The job interface of an OrderRetainer.
 * Just about anything that implements this will be fine, but the intention is
 * that the order is cached to disk in some form and reconstructed upon being loaded back.
 * This separates the order caching concerns from the view models and produces a uniform API.
 */
public interface OrderRetainer {

    /**
     * Save the order to disk
     */
    Completable saveOrder(PrinticularOrder order);

    /**
     * Load the order into memory, optionally with a progress indicator
     */
    Single<List<OrderItem>> loadOrder(Context context);

    /**
     * Clear any saved order
     */
    Completable clearOrder();

    /**
     * @return long Epoch time of when the order was last saved
     */
    long getLastSaveTimestamp();
}
