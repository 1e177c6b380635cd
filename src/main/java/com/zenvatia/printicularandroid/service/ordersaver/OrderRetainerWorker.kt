/*
 * Runs saving, loading or clearing of the cart as WorkManager jobs, chosen by an action string in
 * the input data. The companion helpers enqueue one one-time request per call, and createWork
 * builds a PrefsOrderRetainer over the "Cart" preferences, then dispatches on the action. Loading
 * discards carts older than five days; otherwise it merges the stored items into the application's
 * current order by photo id. Each load path ends by sending an ACTION_COMPLETE broadcast, and
 * errors become Result.failure rather than errors of the Single.
 */
package com.zenvatia.printicularandroid.service.ordersaver

import android.content.Context
import android.content.Intent
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.RxWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.zenvatia.printicularandroid.PrinticularApplication
import com.zenvatia.printicularandroid.model.OrderItem
import io.reactivex.Single

class OrderRetainerWorker(appContext: Context, workerParams: WorkerParameters) : RxWorker(
    appContext, workerParams
) {
    private lateinit var orderRetainer: OrderRetainer

    companion object {
        const val ACTION_INPUT_KEY = "com.zenvatia.printicularandroid.service.ordersaver.action_input_key"
        const val ACTION_SAVE_CART = "com.zenvatia.printicularandroid.service.ordersaver.action_save"
        const val ACTION_LOAD_CART = "com.zenvatia.printicularandroid.service.ordersaver.action_load"
        const val ACTION_CLEAR_CART = "com.zenvatia.printicularandroid.service.ordersaver.action_clear"

        const val ACTION_IMAGE_CHECKED =
            "com.zenvatia.printicularandroid.service.ordersaver.action_image_checked"
        const val ACTION_COMPLETE =
            "com.zenvatia.printicularandroid.service.ordersaver.action_complete"
        const val ACTION_IMAGE_COUNT_KNOWN =
            "com.zenvatia.printicularandroid.service.ordersaver.action_image_count_known"
        /**
         * Five days in milliseconds: 60*60*1000 gives one hour, times 24 gives 86,400,000 per day,
         * and times 5 gives 432,000,000.
         */
        const val MAX_RETENTION_TIME_MILLIS: Long = 60 * 60 * 1000 * 24 * 5

        fun orderRetainerSave(applicationContext: Context) {
            startOrderRetainerWork(applicationContext, ACTION_SAVE_CART)
        }

        fun orderRetainerLoad(applicationContext: Context) {
            startOrderRetainerWork(applicationContext, ACTION_LOAD_CART)
        }

        fun orderRetainerClear(applicationContext: Context) {
            startOrderRetainerWork(applicationContext, ACTION_CLEAR_CART)
        }

        /**
         * Each call enqueues a separate request that carries only the action string, which
         * createWork reads back under ACTION_INPUT_KEY.
         */
        private fun startOrderRetainerWork(applicationContext: Context, action: String) {
            val request = OneTimeWorkRequest.Builder(OrderRetainerWorker::class.java)
                .setInputData(
                    Data.Builder().putString(ACTION_INPUT_KEY, action).build()
                ).build()
            WorkManager.getInstance(applicationContext).enqueue(request)
        }
    }

    override fun createWork(): Single<Result> {
        val application = applicationContext as PrinticularApplication
        val analyticsTracker = application.analyticsTracker
        // Mode 0 is MODE_PRIVATE; orderRetainer is assigned here, before dispatch, because save,
        // load and clear all use it.
        val sharedPreferences = applicationContext.getSharedPreferences("Cart", 0)
        orderRetainer = PrefsOrderRetainer(analyticsTracker, sharedPreferences)
        val action = inputData.getString(ACTION_INPUT_KEY)
        // A missing or unknown action ends the work as failed without touching the cart.
        return when (action) {
            ACTION_SAVE_CART -> save()
            ACTION_LOAD_CART -> load()
            ACTION_CLEAR_CART -> clear()
            else -> Single.just(Result.failure())
        }
    }

    private fun save(): Single<Result> {
        return orderRetainer
            .saveOrder(PrinticularApplication.getPrinticularOrder())
            .toSingle { Result.success() }
            .onErrorReturn {
                printError(it)
                Result.failure()
            }
    }

    private fun load(): Single<Result> {
        val saveTimestamp = orderRetainer.lastSaveTimestamp
        val currentTimestamp = System.currentTimeMillis()
        // For example, a cart saved six days ago gives a gap of 518,400,000 ms, which is above the
        // 432,000,000 limit, so it is cleared instead of restored.
        val expired = currentTimestamp - saveTimestamp > MAX_RETENTION_TIME_MILLIS
        return if (expired) {
            clear().doOnSuccess { sendCompleteBroadcast() }
        } else {
            // On success the stored items are merged before the broadcast; on a failed load the
            // ACTION_COMPLETE broadcast is still sent and the work ends as failed.
            orderRetainer
                .loadOrder(applicationContext)
                .doOnSuccess { setOrderItemsAndComplete(it) }
                // Complete without restoring the cart
                .doOnError { sendCompleteBroadcast() }
                .map { Result.success() }
                .onErrorReturn {
                    printError(it)
                    Result.failure()
                }
        }
    }

    private fun clear(): Single<Result> {
        return orderRetainer
            .clearOrder()
            .toSingle { Result.success() }
            .onErrorReturn {
                printError(it)
                Result.failure()
            }
    }

    private fun setOrderItemsAndComplete(orderItems: List<OrderItem>) {
        val currentOrderItems = PrinticularApplication.getPrinticularOrder().orderItems
        val itemsToAdd = ArrayList<OrderItem>()
        // Loaded items are compared only with those already in the order, not with each other:
        // with current ids A and B and loaded ids A and C, only C is added.
        for (orderItem in orderItems) {
            var alreadyContainsItem = false
            for (currentItem in currentOrderItems) {
                if (orderItem.originalPhoto.id == currentItem.originalPhoto.id) {
                    alreadyContainsItem = true
                    break
                }
            }
            if (!alreadyContainsItem) {
                itemsToAdd.add(orderItem)
            }
        }
        PrinticularApplication.getPrinticularOrder().orderItems.addAll(itemsToAdd)
        sendCompleteBroadcast()
    }

    /**
     * Sends an implicit broadcast with no extras, so receivers learn only that loading finished.
     */
    private fun sendCompleteBroadcast() {
        val completeIntent = Intent()
        completeIntent.action = ACTION_COMPLETE
        applicationContext.sendBroadcast(completeIntent)
    }

    private fun printError(error: Throwable) {
        error.printStackTrace()
    }
}
