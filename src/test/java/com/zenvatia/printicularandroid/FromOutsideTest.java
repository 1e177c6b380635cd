/*
 * Drives the app from the system's side under Robolectric. A browsable link is resolved through
 * the package manager to the add-photos screen, and a Firebase messaging event is resolved to the
 * push service, which is started with the delivered Intent. The tests then check what follows:
 * dialogs on screen, posted notifications, or tokens that StubServer recorded. Each test starts
 * with the in-memory order reset, and LaunchTest.closeAll destroys every screen opened through
 * LaunchTest.open. Waiting goes through LaunchTest.waitUntil, which idles the main looper in steps
 * until a condition holds.
 */
package com.zenvatia.printicularandroid;

import static com.zenvatia.printicularandroid.LaunchTest.dialogWith;
import static com.zenvatia.printicularandroid.LaunchTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.ImageView;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.zenvatia.printicularandroid.screen.addphotos.AddPhotosActivity;
import com.zenvatia.printicularandroid.service.FirebasePushService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** G. From outside: a dynamic link, a push message and a new push token, as the system delivers them. */
@RunWith(RobolectricTestRunner.class)
public class FromOutsideTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void newProcess() {
        PrinticularApplication.restorePrinticularOrder(null);
        Screens.installProviders();
    }

    @After
    public void closeScreens() {
        LaunchTest.closeAll();
    }

    /** Opens a link in the activity that the system picks for it, with the Intent that it sends. */
    private void openLink(String link) {
        // The BROWSABLE category makes resolution match only activities whose intent filters
        // accept links from a browser.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        // This fails if the manifest stops routing the link to the add-photos screen, instead of
        // the test opening that screen directly.
        assertEquals(AddPhotosActivity.class.getName(), target.activityInfo.name);
        // setClassName makes the Intent explicit but keeps the data and category that the activity
        // reads.
        LaunchTest.open(AddPhotosActivity.class, intent.setClassName(app, target.activityInfo.name));
    }

    @Test
    public void promotionLinkShowsThePromotionFromTheServer() throws Exception {
        openLink("https://photoprint.example/promo?promotion_id=summer-sale");
        // The promotion comes from the stub server asynchronously, so this polls rather than
        // asserting at once.
        waitUntil("promotion dialog", () -> dialogWith("Summer sale") != null);
        assertNotNull(dialogWith("Take 10% off every print order with the code SAVE10."));
        // The banner is the server's image: the dialog's picture shows once it has been fetched.
        ImageView banner = (ImageView) LaunchTest.find(dialogWith("Summer sale").getWindow().getDecorView(),
                view -> view.getClass() == ImageView.class);
        // The drawable stays null until the image load finishes; the search above takes the first
        // view whose class is exactly ImageView, so subclasses are skipped.
        waitUntil("banner", () -> banner.getDrawable() != null);
    }

    @Test
    public void linkToAnUnknownPromotionShowsNone() throws Exception {
        openLink("https://photoprint.example/promo?promotion_id=gone");
        // The privacy dialog marks that loading has finished; the 2 s settle then gives any late
        // dialog time to show before the absence check.
        waitUntil("catalogue loaded", () -> dialogWith("Your privacy") != null);
        Screens.settle(2000);
        assertNull(dialogWith("Shop now"));
    }

    /** Starts the messaging service as the system does, with the Intent that FCM delivers. */
    private void deliver(Intent intent) {
        // setPackage limits resolution to this app's own services.
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        ResolveInfo target = app.getPackageManager().resolveService(event, 0);
        assertEquals(FirebasePushService.class.getName(), target.serviceInfo.name);
        intent.setClassName(app, target.serviceInfo.name);
        // The service is created and then given the Intent through onStartCommand, with flags 0
        // and start id 1.
        Robolectric.buildService(FirebasePushService.class, intent).create().startCommand(0, 1);
    }

    private static Intent message(String id, String title, String body) {
        return new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("google.message_id", id)
                .putExtra("gcm.notification.title", title).putExtra("gcm.notification.body", body);
    }

    private Notification notification(String messageId) {
        // This expects the service to post the notification with the message id as its tag and 0
        // as its id; otherwise the lookup returns null.
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(messageId, 0);
    }

    @Test
    public void pushMessageShowsANotification() {
        deliver(message("m-1", "Your prints are ready", "Collect them at Photo Lab Claremont."));
        Notification shown = notification("m-1");
        assertEquals("Your prints are ready", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Collect them at Photo Lab Claremont.", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void pushMessageWithABlankTitleIsTitledWithTheAppName() {
        // A title of a single space counts as blank here, so the app name is expected instead.
        deliver(message("m-2", " ", "Your order has shipped."));
        assertEquals("Photo Prints", notification("m-2").extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void newPushTokenIsRegisteredWithTheBackend() throws Exception {
        deliver(new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "fcm-token-new"));
        // Only the token value is checked, whatever key the server stored it under.
        waitUntil("token registered", () -> StubServer.pushTokens().containsValue("fcm-token-new"));
    }
}
