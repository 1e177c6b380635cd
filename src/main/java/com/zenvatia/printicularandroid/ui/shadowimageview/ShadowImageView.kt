package com.zenvatia.printicularandroid.ui.shadowimageview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * ImageView that draws a drop shadow under the shown image, for products such as canvases that
 * stand off the wall.
 */
class ShadowImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    private var drawShadow = true
    private val imageRect = RectF()
    private val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        val density = context.resources.displayMetrics.density
        color = Color.WHITE
        // The shadow has a radius of 6dp, sits 3dp down and is black at 0x66 alpha, about 40%. The
        // paint is white so only the shadow shows beyond the image.
        setShadowLayer(6 * density, 0f, 3 * density, 0x66000000)
    }

    init {
        // Shadow layers are drawn by the software pipeline on every API level.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    override fun setImageDrawable(drawable: Drawable?) {
        // Any plain set, setImageBitmap included, turns the shadow back on. Only the two-argument
        // form turns it off.
        drawShadow = true
        super.setImageDrawable(drawable)
    }

    /**
     * Sets the drawable with or without the shadow; placeholders and error images go without.
     */
    fun setImageDrawable(drawable: Drawable?, drawShadow: Boolean) {
        this.drawShadow = drawShadow
        super.setImageDrawable(drawable)
    }

    override fun onDraw(canvas: Canvas) {
        val image = drawable
        if (drawShadow && image != null) {
            // The shadow sits under the image where the image matrix places it in the view.
            imageRect.set(image.bounds)
            imageMatrix.mapRect(imageRect)
            // The image matrix maps into content coordinates, so the padding is added to reach
            // view coordinates.
            imageRect.offset(paddingLeft.toFloat(), paddingTop.toFloat())
            // Drawn before super.onDraw, so the image covers the white rectangle and only its
            // shadow shows.
            canvas.drawRect(imageRect, shadowPaint)
        }
        super.onDraw(canvas)
    }
}
