package com.zenvatia.printicularandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvatia.photokit.models.Photo;
import com.zenvatia.printicularandroid.model.LineItem;
import com.zenvatia.printicularandroid.screen.addphotos.AddPhotosActivity;
import com.zenvatia.printicularandroid.screen.choosesize.ChooseSizeActivity;
import com.zenvatia.printicularandroid.screen.cropping.CropActivity;
import com.zenvatia.printicularandroid.screen.croppingframe.CroppingFrameActivity;
import com.zenvatia.printicularandroid.screen.share.ShareActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Setting up the prints on the size screen: a photo shared into the app goes to delivery, then its
 * row's photo opens the crop screen (plain or framed); the crop comes back on the line item.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProductsTest {

    /** J21: cropping the photo for its 4x6 print stores the crop and a thumbnail of that shape. */
    @Test
    public void cropComesBackOnLineItem() throws Exception {
        ChooseSizeActivity sizes = sizeScreenWithSharedPhoto(1200, 800);
        row(sizes).findViewById(R.id.ivPhoto).performClick();
        Intent cropIntent = next(sizes, CropActivity.class);
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, cropIntent).setup().get();
        ImageView cropView = crop.findViewById(R.id.iv_crop_view);
        waitFor(() -> cropView.getDrawable() != null);
        Screens.settle(200);
        Screens.save(crop);
        crop.findViewById(R.id.btn_done).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        shadowOf(sizes).receiveResult(cropIntent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        LineItem lineItem = PrinticularApplication.getPrinticularOrder().getOrderItems().get(0).getLineItems().get(0);
        assertEquals(1.5, viewBoxRatio(lineItem.getSvg()), 0.02);
        Bitmap thumbnail = BitmapFactory.decodeFile(lineItem.getCroppedPhotoThumbnail().getUri().getPath());
        assertEquals(1.5, (double) thumbnail.getWidth() / thumbnail.getHeight(), 0.02);
    }

    /** J21: a photo too small for the print is flagged; leaving with Up keeps the line item uncropped. */
    @Test
    public void smallPhotoWarnsAndCancelledCropStoresNothing() throws Exception {
        ChooseSizeActivity sizes = sizeScreenWithSharedPhoto(600, 400);
        row(sizes).findViewById(R.id.ivPhoto).performClick();
        Intent cropIntent = next(sizes, CropActivity.class);
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, cropIntent).setup().get();
        TextView warning = crop.findViewById(R.id.warning_text_view);
        waitFor(() -> warning.getVisibility() == View.VISIBLE);
        assertEquals(crop.getString(R.string.low_res_alert), warning.getText().toString());
        shadowOf(crop).clickMenuItem(android.R.id.home);

        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
        shadowOf(sizes).receiveResult(cropIntent, Activity.RESULT_CANCELED, null);
        LineItem lineItem = PrinticularApplication.getPrinticularOrder().getOrderItems().get(0).getLineItems().get(0);
        assertNull(lineItem.getSvg());
        assertNull(lineItem.getCroppedPhotoThumbnail());
    }

    /** J22: choosing the framed print and cropping into the frame's window stores the framed preview. */
    @Test
    public void cropIntoFramedProduct() throws Exception {
        ChooseSizeActivity sizes = sizeScreenWithSharedPhoto(1200, 800);
        View row = row(sizes);
        RecyclerView sizeList = row.findViewById(R.id.rv_size);
        sizeList.findViewById(R.id.button_show_more_less_sizes).performClick();
        waitFor(() -> sizeRow(sizeList, "Framed print") != null);
        sizeRow(sizeList, "Framed print").performClick();
        row.findViewById(R.id.ivPhoto).performClick();
        Intent frameIntent = next(sizes, CroppingFrameActivity.class);
        CroppingFrameActivity frame = Robolectric.buildActivity(CroppingFrameActivity.class, frameIntent).setup().get();
        ImageView photo = frame.findViewById(R.id.iv_photo);
        waitFor(() -> photo.getDrawable() != null);
        Screens.save(frame);
        shadowOf(frame).clickMenuItem(R.id.action_done);

        assertEquals(Activity.RESULT_OK, shadowOf(frame).getResultCode());
        shadowOf(sizes).receiveResult(frameIntent, Activity.RESULT_OK, shadowOf(frame).getResultIntent());
        LineItem framed = PrinticularApplication.getPrinticularOrder().getOrderItems().get(0).getLineItems().get(1);
        assertEquals("FD-FRAMED-8X10", framed.getProduct().getProductCode());
        assertEquals(1000 / 800.0, viewBoxRatio(framed.getSvg()), 0.02);
        Photo preview = framed.getCroppedPhotoThumbnail();
        assertEquals(1200, preview.getWidth());
        assertEquals(1000, preview.getHeight());
        assertTrue(new File(preview.getUri().getPath()).exists());
    }

    /**
     * Shares a real JPEG of the given size into the app as the system does (ShareActivity), picks
     * delivery on the add-photos screen and opens the size screen that the app starts.
     */
    private static ChooseSizeActivity sizeScreenWithSharedPhoto(int width, int height) throws Exception {
        Screens.installProviders();
        PrinticularApplication.getPrinticularOrder();
        // Starts from an empty cart, as after a restart of the app.
        ((PrinticularApplication) RuntimeEnvironment.getApplication()).resetOrder();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shared" + width + ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(40, 120, 200));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        Activity shared = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
        AddPhotosActivity addPhotos = Robolectric.buildActivity(AddPhotosActivity.class, next(shared, AddPhotosActivity.class)).setup().get();
        addPhotos.findViewById(R.id.cl_deliver_button).performClick();
        return Robolectric.buildActivity(ChooseSizeActivity.class, next(addPhotos, ChooseSizeActivity.class)).setup().get();
    }

    /** Width over height of the crop window that the SVG sent with the order places the photo in. */
    private static double viewBoxRatio(String svg) {
        Matcher box = Pattern.compile("viewBox=\"\\S+ \\S+ (\\d+) (\\d+)\"").matcher(svg);
        assertTrue(svg, box.find());
        return Double.parseDouble(box.group(1)) / Double.parseDouble(box.group(2));
    }

    private static View row(ChooseSizeActivity sizes) throws InterruptedException {
        RecyclerView rows = sizes.findViewById(R.id.rvPhotos);
        waitFor(() -> rows.getChildCount() > 0);
        return rows.getChildAt(0);
    }

    private static View sizeRow(RecyclerView sizeList, String name) {
        for (int i = 0; i < sizeList.getChildCount(); i++) {
            TextView text = sizeList.getChildAt(i).findViewById(R.id.tv_product_name);
            if (text != null && name.contentEquals(text.getText())) return sizeList.getChildAt(i);
        }
        return null;
    }

    /** The next activity of the given class that the activity starts, skipping others. */
    private static Intent next(Activity from, Class<? extends Activity> type) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while (System.currentTimeMillis() < end) {
            Intent next = Screens.waitForNextActivity(from, 1_000);
            if (next != null && next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        throw new AssertionError(type.getSimpleName() + " was not started");
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Screens.settle(50);
        }
    }
}
