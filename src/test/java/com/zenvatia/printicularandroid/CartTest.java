/*
 * Robolectric tests of the add-photos screen and its cart. They cover designs loaded from the
 * server in two tabs, the long-press preview, adding and removing photos by tapping, the zoomed
 * cart view with delete, a photo deleted from the phone, and images shared in from other apps.
 * Every test reaches AddPhotosActivity the way the app does, through SplashActivity or
 * ShareActivity. Each then works a grid and reads the cart title, which has the form Cart (n).
 * Background work is awaited with waitFor, which advances the main looper in 100 ms steps. The
 * test images are 40 by 30 PNGs whose pixels depend only on an index.
 */
package com.zenvatia.printicularandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore.Images.ImageColumns;
import android.provider.MediaStore.Images.Media;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.zenvatia.printicularandroid.model.OrderItem;
import com.zenvatia.printicularandroid.screen.SplashActivity;
import com.zenvatia.printicularandroid.screen.addphotos.AddPhotosActivity;
import com.zenvatia.printicularandroid.screen.share.ShareActivity;
import com.zenvatia.printicularandroid.screen.zoomedcart.ZoomedCartActivity;
import com.zenvatia.printicularandroid.ui.imagepreview.PreviewDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Jobs B11-B15: designs from the server, the preview, the cart and its zoomed view, photos shared into the app. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private final PrinticularApplication app = (PrinticularApplication) RuntimeEnvironment.getApplication();

    @Before
    public void emptyCart() {
        Screens.installProviders();
        PrinticularApplication.getPrinticularOrder(); // resetOrder reads the current order
        // Resetting before each test empties the cart that an earlier test left, which checks such
        // as Cart (0) rely on.
        app.resetOrder();
    }

    @Test
    public void wallArtAndCookieDesignsComeFromTheServerAndGoIntoTheCart() throws Exception {
        AddPhotosActivity activity = start().get();
        RecyclerView wallArt = openTab(activity, "WALL ART");
        // The three designer-print templates come two a page: as the grid reaches its end it loads the next through links.next.
        waitFor(() -> count(wallArt) == 3);
        tap(wallArt, 2); // the design from the second page
        waitFor(() -> cartTitle(activity).equals("Cart (1)"));
        // The design that was picked must show its tick once it is in the cart.
        assertEquals(View.VISIBLE, tick(wallArt, 2));
        tap(wallArt, 2); // a second tap takes the design out again
        waitFor(() -> cartTitle(activity).equals("Cart (0)"));

        RecyclerView cookies = openTab(activity, "COOKIE DESIGNS");
        waitFor(() -> count(cookies) == 1); // the one "standard" template
    }

    @Test
    public void longPressPreviewsAPhotoAndItsButtonTogglesItInTheCart() throws Exception {
        // Two images in the MediaStore give the LOCAL grid two photos.
        galleryWith(2);
        AddPhotosActivity activity = start().get();
        RecyclerView grid = openTab(activity, "LOCAL");
        waitFor(() -> count(grid) == 2);
        // A long click on the second photo opens the preview. getLatestDialog returns the dialog
        // shown most recently, which must be a PreviewDialog that is still showing.
        item(grid, 1).performLongClick();
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview instanceof PreviewDialog && preview.isShowing());

        // The dialog's toggle adds the photo to the cart. The tick on the grid row must follow the
        // cart, not the dialog.
        preview.findViewById(R.id.toggle_add_to_cart).performClick();
        waitFor(() -> cartTitle(activity).equals("Cart (1)"));
        assertEquals(View.VISIBLE, tick(grid, 1));
        // The same toggle takes the photo out of the cart again.
        preview.findViewById(R.id.toggle_add_to_cart).performClick();
        waitFor(() -> cartTitle(activity).equals("Cart (0)"));
    }

    @Test
    public void photosAreAddedRemovedAndClearedAndCheckedForFaces() throws Exception {
        galleryWith(3);
        AddPhotosActivity activity = start().get();
        RecyclerView grid = openTab(activity, "LOCAL");
        waitFor(() -> count(grid) == 3);
        // tap idles the main looper after each click, so both adds have been handled before the
        // title is awaited.
        tap(grid, 0);
        tap(grid, 1);
        waitFor(() -> cartTitle(activity).equals("Cart (2)"));
        // Auto-crop rests on face detection, which the app runs on every photo added.
        waitFor(() -> PrinticularApplication.getPrinticularOrder().getOrderItems().stream()
                .allMatch(OrderItem::hasAttemptedFaceDetection));

        tap(grid, 0); // a second tap takes it out again
        waitFor(() -> cartTitle(activity).equals("Cart (1)"));
        // A photo that is taken out shows its tick as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, tick(grid, 0));

        // clickMenuItem goes through the activity's options-menu handler for the clear-cart item.
        shadowOf(activity).clickMenuItem(R.id.menu_clear_cart);
        waitFor(() -> cartTitle(activity).equals("Cart (0)"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_empty_cart_message).getVisibility());
        // The grid's ticks may update after the title does, so their clearing is awaited as well.
        waitFor(() -> tick(grid, 1) == View.INVISIBLE);
    }

    @Test
    public void tappingACartPhotoShowsItFullAndDeleteTakesItOut() throws Exception {
        galleryWith(2);
        // The controller is kept so that the add-photos screen can be paused, stopped and
        // restarted around the zoomed view, as a real switch of screens would do.
        ActivityController<AddPhotosActivity> controller = start();
        AddPhotosActivity activity = controller.get();
        RecyclerView grid = openTab(activity, "LOCAL");
        waitFor(() -> count(grid) == 2);
        tap(grid, 0);
        tap(grid, 1);
        waitFor(() -> cartTitle(activity).equals("Cart (2)"));

        // This opens the second cart photo, so the counter reads 2 of 2. Each delete removes one
        // photo, and deleting the last one finishes the screen.
        ZoomedCartActivity zoomed = openCartItem(controller, 1);
        TextView counter = zoomed.findViewById(R.id.tv_cart_zoomed_image_counter);
        waitFor(() -> counter.getText().toString().equals("2 of 2"));
        zoomed.findViewById(R.id.btn_delete).performClick();
        waitFor(() -> counter.getText().toString().equals("1 of 1"));
        zoomed.findViewById(R.id.btn_delete).performClick();
        assertTrue(zoomed.isFinishing());

        // Restarting and resuming the add-photos screen is the point where it must pick up the
        // deletions made in the zoomed view.
        controller.restart().resume();
        waitFor(() -> cartTitle(activity).equals("Cart (0)"));
        // The half-second settle lets the cart list lay out again before its rows are counted.
        Screens.settle(500);
        assertEquals(0, count(activity.findViewById(R.id.rv_cart)));
        assertEquals(View.INVISIBLE, tick(grid, 1));
    }

    @Test
    public void aPhotoDeletedFromThePhoneIsRefused() throws Exception {
        File[] photos = galleryWith(1);
        AddPhotosActivity activity = start().get();
        RecyclerView grid = openTab(activity, "LOCAL");
        waitFor(() -> count(grid) == 1);
        // The file is deleted only after the grid lists it, so the row still exists but its image
        // is gone.
        assertTrue(photos[0].delete());

        tap(grid, 0);
        // The tap must show a dialog whose message view holds error_invalid_image, and nothing may
        // be added to the cart.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.error_invalid_image),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        waitFor(() -> cartTitle(activity).equals("Cart (0)"));
    }

    @Test
    public void aPhotoSharedFromAnotherAppLandsInTheCart() throws Exception {
        File photo = image(0);
        // A file Uri to a temporary PNG, sent as the single EXTRA_STREAM of ACTION_SEND, as an app
        // sharing one image would send it.
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photo));
        AddPhotosActivity activity = share(send);
        waitFor(() -> cartTitle(activity).equals("Cart (1)"));
    }

    @Test
    public void theSameImageSharedTwiceInOneGoIsAddedOnce() throws Exception {
        ArrayList<Uri> uris = new ArrayList<>();
        // image(0) is written twice, which gives two files with the same pixels, while image(1)
        // differs. The three Uris must therefore give two cart items.
        for (File file : new File[]{image(0), image(0), image(1)}) {
            // Each file gets its own content Uri, served by the shadow content resolver from that
            // file. The two copies can only be told apart by their bytes, not by their Uri.
            Uri uri = Uri.parse("content://media.example/images/" + uris.size());
            shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri, () -> open(file));
            uris.add(uri);
        }
        Intent send = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*").putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        AddPhotosActivity activity = share(send);
        waitFor(() -> cartTitle(activity).equals("Cart (2)"));
    }

    // ---- helpers ----

    /** Runs the launcher activity until it opens the first screen, and opens that screen. */
    private static ActivityController<AddPhotosActivity> start() throws Exception {
        // SplashActivity is started as if from the home screen. The Intent it starts, awaited for
        // up to 30 seconds, is then set up as a new AddPhotosActivity.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        Intent next = Screens.waitForNextActivity(splash, 30_000);
        return Robolectric.buildActivity(AddPhotosActivity.class, next).setup();
    }

    /** Sends the Intent to ShareActivity as the system does, and opens the screen it goes on to. */
    private static AddPhotosActivity share(Intent send) throws Exception {
        Activity activity = Robolectric.buildActivity(ShareActivity.class, send).setup().get();
        Intent next;
        // ShareActivity may start other screens before AddPhotos, and this loop skips them.
        // getNextStartedActivity returns null once none are left, so if AddPhotos is never started
        // the loop throws NullPointerException.
        do {
            next = shadowOf(activity).getNextStartedActivity();
        } while (!next.getComponent().getClassName().equals(AddPhotosActivity.class.getName()));
        return Robolectric.buildActivity(AddPhotosActivity.class, next).setup().get();
    }

    /** Taps the cart's photo at the position and opens the screen that this starts. */
    private static ZoomedCartActivity openCartItem(ActivityController<AddPhotosActivity> controller, int position) throws Exception {
        item(controller.get().findViewById(R.id.rv_cart), position).performClick();
        // The started Intent is taken from the shadow before the add-photos screen is paused and
        // stopped, as leaving it for the zoomed view would do.
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        controller.pause().stop();
        return Robolectric.buildActivity(ZoomedCartActivity.class, next).setup().get();
    }

    /** Taps the tab with the title and gives the photo grid of the page it shows. */
    static RecyclerView openTab(AddPhotosActivity activity, String title) throws Exception {
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        // Clicks every tab whose custom title matches. If no title matches, the current page is
        // left open.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            TabLayout.Tab tab = tabs.getTabAt(i);
            if (((TextView) tab.getCustomView().findViewById(R.id.tab_title)).getText().toString().equals(title)) {
                tab.view.performClick();
            }
        }
        ViewPager2 pager = activity.findViewById(R.id.viewpager);
        // The only child of ViewPager2 is its inner RecyclerView, which holds one view holder per
        // page.
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        // The holder for the current page may not exist until layout runs, so this waits for it.
        waitFor(() -> pages.findViewHolderForAdapterPosition(pager.getCurrentItem()) != null);
        return pages.findViewHolderForAdapterPosition(pager.getCurrentItem()).itemView.findViewById(R.id.rv_thumbnails);
    }

    /** Puts images into the MediaStore as a camera app does, and grants the storage permission. */
    private File[] galleryWith(int count) throws IOException {
        ContentResolver resolver = app.getContentResolver();
        File[] files = new File[count];
        for (int i = 0; i < count; i++) {
            ContentValues values = new ContentValues();
            values.put(ImageColumns.DISPLAY_NAME, "IMG_" + i + ".png");
            values.put(ImageColumns.MIME_TYPE, "image/png");
            values.put(ImageColumns.WIDTH, 40);
            values.put(ImageColumns.HEIGHT, 30);
            Uri uri = resolver.insert(Media.EXTERNAL_CONTENT_URI, values);
            // The MediaStore row gives the file path in its DATA column. The PNG is then written
            // at that path, with the same 40 by 30 size recorded in the row.
            try (Cursor row = resolver.query(uri, new String[]{ImageColumns.DATA}, null, null, null)) {
                row.moveToFirst();
                files[i] = new File(row.getString(0));
            }
            // mkdirs creates the folder from the row's path, which may not exist yet, before the
            // file is written.
            files[i].getParentFile().mkdirs();
            ImageIO.write(png(i), "png", files[i]);
        }
        // The storage permission is granted so that the app's LOCAL tab can read the images.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        return files;
    }

    /** A small PNG file; the same index gives the same pixels. */
    private File image(int index) throws IOException {
        File file = dir.newFile();
        ImageIO.write(png(index), "png", file);
        return file;
    }

    private static BufferedImage png(int index) {
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 30; y++) {
                // Each pixel is 0x204060 × (index + 1) + x·y. For example, at x 2 and y 3, index 0
                // gives 0x204060 + 6 and index 1 gives 0x4080C0 + 6. Different indexes therefore
                // differ at every pixel, while the same index always gives the same pixels.
                image.setRGB(x, y, 0x204060 * (index + 1) + x * y);
            }
        }
        return image;
    }

    private static FileInputStream open(File file) {
        try {
            // The IOException is wrapped because the supplier lambda that calls this cannot throw
            // checked exceptions.
            return new FileInputStream(file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static View item(RecyclerView list, int position) {
        // Throws NullPointerException if the row is not laid out. Callers first wait for the
        // grid's count.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void tap(RecyclerView grid, int position) {
        item(grid, position).performClick();
        // idle runs every task on the main looper that is due now, without moving its clock, so
        // the work posted by the click is done before the method returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The visibility of the tick on the grid's photo at the position, or -1 while the grid is being laid out. */
    private static int tick(RecyclerView grid, int position) {
        RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(position);
        return holder == null ? -1 : holder.itemView.findViewById(R.id.iv_tick).getVisibility();
    }

    /** The number of items the list shows. */
    private static int count(RecyclerView list) {
        // getChildCount counts the child views that are laid out, not the adapter's items. It
        // matches the item count only while all items fit on screen.
        return list.getChildCount();
    }

    private static String cartTitle(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tx_cart_title)).getText().toString();
    }

    /** Lets the main looper and its clock run until the condition holds; fails after 30 seconds. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            // The deadline is checked before each step, so a condition that becomes true during
            // the last step is still failed.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // idleFor moves the looper's clock forward by 100 ms, which releases delayed posts.
            // The sleep gives background threads real time to finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
