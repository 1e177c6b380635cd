/*
 * Application subclass that runs start-up work when the process is created and holds process-wide
 * state. onCreate calls init, which builds the analytics tracker first so the global RxJava error
 * handler installed next can report to it. It then starts PhotoKit, requests a remote config fetch
 * and initializes both SDKs from one SdkInitializer. One current order lives in a static field:
 * getPrinticularOrder creates it lazily, restorePrinticularOrder replaces it and resetOrder
 * rebuilds it. Two PublishProcessors let other components subscribe to product lists and to remote
 * config updates.
 */
package com.zenvatia.printicularandroid;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.multidex.MultiDexApplication;

import com.google.android.gms.tasks.Task;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.galvaren.printicularsdk.PrinticularSDK;
import com.galvaren.printicularsdk.UserAccountSdk;
import com.galvaren.printicularsdk.model.PrinticularSdkError;
import com.galvaren.printicularsdk.model.jsonapi.Product;
import com.galvaren.printicularsdk.model.jsonapi.content.Content;
import com.galvaren.printicularsdk.sdk.SdkInitializer;
import com.zenvatia.photokit.PhotoKit;
import com.zenvatia.printicularandroid.analytics.AnalyticsInterface;
import com.zenvatia.printicularandroid.analytics.AnalyticsTracker;
import com.zenvatia.printicularandroid.model.PrinticularOrder;
import com.zenvatia.printicularandroid.util.FileUtil;
import com.zenvatia.printicularandroid.util.FirebaseSettings;

import io.reactivex.Notification;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.processors.PublishProcessor;

import java.io.File;
import java.util.List;

import timber.log.Timber;

public class PrinticularApplication extends MultiDexApplication {
   
    private AnalyticsTracker analyticsTracker;
    /**
     * Static, so it is shared process-wide and outlives activities; it is null until
     * getPrinticularOrder first runs.
     */
    private static PrinticularOrder sPrinticularOrder;

    /**
     * Holds the in-flight remote config task; the completion listener clears it to null on success
     * and failure alike.
     */
    private Task<Boolean> currentTask = null;
    /**
     * A PublishProcessor replays nothing, so subscribers get only the product notifications
     * emitted after they subscribe.
     */
    public PublishProcessor<Notification<List<Product>>> mProductProcessor = PublishProcessor.create();

    /**
     * Emits true after each successful remote config fetch; a subscriber attached later misses
     * that emission.
     */
    public PublishProcessor<Object> mOnFirebaseUpdatedProcessor = PublishProcessor.create();

    /**
     * Synchronized so two threads calling at once cannot each create a different order.
     */
    public synchronized static PrinticularOrder getPrinticularOrder() {
        if (sPrinticularOrder == null)
            sPrinticularOrder = new PrinticularOrder();
        return sPrinticularOrder;
    }

    public static void restorePrinticularOrder(PrinticularOrder printicularOrder) {
        sPrinticularOrder = printicularOrder;
    }
    
    /**
     * Deletes the app's internal files, then builds a fresh order that keeps only the previous
     * order's content; setting the field to null is what makes getPrinticularOrder create the new
     * instance.
     */
    public void resetOrder() {
        File appInternalFolder = FileUtil.getAppInternalFolder(this);
        if (appInternalFolder != null)
            FileUtil.deleteFilesRecursive(appInternalFolder);
        Content content = sPrinticularOrder.getContent();
        sPrinticularOrder = null;
        getPrinticularOrder().setContent(content);

        FirebaseSettings.resetLoggingStatus();
    }

    /**
     * Singleton pattern implementation for the {@link AnalyticsTracker} object, will be used
     * to access the {@link FirebaseAnalytics} instance.
     *
     * @return The {@link AnalyticsTracker} object to track firebase events.
     */
    synchronized public AnalyticsTracker getAnalyticsTracker() {
        if (analyticsTracker == null)
            analyticsTracker = new AnalyticsTracker(this, getExtraAnalyticsInterface());
        return analyticsTracker;
    }

    // subclasses can supply additional analytics implementations
    protected AnalyticsInterface[] getExtraAnalyticsInterface() {
        // Returning null is allowed, because the tracker constructor skips a null array and keeps
        // only its default implementation.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        init();
    }

    protected void init() {
        getAnalyticsTracker();

        // Installed globally: RxJava sends here the errors it cannot deliver to a subscriber.
        RxJavaPlugins.setErrorHandler(throwable -> {
            throwable.printStackTrace();
            // RxJava wraps such errors in UndeliverableException, so the cause is unwrapped first;
            // a wrapped PrinticularSdkError is then reported with its code and message.
            if (throwable instanceof UndeliverableException)
                throwable = throwable.getCause();
            if (throwable instanceof PrinticularSdkError) {
                PrinticularSdkError error = (PrinticularSdkError) throwable;
                getAnalyticsTracker().logError("rx_undeliverable_exception",
                        error.getCode() + ", " + error.getMsg());
                Timber.e("Rx Exception: " + error.getCode() + ", " + error.getMsg());
            } else {
                getAnalyticsTracker().logError("rx_undeliverable_exception",
                        throwable.getClass().getCanonicalName()
                                + ", " + throwable.getMessage());
                Timber.e("Rx Exception: " + throwable.getClass().getCanonicalName()
                        + ", " + throwable.getMessage());
            }
        });
        
        PhotoKit.initialize(this, BuildConfig.ENABLE_GOOGLE_PHOTOS_PARTNER_API);

        updateFirebaseRemoteConfig();

        //Checking Firebase Instance Id
        FirebaseInstallations.getInstance().getToken(false).addOnSuccessListener(result -> {
            String installationToken = result.getToken();
            Timber.i("Firebase Instance Id: " + installationToken);
        });

        // True on API level 21 and above; it is passed as the last argument to SdkInitializer.
        boolean isLollipopOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        // Any exception while building the initializer or initializing either SDK is printed and
        // swallowed, so start-up carries on.
        try {
            SdkInitializer sdkInitializer = new SdkInitializer(
                    getSharedPreferences("com.galvaren.fotofirst", Context.MODE_PRIVATE),
                    this,
                    "fotofirstGoogleNoappsflyer",
                    "2.0.0",
                    "YOUR_API_KEY",
                    false,
                    isLollipopOrLater);

            PrinticularSDK.initialize(sdkInitializer);
            UserAccountSdk.initialize(sdkInitializer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Disposable addRemoteConfigProcessorListener(Consumer<Object> onNext) {
        return mOnFirebaseUpdatedProcessor.subscribe(onNext);
    }

    /**
     * Fetches the Firebase Remote config data
     */
    private void updateFirebaseRemoteConfig() {
        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        // A fetch within 3600 seconds of the last successful one is served from the cache instead
        // of the network.
        FirebaseRemoteConfigSettings remoteConfigSettings =
                new FirebaseRemoteConfigSettings.Builder()
                        .setMinimumFetchIntervalInSeconds(3600L)
                        .build();

        firebaseRemoteConfig.setConfigSettingsAsync(remoteConfigSettings);
        firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

        currentTask = firebaseRemoteConfig.fetchAndActivate();
        currentTask.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                Timber.i("Firebase Remote config fetch succeeded");
                firebaseRemoteConfig.activate();
                mOnFirebaseUpdatedProcessor.onNext(true);
            } else {
                String message = "Firebase Remote config fetch failed";
                if (task.getException() != null)
                    message += ": " + task.getException().getMessage();
                Timber.e(message);
                // Fetch failures go to analytics only when an order exists and the app is in the
                // foreground; otherwise they are only logged locally.
                if (sPrinticularOrder != null && isAppInForeground())
                    getAnalyticsTracker().logError("firebase_remote_config_error", "PrinticularApplication: " + message);
            }
            currentTask = null;
        });
    }

    /**
     * Looks for a running process named after this package with foreground importance; it returns
     * false when the service or the process list is unavailable.
     */
    private boolean isAppInForeground() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = null;
        if (activityManager != null)
            runningAppProcesses = activityManager.getRunningAppProcesses();
        if (runningAppProcesses == null)
            return false;

        final String packageName = getPackageName();
        for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses)
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                    appProcess.processName.equals(packageName))
                return true;

        return false;
    }

    public SharedPreferences getGeneralSharedPreferences() {
        // Every caller shares the one private preferences file named General.
        return getSharedPreferences("General", MODE_PRIVATE);
    }
}
