/*
 * Places real orders end to end against the local server. A newly generated photo is shared into
 * the app and taken through add photos, optional store search, sizes and the payment sheet to
 * checkout, where it is filled in, paid for and confirmed. follow() polls for each next screen by
 * class name and keeps its controller in current, so later steps can pause, resume or read the
 * screen on top. The stored order is found in StubServer by the number on the confirmation screen.
 * The shared photo's bytes are kept so uploaded() can match them against the server's uploads.
 * Payment approvals set by a test are cleared after it.
 */
package com.zenvatia.printicularandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.simplify.android.sdk.Simplify;
import com.google.android.gms.wallet.PaymentsClient;
import com.stripe.android.Stripe;
import com.stripe.android.view.CardInputWidget;
import com.zenvatia.printicularandroid.screen.placeordernew.model.PaymentInfoState;
import com.zenvatia.printicularandroid.screen.share.ShareActivity;
import com.zenvatia.printicularandroid.util.UploadUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import stubserver.StubServer;

/**
 * Checkout (jobs J31-J37): a photo shared into the app goes through the cart and the size screen
 * to checkout with the app's own buttons, is paid for, uploaded and ordered.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    /**
     * These are the exact bytes of the JPEG that share() wrote. They are compared byte for byte
     * with what reached the bucket.
     */
    private byte[] photo;
    /**
     * Holds the controller of the screen that follow() opened last. The pay-in-store test pauses
     * and resumes it and reads the confirmation from it.
     */
    private ActivityController<?> current;

    @Before
    public void newOrder() {
        // The order and payment state are process-wide, so each test starts a new, empty order.
        PrinticularApplication.restorePrinticularOrder(null);
        PaymentInfoState.INSTANCE.resetState();
        Screens.installProviders();
    }

    /** The last screen's loads land in its own test, not in the next one's set-up. */
    @After
    public void settle() throws InterruptedException {
        Screens.settle(1000);
    }

    @After
    public void unpaid() {
        // The approval switches are cleared whatever the outcome, so a failing test cannot leave
        // payments approved for the next one.
        Stripe.setApproving(false);
        Simplify.setApproving(false);
        PaymentsClient.setApprovedToken(null);
    }

    /** J31 + J36: Stripe turns the card entered into a token, and the order is placed with it. */
    @Test
    public void stripeCardPaysTheOrder() throws Exception {
        Activity checkout = checkout(R.id.cl_deliver_button, "Card");
        // Google Pay is not ready, so its option is not offered.
        assertEquals(View.GONE, checkout.findViewById(R.id.btn_payment_option_content).getVisibility());
        // The card is typed with approval still off. Approval is switched on just before placing
        // the order.
        fillIn(checkout, true, "4242424242424242");
        Stripe.setApproving(true);
        JSONObject order = placeOrder(checkout);
        // The order the server stored carries the card's token and records the charge.
        assertEquals("tok_4242", order.getString("stripe_token"));
        assertTrue(order.getBoolean("did_charge"));
    }

    /** J31: a declined card shows why, and no order is placed. */
    @Test
    public void declinedCardPlacesNoOrder() throws Exception {
        Activity checkout = checkout(R.id.cl_deliver_button, "Card");
        // Approval is never switched on here, so the card is refused.
        fillIn(checkout, true, "4000000000000002");
        // Orders are counted before placing, to show afterwards that none was added.
        int orders = StubServer.orders().size();
        checkout.findViewById(R.id.button_pick_up).performClick();
        // The decline reason is the dialog's first text.
        assertEquals("Your card was declined.", awaitDialog().get(0));
        assertEquals(orders, StubServer.orders().size());
        // The place button is enabled again after the decline, so the user can retry.
        assertTrue(checkout.findViewById(R.id.button_pick_up).isEnabled());
    }

    /** J32: SimplyBlu tokenises the card with the amount, 3-D Secure passes and the order carries the token. */
    @Test
    public void simplyBluCardWith3DSecure() throws Exception {
        Activity checkout = checkout(R.id.cl_deliver_button, "Card (3-D Secure)");
        fillIn(checkout, true, "5555555555554444");
        Simplify.setApproving(true);
        // The token sits under payment.simplyBlu in the stored order.
        JSONObject order = placeOrder(checkout);
        assertEquals("tok_4444", order.getJSONObject("payment").getJSONObject("simplyBlu").getString("token"));
        // No Stripe token is sent for this method.
        assertTrue(order.isNull("stripe_token"));
    }

    /** J33: with Google Pay ready the user picks it and pays with its Stripe token. */
    @Test
    public void googlePay() throws Exception {
        // With an approved token set, Google Pay is ready and its option is offered, unlike in the
        // card tests.
        PaymentsClient.setApprovedToken("tok_gpay");
        Activity checkout = checkout(R.id.cl_deliver_button, "Card");
        // No card is entered, because Google Pay replaces card entry.
        fillIn(checkout, true, null);
        checkout.findViewById(R.id.btn_payment_option_content).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The option menu's click listener is called directly with the Google Pay item.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_item_pay_with_google));
        Screens.settle(500);
        // Choosing Google Pay hides the usual place button; the Google Pay button is used instead.
        assertEquals(View.GONE, checkout.findViewById(R.id.button_pick_up).getVisibility());
        // The upload must finish first; uploadScreenWaitsForThePhoto shows that placing before it
        // opens the upload screen.
        awaitUpload();
        checkout.findViewById(R.id.button_pay_with_google).performClick();
        assertEquals("tok_gpay", placed(checkout).getString("stripe_token"));
    }

    /**
     * J34 + J37: a pickup order at a store that is paid in store asks for no payment; the
     * confirmation names the store, the saved cart is cleared, and "order more" asks for a rating
     * and starts a new, empty order.
     */
    @Test
    public void payInStoreThenOrderMore() throws Exception {
        // Pickup with no payment method: the payment section is hidden.
        Activity checkout = checkout(R.id.cl_pick_up_button, null);
        assertEquals(View.GONE, checkout.findViewById(R.id.fragment_payment_info).getVisibility());
        fillIn(checkout, false, null);
        // The user leaves the app for a moment: the cart is saved.
        current.pause().resume();
        awaitCart(true);
        JSONObject order = placeOrder(checkout);
        // The stored order names the store chosen in checkout() by its id.
        assertEquals(501, order.getInt("store_id"));
        // Nothing is charged for a pay-in-store order.
        assertFalse(order.getBoolean("did_charge"));
        Activity confirmation = current.get();
        assertTrue(((TextView) confirmation.findViewById(R.id.tv_pick_up)).getText().toString().contains("Photo Lab Cape Town CBD"));
        awaitCart(false);

        confirmation.findViewById(R.id.btn_order_more).performClick();
        // Order more first shows the rating dialog, whose title is its first text.
        AlertDialog rater = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(confirmation.getString(R.string.material_app_rater_dialog_title), texts(rater).get(0));
        // Declining the rating still goes on to a new add photos screen.
        rater.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        follow(confirmation, "AddPhotosActivity");
        assertTrue(PrinticularApplication.getPrinticularOrder().getOrderItems().isEmpty());
    }

    /**
     * J35: the upload waits for a connection known to work; the order then opens the upload
     * screen, which hands back to checkout once the photo is in the bucket and registered.
     */
    @Test
    public void uploadScreenWaitsForThePhoto() throws Exception {
        // The network is turned off before checkout, so the background upload cannot finish.
        Screens.network(false);
        Activity checkout = checkout(R.id.cl_deliver_button, "Card");
        fillIn(checkout, true, "4242424242424242");
        Stripe.setApproving(true);
        // Placing the order before the photo is uploaded opens the upload screen instead of the
        // confirmation.
        checkout.findViewById(R.id.button_pick_up).performClick();
        Activity upload = follow(checkout, "UploadActivity");
        Screens.settle(1000);
        // After a second offline, the server still does not hold the photo.
        assertFalse(uploaded());
        Screens.network(true);
        // With the network back, the upload finishes and the screen closes itself with RESULT_OK.
        Screens.waitFor(upload::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(upload).getResultCode());
        assertTrue(uploaded());
        // The two screens run under separate controllers, so the result is handed to checkout by
        // hand, and checkout then places the order.
        shadowOf(checkout).receiveResult(upload.getIntent(), Activity.RESULT_OK, null);
        assertEquals("tok_4242", placed(checkout).getString("stripe_token"));
    }

    /** Whether the server holds the shared photo, uploaded to the bucket and registered as an image. */
    private boolean uploaded() throws Exception {
        for (String image : StubServer.images()) {
            // Each registered image names its bucket key under attributes.key. The photo counts
            // only if the bytes stored under that key equal the shared file.
            String key = new JSONObject(image).getJSONObject("attributes").optString("key");
            if (Arrays.equals(photo, StubServer.uploads().get(key))) return true;
        }
        return false;
    }

    // ---- the way there ----

    /**
     * Shares a new photo, picks delivery or pickup (the device is in central Cape Town, and the
     * store there is chosen), continues from the size screen with the payment method named.
     */
    private Activity checkout(int fulfilment, String payment) throws Exception {
        // Location permission is granted up front for the pickup route's store search.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity activity = follow(Robolectric.buildActivity(ShareActivity.class, share()).setup().get(), "AddPhotosActivity");
        activity.findViewById(fulfilment).performClick();
        if (fulfilment == R.id.cl_pick_up_button) {
            activity = follow(activity, "StoreSearchActivity");
            // GPS is enabled once the store search is open, and Screens.storesAt then places the
            // device.
            shadowOf(activity.getApplication().getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            RecyclerView stores = Screens.storesAt(activity, -33.9210, 18.4215);
            // Only rows that are laid out are searched. If the named store is not among them,
            // nothing is clicked and the follow() below times out.
            for (int i = 0; i < stores.getChildCount(); i++) {
                View store = stores.getChildAt(i);
                if (((TextView) store.findViewById(R.id.tv_store_name)).getText().toString().equals("Photo Lab Cape Town CBD")) {
                    store.findViewById(R.id.ll_item).performClick();
                }
            }
        }
        activity = follow(activity, "ChooseSizeActivity");
        activity.findViewById(R.id.rlContinueBtn).performClick();
        if (payment != null) {
            // Lets the payment sheet appear before it is looked up.
            Screens.settle(300);
            RecyclerView methods = ((FragmentActivity) activity).getSupportFragmentManager()
                    .findFragmentByTag("BottomSheetPaymentMethod").requireView().findViewById(R.id.recycler_view_payment_methods);
            // Clicks the row whose label equals the payment name. With no match, no method is
            // chosen.
            for (int i = 0; i < methods.getChildCount(); i++) {
                View item = methods.getChildAt(i);
                if (((TextView) item.findViewById(R.id.text_view_payment_method)).getText().toString().equals(payment)) item.performClick();
            }
        }
        activity = follow(activity, "PlaceOrderNewActivity");
        // Lets checkout finish loading before the caller fills it in.
        Screens.settle(500);
        return activity;
    }

    private Intent share() throws Exception {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(1200, 800, java.awt.image.BufferedImage.TYPE_INT_RGB);
        Random random = new Random();
        // Every 97th pixel in row-major order gets a random colour: flat index 1261 becomes x 61,
        // y 1. Each run therefore shares different bytes, which uploaded() can tell apart from
        // earlier uploads.
        for (int i = 0; i < 1200 * 800; i += 97) image.setRGB(i % 1200, i / 1200, random.nextInt());
        File file = File.createTempFile("shared", ".jpg");
        ImageIO.write(image, "jpg", file);
        // The file is read back after writing, so photo holds exactly what is shared.
        photo = Files.readAllBytes(file.toPath());
        return new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
    }

    /** Types the contact details, the address and the card (if given), and accepts the terms. */
    private static void fillIn(Activity checkout, boolean delivery, String card) throws Exception {
        Screens.type(checkout, R.id.et_name, "Thandi Nkosi");
        Screens.type(checkout, R.id.et_email, "thandi@example.com");
        // The phone number is typed unformatted.
        Screens.type(checkout, R.id.et_phone, "0215550100");
        if (delivery) {
            Screens.type(checkout, R.id.et_address, "12 Long Street");
            Screens.type(checkout, R.id.et_address_zip, "8001");
            Screens.type(checkout, R.id.et_address_city, "Cape Town");
            Screens.type(checkout, R.id.et_address_state, "Western Cape");
        }
        if (card != null) {
            CardInputWidget widget = checkout.findViewById(R.id.card_input_widget);
            widget.setCardNumber(card);
            widget.setExpiryDate(12, 2030);
            widget.setCvcCode("123");
        }
        ((CheckBox) checkout.findViewById(R.id.check_box_terms_and_conditions)).setChecked(true);
        // Lets the form save its fields and the server quote before the caller places the order.
        Screens.settle(1000);
    }

    /** Places the order, follows to the confirmation and returns the order the server stored under its number. */
    private JSONObject placeOrder(Activity checkout) throws Exception {
        // The upload must finish first, so the place button leads to payment and confirmation, not
        // to the upload screen.
        awaitUpload();
        checkout.findViewById(R.id.button_pick_up).performClick();
        return placed(checkout);
    }

    private JSONObject placed(Activity checkout) throws Exception {
        Activity confirmation = follow(checkout, "ConfirmationActivity");
        // Strips every non-digit from the displayed number, so a label like "Order #4002" becomes
        // "4002", to match the server's resource id.
        String number = ((TextView) confirmation.findViewById(R.id.tv_order_number)).getText().toString().replaceAll("\\D", "");
        for (String order : StubServer.orders()) {
            JSONObject resource = new JSONObject(order);
            if (resource.getString("id").equals(number)) return resource.getJSONObject("attributes");
        }
        // No stored order has that number, so the test fails here.
        throw new AssertionError("order " + number + " not stored");
    }

    /** Idles until the activity opens the screen of that name (skipping others), and runs it. */
    private Activity follow(Activity from, String simpleName) throws Exception {
        // Polls for up to a minute, one second per wait. Intents for other screens, or with no
        // component, are passed over, so screens opened along the way are never run.
        long end = System.currentTimeMillis() + 60_000;
        while (System.currentTimeMillis() < end) {
            Intent next = Screens.waitForNextActivity(from, 1000);
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().endsWith("." + simpleName)) {
                // The matching screen is built and set up, and its controller is kept in current.
                current = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
                return (Activity) current.get();
            }
        }
        // On timeout, the latest dialog's title and message help explain why the screen never
        // opened.
        throw new AssertionError(simpleName + " did not open; dialog: " + texts(ShadowDialog.getLatestDialog()));
    }

    private static List<String> awaitDialog() throws Exception {
        // Waits for a dialog that is showing and has a title or message.
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !texts(ShadowDialog.getLatestDialog()).isEmpty());
        return texts(ShadowDialog.getLatestDialog());
    }

    /** The title and message of a dialog. */
    private static List<String> texts(Dialog dialog) {
        List<String> texts = new ArrayList<>();
        if (dialog == null) return texts;
        // Uses the AppCompat alert title and the platform message ids. Missing or empty views are
        // left out, so the list holds zero, one or two texts.
        for (int id : new int[]{androidx.appcompat.R.id.alertTitle, android.R.id.message}) {
            TextView view = dialog.findViewById(id);
            if (view != null && view.length() > 0) texts.add(view.getText().toString());
        }
        return texts;
    }

    /** Waits until the app's saved cart holds an order (or no longer does). */
    private static void awaitCart(boolean saved) throws Exception {
        // The app keeps the cart under the key "Order" in the "Cart" preferences.
        Screens.waitFor(() -> RuntimeEnvironment.getApplication().getSharedPreferences("Cart", 0).contains("Order") == saved);
    }

    /** Waits for the background upload that the size screen started. */
    private static void awaitUpload() throws Exception {
        // The check runs against the current app-wide order, so it follows whatever order checkout
        // is placing.
        Screens.waitFor(() -> UploadUtils.INSTANCE.isImageReady(PrinticularApplication.getPrinticularOrder()));
    }
}
