/*
 * Checks the checkout screen's payment sheet, order summary, contact and address checks, pickup
 * store display and coupons, against the local server on a phone-sized Robolectric screen. Each
 * test shares two generated photos into the app as the system does, chooses delivery or pickup,
 * and continues from the sizes screen. For delivery it picks the first payment method. It then
 * runs the PlaceOrderNewActivity that the app opens. Whether contact details and an address were
 * saved beforehand decides what the server can quote when checkout opens. Every screen opened is
 * closed after each test through LaunchTest.
 */
package com.zenvatia.printicularandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.material.textfield.TextInputLayout;
import com.zenvatia.printicularandroid.screen.addphotos.AddPhotosActivity;
import com.zenvatia.printicularandroid.screen.choosesize.ChooseSizeActivity;
import com.zenvatia.printicularandroid.screen.placeordernew.model.PaymentInfoState;
import com.zenvatia.printicularandroid.screen.placeordernew.view.PlaceOrderNewActivity;
import com.zenvatia.printicularandroid.screen.share.ShareActivity;
import com.zenvatia.printicularandroid.screen.storesearch.StoreSearchActivity;
import com.zenvatia.printicularandroid.util.GeneralUtils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Checkout (J25-J30): two shared photos are taken through add photos and the sizes screen to
 * PlaceOrderNewActivity, which is started with the Intent that the sizes screen sends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp") // a phone's screen: the summary list shows the rows that fit the scroll view's height
public class CheckoutTest {

    /**
     * Robolectric's application. Preferences read through it are the same files the app writes.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() {
        // PrinticularApplication and PaymentInfoState.INSTANCE hold process-wide state. Resetting
        // them here stops one test's order or payment choice from leaking into the next.
        Screens.installProviders();
        // A fresh order, as in a newly started app process (as after a confirmed order, no payment
        // chosen); the country that the app saved at its first start.
        PrinticularApplication.restorePrinticularOrder(null);
        PaymentInfoState.INSTANCE.resetState();
        // The checkout country field and the delivery quotes follow this saved code.
        GeneralUtils.saveCountryInfo(app, "ZA");
    }

    @After
    public void closeScreens() {
        // Closing every screen stops activities from one test from reacting to the next test's
        // state.
        LaunchTest.closeAll();
    }

    /** J25: delivery has two payment methods in its client print service; the sheet offers both. */
    @Test
    public void paymentSheetOffersTheServiceMethods() throws Exception {
        ChooseSizeActivity sizes = sizes(true);
        // For delivery, Continue opens the payment method bottom sheet instead of going straight
        // to checkout.
        sizes.findViewById(R.id.rlContinueBtn).performClick();
        RecyclerView methods = paymentMethods(sizes);
        // The sheet lists the service's two methods, with the 3-D Secure one first.
        assertEquals(Arrays.asList("Card (3-D Secure)", "Card"), texts(methods));
        // Choosing the first method opens checkout, which then shows the card input for it.
        methods.getChildAt(0).performClick();
        PlaceOrderNewActivity checkout = next(sizes, PlaceOrderNewActivity.class);
        assertEquals(View.VISIBLE, checkout.findViewById(R.id.card_input_widget).getVisibility());
    }

    /** J26: the summary shows what the server's dry run computed: freight, total and VAT. */
    @Test
    public void summaryShowsTheServersDryRun() throws Exception {
        // Saved details that include an address let checkout ask the server for a full quote
        // without any typing.
        savedDetails(true);
        PlaceOrderNewActivity checkout = checkout(true);
        // texts() flattens the rows in layout order and drops empty views. The numbers add up: the
        // 10.00 subtotal plus 60.0 shipping gives the 70.00 total.
        List<String> quoted = Arrays.asList("10.00", "2 @ Classic photo print", "10.00", "Subtotal", "Shipping", "60.0",
                "Total (ZAR, incl. VAT)", "70.00", "9.13", "VAT");
        // The dry run answers asynchronously, so the test polls. equals also fails if any extra
        // row appears.
        Screens.waitFor(() -> summary(checkout).equals(quoted));
    }

    /** J27: a malformed email and an empty phone number are refused; good details are kept for next time. */
    @Test
    public void contactDetailsAreCheckedAndKept() throws Exception {
        // Nothing is saved, so the form starts empty.
        PlaceOrderNewActivity checkout = checkout(true);
        Screens.type(checkout, R.id.et_name, "Thandi Nkosi");
        Screens.type(checkout, R.id.et_email, "thandi@");
        TextInputLayout email = checkout.findViewById(R.id.til_email);
        // String.valueOf turns a missing error into "null", so the comparison fails instead of
        // throwing.
        assertEquals(checkout.getString(R.string.error_email_invalid), String.valueOf(email.getError()));
        // Placing the order points out the phone number, still empty.
        checkout.findViewById(R.id.button_pick_up).performClick();
        // Placing the order is refused, and the empty phone field gets its error asynchronously.
        TextInputLayout phone = checkout.findViewById(R.id.til_phone);
        Screens.waitFor(() -> checkout.getString(R.string.error_number_invalid).equals(String.valueOf(phone.getError())));

        Screens.type(checkout, R.id.et_email, "thandi@example.com");
        Screens.type(checkout, R.id.et_phone, "0215550100");
        // The form is saved whenever a field is left.
        Screens.type(checkout, R.id.et_name, "Thandi Nkosi");
        // The corrected email clears the error and disables it.
        assertFalse(email.isErrorEnabled());
        // A second checkout from the same Intent reads the saved form back.
        PlaceOrderNewActivity again = LaunchTest.open(PlaceOrderNewActivity.class, checkout.getIntent());
        assertEquals("Thandi Nkosi", text(again, R.id.et_name));
        assertEquals("thandi@example.com", text(again, R.id.et_email));
        // The phone number is saved and restored in its formatted form, with spaces.
        assertEquals("021 555 0100", text(again, R.id.et_phone));
    }

    /** J28: the country is the app's; without a city there is no quote, with it the freight is priced. */
    @Test
    public void deliveryAddressNeedsEveryField() throws Exception {
        // Contact details are saved without an address, so the address fields start empty.
        savedDetails(false);
        PlaceOrderNewActivity checkout = checkout(true);
        // The country field shows the name for the saved ZA code.
        assertEquals(checkout.getString(R.string.south_africa), text(checkout, R.id.et_address_country));
        Screens.type(checkout, R.id.et_address, "12 Long Street");
        Screens.type(checkout, R.id.et_address_zip, "8001");
        Screens.type(checkout, R.id.et_address_state, "Western Cape");
        // Typing an empty city flags it at once.
        Screens.type(checkout, R.id.et_address_city, "");
        TextInputLayout city = checkout.findViewById(R.id.til_address_city);
        assertEquals(checkout.getString(R.string.error_invalid_city), String.valueOf(city.getError()));
        // With the city missing, the summary shows the prompt to enter an address after a second,
        // not a quote.
        Screens.settle(1000);
        assertTrue(summary(checkout).contains(checkout.getString(R.string.please_enter_address)));

        Screens.type(checkout, R.id.et_address_city, "Cape Town");
        // Once the city is filled in, the dry run runs again and the delivery total appears.
        Screens.waitFor(() -> summary(checkout).contains("70.00"));
        // Line two is blank: its own field, not the filled line one, shows the error.
        assertFalse(((TextInputLayout) checkout.findViewById(R.id.til_address)).isErrorEnabled());
        // Tapping the country opens a dialog to change it rather than editing the field.
        checkout.findViewById(R.id.et_address_country).performClick();
        assertTrue(Screens.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), checkout.getString(R.string.change_country_dialog_title)));
        // The corrected city, saved as the field was left, is there next time.
        PlaceOrderNewActivity again = LaunchTest.open(PlaceOrderNewActivity.class, checkout.getIntent());
        assertEquals("Cape Town", text(again, R.id.et_address_city));
    }

    /** J29: pickup at the store nearest to the phone: its details, its place on the map, its price. */
    @Test
    public void pickupStoreIsShownWithItsPrice() throws Exception {
        // Pickup: sizes(false) placed the phone and chose the first store in the list.
        PlaceOrderNewActivity checkout = checkout(false);
        assertEquals("Photo Lab Claremont", text(checkout, R.id.tv_store_name));
        assertEquals("Cavendish Square, Dreyer Street", text(checkout, R.id.tv_address));
        assertTrue(text(checkout, R.id.tv_pickup_info).startsWith("Ready "));
        // getMapAsync hands the map to a callback, so a one-element array carries it out of the
        // lambda. The settle that follows lets the callback run.
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) checkout.findViewById(R.id.map_view)).getMapAsync(m -> map[0] = m);
        Screens.settle(200);
        // The first marker sits at the store's latitude, within 1e-6. In the summary below, pickup
        // has no subtotal, shipping or VAT rows: only the line and the total appear.
        assertEquals(-33.9806, map[0].markers.get(0).position.latitude, 1e-6);
        // The service does not enforce retailer pricing: lines and the server's total are at the list price (4.50 each).
        Screens.waitFor(() -> summary(checkout).equals(Arrays.asList("9.00", "2 @ Classic photo print", "Total (ZAR, incl. VAT)", "9.00")));
    }

    /** J30: a known code lowers the price; an unknown one is refused with the server's message. */
    @Test
    public void couponRerunsTheDryRun() throws Exception {
        savedDetails(true);
        PlaceOrderNewActivity checkout = checkout(true);
        // The first quote must arrive before the coupon is sent, so the coupon's effect shows as a
        // change from 70.00.
        Screens.waitFor(() -> summary(checkout).contains("70.00"));
        coupon(checkout, "SAVE10");
        // SAVE10 takes 1.00 off the 70.00 total, giving 69.00. The discount row shows 1.0.
        Screens.waitFor(() -> summary(checkout).contains("69.00"));
        assertTrue(summary(checkout).contains("1.0"));

        // An unknown code is refused in a dialog that carries the server's message.
        coupon(checkout, "NOPE");
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && Screens.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "The coupon code NOPE is not valid for this order."));
        // The refused code leaves the earlier discount and the 69.00 quote in place.
        assertTrue(summary(checkout).contains("69.00"));
    }

    /** Contact details (and a delivery address) as the checkout form saved them at an earlier order. */
    private void savedDetails(boolean address) {
        // These are the preference file and keys that checkout reads its saved details from. The
        // phone number is stored formatted.
        SharedPreferences.Editor saved = app.getSharedPreferences("com.galvaren.fotofirst.userdetails", 0).edit()
                .putString("UserName", "Thandi Nkosi").putString("EmailAddress", "thandi@example.com").putString("PhoneNumber", "021 555 0100");
        if (address) {
            saved.putString("AddressLineOne", "12 Long Street").putString("PostCode", "8001").putString("City", "Cape Town")
                    .putString("State", "Western Cape");
        }
        // apply() writes to disk later but updates the in-memory values at once, so the next
        // screen reads them.
        saved.apply();
    }

    /**
     * Shares two photos as the system does and picks delivery, or pickup at the nearest store to a
     * phone in Claremont, Cape Town; returns the sizes screen that follows.
     */
    private ChooseSizeActivity sizes(boolean delivery) throws Exception {
        ArrayList<Uri> photos = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            // Two 1800×1200 JPEGs in the cache directory, differing in their first pixel: red in
            // the first, blue in the second.
            BufferedImage image = new BufferedImage(1800, 1200, BufferedImage.TYPE_INT_RGB);
            image.setRGB(0, 0, i == 0 ? 0xff0000 : 0x0000ff);
            File file = new File(app.getCacheDir(), "shared" + i + ".jpg");
            ImageIO.write(image, "jpg", file);
            photos.add(Uri.fromFile(file));
        }
        // A multiple-image share, like the one the system sends when several photos are shared at
        // once.
        Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/jpeg").putParcelableArrayListExtra(Intent.EXTRA_STREAM, photos);
        AddPhotosActivity addPhotos = next(Robolectric.buildActivity(ShareActivity.class, share).setup().get(), AddPhotosActivity.class);
        if (delivery) {
            addPhotos.findViewById(R.id.cl_deliver_button).performClick();
            return next(addPhotos, ChooseSizeActivity.class);
        }
        // Pickup uses location, so the permission is granted and GPS enabled before the store
        // search opens.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        addPhotos.findViewById(R.id.cl_pick_up_button).performClick();
        StoreSearchActivity storeSearch = next(addPhotos, StoreSearchActivity.class);
        // Screens.storesAt places the phone at these coordinates and returns the store list. The
        // first row is clicked.
        Screens.storesAt(storeSearch, -33.98, 18.465).getChildAt(0).findViewById(R.id.ll_item).performClick();
        return next(storeSearch, ChooseSizeActivity.class);
    }

    /** Continues from the sizes screen, taking the first payment method if asked, to checkout. */
    private PlaceOrderNewActivity checkout(boolean delivery) throws Exception {
        ChooseSizeActivity sizes = sizes(delivery);
        sizes.findViewById(R.id.rlContinueBtn).performClick();
        // For pickup no payment method is picked.
        if (delivery) paymentMethods(sizes).getChildAt(0).performClick();
        return next(sizes, PlaceOrderNewActivity.class);
    }

    private static RecyclerView paymentMethods(FragmentActivity activity) {
        // Idling the main looper runs the fragment transaction that shows the sheet, so
        // findFragmentByTag can find it. requireView throws if the sheet has no view.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("BottomSheetPaymentMethod");
        return sheet.requireView().findViewById(R.id.recycler_view_payment_methods);
    }

    /** Opens the coupon sheet and sends the code from its keyboard action. */
    private static void coupon(PlaceOrderNewActivity checkout, String code) {
        checkout.findViewById(R.id.btn_add_coupon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The coupon sheet is found by its tag only after the looper has run its transaction.
        DialogFragment sheet = (DialogFragment) checkout.getSupportFragmentManager().findFragmentByTag("BottomSheetCoupon");
        EditText field = sheet.requireView().findViewById(R.id.text_input_edit_text_coupon);
        field.setText(code);
        // IME_ACTION_DONE triggers the field's editor action, submitting the code as the
        // keyboard's Done key would.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    /** Runs the screen of the type that the app opens next. */
    private static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        // SettingsTest.next picks the Intent for that type that the screen started, and
        // LaunchTest.open runs it and returns the activity.
        return LaunchTest.open(type, SettingsTest.next(from, type));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts shown in the order summary, row by row. */
    private static List<String> summary(Activity checkout) {
        // Only rows the RecyclerView has laid out are read, which is why the class fixes the
        // screen height.
        return texts(checkout.findViewById(R.id.rv_order_item));
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Skips invisible subtrees and empty TextViews, so blank cells never shift the expected
        // lists.
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView && ((TextView) view).length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
