/*
 * Robolectric tests that reach the Settings screen the way a user does. launch builds each screen
 * from the Intent the previous one started until AddPhotosActivity appears, and openSettings
 * clicks that screen's settings menu item and builds SettingsActivity from the Intent the click
 * started. next is also called from ProductsTest to follow screen changes. The tests change the
 * country, connect and disconnect a photo-source account, delete saved details and open the legal
 * pages, then check the saved preferences, the shared order and the started Intents.
 */
package com.zenvatia.printicularandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvatia.photokit.SourceTypeEnum;
import com.zenvatia.photokit.models.Photo;
import com.zenvatia.photokit.source.FacebookSource;
import com.zenvatia.printicularandroid.model.PrinticularOrder;
import com.zenvatia.printicularandroid.screen.SplashActivity;
import com.zenvatia.printicularandroid.screen.addphotos.AddPhotosActivity;
import com.zenvatia.printicularandroid.screen.settings.view.SettingsActivity;
import com.zenvatia.printicularandroid.util.GeneralUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Settings, opened from the AddPhotos menu: country, photo-source accounts, saved details, legal pages. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** Starts the app from the launcher and follows it to AddPhotosActivity. */
    static AddPhotosActivity launch() throws Exception {
        Screens.installProviders();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity activity = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // Screens are followed one at a time until AddPhotosActivity appears; a screen that starts
        // nothing within 30 seconds fails the assertion instead of looping forever.
        while (!(activity instanceof AddPhotosActivity)) {
            Intent next = Screens.waitForNextActivity(activity, 30_000);
            assertNotNull("no screen after " + activity, next);
            // The class named in the Intent's component is loaded by reflection, so whichever
            // screen the app picked next is built and set up with that same Intent.
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        return (AddPhotosActivity) activity;
    }

    /** The Intent that the activity starts next, once it is for the given screen. */
    static Intent next(Activity activity, Class<?> type) throws Exception {
        Intent next;
        // Started Intents are read in order, and implicit ones or ones for other screens are
        // skipped, so the first explicit Intent for the given type is returned.
        do {
            next = Screens.waitForNextActivity(activity, 30_000);
            assertNotNull("nothing started for " + type.getSimpleName(), next);
        } while (next.getComponent() == null || !next.getComponent().getClassName().equals(type.getName()));
        return next;
    }

    static SettingsActivity openSettings(AddPhotosActivity addPhotos) throws Exception {
        // clickMenuItem only records the started Intent; the test must build SettingsActivity from
        // it itself.
        shadowOf(addPhotos).clickMenuItem(R.id.menu_settings);
        return Robolectric.buildActivity(SettingsActivity.class, next(addPhotos, SettingsActivity.class)).setup().get();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void changeCountryResetsOrderAndKeepsPhotos() throws Exception {
        // This is set before launch because the launch saves whatever country the lookup reports.
        StubServer.ipCountry("US"); // the launch saves the country that the IP lookup reports
        AddPhotosActivity addPhotos = launch();
        assertEquals("US", GeneralUtils.getSavedCountryCode(addPhotos));
        PrinticularOrder order = PrinticularApplication.getPrinticularOrder();
        // The item count is taken before one photo is added, so the later check expects exactly
        // one more item.
        int items = order.getOrderItems().size();
        addPhotos.getAddToCartPublishProcessor().onNext(new Photo("settings-photo",
                Uri.parse("file:///sdcard/DCIM/a.jpg"), Uri.parse("file:///sdcard/DCIM/a.jpg"), SourceTypeEnum.LOCAL));
        // A coupon is set so the test can show that changing the country clears it.
        order.setCouponCode("SAVE10");

        SettingsActivity settings = openSettings(addPhotos);
        View location = settings.findViewById(R.id.si_location);
        location.performClick();
        Screens.settle(300);
        // The country picker is found by its fragment tag once settling has let its dialog show.
        DialogFragment picker = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("CountryPicker");
        ListView list = picker.getDialog().findViewById(R.id.lv_items);
        assertEquals("South Africa", list.getItemAtPosition(0));
        list.performItemClick(list.getChildAt(0), 0, 0);
        Screens.settle(300);

        assertEquals("ZA", GeneralUtils.getSavedCountryCode(settings));
        assertEquals("South Africa", text(location, R.id.tv_item_text));
        // The country change resets the order, which drops the coupon, but the photo added earlier
        // is still in it.
        assertEquals(items + 1, order.getOrderItems().size());
        assertNull(order.getCouponCode());

        settings.onBackPressed();
        Intent back = next(settings, AddPhotosActivity.class);
        // Leaving Settings after a country change restarts AddPhotosActivity with
        // FLAG_ACTIVITY_CLEAR_TASK, checked by masking the flags.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void connectAndDisconnectPhotoSourceAccount() throws Exception {
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // Logging out first makes the first account row start as not connected, whatever an
        // earlier test left behind.
        new FacebookSource().logOut(app);
        SettingsActivity settings = openSettings(launch());
        RecyclerView accounts = settings.findViewById(R.id.rv_accounts);
        View facebook = accounts.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Facebook", text(facebook, R.id.tv_item_title));
        assertEquals("Not connected", text(facebook, R.id.tv_item_text));

        facebook.performClick();
        assertEquals("Connected", facebookStatus(accounts, "Connected"));

        // The view holder is looked up again because the row may have been rebound after the
        // status changed.
        accounts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_item_icon_end).performClick();
        assertEquals("Not connected", facebookStatus(accounts, "Not connected"));
        facebook = accounts.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.GONE, facebook.findViewById(R.id.iv_item_icon_end).getVisibility());
    }

    /** The Facebook row's status, once it reads the expected one or the time runs out. */
    private static String facebookStatus(RecyclerView accounts, String expected) throws Exception {
        // Polls every 100 ms for up to 30 seconds. On a timeout the last status read is still
        // returned, so the caller's assertEquals shows the actual text.
        long end = System.currentTimeMillis() + 30_000;
        String status;
        do {
            Screens.settle(100);
            status = text(accounts.findViewHolderForAdapterPosition(0).itemView, R.id.tv_item_text);
        } while (!status.equals(expected) && System.currentTimeMillis() < end);
        return status;
    }

    @Test
    public void deleteSavedDetails() throws Exception {
        AddPhotosActivity addPhotos = launch();
        // The details are written straight into the preferences file before Settings opens, so the
        // screen reads them when it starts.
        addPhotos.getSharedPreferences("com.galvaren.fotofirst.userdetails", Context.MODE_PRIVATE).edit()
                .putString("UserName", "Thandi Nkosi").putString("EmailAddress", "thandi@example.com")
                .putString("PhoneNumber", "0215550100").apply();
        SettingsActivity settings = openSettings(addPhotos);
        View details = settings.findViewById(R.id.si_details);
        assertEquals("Thandi Nkosi", text(details, R.id.tv_item_title));

        details.findViewById(R.id.iv_item_icon_end).performClick();
        // The confirmation dialog is taken as the latest dialog shown, and its positive button
        // confirms the deletion.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.settle(200);

        assertEquals("No saved details", text(details, R.id.tv_item_title));
        assertEquals(View.GONE, details.findViewById(R.id.iv_item_icon_end).getVisibility());
        // The email key missing from the same preferences file proves the data was deleted, not
        // only hidden on screen.
        assertNull(settings.getSharedPreferences("com.galvaren.fotofirst.userdetails", Context.MODE_PRIVATE)
                .getString("EmailAddress", null));
    }

    @Test
    public void termsAndPrivacyPagesOpenTheClientsUrls() throws Exception {
        SettingsActivity settings = openSettings(launch());
        settings.findViewById(R.id.tv_terms).performClick();
        // getNextStartedActivity hands out started Intents in order and removes each one, so every
        // click is checked on its own.
        Intent terms = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertTrue(terms.getDataString(), terms.getDataString().startsWith("https://capi.photoprint.example/terms"));

        settings.findViewById(R.id.tv_privacy).performClick();
        Intent privacy = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertTrue(privacy.getDataString(), privacy.getDataString().startsWith("https://capi.photoprint.example/privacy"));
    }
}
