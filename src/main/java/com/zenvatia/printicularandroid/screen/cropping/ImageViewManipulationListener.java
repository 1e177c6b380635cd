/*
 * Turns touch gestures on an ImageView into pan, pinch-zoom and right-angle rotation by editing
 * one Matrix held in this object, switching the view to matrix scale type and handing the matrix
 * back to the view after each change. onTouch sends one-finger moves to translate and two-finger
 * moves to zoom, and fits and centres the image first whenever the matrix is still identity. Four
 * distance helpers measure the image edges against a section inset (sectionWidth, sectionHeight)
 * from the view edges, and unless allowSpace is set, pans or zooms that would breach it are
 * dropped or re-pivoted. The matrix, rotation, scale, minimumScale and the two remembered touch
 * points are shared by every path, and sizes are read from the view at call time, so calls before
 * layout see a zero-sized view.
 */
package com.zenvatia.printicularandroid.screen.cropping;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import timber.log.Timber;

/**
 * On touch listener to manipulate an Imageview
 * to set the appropriate scaling and translation values
 * to contain it in a certain area
 */
public final class ImageViewManipulationListener implements View.OnTouchListener {

    /**
     * Live matrix that gestures mutate; setImageDimensions replaces it with a new instance, and
     * load adopts the caller's instance.
     */
    private Matrix matrix;
    /**
     * When true, every breach flag in translate and calculateScalePoint is false, so the image may
     * leave gaps inside the section.
     */
    private final boolean allowSpace;
    /**
     * Degrees, stored raw; the distance helpers switch on (int)(rotation % 360), so only 0, 90,
     * 180 and 270 match a case and any other value gives a distance of 0.
     */
    private double rotation;
    /**
     * Step used by snapRotate.
     */
    private static final double ROTATION_COUNT = 90d;
    /**
     * Absolute scale read from the matrix with rotation removed; divided by minimumScale for the
     * zoom report.
     */
    private double scale;
    /**
     * Scale at which the image covers the view width and the view height minus both section rows.
     */
    private double minimumScale;
    /**
     * Nullable pixel limits checked in canScale only on the allowSpace path; null disables a
     * limit.
     */
    private final Double minimumHeight;
    private final Double minimumWidth;
    /**
     * May be null; only zoom notifies it.
     */
    private OnImageManipulationListener listener;
    /**
     * Inset in pixels applied at both top and bottom; 0 (the default) uses the whole view.
     */
    private int sectionHeight;
    private int sectionWidth;

    //Remember some things for zooming
    private PointF point1 = new PointF();
    /**
     * Second finger's last position; point1 always holds the first pointer's last position, and
     * both are overwritten after each move so the next move applies only the new delta.
     */
    private PointF point2 = new PointF();

    /**
     * scale and minimumScale start at 1 and the section at 0 until setImageDimensions or load
     * recomputes them from the view.
     */
    public ImageViewManipulationListener(boolean allowSpace, Double minimumWidth, Double minimumHeight, OnImageManipulationListener listener) {
        matrix = new Matrix();
        this.rotation = 0;
        this.scale = 1f;
        this.minimumScale = scale;
        this.sectionHeight = 0;
        this.sectionWidth = 0;
        this.allowSpace = allowSpace;
        this.minimumWidth = minimumWidth;
        this.minimumHeight = minimumHeight;
        this.listener = listener;
    }

    /**
     * With a drawable present, adopts the given matrix and recomputes scale and minimumScale; an
     * identity matrix then also refits and centres, which swaps in a new matrix in place of the
     * adopted one.
     */
    public void load(ImageView v, Matrix matrix) {
        if (v.getDrawable() != null) {
            setFieldValues(v, matrix);
        }
        // sets image dimensions if matrix is reset
        if (matrix != null && matrix.isIdentity() && v.getDrawable() != null) {
            setImageDimensions(v);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        view.performClick();
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            // An identity matrix means nothing has been applied yet, so the image is fitted and
            // centred before the gesture is handled.
            if (imageView.getDrawable() != null && matrix.isIdentity()) {
                setImageDimensions(imageView);
            }

            // A null event is rejected only after the fit above has run.
            if (event == null) return false;

            // Handle touch events here...
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                // It is used when the first pointer touches the screen
                case MotionEvent.ACTION_DOWN: {
                    Timber.d("Action Down");
                    eventActionDown(event);
                    return true;
                }
                case MotionEvent.ACTION_POINTER_DOWN: {
                    Timber.d("Action Pointer Down");
                    eventActionPointerDown(event);
                    return true;
                }
                case MotionEvent.ACTION_POINTER_UP: {
                    Timber.d("Action Pointer up");
                    eventActionPointerUp(event);
                    return true;
                }
                case MotionEvent.ACTION_MOVE: {
                    Timber.d("Action Move");
                    eventActionMove(event, imageView);
                    return true;
                }
                // Nothing is reset on lift; the next down overwrites point1.
                case MotionEvent.ACTION_UP: {
                    Timber.d("Action Up");
                    return true;
                }
            }
            // Other actions, such as cancel, are still consumed.
            return true;
        }
        return false;
    }

    private void eventActionDown(MotionEvent event) {
        point1.set(event.getX(0), event.getY(0));
    }

    private void eventActionPointerDown(MotionEvent event) {
        eventActionDown(event);
        if(event.getPointerCount() == 2) {
            point2.set(event.getX(1), event.getY(1));
        }
    }

    /**
     * Pointer index 0 leaving means the remaining finger was tracked in point2; after the swap it
     * becomes point1, which translate compares with event.getX() (index 0) so panning continues
     * without a jump.
     */
    private void eventActionPointerUp(MotionEvent event) {
        if (event.getActionIndex() == 0) {
            PointF temp = point2;
            point2 = point1;
            point1 = temp;
        }
    }

    /**
     * The gesture is applied first and the reference points refreshed afterwards, so each move
     * uses the delta since the previous event.
     */
    private void eventActionMove(MotionEvent event, ImageView imageView) {
        if (imageView.getDrawable() == null) return;// Check if anything is on the ImageView

        if (event.getPointerCount() == 1) {
            translate(imageView, event);
            eventActionDown(event);
        } else if (event.getPointerCount() == 2) {
            zoom(imageView, event);
            eventActionPointerDown(event);
        }
    }

    // scales the image to the minimum scale and centers it in the view
    private void setImageDimensions(ImageView imageView) {
        matrix = new Matrix();
        if (imageView.getScaleType() != ImageView.ScaleType.MATRIX) {
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
        }

        double viewWidth = imageView.getWidth();
        double viewHeight = imageView.getHeight();

        // Example: view 1000x800, drawable 2000x1000, no section, rotation 0: scale by x is 0.5
        // and by y is 0.8, so 0.8 wins and the image becomes 1600x800, giving viewTop 0 and
        // viewLeft (1000 - 1600) / 2 = -300.
        double viewScale = calculateMinimumScale(imageView);

        matrix.postScale((float)viewScale, (float)viewScale);
        // Freshly fitted, so scale and minimumScale are equal.
        scale = viewScale; //for now we assume yes minscale == scale
        minimumScale = viewScale;

        Rect imageBounds = imageView.getDrawable().getBounds();
        int imageWidth = getImageWidth(imageBounds);
        int imageHeight = getImageHeight(imageBounds);

        double viewLeft = 0;
        double viewTop = 0;

        // In both branches the drawable's own bounds width is centred on the view's x axis and its
        // height on the y axis, since the getters above already swap for 90 and 270; this is the
        // unrotated placement that snapRotate then turns about the view centre.
        if (hasNotShiftedOrientation()) {
            viewTop = (viewHeight - (imageHeight * viewScale)) / 2;
            viewLeft = (viewWidth - (imageWidth * viewScale)) / 2;
        } else {
            viewLeft = (viewWidth - (imageHeight * viewScale)) / 2;
            viewTop = (viewHeight - (imageWidth * viewScale)) / 2;
        }

        matrix.postTranslate((float) viewLeft, (float) viewTop);
        imageView.setImageMatrix(matrix);
    }

    //applies the given matrix to the view and recalculates the scale values
    private void setFieldValues(ImageView imageView, Matrix matrix) {
        if (imageView.getScaleType() != ImageView.ScaleType.MATRIX) {
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
        }
        float[] matrixValues = new float[9];
        matrix.getValues(matrixValues);
        this.matrix = matrix;
        imageView.setImageMatrix(matrix);

        // Normalised before calculateScale because its fallback undoes the current rotation.
        resetRotation();
        scale = calculateScale(matrixValues, imageView);
        minimumScale = calculateMinimumScale(imageView);
    }

    /**
     * Checks the raw value, so a full turn counts as upright only after resetRotation has set it
     * to 0.
     */
    private boolean hasNotShiftedOrientation() {
        return this.rotation == 0 || this.rotation == 180;
    }

    private int getImageWidth(Rect imageBounds) {
        return hasNotShiftedOrientation() ? imageBounds.width() : imageBounds.height();
    }

    private int getImageHeight(Rect imageBounds) {
        return hasNotShiftedOrientation() ? imageBounds.height() : imageBounds.width();
    }

    /**
     * Only exact multiples of 360 are reset: 360 becomes 0, but 450 stays 450.
     */
    private void resetRotation() {
        // full turns are normalised to zero
        if (rotation % 360 == 0) {
            rotation = 0d;
        }
    }

    /**
     * Takes the larger ratio so both axes are covered. Example: view 1080x1920, sectionHeight 300,
     * image 1000x2000 gives 1.08 by x and (1920 - 600) / 2000 = 0.66 by y, so 1.08. A 0/0 ratio
     * (empty bounds on a zero-sized view) is NaN and falls back to 1.
     */
    private double calculateMinimumScale(ImageView imageView) {
        Rect imageBounds = imageView.getDrawable().getBounds();

        double viewWidth = imageView.getWidth();
        double viewHeight = imageView.getHeight();
        int imageWidth = getImageWidth(imageBounds);
        int imageHeight = getImageHeight(imageBounds);

        //Firstly we scale to the smallest bounds of our image, which one requires more scaling?
        double minimumScaleByX = viewWidth / imageWidth;

        final double doubleSectionHeight = (double) this.sectionHeight * 2;
        double minimumScaleByY = (viewHeight - (doubleSectionHeight)) / imageHeight;
        if (Double.isNaN(minimumScaleByX)) {
            minimumScaleByX = 1;
        }
        if (Double.isNaN(minimumScaleByY)) {
            minimumScaleByY = 1;
        }
        Timber.d("MinScale calculation, scaleX: " + minimumScaleByX + " scaleY: " + minimumScaleByY);
        return Math.max(minimumScaleByX, minimumScaleByY);
    }

    //Scroll the image in the view by the distance we moved our finger
    private void translate(ImageView v, MotionEvent event) {
        resetRotation();
        // Proposed offset is the finger delta since the last event, added to the drawable bounds'
        // left and top.
        final int futureX = v.getDrawable().getBounds().left + (int) (event.getX() - point1.x);
        final int futureY = v.getDrawable().getBounds().top + (int) (event.getY() - point1.y);

        // Distances are taken with factor 1 and no pivot, so they reflect the current scale
        // shifted by the proposed offset. Horizontal breach uses the left-bound distance (positive
        // once the image's left edge would pass inside the section's left edge) and the
        // right-bound distance (negative once its right edge would pass inside the section's right
        // edge).
        double futureRightDistance = getDistanceToLeftBound(1, null, v, futureX);
        double futureTopDistance = getDistanceToTopBound(1, null, v, futureY);
        double futureLeftDistance =  getDistanceToRightBound(1, null, v, futureX);
        double futureBottomDistance = getDistanceToBottomBound(1, null, v, futureY);

        boolean breachLeft = !allowSpace && futureRightDistance > 0;
        boolean breachTop = !allowSpace && futureTopDistance > 0;
        boolean breachRight = !allowSpace && futureLeftDistance < 0;
        boolean breachBottom = !allowSpace && futureBottomDistance < 0;

        Timber.d("calculating translate breach:"
                + " left: " + breachLeft + " top: " + breachTop
                + " right: " + breachRight + " bottom: " + breachBottom
                + " futureX: " + futureX + " futureY: " + futureY);

        // A breach drops the whole move on that axis rather than clamping it. Example: rotation 0,
        // no section, transX 0, finger moves 30 right: left distance is 30, so x becomes 0 and the
        // image stays put horizontally.
        int x = breachLeft || breachRight ? 0 : futureX;
        int y = breachTop || breachBottom ? 0 : futureY;
        matrix.postTranslate(x, y);

        v.setImageMatrix(matrix);
    }

    //Zoom the image (really just resize the matrix matrix that is used)
    private void zoom(ImageView imageView, MotionEvent event) {
        float orgDistance = calculateDistance(point1.x, point2.x, point1.y, point2.y);
        float newDistance = calculateDistance(event.getX(0), event.getX(1), event.getY(0), event.getY(1));
        // A zero previous spread would divide by zero, so the event is ignored.
        if (orgDistance == 0) {
            return;
        }

        float scaleFactor = (newDistance / orgDistance);
        PointF midPoint = new PointF(imageView.getWidth() / 2f, imageView.getHeight() / 2f);
        PointF scalePoint = calculateScalePoint(imageView, scaleFactor, midPoint);

        if (canScale(imageView, scalePoint, scale, scaleFactor, minimumScale)) {
            Timber.d("Scaling by: " + scaleFactor + " Current Matrix = " + matrix.toString());

            matrix.postScale(scaleFactor, scaleFactor, scalePoint.x, scalePoint.y);
            float[] array = new float[9];
            matrix.getValues(array);

            // when rotating, the matrix.getValues is incorrect
            Matrix unRotatedMatrix = getTemporaryMatrix(matrix);
            unRotatedMatrix.postRotate((float) (rotation * -1d), imageView.getWidth() / 2f, imageView.getHeight() / 2f);
            unRotatedMatrix.getValues(array);
            scale = calculateScale(array, imageView);

            if (listener != null) {
                // Reports zoom relative to the fitted size: 1.0 when fitted, 1.5 when 50% larger.
                listener.onZoom((float) (scale / minimumScale));
            }

            imageView.setImageMatrix(matrix);
        }
        Timber.d("----------------------------------------");
    }

    /**
     * Java's && binds tighter than ||, so this is true when the pivot exists and either allowSpace
     * holds with both minimum sizes met, or the new scale is at least minimumScale. Example: scale
     * 1.0, factor 0.9, minimumScale 0.95 without allowSpace gives 0.9 < 0.95, so false. Sizes use
     * the drawable's unrotated bounds.
     */
    private boolean canScale(ImageView imageView, PointF scalePoint, double scale, double factor, double minimumScale) {
        // minimum scale
        double width = imageView.getDrawable().getBounds().width();
        double futureScale = scale * factor;

        int scaledWidth = (int) Math.ceil(width * futureScale);
        int scaledHeight = (int) Math.ceil(imageView.getDrawable().getBounds().height() * futureScale);

        boolean doesNotExceedMinimumWidth = minimumWidth == null || scaledWidth >= minimumWidth;
        boolean doesNotExceedMinimumHeight = minimumHeight == null || scaledHeight >= minimumHeight;

        return scalePoint != null && (allowSpace && doesNotExceedMinimumWidth && doesNotExceedMinimumHeight || futureScale >= minimumScale); // scalepoint must not be null, and minimum size must not be reached
    }

    //The zoom center point where we stretch to, or null if the image may not be scaled
    private PointF calculateScalePoint(ImageView imageView, double factor, PointF scalePoint) {
        double futureLeftDistance = getDistanceToLeftBound(factor, scalePoint, imageView, 0);
        double futureTopDistance = getDistanceToTopBound(factor, scalePoint, imageView, 0);
        double futureRightDistance = getDistanceToRightBound(factor, scalePoint, imageView, 0);
        double futureBottomDistance = getDistanceToBottomBound(factor, scalePoint, imageView, 0);

        boolean breachLeft = !allowSpace && futureLeftDistance > 0;
        boolean breachTop = !allowSpace && futureTopDistance > 0;
        boolean breachRight = !allowSpace && futureRightDistance < 0;
        boolean breachBottom = !allowSpace && futureBottomDistance < 0;

        Timber.d("-------------------------\r\n" +
                "calculating scale point:\n" +
                " isTranslating: " + (factor == 1) + "\n" +
                " left: " + breachLeft + "\n" +
                " top: " + breachTop + "\n" +
                " right: " + breachRight + "\n" +
                " bottom: " + breachBottom + "\n" +
                " scalePointX: " + scalePoint.x + "\n" +
                " scalePointY: " + scalePoint.y
        );

        // Breaching both opposite edges means the image would be smaller than the section on that
        // axis. Distances are floored, so a breach of exactly one pixel passes this gate and is
        // handled by moving the pivot below; anything larger rejects the zoom.
        if(!this.allowSpace) {
            boolean overlapLeftRight = breachLeft && breachRight;
            boolean overlapTopBottom = breachTop && breachBottom;
            boolean isLeft = futureLeftDistance > 1;
            boolean isTop = futureTopDistance > 1;
            boolean isRight = futureRightDistance < -1;
            boolean isBottom = futureBottomDistance < -1;

            if(overlapLeftRight || overlapTopBottom || isLeft || isTop || isRight || isBottom)
            {
                Timber.d("calculating scale point: result null");
                return null;
            }
        }

        // Moves the pivot onto the breached section edge so scaling keeps that edge fixed.
        // Example: view width 1000, sectionWidth 0, right distance -1 gives 1000 - 1 + 1 = 1000,
        // the section's right edge.
        if(!breachLeft && breachRight) {
            scalePoint.x = (float)(imageView.getWidth() - this.sectionWidth) + (float)futureRightDistance + 1;
        } else if (breachLeft) {
            scalePoint.x = (float)this.sectionWidth - (float)futureLeftDistance - 1;
        }

        if(!breachTop && breachBottom) {
            scalePoint.y = (float)(imageView.getHeight() - this.sectionHeight) - (float)futureTopDistance - 1;
        } else if(breachTop) {
            scalePoint.y = (float)this.sectionHeight + (float)futureBottomDistance + 1;
        }

        Timber.d("calculating scale point: result\n" +
                " scalePointX: " + scalePoint.x + "\n" +
                " scalePointY: " + scalePoint.y
        );

        return scalePoint;
    }

    /**
     * Euclidean distance; the two x values come first, then the two y values.
     */
    private float calculateDistance(float x, float x1, float y, float y1) {
        return (float) Math.sqrt(Math.pow(x - x1, 2) + Math.pow(y - y1, 2));
    }

    /**
     * Example: rotation 50 has remainder 50 > 45, so it turns 40 more to 90; rotation 100 has
     * remainder 10 and turns back 10 to 90; an already snapped 90 turns a further 90 to 180, and
     * 270 turns to 360, which resetRotation makes 0.
     */
    public void snapRotate(ImageView imageView) {
        if (imageView.getDrawable() == null) return;

        // snaps to the nearest right angle, or turns a further right angle when already snapped
        double offset = ROTATION_COUNT;
        double remainder = this.rotation % ROTATION_COUNT;

        if(remainder > (ROTATION_COUNT / 2))
        {
            offset = ROTATION_COUNT - remainder;
        } else if (remainder != 0) {
            offset = -1 * remainder;
        }

        rotation += offset;
        resetRotation();
        //reset the matrix
        load(imageView, new Matrix());

        final double viewWidth = imageView.getWidth() / 2f; // center of rotation x axis
        final double viewHeight = imageView.getHeight() / 2f; // center of rotation y axis

        // have to reset the image dimensions once since we reset matrix
        if (imageView.getScaleType() != ImageView.ScaleType.MATRIX || imageView.getDrawable() != null) {
            setImageDimensions(imageView);
        }
        // Rotation is applied last and about the view centre, so the centred image stays centred.
        matrix.postRotate((float) rotation, (float) viewWidth, (float) viewHeight);
        imageView.setImageMatrix(matrix);
    }

    /**
     * Copies through a values array so trial changes never touch the live matrix.
     */
    private Matrix getTemporaryMatrix(Matrix matrix) {
        Matrix temporaryMatrix = new Matrix();
        float[] values = new float[9];
        matrix.getValues(values);
        temporaryMatrix.setValues(values);
        return temporaryMatrix;
    }

    /**
     * A null point returns the plain copy, which translate relies on to test at the current scale.
     */
    private Matrix getTemporaryMatrix(Matrix matrix, float scaleFactor, PointF point) {
        Matrix temporaryMatrix = getTemporaryMatrix(matrix);
        if (point != null) {
            temporaryMatrix.postScale(scaleFactor, scaleFactor, point.x, point.y); // new scale factor is applied
        }
        return temporaryMatrix;
    }

    private float[] getMatrixValues(Matrix matrix, float scaleFactor, PointF point) {
        Matrix temporaryMatrix = getTemporaryMatrix(matrix, scaleFactor, point);
        float[] array = new float[9];
        temporaryMatrix.getValues(array);
        return array;
    }

    /**
     * Takes the larger absolute scale entry. When both are 0, as with a pure 90 or 270 degree
     * turn, the rotation is undone about the drawable centre and MSCALE_X read instead; e.g. scale
     * 2 turned 90 degrees has 0 in both entries and yields 2 after the undo.
     */
    private double calculateScale(float[] array, ImageView imageView) {
        double currentScale;
        currentScale = Math.abs(Math.max(Math.abs(array[Matrix.MSCALE_X]), Math.abs(array[Matrix.MSCALE_Y])));

        if (currentScale == 0) {
            Matrix rotationMatrix = new Matrix();
            rotationMatrix.setValues(array);
            // center of rotation must be the middle of the image
            double centerX = imageView.getDrawable().getBounds().width() / 2f;
            double centerY = imageView.getDrawable().getBounds().height() / 2f;
            rotationMatrix.postRotate((float) (rotation * -1d), (float) centerX, (float) centerY);
            float[] rotationArray = new float[9];
            rotationMatrix.getValues(rotationArray);
            currentScale = Math.abs(rotationArray[Matrix.MSCALE_X]);
        }
        return currentScale;
    }

    //Distance to section edge
    private double getDistanceToLeftBound(double factor, PointF scalePoint, ImageView imageView, float translation) {
        float[] array = this.getMatrixValues(imageView.getImageMatrix(), (float)factor, scalePoint);
        double currentScale = this.calculateScale(array, imageView);
        float transX = array[Matrix.MTRANS_X] + translation;
        int imageWidth = (int) Math.ceil(imageView.getDrawable().getBounds().width() * currentScale);
        int imageHeight = (int) Math.ceil(imageView.getDrawable().getBounds().height() * currentScale);

        double result = 0;

        int rotationOffset = (int) (this.rotation % 360);
        switch (rotationOffset) {
            case 0: {
                if(transX > this.sectionWidth) {
                    result = transX - (this.sectionWidth);
                }
                break;
            }
            case 90: {
                result = transX - (imageHeight) - (this.sectionWidth);
                break;
            }
            case 180: {
                result = transX - (imageWidth) - (this.sectionWidth);
                break;
            }
            case 270: {
                if (transX > this.sectionWidth) {
                    result = transX - (this.sectionWidth);
                }
                break;
            }

        }
        Timber.d("getDistanceToLeftBound: transX = " + transX + " imageHeight = " + imageHeight + " imageWidth = " + imageWidth + " sectionHeight = " + this.sectionHeight + " result = " + result);

        return Math.floor(result);
    }

    /**
     * The top edge is transY at 0 and 90, transY minus the scaled height at 180, and transY minus
     * the scaled width at 270; cases 0 and 90 report only a positive gap.
     */
    private double getDistanceToTopBound(double factor, PointF scalePoint, ImageView imageView, float translation) {
        float[] array = this.getMatrixValues(imageView.getImageMatrix(), (float)factor, scalePoint);
        double currentScale = this.calculateScale(array, imageView);
        float transY = array[Matrix.MTRANS_Y] + translation;
        int imageWidth = (int) Math.ceil(imageView.getDrawable().getBounds().width() * currentScale);
        int imageHeight = (int) Math.ceil(imageView.getDrawable().getBounds().height() * currentScale);

        double result = 0;

        switch ((int) (this.rotation % 360)) {
            case 0: {
                // top bound is not breached when image is zoomed out
                if(transY > this.sectionHeight) {
                    result = transY - (this.sectionHeight);
                }
                break;
            }
            case 90: {
                if (transY > this.sectionHeight) {
                    result = transY - (this.sectionHeight);
                }
                break;
            }
            case 180: {
                result = transY - (imageHeight) - (this.sectionHeight);
                break;
            }
            case 270: {
                result = transY - (imageWidth) - (this.sectionHeight);
                break;
            }

        }

        Timber.d("getDistanceToTopBound: transY = " + transY + " imageHeight = " + imageHeight + " imageWidth = " + imageWidth + " sectionHeight = " + this.sectionHeight + " result = " + result);

        return Math.floor(result);
    }

    /**
     * The right edge is transX plus the scaled width at 0, transX at 90 and 180, and transX plus
     * the scaled height at 270; negative means it lies inside the section. Example: view 1000, no
     * section, transX -200, scaled width 1200 gives 0, and a further 10 pixels left gives -10.
     */
    private double getDistanceToRightBound(double factor, PointF scalePoint, ImageView imageView, float translation) {
        int imageViewWidth = imageView.getWidth();
        float[] array = this.getMatrixValues(imageView.getImageMatrix(), (float)factor, scalePoint);
        double currentScale = this.calculateScale(array, imageView);
        float transX = array[Matrix.MTRANS_X] + translation;

        int imageWidth = (int) Math.ceil(imageView.getDrawable().getBounds().width() * currentScale);
        int imageHeight = (int) Math.ceil(imageView.getDrawable().getBounds().height() * currentScale);

        double result = 0;
        switch ((int) (this.rotation % 360)) {
            case 0: {
                result = transX + imageWidth - (imageViewWidth - this.sectionWidth);
                break;
            }
            case 90: {
                result = transX - (imageViewWidth - this.sectionWidth);
                break;
            }
            case 180: {
                result = transX - (imageViewWidth - this.sectionWidth);
                break;
            }
            case 270: {
                result = transX + imageHeight - (imageViewWidth - this.sectionWidth);
                break;
            }

        }

        Timber.d("getDistanceToRightBound: transX = " + transX + " imageHeight = " + imageHeight + " imageWidth = " + imageWidth + " viewWidth = " + imageViewWidth + " sectionHeight = " + this.sectionHeight + " result = " + result);

        return Math.floor(result);
    }

    /**
     * The bottom edge is transY plus the scaled height at 0, plus the scaled width at 90, and
     * transY itself at 180 and 270; negative means it lies inside the section's bottom edge.
     */
    private double getDistanceToBottomBound(double factor, PointF scalePoint, ImageView imageView, float translation) {
        int imageViewHeight = imageView.getHeight();
        float[] array = this.getMatrixValues(imageView.getImageMatrix(), (float)factor, scalePoint);
        double currentScale = this.calculateScale(array, imageView);
        float transY = array[Matrix.MTRANS_Y] + translation;
        int imageWidth = (int) Math.ceil(imageView.getDrawable().getBounds().width() * currentScale);
        int imageHeight = (int) Math.ceil(imageView.getDrawable().getBounds().height() * currentScale);

        double result = 0;
        switch ((int) (this.rotation % 360)) {
            case 0: {
                result = transY + imageHeight - (imageViewHeight - this.sectionHeight);
                break;
            }
            case 90: {
                result = transY + imageWidth - (imageViewHeight - this.sectionHeight);
                break;
            }
            case 180: {
                result = transY - (imageViewHeight - this.sectionHeight);
                break;
            }
            case 270: {
                result = transY - (imageViewHeight - this.sectionHeight);
                break;
            }

        }

        Timber.d("doesBreachBottomBound: transY = " + transY + " imageHeight = " + imageHeight + " imageWidth = " + imageWidth + " viewHeight = " + imageViewHeight + " sectionHeight = " + this.sectionHeight + " result = " + result);

        return Math.floor(result);
    }

    public double getRotation() {
        return rotation;
    }

    /**
     * Stored without normalising or reapplying to the matrix; a negative value such as -90 leaves
     * rotation % 360 at -90, which matches no case in the distance helpers.
     */
    public void setRotation(double rotation) {
        this.rotation = rotation;
    }

    public int getSectionHeight() {
        return sectionHeight;
    }

    /**
     * Not reapplied immediately; it takes effect at the next minimum scale calculation or bounds
     * check.
     */
    public void setSectionHeight(int sectionHeight) {
        this.sectionHeight = sectionHeight;
    }

    public int getSectionWidth() {
        return sectionWidth;
    }

    /**
     * Likewise deferred; only the bounds checks and pivot placement read it, not the minimum
     * scale.
     */
    public void setSectionWidth(int sectionWidth) {
        this.sectionWidth = sectionWidth;
    }

    /**
     * Last computed scale, set by fitting, load or zoom.
     */
    public double getScale() {
        return scale;
    }
}
