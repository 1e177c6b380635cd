// Stands in for ML Kit's input image (not runnable here): holds the bitmap.
package com.google.mlkit.vision.common;

import android.graphics.Bitmap;

public final class InputImage {
    private final Bitmap bitmap;

    InputImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Rotation is ignored here; ML Kit rejects any but 0, 90, 180 or 270.
     */
    public static InputImage fromBitmap(Bitmap bitmap, int rotationDegrees) {
        return new InputImage(bitmap);
    }

    public Bitmap getBitmapInternal() {
        return bitmap;
    }
}
