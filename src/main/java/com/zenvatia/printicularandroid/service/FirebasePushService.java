/*
 * Turns incoming Firebase Cloud Messaging traffic into work for the app, and Firebase calls each
 * entry point on its own. onMessageReceived turns a message's notification part into a system
 * notification on a high-importance channel. Tapping that notification opens the app's own
 * package. onNewToken hands each new registration token to the Printicular SDK, logs the result,
 * and reports failures to the application's analytics tracker.
 */
package com.zenvatia.printicularandroid.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.galvaren.printicularsdk.PrinticularSDK;
import com.galvaren.printicularsdk.api.callback.PrinticularCallback;
import com.galvaren.printicularsdk.model.PrinticularSdkError;
import com.galvaren.printicularsdk.model.jsonapi.PushNotificationTokenRegister;
import com.zenvatia.printicularandroid.PrinticularApplication;
import com.zenvatia.printicularandroid.R;
import com.zenvatia.printicularandroid.analytics.AnalyticsTracker;

import timber.log.Timber;

/**
 * Listens for Firebase Cloud Messaging events and either:
 *      - registers the new Firebase instance id for push notification;
 *      - displays the information sent through the push notification in the system notification area.
 */

public class FirebasePushService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Messages without a notification part (data-only messages) are dropped here, and so is
        // everything when the notification service is unavailable.
        if (remoteMessage.getNotification() != null && notificationManager != null) {
            // Notification channels exist only from API 26, so older devices skip this step. The
            // same channel id is passed to the builder below, so the notification lands on this
            // channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel serviceChannel = new NotificationChannel(
                        getApplicationContext().getString(R.string.foreground_notification_id),
                        getApplicationContext().getString(R.string.foreground_notification_name),
                        NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(serviceChannel);
            }

            String title = remoteMessage.getNotification().getTitle();
            String body = remoteMessage.getNotification().getBody();
            // The tap intent names only the app's package, not an activity or action. SINGLE_TOP
            // asks that an activity already on top be reused rather than stacked.
            Intent clearIntent = new Intent();
            clearIntent.setPackage(getPackageName());
            clearIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // FLAG_ONE_SHOT lets the pending intent be sent only once. FLAG_IMMUTABLE is required
            // when targeting Android 12 and later.
            PendingIntent pi = PendingIntent.getActivity(this, 0, clearIntent,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

            // A missing or blank title falls back to the app's label; for example, a title of "
            // " trims to "" and is replaced by the app name.
            if (title == null || title.trim().equals("")) {
                PackageManager pm = getApplicationContext().getPackageManager();
                title = pm.getApplicationLabel(this.getApplicationInfo()).toString();
            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(
                    this, getApplicationContext().getString(R.string.foreground_notification_id));

            // Auto-cancel removes the notification when it is tapped. BigTextStyle lets a long
            // body expand beyond the single collapsed line.
            builder.setContentTitle(title)
                    .setContentText(body)
                    .setSmallIcon(R.drawable.ic_status_bar)
                    .setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorNotification))
                    .setAutoCancel(true)
                    .setContentIntent(pi)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(body));

            // The tag is the message id and the numeric id is fixed at 0. Messages with distinct
            // ids each get their own notification, while a repeated id replaces the earlier one.
            notificationManager.notify(remoteMessage.getMessageId(), 0, builder.build());
        }
    }

    /**
     * Registration is fire-and-forget: the result arrives only through the callback and is logged,
     * with no retry on failure.
     */
    @Override
    public void onNewToken(String fcm) {
        Timber.i("New FirebaseInstanceId: " + fcm);

        PrinticularSDK.shared(getApplicationContext())
                .registerPushNotification(fcm, new PrinticularCallback<PushNotificationTokenRegister>() {
                    @Override
                    public void onSuccess(PushNotificationTokenRegister pushNotificationTokenRegister) {
                        Timber.i("Register New FirebaseInstanceId successfully," +
                                "fcm: " + pushNotificationTokenRegister.getFcmToken() +
                                "device: " + pushNotificationTokenRegister.getDeviceId());
                    }

                    @Override
                    public void onFailure(PrinticularSdkError printicularSdkError) {
                        // The cast requires the application class to be PrinticularApplication, or
                        // a ClassCastException is thrown inside the failure callback.
                        AnalyticsTracker tracker = ((PrinticularApplication) getApplication())
                                .getAnalyticsTracker();
                        String errorMsg = "Register new FirebaseInstanceId failed, " + printicularSdkError.getMsg();
                        Timber.w(errorMsg);
                        tracker.logError("register_new_fcm_error", "PrinticularApplication: " + errorMsg);
                    }
                });
    }
}
