package com.zenvatia.printicularandroid.util

import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

object BitmapUtil {

    /**
     * Writes the bitmap to file as a JPEG of the given quality (0 to 100), replacing the file.
     */
    fun saveBitmap(bitmap: Bitmap, file: File, quality: Int) {
        // use closes the stream even if compress throws. An existing file is truncated first.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it) }
    }
}
