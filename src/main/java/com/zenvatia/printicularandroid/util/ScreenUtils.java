/*
 * Converts between dp and pixels with the display density and reads the screen size and the status
 * bar height.
 */
package com.zenvatia.printicularandroid.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

public final class ScreenUtils {

    /**
     * Gets the Screen dimensions in Pixels;
     *
     * @return x, y Points
     */
    public static Point getScreenDimensionsInPixels(Context context) {
        // Uses the application context's window manager; Display.getSize reports the area
        // available to the app, which can leave out system decorations.
        WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    /**
     * Gets the Screen dimensions in Dp;
     *
     * @return x, y Points
     */
    public static PointF getScreenDimensionsInDp(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        // Dividing pixels by density gives dp, e.g. 1080 px at density 3.0 is 360 dp.
        float dpHeight = displayMetrics.heightPixels / displayMetrics.density;
        float dpWidth = displayMetrics.widthPixels / displayMetrics.density;

        PointF pointF = new PointF();
        pointF.x = dpWidth;
        pointF.y = dpHeight;
        return pointF;
    }


    public static int getPxFormDp(Context context, float dp) {
        Resources r = context.getResources();
        // applyDimension multiplies dp by density and the cast truncates, e.g. 10 dp at density
        // 2.625 is 26.25, which becomes 26.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    public static float getDpFormPx(Context context, float px) {
        Resources r = context.getResources();
        float density = r.getDisplayMetrics().density;
        // Returns a float and does no rounding, e.g. 26 px at density 2.0 is 13.0.
        return (px / density);
    }

    public static int getStatusBarHeight(Activity activity) {
        Rect rectangle = new Rect();
        Window window = activity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        int statusBarHeight = rectangle.top;
        int contentViewTop = window.findViewById(android.R.id.content).getTop();
        // The visible frame's top minus the content view's top; the content view only has a real
        // top after layout, and abs keeps the result non-negative.
        return Math.abs(statusBarHeight - contentViewTop);
    }
}
