package com.zenvatia.printicularandroid.screen.cropping;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galvaren.printicularsdk.model.jsonapi.Product;
import com.zenvatia.photokit.models.Photo;
import com.zenvatia.printicularandroid.GlideApp;
import com.zenvatia.printicularandroid.R;
import com.zenvatia.printicularandroid.databinding.ActivityCropBinding;
import com.zenvatia.printicularandroid.databinding.ItemCropSizeBinding;
import com.zenvatia.printicularandroid.model.LineItem;
import com.zenvatia.printicularandroid.model.OrderItem;
import com.zenvatia.printicularandroid.screen.DynamicLinkActivity;
import com.zenvatia.printicularandroid.screen.templates.ExtensionsKt;
import com.zenvatia.printicularandroid.util.BitmapUtil;
import com.zenvatia.printicularandroid.util.FileUtil;
import com.zenvatia.printicularandroid.util.FirebaseSettings;
import com.zenvatia.printicularandroid.util.ImageSizeCalculator;

import java.io.File;

/**
 * Crops the photo of one line item to the shape of its product. The crop window is centred in the
 * image view; the four sections around it dim what falls outside, and for products with a wrap
 * the canvas overlay marks the wrap inside it. Done stores the SVG, the matrix and a thumbnail of
 * the window in the line item and returns RESULT_OK; Back and Up return RESULT_CANCELED.
 */
public class CropActivity extends DynamicLinkActivity implements OnImageManipulationListener {

    /**
     * Intent extra keys. The order item key also carries the position back in the result.
     */
    private static final String ORDER_ITEM_POSITION = "com.galvaren.fotofirst.orderItemPosition";
    private static final String LINE_ITEM_POSITION = "com.galvaren.fotofirst.lineItemPosition";

    private ActivityCropBinding binding;
    private ImageView ivCropView;
    private ImageViewManipulationListener imageViewListener;
    private OrderItem orderItem;
    private LineItem lineItem;
    private Product product;
    private Photo photo;
    /**
     * Set from the loaded drawable and stored in the line item on Done.
     */
    private boolean isVertical;
    /**
     * Gaps between the view's edges and the crop window, in view pixels. They are set once the
     * photo is laid out and used again on Done.
     */
    private int sectionWidth;
    private int sectionHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the app is not ready, nothing is inflated and none of the fields below are set.
        if (!mIsAppReady) {
            return;
        }
        binding = ActivityCropBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.layoutToolbar.toolbarCrop);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Both positions must be valid indices; the callers always pass them.
        orderItem = sPrinticularOrder.getOrderItems().get(getIntent().getIntExtra(ORDER_ITEM_POSITION, -1));
        lineItem = orderItem.getLineItems().get(getIntent().getIntExtra(LINE_ITEM_POSITION, -1));
        product = lineItem.getProduct();
        photo = orderItem.getPhoto(product);

        // Attached to the toolbar to show the product size.
        ItemCropSizeBinding sizeBinding = ItemCropSizeBinding.inflate(getLayoutInflater(), binding.layoutToolbar.toolbarCrop, true);
        sizeBinding.tvCropSize.setText(product.getSize());

        ivCropView = binding.ivCropView;
        imageViewListener = new ImageViewManipulationListener(false, null, null, this);
        ivCropView.setOnTouchListener(imageViewListener);
        // Rotating starts from a fresh matrix, so any pan and zoom are dropped first.
        binding.btnRotate.setOnClickListener(v -> {
            imageViewListener.load(ivCropView, new Matrix());
            imageViewListener.snapRotate(ivCropView);
        });
        // Reset clears the rotation too. It then rechecks the warning at zoom 1, as after the
        // first load.
        binding.btnReset.setOnClickListener(v -> {
            imageViewListener.setRotation(0);
            imageViewListener.load(ivCropView, new Matrix());
            showLowResolutionWarningIfNeeded(1f);
        });
        binding.layoutToolbar.btnDone.setOnClickListener(v -> onDoneClicked());

        GlideApp.with(this)
                .load(photo.getUri())
                .into(new DrawableImageViewTarget(ivCropView) {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        super.onResourceReady(resource, transition);
                        // Posted so the view has its laid-out size before the window is fitted.
                        ivCropView.post(() -> onPhotoReady(resource));
                    }
                });
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Fits the window to the product's shape, taking the photo's orientation (a square photo counts
     * as landscape), then restores an earlier crop or fits the photo to the window.
     */
    private void onPhotoReady(Drawable drawable) {
        isVertical = drawable.getIntrinsicHeight() > drawable.getIntrinsicWidth();
        ImageSizeCalculator calculator = new ImageSizeCalculator();
        double productWidth = calculator.calculateProductWidth(!isVertical, product, true);
        double productHeight = calculator.calculateProductHeight(!isVertical, product, true);

        int viewWidth = ivCropView.getWidth();
        int viewHeight = ivCropView.getHeight();
        int windowWidth = viewWidth;
        // The window takes the view's width and the product's aspect ratio, unless that is too
        // tall, in which case it takes the view's height. For a 1080x1500 view, a 6:4 product
        // gives a 1080x720 window with 390-pixel bands above and below. A 4:6 product would need
        // 1620 high, so it becomes 1000x1500 with 40-pixel bands at the sides.
        int windowHeight = (int) Math.round(viewWidth * productHeight / productWidth);
        if (windowHeight > viewHeight) {
            windowHeight = viewHeight;
            windowWidth = (int) Math.round(viewHeight * productWidth / productHeight);
        }
        // Odd leftovers are rounded down, so the window plus both bands can fall one pixel short
        // of the view.
        sectionWidth = (viewWidth - windowWidth) / 2;
        sectionHeight = (viewHeight - windowHeight) / 2;
        imageViewListener.setSectionWidth(sectionWidth);
        imageViewListener.setSectionHeight(sectionHeight);

        setSize(binding.viewCropSectionTop, -1, sectionHeight);
        setSize(binding.viewCropSectionBottom, -1, sectionHeight);
        setSize(binding.viewCropSectionLeft, sectionWidth, -1);
        setSize(binding.viewCropSectionRight, sectionWidth, -1);

        // The wrap is scaled from product pixels to window pixels.
        int wrap = product.getWrap() == null ? 0 : (int) (product.getWrap() * windowWidth / productWidth);
        // The overlay covers just the window. For example, a wrap of 60 on a product 1800 wide,
        // shown in a 1080-pixel window, gives 36, and any fraction is dropped.
        ViewGroup.MarginLayoutParams overlayParams = (ViewGroup.MarginLayoutParams) binding.viewCanvasOverlay.getLayoutParams();
        overlayParams.setMargins(sectionWidth, sectionHeight, sectionWidth, sectionHeight);
        binding.viewCanvasOverlay.setLayoutParams(overlayParams);
        // INVISIBLE keeps the overlay's margins and space when there is no wrap.
        binding.viewCanvasOverlay.setVisibility(wrap > 0 ? View.VISIBLE : View.INVISIBLE);
        binding.viewCanvasOverlay.setWrap(wrap);

        // A stored matrix counts only with its thumbnail; otherwise the crop starts afresh.
        Matrix matrix = lineItem.getMatrix();
        if (lineItem.getCroppedPhotoThumbnail() == null || matrix.isIdentity()) {
            imageViewListener.load(ivCropView, new Matrix());
        } else {
            float[] values = new float[9];
            matrix.getValues(values);
            // The rotation angle read from the matrix, turned into the listener's direction: 90
            // becomes 270 and 0 becomes 360.
            double degree = Math.round(Math.toDegrees(Math.atan2(values[Matrix.MSKEW_X], values[Matrix.MSCALE_X])));
            // Rounding drops float error from the stored matrix. A matrix from setRotate(90) has
            // skewX -1 and scaleX 0, so atan2 gives -90 and the rotation set is 360 - 270 = 90.
            imageViewListener.setRotation(360 - (degree + 360) % 360);
            imageViewListener.load(ivCropView, matrix);
        }
        // Checked at zoom 1 even when a stored matrix is restored.
        showLowResolutionWarningIfNeeded(1f);
    }

    /**
     * A negative width or height leaves that dimension as laid out, so only the bands' thickness
     * changes.
     */
    private void setSize(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (width >= 0) params.width = width;
        if (height >= 0) params.height = height;
        view.setLayoutParams(params);
    }

    @Override
    public void onZoom(float dragRate) {
        showLowResolutionWarningIfNeeded(dragRate);
    }

    /**
     * Hidden when the setting turns the warning off. Otherwise it shows while the photo is too
     * small for the product at this zoom.
     */
    private void showLowResolutionWarningIfNeeded(float zoom) {
        boolean largeEnough = !FirebaseSettings.isLowResWarningEnabled(this)
                || new ImageSizeCalculator().isPhotoLargeEnoughForProduct(photo, product, zoom);
        binding.warningTextView.setText(R.string.low_res_alert);
        binding.warningTextView.setVisibility(largeEnough ? View.GONE : View.VISIBLE);
    }

    /**
     * The SVG places the photo, at its drawable size, under the image matrix inside a viewBox that
     * is the crop window.
     */
    private void onDoneClicked() {
        Drawable drawable = ivCropView.getDrawable();
        // Without a drawable the photo never loaded, so there is nothing to crop.
        if (drawable == null) {
            finish();
            return;
        }
        Rect bounds = drawable.getBounds();
        Matrix matrix = ivCropView.getImageMatrix();
        // Recomputed from the current view size and the bands fitted on load.
        int windowWidth = ivCropView.getWidth() - 2 * sectionWidth;
        int windowHeight = ivCropView.getHeight() - 2 * sectionHeight;

        // The viewBox origin is at the band offsets, for example (0, 390, 1080, 720) for the 6:4
        // window above.
        SvgGenerator.ViewBox viewBox = new SvgGenerator.ViewBox(sectionWidth, sectionHeight, windowWidth, windowHeight);
        lineItem.setSvg(new SvgGenerator().generateSvgForImage(viewBox, matrix, bounds.width(), bounds.height()));
        // Restored on the next visit only together with the thumbnail set below.
        lineItem.setMatrix(matrix);
        lineItem.setVertical(isVertical);

        // Cut from the image view's own drawing, at the window's position.
        Bitmap window = Bitmap.createBitmap(ExtensionsKt.toBitmap(ivCropView), sectionWidth, sectionHeight, windowWidth, windowHeight);
        File file = FileUtil.getInternalJpegFile(this, null);
        BitmapUtil.INSTANCE.saveBitmap(window, file, 100);
        Uri uri = Uri.fromFile(file);
        Photo thumbnail = new Photo(file.getPath(), uri, uri, orderItem.getOriginalPhoto().getSourceTypeEnum());
        // The thumbnail's size is that of the cropped part of the original photo.
        double pixelsPerViewPixel = (photo.getWidth() > 0 ? (double) photo.getWidth() / bounds.width() : 1) / imageViewListener.getScale();
        // For a photo 4000 wide drawn 1000 wide at scale 2, each view pixel is 2 photo pixels, so
        // a 1080x720 window gives 2160x1440. A photo width of 0 counts drawable pixels as photo
        // pixels.
        thumbnail.setWidth((int) Math.round(windowWidth * pixelsPerViewPixel));
        thumbnail.setHeight((int) Math.round(windowHeight * pixelsPerViewPixel));
        lineItem.setCroppedPhotoThumbnail(thumbnail);

        Intent intent = new Intent();
        // The position is found again from the order item itself.
        intent.putExtra(ORDER_ITEM_POSITION, sPrinticularOrder.getOrderItems().indexOf(orderItem));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected String getAnalyticsName() {
        return "CropScreen";
    }
}
