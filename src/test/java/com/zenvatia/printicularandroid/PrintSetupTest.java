package com.zenvatia.printicularandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.zenvatia.printicularandroid.model.LineItem;
import com.zenvatia.printicularandroid.screen.addphotos.AddPhotosActivity;
import com.zenvatia.printicularandroid.screen.choosesize.ChooseSizeActivity;
import com.zenvatia.printicularandroid.screen.cropping.CropActivity;
import com.zenvatia.printicularandroid.screen.newchoosesize.view.NewChooseSizeActivity;
import com.zenvatia.printicularandroid.screen.placeordernew.view.PlaceOrderNewActivity;
import com.zenvatia.printicularandroid.screen.productselection.view.ProductSelectionActivity;
import com.zenvatia.printicularandroid.screen.share.ShareActivity;
import com.zenvatia.printicularandroid.screen.storesearch.StoreSearchActivity;
import com.zenvatia.printicularandroid.screen.zoomedcart.ZoomedCartActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * Setting up the prints (jobs J16, J17, J18, J24): a photo shared into the app, then pickup or
 * delivery, the store search, and the size screens, each reached through the app's own buttons.
 * Native graphics: the app reads the shared photo's real size to pick its default print.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrintSetupTest {

    private static int photoCount;
    private Application app;
    private byte[] photoBytes;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Screens.installProviders();
        PrinticularApplication.getPrinticularOrder();
        ((PrinticularApplication) app).resetOrder();
    }

    /** J16: delivery goes to the size screen of the delivery service; J18: sizes, upload, payment,
     *  and the payment sheet comes back when the system recreates the screen (a rotation). */
    @Test
    public void deliveryChoosesSizesAndUploadsThePhoto() throws Exception {
        AddPhotosActivity addPhotos = shareAPhoto();
        addPhotos.findViewById(R.id.cl_deliver_button).performClick();
        ActivityController<ChooseSizeActivity> screen = Robolectric.buildActivity(ChooseSizeActivity.class, SettingsTest.next(addPhotos, ChooseSizeActivity.class)).setup();
        ChooseSizeActivity chooseSize = screen.get();
        settle();

        RecyclerView sizes = chooseSize.findViewById(R.id.rv_size);
        assertEquals("Classic photo print", texts(sizes, R.id.tv_product_name).get(0));
        assertEquals(Arrays.asList("1", "0", "0"), texts(sizes, R.id.tv_quantity));
        sizes.getChildAt(1).findViewById(R.id.ib_plus).performClick();
        settle();
        assertEquals(Arrays.asList("1", "1", "0"), texts(sizes, R.id.tv_quantity));
        awaitUpload();

        chooseSize.findViewById(R.id.rlContinueBtn).performClick();
        settle();
        DialogFragment sheet = (DialogFragment) chooseSize.getSupportFragmentManager().findFragmentByTag("BottomSheetPaymentMethod");
        assertNotNull(sheet);
        assertTrue(Screens.shows(sheet.getDialog().getWindow().getDecorView(), "Card (3-D Secure)"));

        screen.recreate();
        settle();
        sheet = (DialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag("BottomSheetPaymentMethod");
        assertTrue(Screens.shows(sheet.getDialog().getWindow().getDecorView(), "Card (3-D Secure)"));
    }

    /** J16 error path: pickup with an empty cart stays on the screen with a message. */
    @Test
    public void pickupWithEmptyCartShowsMessage() throws Exception {
        AddPhotosActivity addPhotos = shareAPhoto();
        shadowOf(addPhotos).clickMenuItem(R.id.menu_clear_cart);
        addPhotos.findViewById(R.id.cl_pick_up_button).performClick();
        settle();
        assertTrue(Screens.shows(addPhotos.getWindow().getDecorView(), addPhotos.getString(R.string.error_cart_empty)));
        assertNull(nextScreen(addPhotos, 1_000));
    }

    /** J16 + J17: pickup opens the store search; the current location lists the nearest stores on
     *  the list and the map; the chosen store opens the size screen and is marked favourite. */
    @Test
    public void pickupFindsStoresNearTheCurrentLocation() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        AddPhotosActivity addPhotos = shareAPhoto();
        addPhotos.findViewById(R.id.cl_pick_up_button).performClick();
        Intent storeSearchIntent = nextScreen(addPhotos, 30_000);
        assertEquals(StoreSearchActivity.class.getName(), storeSearchIntent.getComponent().getClassName());

        StoreSearchActivity storeSearch = Robolectric.buildActivity(StoreSearchActivity.class, storeSearchIntent).setup().get();
        RecyclerView stores = Screens.storesAt(storeSearch, -33.9806, 18.4653);
        assertEquals("Photo Lab Claremont", texts(stores, R.id.tv_store_name).get(0));
        assertEquals(storeSearch.getString(R.string.store_pick_up_info_quick), texts(stores, R.id.tv_pickup_eta).get(0));
        GoogleMap map = map(storeSearch);
        assertEquals(stores.getAdapter().getItemCount(), map.markers.size());
        assertEquals("Photo Lab Claremont", map.markers.get(0).title);

        map.onInfoWindowClickListener.onInfoWindowClick(map.markers.get(0));
        assertEquals(ChooseSizeActivity.class.getName(), nextScreenName(storeSearch));

        StoreSearchActivity again = Robolectric.buildActivity(StoreSearchActivity.class, storeSearchIntent).setup().get();
        stores = Screens.storesAt(again, -33.9249, 18.4241);
        int claremont = texts(stores, R.id.tv_store_name).indexOf("Photo Lab Claremont");
        assertTrue(claremont > 0);
        assertEquals(View.VISIBLE, stores.getChildAt(claremont).findViewById(R.id.view_favour_badge).getVisibility());
        assertEquals(View.GONE, stores.getChildAt(0).findViewById(R.id.view_favour_badge).getVisibility());
    }

    /** J17 by typed address: location refused and a place the geocoder can't find each give a
     *  message; a found place lists its stores, a slow store asks for confirmation before the size
     *  screen opens, and there (J18) pickup's single payment method goes straight to checkout. */
    @Test
    @Config(shadows = DeviceGeocoder.class)
    public void typedAddressFindsStoresAndSlowStoreNeedsConfirmation() throws Exception {
        AddPhotosActivity addPhotos = shareAPhoto();
        addPhotos.findViewById(R.id.cl_pick_up_button).performClick();
        StoreSearchActivity storeSearch = next(addPhotos, StoreSearchActivity.class);
        ShadowActivity.PermissionsRequest request = shadowOf(storeSearch).getLastRequestedPermission();
        storeSearch.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        settle();
        assertTrue(Screens.shows(storeSearch.getWindow().getDecorView(), storeSearch.getString(R.string.msg_allow_location)));
        EditText search = storeSearch.findViewById(R.id.et_search);

        DeviceGeocoder.results.clear();
        search.setText("Atlantis");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertTrue(Screens.shows(storeSearch.getWindow().getDecorView(), storeSearch.getString(R.string.error_searching_text)));

        Address sandton = new Address(Locale.ENGLISH);
        sandton.setLatitude(-26.1076);
        sandton.setLongitude(28.0567);
        DeviceGeocoder.results.add(sandton);
        search.setText("Sandton");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView stores = storeSearch.findViewById(R.id.rv_stores);
        awaitRows(stores);
        assertEquals("Photo Lab Sandton", texts(stores, R.id.tv_store_name).get(0));

        stores.getChildAt(0).findViewById(R.id.ll_item).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Screens.shows(confirm.getWindow().getDecorView(), storeSearch.getString(R.string.store_confirmation_title)));
        assertNull(nextScreen(storeSearch, 1_000));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ChooseSizeActivity chooseSize = next(storeSearch, ChooseSizeActivity.class);
        chooseSize.findViewById(R.id.rlContinueBtn).performClick();
        assertEquals(PlaceOrderNewActivity.class.getName(), nextScreenName(chooseSize));
    }

    /** J18 branch: taking the only print of the only photo to zero, once confirmed, empties the cart
     *  and returns to adding photos. */
    @Test
    public void removingTheLastPrintReturnsToAddPhotos() throws Exception {
        AddPhotosActivity addPhotos = shareAPhoto();
        addPhotos.findViewById(R.id.cl_deliver_button).performClick();
        ChooseSizeActivity chooseSize = next(addPhotos, ChooseSizeActivity.class);
        RecyclerView sizes = chooseSize.findViewById(R.id.rv_size);
        sizes.getChildAt(0).findViewById(R.id.ib_minus).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Screens.shows(confirm.getWindow().getDecorView(), chooseSize.getString(R.string.qty_zero_dialog_title)));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(AddPhotosActivity.class.getName(), nextScreenName(chooseSize));
    }

    /** J24: nothing in the first commit starts ProductSelectionActivity (ChooseSizeActivity's
     *  onShowMoreSelected only looks up the item's index), so it runs from its Intent: all the
     *  service's sizes, one added with +, and a tap on the photo opens the crop screen. */
    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void productSelectionListsAllSizesAndOpensCrop() throws Exception {
        AddPhotosActivity addPhotos = shareAPhoto();
        addPhotos.findViewById(R.id.cl_deliver_button).performClick();
        ChooseSizeActivity chooseSize = next(addPhotos, ChooseSizeActivity.class);
        Intent intent = new Intent(chooseSize, ProductSelectionActivity.class).putExtra(ProductSelectionActivity.ORDER_ITEM_POSITION, 0);
        ProductSelectionActivity selection = Robolectric.buildActivity(ProductSelectionActivity.class, intent).setup().get();
        settle();
        RecyclerView sizes = selection.findViewById(R.id.recycler_view_size);
        List<String> names = texts(sizes, R.id.tv_product_name);
        assertTrue(names.containsAll(Arrays.asList("Classic photo print", "Large photo print", "Large square print")));
        int large = names.indexOf("Large photo print");
        sizes.getChildAt(large).findViewById(R.id.ib_plus).performClick();
        settle();
        assertEquals("1", texts(sizes, R.id.tv_quantity).get(large));

        selection.findViewById(R.id.image_view_photo).performClick();
        Intent crop = nextScreen(selection, 1_000);
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(0, crop.getIntExtra(ChooseSizeActivity.ORDER_ITEM_POSITION, -1));
        assertEquals(1, crop.getIntExtra(ChooseSizeActivity.LINE_ITEM_POSITION, -1));
    }

    /** J24 for a designer print that is not the first item: its preview opens the zoomed cart at it. */
    @Test
    public void designerPrintPreviewOpensAtItsOwnItem() throws Exception {
        AddPhotosActivity addPhotos = shareAPhoto();
        RecyclerView wallArt = CartTest.openTab(addPhotos, "WALL ART");
        Screens.waitFor(() -> wallArt.getChildCount() > 0);
        CartTest.tap(wallArt, 0);
        Screens.waitFor(() -> PrinticularApplication.getPrinticularOrder().getOrderItems().size() == 2);
        addPhotos.findViewById(R.id.cl_deliver_button).performClick();
        ChooseSizeActivity chooseSize = next(addPhotos, ChooseSizeActivity.class);
        Intent intent = new Intent(chooseSize, ProductSelectionActivity.class).putExtra(ProductSelectionActivity.ORDER_ITEM_POSITION, 1);
        ProductSelectionActivity selection = Robolectric.buildActivity(ProductSelectionActivity.class, intent).setup().get();
        settle();
        selection.findViewById(R.id.ivPreviewIcon).performClick();
        assertEquals(1, nextScreen(selection, 1_000).getIntExtra(ZoomedCartActivity.IMAGE_POSITION, -1));
    }

    /** J24: nothing starts NewChooseSizeActivity (see README), so it runs from the Intent that the
     *  add-photos screen sends to the size screen: it gives the shared photo its default size as a
     *  line item, shows the photo, and its button goes on to the checkout. */
    @Test
    public void newChooseSizeGivesThePhotoItsDefaultSize() throws Exception {
        AddPhotosActivity addPhotos = shareAPhoto();
        addPhotos.findViewById(R.id.cl_deliver_button).performClick();
        Intent intent = nextScreen(addPhotos, 30_000).setClass(addPhotos, NewChooseSizeActivity.class);
        NewChooseSizeActivity chooseSize = Robolectric.buildActivity(NewChooseSizeActivity.class, intent).setup().get();
        List<LineItem> lineItems = PrinticularApplication.getPrinticularOrder().getOrderItems().get(0).getLineItems();
        assertEquals(1, lineItems.size());
        assertEquals("FD-4X6", lineItems.get(0).getProduct().getProductCode());
        assertEquals(1, (int) lineItems.get(0).getQuantity());

        RecyclerView photos = chooseSize.findViewById(R.id.recycler_view_photos);
        awaitRows(photos);
        ImageView photo = photos.getChildAt(0).findViewById(R.id.ivPhoto);
        Screens.waitFor(() -> photo.getDrawable() != null);
        assertEquals(View.VISIBLE, photo.getVisibility());

        chooseSize.findViewById(R.id.rl_continue_btn).performClick();
        assertEquals(PlaceOrderNewActivity.class.getName(), nextScreenName(chooseSize));
    }

    /** Shares a new photo into the app as the system does and returns the add-photos screen it opens. */
    private AddPhotosActivity shareAPhoto() throws Exception {
        File file = new File(app.getCacheDir(), "shared" + (++photoCount) + ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(1800, 1200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(photoCount * 20 % 256, (int) (System.nanoTime() % 256), 90));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        photoBytes = Files.readAllBytes(file.toPath());
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        ShareActivity shareActivity = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
        Intent next;
        do {
            next = nextScreen(shareActivity, 10_000);
        } while (!AddPhotosActivity.class.getName().equals(next.getComponent().getClassName()));
        shadowOf(shareActivity).clearNextStartedActivities();
        return Robolectric.buildActivity(AddPhotosActivity.class, next).setup().get();
    }

    /** The next screen of the app that the activity opens (permission requests left aside), or null. */
    private static Intent nextScreen(Activity from, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        Intent intent;
        do {
            intent = Screens.waitForNextActivity(from, Math.max(1, end - System.currentTimeMillis()));
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    private static String nextScreenName(Activity from) throws InterruptedException {
        return nextScreen(from, 30_000).getComponent().getClassName();
    }

    /** Waits for the screen that the activity opens, checks its type and runs it. */
    private static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        Intent intent = nextScreen(from, 30_000);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    private static GoogleMap map(FragmentActivity activity) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fgmt_map)).getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    private static void awaitRows(RecyclerView list) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (list.getChildCount() == 0 && System.currentTimeMillis() < end) settle();
        assertTrue("no rows shown", list.getChildCount() > 0);
    }

    /** Waits until the server holds the shared photo's bytes in its bucket. */
    private void awaitUpload() throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while (System.currentTimeMillis() < end) {
            for (byte[] upload : StubServer.uploads().values()) {
                if (Arrays.equals(upload, photoBytes)) return;
            }
            settle();
        }
        throw new AssertionError("photo not uploaded");
    }

    private static void settle() throws InterruptedException {
        Screens.settle(300);
    }

    /** The texts of the views with this id in the list's rows, in row order. */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(id);
            if (view != null) texts.add(view.getText().toString());
        }
        return texts;
    }

    /**
     * The device's geocoding service. Robolectric's ShadowGeocoder answers only the listener form;
     * on SDK 35 the blocking form that GeocodingHelper calls goes to the location service, which
     * Robolectric leaves empty. This answers it with the places a test sets.
     */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        static final List<Address> results = new ArrayList<>();

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected void getFromLocationName(String name, int max, double lowerLeftLatitude, double lowerLeftLongitude,
                double upperRightLatitude, double upperRightLongitude, Geocoder.GeocodeListener listener) {
            listener.onGeocode(new ArrayList<>(results.subList(0, Math.min(max, results.size()))));
        }
    }
}
