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
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galvaren.printicularsdk.model.jsonapi.Product;
import com.galvaren.printicularsdk.model.jsonapi.ProductCategory;

import com.zenvatia.photokit.models.Photo;
import com.zenvatia.printicularandroid.model.LineItem;
import com.zenvatia.printicularandroid.screen.addphotos.AddPhotosActivity;
import com.zenvatia.printicularandroid.screen.choosesize.ChooseSizeActivity;
import com.zenvatia.printicularandroid.screen.cropping.CropActivity;
import com.zenvatia.printicularandroid.screen.croppingframe.CroppingFrameActivity;
import com.zenvatia.printicularandroid.screen.share.ShareActivity;
import com.zenvatia.printicularandroid.screen.templates.cards.view.CardTemplateActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * Setting up the prints on the size screen: a photo shared into the app goes to delivery, then its
 * row's photo opens the crop screen (plain or framed); the crop comes back on the line item. The
 * category sheets are opened through ChooseSizeActivity's own method: its category list is off for
 * South Africa.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProductsTest {

    /** J21: cropping the photo for its 4x6 print stores the crop and a thumbnail of that shape. */
    @Test
    public void cropComesBackOnLineItem() throws Exception {
        ChooseSizeActivity sizes = sizeScreenWithSharedPhoto(1200, 800).get();
        row(sizes).findViewById(R.id.ivPhoto).performClick();
        Intent cropIntent = SettingsTest.next(sizes, CropActivity.class);
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, cropIntent).setup().get();
        ImageView cropView = crop.findViewById(R.id.iv_crop_view);
        Screens.waitFor(() -> cropView.getDrawable() != null);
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
        ChooseSizeActivity sizes = sizeScreenWithSharedPhoto(600, 400).get();
        row(sizes).findViewById(R.id.ivPhoto).performClick();
        Intent cropIntent = SettingsTest.next(sizes, CropActivity.class);
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, cropIntent).setup().get();
        TextView warning = crop.findViewById(R.id.warning_text_view);
        Screens.waitFor(() -> warning.getVisibility() == View.VISIBLE);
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
        ChooseSizeActivity sizes = sizeScreenWithSharedPhoto(1200, 800).get();
        View row = row(sizes);
        RecyclerView sizeList = row.findViewById(R.id.rv_size);
        sizeList.findViewById(R.id.button_show_more_less_sizes).performClick();
        Screens.waitFor(() -> sizeRow(sizeList, "Framed print") != null);
        sizeRow(sizeList, "Framed print").performClick();
        row.findViewById(R.id.ivPhoto).performClick();
        Intent frameIntent = SettingsTest.next(sizes, CroppingFrameActivity.class);
        CroppingFrameActivity frame = Robolectric.buildActivity(CroppingFrameActivity.class, frameIntent).setup().get();
        ImageView photo = frame.findViewById(R.id.iv_photo);
        Screens.waitFor(() -> photo.getDrawable() != null);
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

    /** J19: the Prints sheet adds the size picked there to the photo as a line item of its own. */
    @Test
    public void productFromCategorySheet() throws Exception {
        ChooseSizeActivity sizes = sizeScreenWithSharedPhoto(1200, 800).get();
        View sheet = openSheet(sizes, "1");
        RecyclerView products = sheet.findViewById(R.id.recyclerViewProductSelection);
        Screens.waitFor(() -> childWithText(products, R.id.text_view_product_name, "Large photo print") != null);
        childWithText(products, R.id.text_view_product_name, "Large photo print").performClick();
        ImageView photo = sheet.findViewById(R.id.ivPhoto);
        Screens.waitFor(() -> photo.getDrawable() != null);
        sheet.findViewById(R.id.buttonPositive).performClick();
        Screens.waitFor(() -> sizes.getSupportFragmentManager().findFragmentByTag("BottomSheetProductCategory") == null);

        LineItem added = PrinticularApplication.getPrinticularOrder().getOrderItems().get(0).getLineItems().get(1);
        assertEquals("FD-6X8", added.getProduct().getProductCode());
        assertTrue(new File(added.getCroppedPhotoThumbnail().getUri().getPath()).exists());
    }

    /** J20: a design picked for the card (templates from the server) goes on the card's line item. */
    @Test
    public void designForCard() throws Exception {
        LineItem card = cardWithDesign(sizeScreenWithSharedPhoto(800, 1200).get());
        assertEquals("FD-CARD-5X7", card.getProduct().getProductCode());
        assertEquals("11", card.getDesignerPrintTemplateId());
        assertTrue(card.getSvg(), card.getSvg().contains("/tpl11.png"));
        assertTrue(new File(card.getCroppedPhotoThumbnail().getUri().getPath()).exists());
    }

    /** J20 after a rotation: the design sheet that the system restores still saves the design and closes. */
    @Test
    public void restoredDesignSheetSavesAndCloses() throws Exception {
        ActivityController<ChooseSizeActivity> screen = sizeScreenWithSharedPhoto(800, 1200);
        openSheet(screen.get(), "3");
        screen.recreate();
        ChooseSizeActivity sizes = screen.get();
        assertEquals("11", saveFirstDesign(shownSheet(sizes)).getDesignerPrintTemplateId());
        Screens.waitFor(() -> sizes.getSupportFragmentManager().findFragmentByTag("BottomSheetProductCategory") == null);
    }

    /** J23: the card's photo opens the template screen; the message written there is in the card's preview. */
    @Test
    public void greetingCardWithMessage() throws Exception {
        ChooseSizeActivity sizes = sizeScreenWithSharedPhoto(800, 1200).get();
        LineItem card = cardWithDesign(sizes);
        Screens.settle(300);
        row(sizes).findViewById(R.id.ivPhoto).performClick();
        Intent cardIntent = SettingsTest.next(sizes, CardTemplateActivity.class);
        // The cover list is clipped after its layout passes, so frames are run as the clock goes,
        // as on a device, not all at once.
        ShadowChoreographer.setPaused(true);
        CardTemplateActivity screen = Robolectric.buildActivity(CardTemplateActivity.class, cardIntent).setup().get();
        ImageView photo = screen.findViewById(R.id.imgTemplate);
        waitForFrames(() -> photo.getDrawable() != null && photo.getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.btnAddMessage).performClick();
        ((TextView) screen.findViewById(R.id.txtMessage)).setText("Hi Gran");
        waitForFrames(() -> true);
        Screens.save(screen);
        shadowOf(screen).clickMenuItem(R.id.action_done);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        shadowOf(sizes).receiveResult(cardIntent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        Bitmap preview = BitmapFactory.decodeFile(card.getCroppedPhotoThumbnail().getUri().getPath());
        assertEquals(1500 / 2100.0, (double) preview.getWidth() / preview.getHeight(), 0.02);
        int dark = 0;
        for (int y = preview.getHeight() * 2 / 3; y < preview.getHeight(); y++) {
            for (int x = 0; x < preview.getWidth(); x++) {
                int c = preview.getPixel(x, y);
                if (Color.red(c) < 40 && Color.green(c) < 40 && Color.blue(c) < 40) dark++;
            }
        }
        assertTrue("message pixels: " + dark, dark > 20);
    }

    /**
     * Shares a real JPEG of the given size into the app as the system does (ShareActivity), picks
     * delivery on the add-photos screen and opens the size screen that the app starts.
     */
    private static ActivityController<ChooseSizeActivity> sizeScreenWithSharedPhoto(int width, int height) throws Exception {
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
        AddPhotosActivity addPhotos = Robolectric.buildActivity(AddPhotosActivity.class, SettingsTest.next(shared, AddPhotosActivity.class)).setup().get();
        addPhotos.findViewById(R.id.cl_deliver_button).performClick();
        return Robolectric.buildActivity(ChooseSizeActivity.class, SettingsTest.next(addPhotos, ChooseSizeActivity.class)).setup();
    }

    /**
     * Opens the sheet for the given category of the delivery catalogue on the first photo, the way
     * ChooseSizeActivity's category list does, and returns the sheet's view.
     */
    private static View openSheet(ChooseSizeActivity sizes, String categoryId) throws Exception {
        row(sizes);
        ProductCategory category = null;
        for (Product product : PrinticularApplication.getPrinticularOrder().getPrintService().getProducts()) {
            if (categoryId.equals(product.getCategory().getId())) category = product.getCategory();
        }
        Method show = ChooseSizeActivity.class.getDeclaredMethod("showCreativeProductsBottomSheet", ProductCategory.class, int.class);
        show.setAccessible(true);
        show.invoke(sizes, category, 0);
        return shownSheet(sizes);
    }

    /** The view of the category sheet that the screen shows. */
    private static View shownSheet(ChooseSizeActivity sizes) throws Exception {
        Screens.settle(200);
        DialogFragment sheet = (DialogFragment) sizes.getSupportFragmentManager().findFragmentByTag("BottomSheetProductCategory");
        Screens.waitFor(() -> sheet.getDialog() != null && sheet.getDialog().isShowing());
        return sheet.getDialog().getWindow().getDecorView();
    }

    private static LineItem cardWithDesign(ChooseSizeActivity sizes) throws Exception {
        return saveFirstDesign(openSheet(sizes, "3"));
    }

    /** Picks the first card design in the Cards sheet and saves the card; returns its line item. */
    private static LineItem saveFirstDesign(View sheet) throws Exception {
        RecyclerView designs = sheet.findViewById(R.id.recyclerViewDesignSelection);
        Screens.waitFor(() -> designs.getAdapter() != null && designs.getAdapter().getItemCount() == 4 && designs.findViewHolderForAdapterPosition(1) != null);
        ImageView photo = sheet.findViewById(R.id.ivPhoto);
        Screens.waitFor(() -> photo.getDrawable() != null);
        designs.findViewHolderForAdapterPosition(1).itemView.performClick();
        ImageView frame = sheet.findViewById(R.id.ivFrame);
        Screens.waitFor(() -> frame.getDrawable() != null);
        Screens.settle(200);
        sheet.findViewById(R.id.buttonPositive).performClick();
        return PrinticularApplication.getPrinticularOrder().getOrderItems().get(0).getLineItems().get(1);
    }

    /** Width over height of the crop window that the SVG sent with the order places the photo in. */
    private static double viewBoxRatio(String svg) {
        Matcher box = Pattern.compile("viewBox=\"\\S+ \\S+ (\\d+) (\\d+)\"").matcher(svg);
        assertTrue(svg, box.find());
        return Double.parseDouble(box.group(1)) / Double.parseDouble(box.group(2));
    }

    private static View row(ChooseSizeActivity sizes) throws InterruptedException {
        RecyclerView rows = sizes.findViewById(R.id.rvPhotos);
        Screens.waitFor(() -> rows.getChildCount() > 0);
        return rows.getChildAt(0);
    }

    private static View sizeRow(RecyclerView sizeList, String name) {
        return childWithText(sizeList, R.id.tv_product_name, name);
    }

    private static View childWithText(RecyclerView list, int textId, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(textId);
            if (view != null && text.contentEquals(view.getText())) return list.getChildAt(i);
        }
        return null;
    }

    /** Waits while the clock runs on, 100 frames a step. */
    private static void waitForFrames(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        do {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1_600));
            Thread.sleep(50);
        } while (!condition.getAsBoolean());
    }
}
