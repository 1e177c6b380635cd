/*
 * Both tests drive real activities under Robolectric and share the Screens helpers for setup,
 * waiting and saving; native graphics mode makes the saved images hold rendered pixels.
 * everyScreen depends on app-wide state: the order and country set before its loop, and whatever
 * each earlier activity adds to that order.
 */
package com.zenvatia.printicularandroid;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvatia.printicularandroid.screen.SplashActivity;
import com.zenvatia.printicularandroid.screen.addphotos.AddPhotosActivity;
import com.zenvatia.printicularandroid.screen.choosesize.ChooseSizeActivity;
import com.zenvatia.printicularandroid.screen.productselection.view.ProductSelectionActivity;
import com.zenvatia.printicularandroid.util.GeneralUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the launcher activity as the launcher starts it, follows each activity it
 * opens until the first screen shows, prints each one and saves a PNG of it under target/screens/.
 * Run with: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Screens.installProviders();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Class<? extends Activity> type = SplashActivity.class;
        while (true) {
            // setup() takes the activity through create, start and resume and makes it visible
            // before the wait.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Waits up to 30 000 ms for this activity to start another; null means none did.
            Intent next = Screens.waitForNextActivity(activity, 30_000);
            System.out.println("Activity reached: " + type.getName());
            Screens.save(activity);
            // The walk ends at AddPhotosActivity even if it starts something else.
            if (type == AddPhotosActivity.class || next == null) return;
            intent = next;
            // The started intent is reused, so the next activity gets the extras the app gave it,
            // and its class comes from that intent's component.
            type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        }
    }

    /**
     * Opens every activity of the manifest, in its order, with the extras that the app passes it,
     * saves a PNG of each and lists those that did not open. The order is built as the app's
     * earlier screens build it: a photo shared into the app, then delivery chosen on add photos.
     */
    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void everyScreen() throws Exception {
        Screens.installProviders();
        Application app = RuntimeEnvironment.getApplication();
        PrinticularApplication.restorePrinticularOrder(null);
        // The country is saved as ZA before any activity reads it.
        GeneralUtils.saveCountryInfo(app, "ZA");
        File photo = new File(app.getCacheDir(), "screens.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A blank 1800 by 1200 JPEG gives the share and crop screens a real file to load.
            Bitmap.createBitmap(1800, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        List<String> failed = new ArrayList<>();
        // Manifest order decides which earlier screens have filled the order before each one
        // opens.
        for (ActivityInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            String name = info.name.substring(info.name.lastIndexOf('.') + 1);
            // Each activity has its own try, so one failure is recorded and the loop goes on.
            try {
                Intent intent = new Intent().setClassName(app, info.name);
                switch (name) {
                    case "SplashActivity": intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER); break;
                    // The photo arrives as a file URI stream, the way a share from another app
                    // would send it.
                    case "ShareActivity": intent.setAction(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photo)); break;
                    // The crop intent is captured from the sizes screen rather than built by hand.
                    case "CroppingFrameActivity": intent = framedPrintCropIntent(app); break;
                    case "CropActivity": case "CardTemplateActivity": case "ProductSelectionActivity":
                        // Position 0 names the first order item and its first line item, which
                        // must exist by the time these screens open.
                        intent.putExtra(ChooseSizeActivity.ORDER_ITEM_POSITION, 0).putExtra(ChooseSizeActivity.LINE_ITEM_POSITION, 0); break;
                    case "ForgotPasswordVerificationActivity": case "RegistrationVerificationActivity": case "RegisterConfirmActivity": case "ResetPasswordActivity":
                        intent.putExtra("email_address", "thandi@example.com").putExtra("token", "123456"); break;
                    case "OrderDetailsActivity": intent.putExtra("order_id", "1"); break;
                }
                Activity activity = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).setup().get();
                // Gives the screen 1 500 ms to load before it is saved or clicked.
                Screens.settle(1_500);
                if (activity instanceof AddPhotosActivity) { // delivery sets the order's print service
                    activity.findViewById(R.id.cl_deliver_button).performClick();
                    // Polls every 100 ms, at most 300 times (about 30 s), and moves on without
                    // failing if the print service stays null.
                    for (int i = 0; i < 300 && PrinticularApplication.getPrinticularOrder().getPrintService() == null; i++) Screens.settle(100);
                }
                Screens.save(activity);
                System.out.println("Opened: " + name);
            } catch (Throwable e) {
                // Throwable is caught so that errors such as a missing class count as failures
                // too.
                e.printStackTrace();
                failed.add(name + " (" + e + ")");
            }
        }
        // The message lists every screen that failed, with its exception.
        assertTrue("Did not open: " + failed, failed.isEmpty());
    }

    /** The app opens the frame crop for a framed print: added on the sizes screen, then its photo tapped. */
    private static Intent framedPrintCropIntent(Application app) throws Exception {
        // Only the order item position is passed, unlike the sizes entry in the main loop, which
        // also passes a line item position.
        Intent intent = new Intent(app, ProductSelectionActivity.class).putExtra(ChooseSizeActivity.ORDER_ITEM_POSITION, 0);
        Activity sizes = Robolectric.buildActivity(ProductSelectionActivity.class, intent).setup().get();
        Screens.settle(500);
        RecyclerView rows = sizes.findViewById(R.id.recycler_view_size);
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            // Scrolling and settling first makes the row's view holder exist;
            // findViewHolderForAdapterPosition returns null for rows not laid out.
            rows.scrollToPosition(i);
            Screens.settle(100);
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            // Rows are matched by their shown name, so every row named Framed print gets one plus
            // tap.
            if (((TextView) row.findViewById(R.id.tv_product_name)).getText().toString().equals("Framed print")) {
                row.findViewById(R.id.ib_plus).performClick();
            }
        }
        // Drops the activities started by the plus taps, so the next one read is the one the photo
        // tap starts.
        shadowOf(sizes).clearNextStartedActivities();
        sizes.findViewById(R.id.image_view_photo).performClick();
        return shadowOf(sizes).getNextStartedActivity();
    }
}
