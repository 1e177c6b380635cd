/*
 * Drives Robolectric tests of the app through its real asynchronous paths. installProviders and
 * network set up WorkManager and a connected network, and forgetSnackbars clears process-wide
 * state that a new test would otherwise inherit from an earlier one in the same JVM. waitFor,
 * settle and waitForNextActivity repeatedly idle the main looper with short sleeps, so that
 * results posted from background threads get to run. storesAt, type and shows act on a screen as a
 * user would and read what it displays, and save renders a screen to a PNG file.
 */
package com.zenvatia.printicularandroid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import androidx.startup.InitializationProvider;
import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

/** Test helpers: let the app's background work and main looper run, and save what a screen shows. */
public final class Screens {

    private Screens() {
    }

    /**
     * Creates the manifest's content provider (WorkManager's initializer), as the system does when
     * the app starts; Robolectric leaves providers out.
     */
    public static void installProviders() {
        // The network is connected and validated before WorkManager is created, so work that needs
        // the network is not held back from the start.
        network(true);
        Robolectric.setupContentProvider(InitializationProvider.class, "com.zenvatia.printicularandroid.androidx-startup");
        // The initializer runs once per JVM, for the first test's application; each later test (a
        // new application) gets its own WorkManager, as an app that starts anew does.
        Context app = RuntimeEnvironment.getApplication();
        // getInstance returns the instance built for the first test's application. A later test
        // runs with a new Application object, so this identity check fails, and a fresh
        // WorkManager is installed for that application instead of one tied to a stale context.
        if (WorkManagerImpl.getInstance(app).getApplicationContext() != app) {
            Configuration configuration = new Configuration.Builder().build();
            // The task executor wraps the configuration's own executor, so this WorkManager runs
            // its work on background threads as the normal one does.
            WorkManagerImpl.setDelegate(new WorkManagerImpl(app, configuration, new WorkManagerTaskExecutor(configuration.getTaskExecutor())));
        }
    }

    /**
     * The device's network is connected, and validated (known to reach the internet) or not yet:
     * on API 26+ WorkManager's network constraint waits for a validated one.
     */
    public static void network(boolean validated) {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Each call builds new capabilities and replaces the old ones on the active network, so
        // calling network(false) after network(true) removes VALIDATED again.
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        if (validated) shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    /**
     * Forgets the snackbars that earlier tests showed. Material's SnackbarManager is one per process
     * and keeps a shown snackbar as current until its timeout, which Robolectric drops with the
     * looper's queue after each test; a new snackbar then queues behind it, held only weakly, and a
     * garbage collection before the old one is hidden loses it.
     */
    public static void forgetSnackbars() throws ReflectiveOperationException {
        // getInstance and both fields are private, so each needs setAccessible. A renamed member
        // in the Material library fails here with a ReflectiveOperationException.
        Method getInstance = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredMethod("getInstance");
        getInstance.setAccessible(true);
        Object manager = getInstance.invoke(null);
        // Clearing both fields leaves no snackbar to queue behind, so the next snackbar that is
        // shown becomes current at once.
        for (String name : new String[] {"currentSnackbar", "nextSnackbar"}) {
            Field field = manager.getClass().getDeclaredField(name);
            field.setAccessible(true);
            field.set(manager, null);
        }
    }

    /** Idles the main looper until the activity starts another one, or the time runs out. */
    public static Intent waitForNextActivity(Activity activity, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // The shadow's getNextStartedActivity consumes the intent it returns. Starts made
            // through the application context are recorded on the application, not the activity,
            // so both are checked.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) next = shadowOf(activity.getApplication()).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(50);
        }
        // A timeout gives null rather than throwing, unlike waitFor, so the caller decides whether
        // that is a failure.
        return null;
    }

    /** The phone reports a place; returns the store search screen's list once it shows stores. */
    public static RecyclerView storesAt(Activity storeSearch, double latitude, double longitude) throws InterruptedException {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        // The fix is stamped with the current time, as a fresh reading would be.
        here.setTime(System.currentTimeMillis());
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(here);
        RecyclerView stores = storeSearch.findViewById(R.id.rv_stores);
        // This throws an AssertionError if no store row appears within waitFor's minute.
        waitFor(() -> stores.getChildCount() > 0);
        return stores;
    }

    /** Idles the main looper until the condition holds; fails after a minute. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        // The condition is checked before any idling, so one that already holds returns at once.
        // Each failed check idles for about 100 ms, in two 50 ms rounds.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            settle(100);
        }
    }

    /** Types into a field as the user does: focus, text, then on to the next field. */
    public static void type(Activity activity, int id, String text) {
        TextView field = activity.findViewById(id);
        // Focusing and then clearing focus fires any focus-change listeners that act when the user
        // leaves the field. The final idle runs whatever they post.
        field.requestFocus();
        field.setText(text);
        field.clearFocus();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether a shown text view under the root holds the text. */
    public static boolean shows(View root, String text) {
        // A view that is not VISIBLE hides its whole subtree. Only views from root downward are
        // checked, not root's parents.
        if (root.getVisibility() != View.VISIBLE) return false;
        // The match is by substring: "Store" is found in "Stores near you".
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) return true;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (shows(((ViewGroup) root).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** Idles the main looper for a while, so that network answers on background threads arrive. */
    public static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // A millis of zero or less returns without idling. Otherwise each round idles, then sleeps
        // 50 ms so background threads can post their results.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /**
     * Draws the activity's window into target/screens/<simple class name>.png, relative to the
     * working directory. A second save of the same activity class overwrites the first.
     */
    public static void save(Activity activity) throws IOException {
        View root = activity.getWindow().getDecorView();
        // A window that has not been laid out has zero size, so it falls back to 480 by 800 rather
        // than failing to create a zero-sized bitmap.
        int width = root.getWidth() > 0 ? root.getWidth() : 480, height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, activity.getClass().getSimpleName() + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
