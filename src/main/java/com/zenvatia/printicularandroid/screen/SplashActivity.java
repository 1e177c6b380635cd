/*
 * Works out the user's country before the first real screen opens, then reloads any saved cart and
 * moves on to AddPhotosActivity. The country comes from the saved value if there is one, otherwise
 * from the SIM and mobile network, otherwise from an IP lookup that falls back to the default
 * country on error. Every path ends in reloadCart, whose completion is signalled through the
 * broadcast receiver registered between onResume and onPause, and whose doFinally starts the next
 * screen. Rx subscriptions share one composite that onStop clears, and push token registration
 * runs alongside without blocking navigation.
 */
package com.zenvatia.printicularandroid.screen;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.constraintlayout.widget.Group;

import com.google.firebase.messaging.FirebaseMessaging;
import com.galvaren.printicularsdk.PrinticularSDK;
import com.galvaren.printicularsdk.api.callback.PrinticularCallback;
import com.galvaren.printicularsdk.model.PrinticularSdkError;
import com.galvaren.printicularsdk.model.jsonapi.PushNotificationTokenRegister;
import com.zenvatia.printicularandroid.PrinticularApplication;
import com.zenvatia.printicularandroid.R;
import com.zenvatia.printicularandroid.analytics.AnalyticsTracker;
import com.zenvatia.printicularandroid.screen.addphotos.AddPhotosActivity;
import com.zenvatia.printicularandroid.service.ipapi.IPToLocation;
import com.zenvatia.printicularandroid.service.ipapi.IPToLocationService;
import com.zenvatia.printicularandroid.service.ordersaver.OrderRetainerBroadcastReceiver;
import com.zenvatia.printicularandroid.service.ordersaver.OrderRetainerWorker;
import com.zenvatia.printicularandroid.settings.CountrySettings;
import com.zenvatia.printicularandroid.util.ErrorUtils;
import com.zenvatia.printicularandroid.util.FileUtil;
import com.zenvatia.printicularandroid.util.GeneralUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

public class SplashActivity extends AppCompatActivity {

    static {
        //Enable support for vector drawables for older devices
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private CompositeDisposable mCompositeDisposable;
    private OrderRetainerBroadcastReceiver cartLoadedReceiver;
    private AnalyticsTracker mTracker;

    private static final boolean shouldShowSkipAndAnimation = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Launched from the launcher while the app's task already exists: keep the existing task
        if (!isTaskRoot()
                && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
                && getIntent().getAction() != null
                && getIntent().getAction().equals(Intent.ACTION_MAIN)
                ) {

            // Closing this instance leaves the user on whatever screen the existing task already
            // shows, instead of rerunning the country and cart flow.
            finish();
            return;
        }

        this.cartLoadedReceiver = new OrderRetainerBroadcastReceiver();
        mCompositeDisposable = new CompositeDisposable();
        this.mTracker = ((PrinticularApplication) getApplication()).getAnalyticsTracker();

        // Clear any leftover singleton data
        FileUtil.clearFile(this, "PRINTICULAR_SINGLETON");

        registerFirebasePushToken();

        //Try to load saved country code
        String countryCode = GeneralUtils.getSavedCountryCode(this);

        // A saved code means an earlier launch already resolved the country, so only the cart
        // reload runs, and the return skips the SIM and IP lookups.
        if (countryCode != null) {
            //Already completed
            //Try to reload any saved cart
            mCompositeDisposable.add(reloadCart()
                    .subscribe());
            return;
        }

        //Try using sim card and sim provider
        countryCode = GeneralUtils.getCountryCodeBySimAndMobileNetwork(this, mTracker);

        if (countryCode != null) {
            // The event name carries the code itself, so a SIM reporting "GB" logs
            // "country_code_by_SIM_GB".
            mTracker.logEvent("SETTINGS", "country_code_by_SIM_" + countryCode,
                    "We gathered the users country from their sim card", null);
            GeneralUtils.saveCountryInfo(this, countryCode);

            //Already completed
            //Try to reload any saved cart
            mCompositeDisposable.add(reloadCart()
                    .subscribe());

        } else {
            //Our next means of determining country is using their ip address
            mCompositeDisposable.add(getUserCountryByIpCall()
                    .subscribeOn(Schedulers.io())
                    .subscribe(iPToLocation -> { }, throwable -> Timber.w(throwable)));
        }
    }

    private void goToFirstScreenOnClick(View view) {
        goToFirstScreen();
    }

    /**
     * A total of zero or less leaves the group hidden and the bar's max unchanged.
     */
    private static void updateProgressMax(Group progressGroup, ProgressBar progressBar, Integer total) {
        // Show the "Syncing" bar and set the max value
        if (total > 0) {
            progressGroup.setVisibility(View.VISIBLE);
            progressBar.setMax(total);
        }
    }

    private static void incrementProgress(ProgressBar progressBar) {
        // Adds one step per call; ProgressBar clamps the value, so calls past the max leave it
        // full.
        progressBar.setProgress(progressBar.getProgress() + 1);
    }

    @Override
    protected void onPause() {
        // Turn off listeners
        unregisterReceiver(this.cartLoadedReceiver);
        // Pairs with the registration in onResume, so cart-loaded broadcasts are only received
        // while the activity is in the foreground.
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Setup listeners
        this.registerReceiver(this.cartLoadedReceiver, OrderRetainerBroadcastReceiver.FILTER);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // clear disposes current subscriptions but keeps the composite usable, so reloadCart can
        // still be added to it later. Disposing reloadCart here still runs its doFinally, which
        // opens the first screen.
        mCompositeDisposable.clear();
    }

    /**
     * The emitted location's country code is saved; on error the default country is saved instead,
     * and the error still reaches the subscriber. In both cases doFinally starts the cart reload.
     */
    private Flowable<IPToLocation> getUserCountryByIpCall() {
        return IPToLocationService
                .getInterface()
                .getLocation()
                .subscribeOn(Schedulers.io())
                .doOnNext(iPToLocation -> {
                    String countryCode = iPToLocation.getCountryCode();
                    mTracker.logEvent("SETTINGS", "country_code_by_IP_" + countryCode,
                            "We gathered the users country from their ip address", null);
                    GeneralUtils.saveCountryInfo(this, countryCode);
                })
                .doOnError(throwable -> {
                    throwable.printStackTrace();

                    mTracker.logError("unable_to_get_user_country_by_ip_call", "Unable to get user country by ip to location call");

                    setDefaultCountry();
                })
                .doFinally(() -> {
                    // Attempt to reload a previously cached order
                    mCompositeDisposable.add(reloadCart()
                            .subscribeOn(Schedulers.io())
                            .subscribe());
                })
                .toFlowable(BackpressureStrategy.BUFFER);
    }

    private Completable reloadCart() {
        return Completable.create(e -> {
            // The emitter's onComplete is handed to the shared receiver, so this Completable
            // finishes when the receiver calls it. A second reloadCart call replaces the earlier
            // callback.
            this.cartLoadedReceiver.setOnComplete(e::onComplete);

            // The application context ties the load to the app rather than to this short-lived
            // activity.
            OrderRetainerWorker.Companion.orderRetainerLoad(this.getApplicationContext());
        })
                .doOnError(throwable -> mTracker.logError("order_load_failed",
                        "Unable to load a previously cached order " + ErrorUtils.getErrorFromThrowable(throwable)))
                .doFinally(this::goToFirstScreen);
    }

    private void setDefaultCountry() {
        GeneralUtils.saveCountryInfo(this,
                CountrySettings.Companion.getDefaultCountryEnum().getCountryInfo().getCountryCode());
    }

    private void goToFirstScreen() {
        // Shows the first screen
        startActivity(new Intent(this, AddPhotosActivity.class));
        // Removes the splash from the back stack, so Back from AddPhotosActivity does not return
        // here.
        finish();
    }

    private void animateLogo() {
        ImageView logo = findViewById(R.id.img_logo);

        // Both animations pivot on the logo's centre and scale between 1.0 and 1.3 over 400 ms.
        // Each one's end listener starts the other, so the logo pulses continuously, one full
        // cycle every 800 ms.
        ScaleAnimation scaleUp = new ScaleAnimation(
                1.0f, 1.3f, 1.0f, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        ScaleAnimation scaleDown = new ScaleAnimation(
                1.3f, 1.0f, 1.3f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleUp.setDuration(400);
        scaleDown.setDuration(400);

        logo.setAnimation(scaleUp);
        scaleUp.start();

        scaleUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                logo.setAnimation(scaleDown);
                scaleDown.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        scaleDown.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                logo.setAnimation(scaleUp);
                scaleUp.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void registerFirebasePushToken() {
        // A failed task or a null token is logged and ends the callback without registering.
        // Otherwise the token is sent to the Printicular SDK, and its failure is logged the same
        // way.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            try {
                // getResult is only called on success because it throws on a failed task.
                String token = task.isSuccessful() ? task.getResult() : null;
                if (!task.isSuccessful() || token == null) {
                    String message = "Get FirebaseInstanceId failed, " + task.getException();
                    Timber.w(message);
                    mTracker.logError("get_fcm_error", "PrinticularApplication: " + message);
                    return;
                }

                Timber.i("Get FirebaseInstanceId succeeded");

                // Register token for notifications with printicular
                PrinticularSDK.shared(SplashActivity.this).registerPushNotification(token, new PrinticularCallback<PushNotificationTokenRegister>() {
                    @Override
                    public void onSuccess(PushNotificationTokenRegister pushNotificationTokenRegister) {
                        Timber.i("Register FirebaseInstanceId successfully");
                    }

                    @Override
                    public void onFailure(PrinticularSdkError printicularSdkError) {
                        String message = "Register FirebaseInstanceId failed, " + printicularSdkError.getMsg();
                        Timber.w(message);
                        // Analytics log
                        mTracker.logError("register_fcm_error", "PrinticularApplication: " +  message);
                    }
                });
            } catch (Exception e) {
                // Catches anything thrown inside the callback, including from the SDK call, so it
                // is printed rather than propagated.
                e.printStackTrace();
            }
        });
    }
}
