/*
 * Draws the editing overlay on top of the cropping screen. When wrap is non-zero, it darkens the
 * four wrap-by-wrap corner squares and outlines the outer boundary around those corners in the
 * accent color. It also draws a dashed pink rectangle inset by wrap on every side. When wrap is
 * zero it draws nothing. setWrap stores the inset and invalidates, and onDraw rebuilds all three
 * reusable paths from the current width and height on every pass.
 */
package com.zenvatia.printicularandroid.screen.cropping;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.zenvatia.printicularandroid.R;

/**
 * A custom view that provides an overlay to the cropping Activity for showing means for editing
 */
public class CanvasOverlayView extends View {

    /**
     * Dashed stroke for the inner rectangle that marks the inset edge.
     */
    private Paint redPaint;
    private Paint accentPaint;
    /**
     * Fill for the darkened corner squares.
     */
    private Paint overlayPaint;

    /**
     * Inset in pixels; the default of 0 disables all drawing.
     */
    private int wrap = 0;
    private Context context;

    private Path frontEdgePath;
    private Path edgePath;
    private Path overlayPath;

    public CanvasOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);

        frontEdgePath = new Path();
        edgePath = new Path();
        overlayPath = new Path();
        this.context = context;
        initPaints();
    }

    private void initPaints() {
        redPaint = new Paint();
        redPaint.setColor(ContextCompat.getColor(context, R.color.colorDeliveryPink));
        redPaint.setStrokeWidth(4);
        redPaint.setStyle(Paint.Style.STROKE);

        // Dash pattern of 20 pixels drawn and 12 pixels skipped, repeating from phase 0.
        float[] intervals = new float[]{ (float) 20.0, (float) 12.0};

        DashPathEffect dashPath = new DashPathEffect(intervals, 0);
        redPaint.setPathEffect(dashPath);

        accentPaint = new Paint();
        accentPaint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
        accentPaint.setStrokeWidth(4);
        accentPaint.setStyle(Paint.Style.STROKE);

        overlayPaint = new Paint();
        overlayPaint.setColor(ContextCompat.getColor(context, R.color.colorDarkTransparentBlack));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        // A zero wrap skips everything, so the view stays fully transparent.
        if(wrap != 0){
            //darken the four wrap corners of the bound area
            int width = getWidth();
            int height = getHeight();

            edgePath.reset();
            overlayPath.reset();
            frontEdgePath.reset();

            //top corners
            overlayPath.addRect(0,0,wrap,wrap,Path.Direction.CW);
            // For example, with width 100 and wrap 10, this square spans x 90 to 100 and y 0 to
            // 10.
            overlayPath.addRect(width-wrap,0,width,wrap,Path.Direction.CW);

            //bottom corners
            overlayPath.addRect(0,height-wrap,wrap,height,Path.Direction.CW);
            overlayPath.addRect(width-wrap,height-wrap,width,height,Path.Direction.CW);
            overlayPath.close();

            canvas.drawPath(overlayPath,overlayPaint);

            // Add edge lines, Paths
            edgePath.moveTo(wrap,wrap);
            edgePath.lineTo(wrap,0);
            edgePath.lineTo(width-wrap,0);
            edgePath.lineTo(width-wrap,wrap);
            edgePath.lineTo(width,wrap);
            edgePath.lineTo(width,height-wrap);
            edgePath.lineTo(width-wrap,height-wrap);
            edgePath.lineTo(width-wrap,height);
            edgePath.lineTo(wrap,height);
            edgePath.lineTo(wrap,height-wrap);
            edgePath.lineTo(0,height-wrap);
            edgePath.lineTo(0,wrap);
            edgePath.close();
            canvas.drawPath(edgePath,accentPaint);

            // Inner rectangle inset by wrap on all four sides; with the example above it runs from
            // (10,10) to (90,70).
            frontEdgePath.moveTo(wrap,wrap);
            frontEdgePath.lineTo(width-wrap,wrap);
            frontEdgePath.lineTo(width-wrap,height-wrap);
            frontEdgePath.lineTo(wrap,height-wrap);
            frontEdgePath.close();
            canvas.drawPath(frontEdgePath,redPaint);
        }
    }

    public void setWrap(int wrap) {

        // The paths are cleared here and again at the start of each onDraw pass with a non-zero
        // wrap, so each redraw rebuilds them for the current size.
        if(wrap != 0){

            edgePath.reset();
            overlayPath.reset();
            frontEdgePath.reset();
            // Rebuilds the three paints from the context's color resources whenever a non-zero
            // wrap is set.
            initPaints();
        }
        this.wrap = wrap;

        // Schedules onDraw with the new value; setting 0 makes the next draw produce nothing,
        // which clears the overlay.
        invalidate();
    }
}
