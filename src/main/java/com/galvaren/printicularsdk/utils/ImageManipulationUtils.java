/*
 * Turns a local photo into a smaller, upright JPEG sized for a product print.
 * minimizeSingleImageSize passes network photos through unchanged. For other photos,
 * bitmapCreationFlowable reads the file's bounds, derives a target pixel size from the product,
 * decodes with power-of-two sampling, then scales down and applies the EXIF rotation on the io
 * scheduler. concatMap then hands that bitmap to bitmapCompressFlowable, which writes it as a JPEG
 * file in the app's files directory and emits a new Photo for it. The helpers share no state; they
 * pass one BitmapFactory.Options whose out dimensions change between the bounds pass and the real
 * decode.
 */
package com.galvaren.printicularsdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.Pair;
import android.webkit.URLUtil;

import androidx.exifinterface.media.ExifInterface;

import com.galvaren.printicularsdk.model.jsonapi.Product;
import com.zenvatia.photokit.models.Photo;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

import timber.log.Timber;

/**
 * Class to handle the Photo manipulation.
 */
public class ImageManipulationUtils {
    /**
     * Suffix appended to the source photo id to form the id of the compressed copy.
     */
    static final String MANIPULATED = ":manipulated";
    /**
     * Pixels per product unit, used only when the product has no positive wrap pixel sizes.
     */
    private static final int DPI = 300;

    public Flowable<Photo> minimizeSingleImageSize(Pair<Photo, Product> pair, Context context) {
        // A network URL has no local file to decode, so the original Photo is emitted as is.
        if (URLUtil.isNetworkUrl(pair.first.getUri().toString())) {
            return Flowable.just(pair.first);
        }

        // Create Bitmap
        return bitmapCreationFlowable(pair)
                // Compress Image
                .concatMap(b -> bitmapCompressFlowable(b, pair.first, context));
    }

    /**
     * Emits exactly one bitmap, already sampled, scaled and rotated, or an error if decoding
     * throws.
     */
    private Flowable<Bitmap> bitmapCreationFlowable(Pair<Photo, Product> pair) {
        return Flowable.<Bitmap>create(e -> {
            long t = System.currentTimeMillis();
            Product p = pair.second;
            Photo photo = pair.first;

            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first decode only fills outWidth and outHeight without allocating pixels, so the
            // sample size can be chosen before the real decode.
            options.inJustDecodeBounds = true;

            Timber.d("CompressedImage: " + photo.getUri().getPath());
            BitmapFactory.decodeFile(photo.getUri().getPath(), options);
            Timber.d("CompressedImage: " + photo.getUri().getPath() + " width: " + options.outWidth + " height: " + options.outHeight);

            Pair<Double, Double> productSize = getProductSize(p);
            double productWidth = productSize.first;
            double productHeight = productSize.second;

            options.inJustDecodeBounds = false;
            int downSampleValue = calculateInSampleSize(options, productWidth, productHeight);
            // A result of -1 means the bounds could not be read, and the sample size falls back to
            // 1, which means no sampling.
            options.inSampleSize = downSampleValue > 0 ? downSampleValue : 1;

            // After this decode, options.outWidth and outHeight hold the sampled bitmap's size,
            // and the later steps use those values.
            Bitmap b = BitmapFactory.decodeFile(photo.getUri().getPath(), options);

            // The target is turned to match the photo's orientation, judged before any EXIF
            // rotation.
            Pair<Double, Double> photoSize = getPhotoSize(options, productWidth, productHeight);
            double photoWidth = photoSize.first;
            double photoHeight = photoSize.second;

            // Scale the bitmap towards the desired product dimensions;
            // max of scale height and scale width is used so it will always fill the needed space
            double scale = getScale(photoWidth, photoHeight, options);
            // This is applied after scaling, so the scale is computed on the unrotated pixel grid.
            int rotation = getRotation(photo);
            Timber.d("Values: " + photoWidth + " " + photoHeight + " scale: " + scale);
            Timber.d("Bitmap, time taken: " + (System.currentTimeMillis() - t));
            Bitmap m = getManipulatedBitmap(b, scale, rotation, options);
            e.onNext(m);
            e.onComplete();
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Calculate the sample size depending on what the product requires
     */
    private int calculateInSampleSize(BitmapFactory.Options options, double width, double height) {
        Timber.d("optionsWidth: " + options.outWidth + " optionsHeight: " + options.outHeight);
        // Non-positive bounds mean the bounds pass failed, and this method returns -1.
        if (options.outWidth > 0 && options.outHeight > 0) {
            int inSampleSize = 1;

            // Doubles the sample size while the next halving still keeps both sides at or above
            // the target. For a 4000x3000 image and a 1000x1000 target, divisor 2 gives 2000x1500
            // and continues, then divisor 4 gives 1000x750, where 750 < 1000, so the result is 2.
            while (true) {
                double divisor = inSampleSize * 2.0;
                if (options.outWidth / divisor < width
                        || options.outHeight / divisor < height) {
                    Timber.d("downsampled by: " + inSampleSize);
                    return inSampleSize;
                }
                inSampleSize *= 2;
            }
        } else {
            Timber.d("downsampled by: -1");
            return -1;
        }
    }

    private Pair<Double, Double> getProductSize(Product p) {
        double productWidth;
        double productHeight;

        Integer pixelWidthWithWraps = p.getPixelWidthWithWraps();
        Integer pixelHeightWithWraps = p.getPixelHeightWithWraps();
        // Wrap pixel sizes are used only when both are non-null and positive.
        if (pixelWidthWithWraps != null && pixelWidthWithWraps > 0
                && pixelHeightWithWraps != null && pixelHeightWithWraps > 0) {
            productWidth = pixelWidthWithWraps;
            productHeight = pixelHeightWithWraps;
        } else {
            // Otherwise the product's width and height are multiplied by 300, so 4 by 6 gives
            // 1200x1800.
            productWidth = p.getWidth() * (double) DPI;
            productHeight = (double) DPI * p.getHeight();
        }
        return new Pair<>(productWidth, productHeight);
    }

    private Pair<Double, Double> getPhotoSize(BitmapFactory.Options options, double productWidth, double productHeight) {
        double photoWidth;
        double photoHeight;
        // A square image takes the portrait branch, which puts the smaller product side on the
        // width.
        if (options.outWidth > options.outHeight) {
            // Landscape
            photoWidth = Math.max(productWidth, productHeight);
            photoHeight = Math.min(productWidth, productHeight);
        } else {
            // Portrait
            photoWidth = Math.min(productWidth, productHeight);
            photoHeight = Math.max(productWidth, productHeight);
        }
        return new Pair<>(photoWidth, photoHeight);
    }

    private double getScale(double photoWidth, double photoHeight, BitmapFactory.Options options) {
        // The larger ratio lets the result cover both target sides. For a 2000x1500 decode and a
        // 1800x1200 target, the ratios are 0.9 and 0.8, so the scale is 0.9, which gives
        // 1800x1350.
        return Math.max(photoWidth / options.outWidth, photoHeight / options.outHeight);
    }

    private int getRotation(Photo photo) {
        int rotation = 0;

        try {
            ExifInterface exif = new ExifInterface(photo.getUri().getPath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            // Only the three rotation tags map to angles. Normal, flipped, transposed and missing
            // orientations all leave 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
            }
        } catch (IOException exception) {
            // An unreadable EXIF block is logged and gives no rotation instead of failing the
            // stream.
            Timber.e("Failed to get the photo exif " + exception);
        }
        return rotation;
    }

    private Bitmap getManipulatedBitmap(Bitmap b, double scale, int rotation, BitmapFactory.Options options) {
        Matrix matrix = new Matrix();

        // Scales of 1 or more are ignored, so images are only ever shrunk, never enlarged.
        if (scale < 1.0) {
            matrix.setScale((float) scale, (float) scale);
        }

        if (rotation != 0) {
            matrix.postRotate(rotation);
        }

        // With no scaling and no rotation, the same bitmap instance is returned without a copy.
        if (matrix.isIdentity()) {
            Timber.d("Returning original bitmap");
            return b;
        } else {
            Timber.d("Creating manipulated bitmap");
            // The full decoded area is transformed with filtering, so the output size is the
            // decoded size times the scale, with width and height swapped for 90 or 270.
            return Bitmap.createBitmap(b, 0, 0, options.outWidth, options.outHeight, matrix, true);
        }
    }

    private Flowable<Photo> bitmapCompressFlowable(Bitmap m, Photo photo, Context context) {
        // Each subscription writes to a new random file name, and the retry operator below
        // resubscribes up to five times after an error.
        return Flowable.<Photo>create(e -> {
            OutputStream outStream = null;

            long t = System.currentTimeMillis();
            String fileName = UUID.randomUUID().toString() + ".jpg";
            final File manipulatedFile = new File(context.getFilesDir(), fileName);
            Timber.d("Created new file: " + manipulatedFile.getAbsolutePath());

            if (!manipulatedFile.exists()) {
                manipulatedFile.getParentFile().mkdirs();
                Timber.d("Create parent dirs: " + manipulatedFile.getAbsolutePath());
                Timber.d("File created: " + manipulatedFile.createNewFile());
            }

            try {
                Timber.d("Creating Stream: " + manipulatedFile.getAbsolutePath());
                outStream = new ByteArrayOutputStream();
                Timber.d("Compressing Bitmap: " + manipulatedFile.getAbsolutePath());
                // The JPEG is written at quality 85 into memory first, then copied to the file in
                // one write.
                m.compress(Bitmap.CompressFormat.JPEG, 85, outStream);
                try (FileOutputStream fileStream = new FileOutputStream(manipulatedFile)) {
                    ((ByteArrayOutputStream) outStream).writeTo(fileStream);
                }
                outStream.flush();
                outStream.close();
            } catch (IOException ex) {
                e.onError(ex);
            } finally {
                if (outStream != null) {
                    outStream.flush();
                    outStream.close();
                }
            }

            Uri newUri = Uri.fromFile(manipulatedFile);
            // The file URI is passed for both URI arguments, and the source type is copied from
            // the original photo.
            Photo manipulated = new Photo(photo.getId() + MANIPULATED, newUri, newUri, photo.getSourceTypeEnum());
            // The size is read before recycling, while the bitmap is still valid.
            manipulated.setWidth(m.getWidth());
            manipulated.setHeight(m.getHeight());

            // The bitmap is recycled here, so the caller must not draw it after it has been
            // emitted through this stream.
            if (!m.isRecycled()) {
                m.recycle();
            }

            Timber.d("Compressed, time taken: " + (System.currentTimeMillis() - t));
            e.onNext(manipulated);
            e.onComplete();
        }, BackpressureStrategy.BUFFER)
                .retry(5)
                .subscribeOn(Schedulers.io());
    }
}
