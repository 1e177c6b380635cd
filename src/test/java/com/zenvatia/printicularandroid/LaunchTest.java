/*
 * Tests the cold start. Each case runs SplashActivity from the launcher Intent, takes the Intent
 * it starts, and runs AddPhotosActivity from it. It then checks country detection, push token
 * registration, the restored cart, the special products found from the catalogue, the version
 * blacklist and the first-launch dialogs against StubServer. The class also holds static helpers
 * that other test classes use. open records each controller in opened so closeAll can destroy it
 * after the test. waitUntil polls by idling the looper. dialogWith and find search the view trees
 * of dialogs on screen. Tests that change StubServer state put it back in finally blocks.
 */
package com.zenvatia.printicularandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.galvaren.printicularsdk.model.jsonapi.Store;
import com.google.firebase.messaging.FirebaseMessaging;
import com.zenvatia.photokit.SourceTypeEnum;
import com.zenvatia.photokit.models.Photo;
import com.zenvatia.printicularandroid.model.OrderItem;
import com.zenvatia.printicularandroid.screen.SplashActivity;
import com.zenvatia.printicularandroid.screen.addphotos.AddPhotosActivity;
import com.zenvatia.printicularandroid.service.ordersaver.OrderRetainerWorker;
import com.zenvatia.printicularandroid.util.GeneralUtils;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** A. Start: the launch from the launcher Intent to the first screen, and what it loads and shows. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * The Robolectric application, which is rebuilt for each test.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void newProcess() {
        // A new process starts with no order in memory
        PrinticularApplication.restorePrinticularOrder(null);
        Screens.installProviders();
    }

    /** The screens that a test opened; closed after it, so no late answer draws them in the next test. */
    static final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * The controller is recorded before setup, so a screen whose setup throws is still destroyed
     * by closeAll.
     */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        opened.add(controller);
        return controller.setup().get();
    }

    @After
    public void closeScreens() {
        closeAll();
    }

    static void closeAll() {
        // The pause, stop, destroy order follows the lifecycle from the resumed state that setup
        // leaves each screen in.
        for (ActivityController<?> controller : opened) controller.pause().stop().destroy();
        // Clearing the list keeps the next test from destroying the same controllers again.
        opened.clear();
        // Idling a second of looper time runs tasks already posted, so they finish here rather
        // than during the next test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Runs the splash screen as the launcher starts it and opens the screen that it starts. */
    static AddPhotosActivity launch() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity splash = open(SplashActivity.class, intent);
        // Null means the splash screen started nothing within 30 s.
        Intent next = Screens.waitForNextActivity(splash, 30_000);
        assertNotNull("the splash screen opened nothing", next);
        assertEquals(AddPhotosActivity.class.getName(), next.getComponent().getClassName());
        // Running the splash screen's own Intent reproduces the start that the system would make.
        return open(AddPhotosActivity.class, next);
    }

    /** Idles the main looper until the condition holds, or fails after 30 s. */
    static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        // The deadline uses wall-clock time, not looper time, because each pass settles for 100 ms
        // of real work.
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            // The assertion runs only while the condition is false. For example, a condition still
            // false after 30 s fails with "timed out waiting: " plus the label.
            assertTrue("timed out waiting: " + what, System.currentTimeMillis() < end);
            Screens.settle(100);
        }
    }

    /** The showing dialog that holds a view matching the test, or null. */
    static Dialog dialogWith(Predicate<View> test) {
        // The shown list can still hold dialogs that were dismissed, so only dialogs on screen
        // count.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && find(dialog.getWindow().getDecorView(), test) != null) return dialog;
        }
        return null;
    }

    static Dialog dialogWith(String text) {
        // The whole text must match, so "Summer sale" does not match a view reading "Summer sale
        // ends".
        return dialogWith(view -> view instanceof TextView && text.equals(((TextView) view).getText().toString()));
    }

    static View find(View view, Predicate<View> test) {
        // The search is depth-first and tests the root first, returning the first match in child
        // order.
        if (test.test(view)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), test);
            if (found != null) return found;
        }
        return null;
    }

    /** The next ACTION_VIEW Intent that the activity started (the screen also asks for permissions). */
    static Intent nextView(Activity activity) {
        Intent next;
        // getNextStartedActivity removes each Intent it returns, so permission requests and other
        // non-VIEW Intents are dropped. The loop ends at the first VIEW Intent, or null when none
        // are left.
        do next = shadowOf(activity).getNextStartedActivity();
        while (next != null && !Intent.ACTION_VIEW.equals(next.getAction()));
        return next;
    }

    @Test
    public void launchTakesSimCountryRegistersPushTokenAndReloadsSavedCart() throws Exception {
        // The cart of the last session, saved as every screen saves it when it pauses
        File file = new File(app.getFilesDir(), "photo.jpg");
        // Three bytes are enough here, since only the file's Uri goes into the saved cart.
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        Photo photo = new Photo("photo-1", Uri.fromFile(file), Uri.fromFile(file), SourceTypeEnum.LOCAL);
        PrinticularApplication.getPrinticularOrder().getOrderItems().add(new OrderItem(photo));
        OrderRetainerWorker.Companion.orderRetainerSave(app);
        // The save finishes asynchronously; the "Order" key in the "Cart" preferences shows it was
        // written.
        waitUntil("cart saved", () -> app.getSharedPreferences("Cart", 0).contains("Order"));
        // With the in-memory order cleared, the launch can only get the item back from the saved
        // cart.
        PrinticularApplication.restorePrinticularOrder(null);
        // The SIM gives a lower-case code; the assertion below expects it stored in upper case.
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimCountryIso("za");

        AddPhotosActivity addPhotos = launch();

        // The count of 1 proves that the one saved item was restored.
        assertEquals("Cart (1)", ((TextView) addPhotos.findViewById(R.id.tx_cart_title)).getText().toString());
        assertEquals("ZA", GeneralUtils.getSavedCountryCode(app));
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        waitUntil("push token registered", () -> StubServer.pushTokens().containsValue(token));
    }

    @Test
    public void savedCountryComesBeforeTheSim() throws Exception {
        // A country saved before the launch must win over the SIM's "gb".
        GeneralUtils.saveCountryInfo(app, "ZA");
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimCountryIso("gb");
        launch();
        assertEquals("ZA", GeneralUtils.getSavedCountryCode(app));
    }

    @Test
    public void withoutSimOrNetworkTheIpLookupGivesTheCountry() throws Exception {
        // No SIM country is set here, so the stub's IP answer is the only source.
        StubServer.ipCountry("US");
        launch();
        assertEquals("US", GeneralUtils.getSavedCountryCode(app));
    }

    @Test
    public void failedIpLookupFallsBackToTheDefaultCountry() throws Exception {
        // A null answer makes the lookup fail. The finally block puts back "US", because the
        // stub's state is held through static calls and so outlives the test.
        StubServer.ipCountry(null);
        try {
            launch();
            assertEquals("ZA", GeneralUtils.getSavedCountryCode(app));
        } finally {
            StubServer.ipCountry("US");
        }
    }

    @Test
    public void catalogueLoadedAndSpecialProductsFoundNearTheFavouriteStore() throws Exception {
        GeneralUtils.saveStoreAsFavour(app, store("-33.9208", "18.4212")); // Cape Town
        launch();
        // Photo cards (category 3) are sold at a gift store within the remote config's distance
        waitUntil("special products found", () -> PrinticularApplication.getPrinticularOrder()
                .getAvailableSpecialCategoryIds().contains(3));
    }

    @Test
    public void noSpecialProductsFarFromTheGiftStores() throws Exception {
        GeneralUtils.saveStoreAsFavour(app, store("-29.7270", "31.0660")); // Durban
        launch();
        // The privacy dialog marks that the catalogue has loaded; the 2 s settle gives the
        // special-product search time to finish before the set is checked.
        waitUntil("catalogue loaded", () -> dialogWith("Your privacy") != null);
        Screens.settle(2000);
        assertTrue(PrinticularApplication.getPrinticularOrder().getAvailableSpecialCategoryIds().isEmpty());
    }

    /**
     * Only the id and the coordinates, given as strings, are set; that is enough for the distance
     * check.
     */
    private static Store store(String latitude, String longitude) {
        Store store = new Store();
        store.setId("1");
        store.setLatitude(latitude);
        store.setLongitude(longitude);
        return store;
    }

    /** The update dialog's button (the welcome dialog also has an OK). */
    private static final Predicate<View> UPDATE = view -> view.getId() == R.id.button_okay_got_it;

    @Test
    public void blacklistedVersionBlocksTheApp() throws Exception {
        // The pattern matches any version that begins "2.0.", so the launch must show the blocking
        // dialog.
        StubServer.versionBlacklist().add("2\\.0\\..*");
        try {
            AddPhotosActivity addPhotos = launch();
            waitUntil("update dialog", () -> dialogWith(UPDATE) != null);
            Dialog dialog = dialogWith(UPDATE);
            // Not cancelable, so back or an outside tap cannot dismiss it.
            assertFalse(shadowOf(dialog).isCancelable());
            find(dialog.getWindow().getDecorView(), UPDATE).performClick();
            // The button opens the store listing for this app's package name.
            assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), nextView(addPhotos).getData());
        } finally {
            StubServer.versionBlacklist().remove("2\\.0\\..*");
        }
    }

    @Test
    public void versionPatternMustMatchTheWholeVersion() throws Exception {
        // "2\\.0" matches "2.0" only as a whole string, so a longer version must not be blocked by
        // it.
        StubServer.versionBlacklist().add("2\\.0");
        try {
            launch();
            waitUntil("catalogue loaded", () -> dialogWith("Your privacy") != null);
            Screens.settle(2000);
            assertNull(dialogWith(UPDATE));
        } finally {
            StubServer.versionBlacklist().remove("2\\.0");
        }
    }

    @Test
    public void firstLaunchShowsWelcomeAndPrivacyDialogsOnce() throws Exception {
        AddPhotosActivity addPhotos = launch();
        // The welcome dialog is found by its image resource, because the text "OK" is not unique
        // to it.
        Dialog welcome = dialogWith(view -> view instanceof ImageView && ((ImageView) view).getDrawable() != null
                && shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId() == R.drawable.img_promo_first_time);
        assertTrue(Screens.shows(welcome.getWindow().getDecorView(), app.getString(R.string.dialog_first_time_title)));
        find(welcome.getWindow().getDecorView(), view -> view instanceof TextView && "OK".equals(((TextView) view).getText().toString())).performClick();
        assertFalse(welcome.isShowing());
        waitUntil("privacy dialog", () -> dialogWith("Your privacy") != null);
        ((AlertDialog) dialogWith("Your privacy")).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        // The click's Intent is queued through the looper, so it must settle before nextView can
        // see it.
        Screens.settle(100);
        assertEquals(Uri.parse("https://capi.photoprint.example/privacy"), nextView(addPhotos).getData());

        // Opening the screen again with the same Intent must add no shown dialog, which proves
        // that both dialogs appear only once.
        int shown = ShadowDialog.getShownDialogs().size();
        open(AddPhotosActivity.class, addPhotos.getIntent());
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }
}
