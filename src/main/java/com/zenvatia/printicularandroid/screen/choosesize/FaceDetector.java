/*
 * Detects faces in an order item's photo with ML Kit and uses their positions either to choose a
 * crop for a print product or to report whether a centred placement of the photo on a product
 * would cut faces off. detectFaces decodes the photo file, turns it upright from its EXIF
 * orientation, runs the detector and stores the faces on the order item.
 * detectIfFacesAreCroppedOutForProduct runs a bounds check once that detection completes, while
 * autoCropFaces works from faces already stored and returns an offset matrix plus SVG. The
 * asynchronous work is tracked in static maps keyed by photo id, so every instance shares one
 * detector, one set of tasks and one result cache. The static matrix helpers rescale a crop matrix
 * to an image view's size.
 */
package com.zenvatia.printicularandroid.screen.choosesize;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.util.Pair;

import androidx.exifinterface.media.ExifInterface;

import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceDetection;
import com.google.mlkit.vision.face.FaceDetectorOptions;
import com.galvaren.printicularsdk.model.jsonapi.Product;
import com.zenvatia.photokit.models.Photo;
import com.zenvatia.printicularandroid.model.FaceDetectionResult;
import com.zenvatia.printicularandroid.model.LineItem;
import com.zenvatia.printicularandroid.model.OrderItem;
import com.zenvatia.printicularandroid.screen.cropping.SvgGenerator;
import com.zenvatia.printicularandroid.util.ImageSizeCalculator;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class FaceDetector {

    private static final int TIMEOUT_TO_FIND_FACES = 10_000;
    /**
     * Percentage of a photo that must contain a face for it to be considered as having a detected face.
     * The face detector will only detect faces that are bigger than this factor times the minimum dimension of the image.
     * For example, in an image 20x20 pixels, if this factor is 0.2, then it will only detect faces representing 4x4 pixels or bigger.
     */
    private static final float MINIMUM_FACE_DETECTION_SIZE = 0.3f;
    /**
     * Percentage of a product size that the face-containing area must fit within on a preview
     */
    private static final float PRODUCT_BOUNDS_FACTOR = 0.95f;
    /**
     * Fraction of the product size used as the detection area
     */
    private static final double DETECTION_AREA = 1;

    /**
     * Key prefixes that keep face-detection, crop and bounds entries apart, since all three kinds
     * share disposableMap.
     */
    private static final String FACE = "Face";
    private static final String CROP = "Crop";
    private static final String BOUNDS = "Bounds";
    private static final String MEMORY_TOO_LOW = "Memory is too low to complete task";

    private static final String TAG = FaceDetector.class.getSimpleName();

    /**
     * Not final because dismissAllDisposables replaces it. A disposed CompositeDisposable would at
     * once dispose anything added to it later.
     */
    private static CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Counts tasks started and not yet finished. It is raised inside the emitter on the
     * computation scheduler and lowered in the terminal callbacks.
     */
    private static int numberOfFaceDetectionTasks = 0;
    /**
     * Static, so a key added by one instance can be cancelled by another. Entries are removed when
     * a task finishes or is dismissed.
     */
    private static final Map<String, Disposable> disposableMap = new ConcurrentHashMap<>();
    /**
     * Caches the bounds result per photo and product size. A repeat query for the same pair is
     * answered without recomputing.
     */
    private static final Map<String, Boolean> boundsResultsMap = new ConcurrentHashMap<>();
    private static final FaceDetectorOptions options = new FaceDetectorOptions.Builder()
            .setContourMode(FaceDetectorOptions.CONTOUR_MODE_NONE)
            .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_FAST)
            .setLandmarkMode(FaceDetectorOptions.LANDMARK_MODE_NONE)
            .setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_NONE)
            .setMinFaceSize(MINIMUM_FACE_DETECTION_SIZE)
            .build();
    /**
     * One ML Kit client built from the options above serves all instances and calls.
     */
    private static final com.google.mlkit.vision.face.FaceDetector detector = FaceDetection.getClient(options);

    /**
     * The flowable never emits items. It only completes once the faces are stored, or fails, and
     * the completion callback runs on either the fresh or the cached path.
     */
    public void detectFaces(final OrderItem orderItem, final Action faceDetectionComplete, Consumer<Throwable> onError) {
        Flowable<Pair<List<Face>, Bitmap>> faceDetectionFlowable = Flowable.create(emitter -> {
            numberOfFaceDetectionTasks++;
            // Faces from an earlier attempt are reused. The task completes at once, so
            // faceDetectionComplete still runs.
            if(orderItem.hasAttemptedFaceDetection()) {
                disposableMap.remove(getOrderItemKey(orderItem));
                emitter.onComplete();
                return;
            }

            Timber.d("Starting detecting face for photo: " + orderItem.getOriginalPhoto().getThumbnailUri().toString());

            if (orderItem.getOriginalPhoto().isLocalFileReady()) {

                String filePath = Uri.parse(orderItem.getOriginalPhoto().getLocalFileUriString()).getPath();
                File sourceFile = new File(filePath);

                if (!sourceFile.exists()) {
                    emitter.onError(new FileNotFoundException());
                    return;
                }

                // Checked before decoding, because decodeFile allocates a full-size bitmap for the
                // whole photo.
                if (checkIfMemoryIsLow(orderItem.getOriginalPhoto())) {
                    emitter.onError(new Throwable(MEMORY_TOO_LOW));
                    return;
                }

                if (filePath == null) {
                    emitter.onError(new FileNotFoundException());
                    return;
                }

                if (orderItem.getOriginalPhoto().isLocalFileReady()) {
                    ExifInterface exifInterface = new ExifInterface(filePath);
                    // The EXIF orientation becomes a rotation. The face boxes are then given in
                    // upright coordinates, which is why InputImage is built with rotation 0.
                    Matrix rotationMatrix = getTransformMatrix(exifInterface);
                    Bitmap tempBitmap = BitmapFactory.decodeFile(filePath);
                    Bitmap rotatedBitmap = null;

                    rotatedBitmap = Bitmap.createBitmap(tempBitmap, 0, 0, tempBitmap.getWidth(),
                                    tempBitmap.getHeight(), rotationMatrix, true);
                    rotatedBitmap.getByteCount();
                    Bitmap finalRotatedBitmap = rotatedBitmap;
                    InputImage image = InputImage.fromBitmap(rotatedBitmap, 0);


                    // The listeners run asynchronously after process returns. The emitter is
                    // finished only inside them, so the flowable stays open until ML Kit reports.
                    detector.process(image)
                            .addOnSuccessListener(originalFaces -> {
                                Timber.d("Completed face detecting with: " + originalFaces.size() + " faces");
                                orderItem.setFaces(originalFaces);
                                image.getBitmapInternal().recycle();
                                finalRotatedBitmap.recycle();
                                disposableMap.remove(getOrderItemKey(orderItem));
                                // Set on both success and failure, so a photo whose detection
                                // failed is not retried by later calls.
                                orderItem.setHasAttemptedFaceDetection(true);
                                emitter.onComplete();

                            })
                            .addOnFailureListener(
                                    e -> {
                                        finalRotatedBitmap.recycle();
                                        orderItem.setHasAttemptedFaceDetection(true);
                                        emitter.onError(e);
                                    });
                }

            } else emitter.onError(new FileNotFoundException());
        }, BackpressureStrategy.BUFFER);

        // Any error, including FileNotFoundException and the low-memory Throwable, reaches
        // onError. Only a normal completion runs faceDetectionComplete.
        final Disposable faceDetectionDisposable = faceDetectionFlowable
                .subscribeOn(Schedulers.computation())
                .subscribe(objects -> {
                    // keep going
                }, throwable -> {
                    numberOfFaceDetectionTasks--;
                    Timber.e("Error: " + throwable);
                    if(onError != null) {
                        onError.accept(throwable);
                    }
                }, () -> {
                    numberOfFaceDetectionTasks--;
                    if(faceDetectionComplete != null) {
                        faceDetectionComplete.run();
                    }
                });
        // Stored under the photo's face key so dismissDetectingFacesForOrderItem can cancel this
        // task.
        disposableMap.put(getOrderItemKey(orderItem), faceDetectionDisposable);
        compositeDisposable.add(faceDetectionDisposable);
    }

    /**
     * Returns a result with a null matrix, a null SVG and both flags false when there are no faces
     * or no product, or when no crop fits. Otherwise it returns a translation that centres the
     * faces inside the product area plus wrap, in scaled-photo pixels.
     */
    public FaceDetectionResult autoCropFaces(OrderItem orderItem, Product product) {

        if (orderItem.getFaces() == null || orderItem.getFaces().isEmpty() || product == null) {
            return new FaceDetectionResult(null, false, null, false);
        }

        int wrap = product.getWrap();

        int productWidth;
        int productHeight;
        // Turns the product to match the photo. A 4000x3000 photo on a 1200x1800 product gives
        // productWidth 1800 and productHeight 1200.
        if (orderItem.getOriginalPhoto().getWidth() >= orderItem.getOriginalPhoto().getHeight()) {
            // Landscape
            productWidth = Math.max(product.getPixelWidth(), product.getPixelHeight());
            productHeight = Math.min(product.getPixelWidth(), product.getPixelHeight());
        } else {
            // Portrait
            productWidth = Math.min(product.getPixelWidth(), product.getPixelHeight());
            productHeight = Math.max(product.getPixelWidth(), product.getPixelHeight());
        }

        int width = orderItem.getOriginalPhoto().getWidth();
        int height = orderItem.getOriginalPhoto().getHeight();

        // The box is in original photo pixels. The lines below multiply it by scaleRatio to bring
        // it into the same space as the product size.
        Rect boundingRect = getFaceBoundingBox(orderItem.getFaces(), productWidth, productHeight, width, height, product.getWrap());

        //need to do all calculations again with scaled photo
        double scaleRatio = getScaleRatio(orderItem, product);

        double scaledPhotoWidth = width * scaleRatio;
        double scaledPhotoHeight = height * scaleRatio;

        double boundLeft = boundingRect.left * scaleRatio;
        double boundTop = boundingRect.top * scaleRatio;
        double boundRight = boundingRect.right * scaleRatio;
        double boundBottom = boundingRect.bottom * scaleRatio;

        // The wrap adds to each side. With wrap 60, an 1800x1200 product becomes a 1920x1320 area.
        int productSizeWithWrapWidth = productWidth + wrap * 2;
        int productSizeWithWrapHeight = productHeight + wrap * 2;

        // Rejects the crop when the faces' box is wider or taller than the product area with wrap,
        // or lies within the wrap distance of any edge of the scaled photo.
        boolean faceWiderThanProduct = (boundRight - boundLeft) > productSizeWithWrapWidth;
        boolean faceToSmallToCrop = boundLeft < wrap || (scaledPhotoWidth - boundRight) < wrap
                || (boundBottom - boundTop) > productSizeWithWrapHeight || boundTop < wrap
                || (scaledPhotoHeight - boundBottom) < wrap;

        if (faceWiderThanProduct
                || faceToSmallToCrop) {
            // We can't find a good crop for this
            return new FaceDetectionResult(null, false, null, false);
        }
        // offset that centers the faces' bounding box within the product area
        double propX = (productSizeWithWrapWidth) / 2. - ((boundRight + boundLeft) / 2.);
        // Example with wrap 0: photo 4000x3000, product 1800x1200, scaleRatio 0.45 gives a
        // 1800x1350 scaled photo. Face box top 2000 and bottom 2400 become 900 and 1080, so propY
        // = 600 - 990 = -390.
        double propY = (productSizeWithWrapHeight) / 2. - ((boundTop + boundBottom) / 2.);

        // Clamp the offset so the product area stays inside the scaled photo
        if (scaledPhotoWidth - productSizeWithWrapWidth < Math.abs(propX)) {
            // The offset may not move the product area past the photo's far edge. In the example
            // the spare height is 150, which is less than 390, so propY becomes 1200 - 1350 =
            // -150.
            propX = productSizeWithWrapWidth - scaledPhotoWidth;
        }

        if (propX > 0) {
            // A positive offset would move the photo's near edge into the product area and leave a
            // blank strip, so it is limited to 0.
            propX = 0;
        }

        if (scaledPhotoHeight - productSizeWithWrapHeight < Math.abs(propY)) {
            propY = productSizeWithWrapHeight - scaledPhotoHeight;
        }

        if (propY > 0) {
            propY = 0;
        }


        // A translation-only matrix in row-major order. Scale stays 1 because the offsets are
        // already in scaled-photo pixels.
        float[] imageMatrix = {
                1f, 0, (float) propX,
                0, 1f, (float) propY,
                0, 0, 0
        };
        Matrix matrix = new Matrix();
        matrix.setValues(imageMatrix);

        SvgGenerator svgGenerator = new SvgGenerator();
        SvgGenerator.ViewBox viewBox = new SvgGenerator.ViewBox();
        viewBox.setMinX(0);
        viewBox.setMinY(0);
        viewBox.setWidth(productSizeWithWrapWidth);
        viewBox.setHeight(productSizeWithWrapHeight);

        // The view box matches the product with wrap, and the image size is the scaled photo size
        // truncated to int.
        String svg = svgGenerator.generateSvgForImage(viewBox, matrix, (int) scaledPhotoWidth, (int) scaledPhotoHeight);
        FaceDetectionResult result = new FaceDetectionResult(matrix, true, svg, true);

        return result;
    }

    /**
     * Returns the factor that shrinks or grows the photo until it just covers the product plus
     * wrap on both axes. For a 4000x3000 photo and a 1800x1200 product with no wrap, the axis
     * factors are 2.22 and 2.5, the smaller is 2.22, and the result is 0.45.
     */
    public static double getScaleRatio(OrderItem orderItem, Product product) {
        int width = orderItem.getOriginalPhoto().getWidth();
        int height = orderItem.getOriginalPhoto().getHeight();
        int productPixelWidth;
        int productPixelHeight;
        if (width >= height) {
            // Landscape
            productPixelWidth = Math.max(product.getPixelWidth(), product.getPixelHeight());
            productPixelHeight = Math.min(product.getPixelWidth(), product.getPixelHeight());
        } else {
            // Portrait
            productPixelWidth = Math.min(product.getPixelWidth(), product.getPixelHeight());
            productPixelHeight = Math.max(product.getPixelWidth(), product.getPixelHeight());
        }


        double actualProductWidth = productPixelWidth + product.getWrap() * 2;
        double actualProductHeight = productPixelHeight + product.getWrap() * 2;

        double scaleFactorX = (double) width / actualProductWidth;
        double scaleFactorY = (double) height / actualProductHeight;

        double scaleRatio = 1d / Math.min(scaleFactorX, scaleFactorY);
        return scaleRatio;
    }

    /**
     * Works on a 9-value copy of imageMatrix and leaves the caller's array unchanged. It does the
     * same as the Matrix overload below.
     */
    public static float[] generateMatrixForViewSize(
            float[] imageMatrix,
            OrderItem orderItem,
            Product product,
            int imageViewWidth,
            int imageViewHeight) {
        boolean isLandscape = orderItem.getPhoto().getWidth() >= orderItem.getPhoto().getHeight();
        ImageSizeCalculator calculator = new ImageSizeCalculator();
        int wrap = product.getWrap();

        double targetWidth = calculator.calculateProductWidth(isLandscape, product, false);
        double targetWidthWithWrap = calculator.calculateProductWidth(isLandscape, product, true);
        double targetHeightWithWrap = calculator.calculateProductHeight(isLandscape, product, true);

        // Turns the wrap from product pixels into view pixels. A 900-pixel-wide view of an
        // 1800-pixel product with wrap 60 gives 30.
        double viewFactorWrap = ((double) imageViewWidth / targetWidth) * wrap;
        double viewFactorWidth = (double) imageViewWidth + 2 * viewFactorWrap;
        double viewFactorHeight = (double) imageViewHeight + 2 * viewFactorWrap;

        double scaleFactorX = (double) viewFactorWidth / targetWidthWithWrap;
        double scaleFactorY = (double) viewFactorHeight / targetHeightWithWrap;
        // Math.max takes the larger axis scale, so the product area with wrap fills the view on
        // both axes.
        double scaleFactor = Math.max(scaleFactorX, scaleFactorY);

        double scaleRatio = getScaleRatio(orderItem, product);
        double scaleAdjust = scaleRatio * scaleFactor;

        float[] targetSizeMatrixValues = imageMatrix.clone();
        Matrix mTargetSizeMatrix = new Matrix();
        mTargetSizeMatrix.setValues(targetSizeMatrixValues);
        // postScale multiplies the translation as well as the scale. Dividing the translation by
        // scaleRatio below leaves it scaled by scaleFactor alone, because the stored offsets are
        // already in scaled-photo pixels.
        mTargetSizeMatrix.postScale((float) scaleAdjust, (float) scaleAdjust);
        mTargetSizeMatrix.getValues(targetSizeMatrixValues);

        //adjust location matrix
        targetSizeMatrixValues[Matrix.MTRANS_X] /= scaleRatio;
        // Shifts by the wrap in view pixels so the wrap margin falls outside the visible view.
        targetSizeMatrixValues[Matrix.MTRANS_X] -= viewFactorWrap;

        targetSizeMatrixValues[Matrix.MTRANS_Y] /= scaleRatio;
        targetSizeMatrixValues[Matrix.MTRANS_Y] -= viewFactorWrap;

        // Sets the last entry to 1, since autoCropFaces builds its matrix with 0 there.
        targetSizeMatrixValues[8] = 1;

        return targetSizeMatrixValues;
    }

    /**
     * @param mMatrix Current matrix which we want to change to a new view size
     * @return A newly generated matrix for the given target size
     */
    public static Matrix generateMatrixForViewSize(Matrix mMatrix,
                                                   OrderItem orderItem,
                                                   Product product,
                                                   int imageViewWidth,
                                                   int imageViewHeight) {

        boolean isLandscape = orderItem.getPhoto().getWidth() >= orderItem.getPhoto().getHeight();
        ImageSizeCalculator calculator = new ImageSizeCalculator();
        int wrap = product.getWrap();

        double targetWidth = calculator.calculateProductWidth(isLandscape, product, false);
        double targetWidthWithWrap = calculator.calculateProductWidth(isLandscape, product, true);
        double targetHeightWithWrap = calculator.calculateProductHeight(isLandscape, product, true);

        double viewFactorWrap = ((double) imageViewWidth / targetWidth) * wrap;
        double viewFactorWidth = (double) imageViewWidth + 2 * viewFactorWrap;
        double viewFactorHeight = (double) imageViewHeight + 2 * viewFactorWrap;

        double scaleFactorX = (double) viewFactorWidth / targetWidthWithWrap;
        double scaleFactorY = (double) viewFactorHeight / targetHeightWithWrap;

        double scaleRatio = getScaleRatio(orderItem, product);
        double scaleFactor = Math.max(scaleFactorX, scaleFactorY);
        double scaleAdjust = scaleRatio * scaleFactor;
        float[] newvalues = new float[9];
        mMatrix.getValues(newvalues);

        Matrix mTargetSizeMatrix = new Matrix();
        mTargetSizeMatrix.setValues(newvalues);


        mTargetSizeMatrix.postScale((float) scaleAdjust, (float) scaleAdjust);
        mTargetSizeMatrix.getValues(newvalues);

        //adjust location matrix
        newvalues[Matrix.MTRANS_X] /= scaleRatio;
        newvalues[Matrix.MTRANS_X] -= viewFactorWrap;

        newvalues[Matrix.MTRANS_Y] /= scaleRatio;
        newvalues[Matrix.MTRANS_Y] -= viewFactorWrap;

        newvalues[8] = 1;

        mTargetSizeMatrix.setValues(newvalues);

        return mTargetSizeMatrix;
    }

    /**
     * Cancels every task in the shared composite and swaps in a fresh one, so later tasks can
     * still be added. Returns the task count before resetting it to 0.
     */
    public static int dismissAllDisposables() {
        compositeDisposable.dispose();
        compositeDisposable = new CompositeDisposable();
        int num = numberOfFaceDetectionTasks;
        numberOfFaceDetectionTasks = 0;
        return num;
    }

    public void dismissDetectingFacesForOrderItem(OrderItem orderItem) {
        final String key = getOrderItemKey(orderItem);
        Disposable disposable = disposableMap.get(key);
        if (disposable != null) {
            // CompositeDisposable.remove also disposes, so this line cancels the task as well as
            // untracking it.
            compositeDisposable.remove(disposable);
            disposableMap.remove(key);
        }
    }

    public void dismissDetectingFacesForOrderItemAndProduct(OrderItem orderItem, Product product) {
        final String key = getProductKey(orderItem, product);
        Disposable disposable = disposableMap.get(key);
        if (disposable != null) {
            compositeDisposable.remove(disposable);
            disposableMap.remove(key);
        }
    }

    /**
     * Uses the crop key built from the photo id and the line item's hashCode.
     */
    public void dismissAutoCropDisposable(OrderItem orderItem, LineItem lineItem) {
        final String key = getLineItemKey(orderItem, lineItem);
        Disposable disposable = disposableMap.get(key);
        if (disposable != null) {
            compositeDisposable.remove(disposable);
            disposableMap.remove(key);
        }
    }

    /**
     * Runs detectFaces first and builds the bounds check only when detection completes. A
     * detection error goes straight to onError. onSuccess receives true when the faces would be
     * cut off.
     */
    public void detectIfFacesAreCroppedOutForProduct(final OrderItem orderItem, final Product product, Consumer<Boolean> onSuccess, Consumer<Throwable> onError, Action onComplete) {
        detectFaces(orderItem, () -> {

            // The key uses the product's width and height, not its identity. Two products with
            // equal dimensions share one cached result for a photo.
            final String key = getProductKey(orderItem, product);
            Flowable<Boolean> faceCroppedOutFlowable = Flowable.create(emitter -> {
                Timber.d("Starting detecting bounds for product: " + product.getName() + " on photo: " + orderItem.getOriginalPhoto().getUri().toString());
                if (boundsResultsMap.containsKey(key) && boundsResultsMap.get(key) != null) {
                    disposableMap.remove(key);
                    emitter.onNext(boundsResultsMap.get(key));
                    emitter.onComplete();
                    return;
                }

                Photo photo = orderItem.getOriginalPhoto();

                int photoWidth = photo.getWidth();
                int photoHeight = photo.getHeight();
                int productWidth;
                int productHeight;


                if (orderItem.getOriginalPhoto().getWidth() >= orderItem.getOriginalPhoto().getHeight()) {
                    // Landscape
                    productWidth = Math.max(product.getPixelWidth(), product.getPixelHeight());
                    productHeight = Math.min(product.getPixelWidth(), product.getPixelHeight());
                } else {
                    // Portrait
                    productWidth = Math.min(product.getPixelWidth(), product.getPixelHeight());
                    productHeight = Math.max(product.getPixelWidth(), product.getPixelHeight());
                }


                int actualProductWidth = productWidth + product.getWrap() * 2;
                int actualProductHeight = productHeight + product.getWrap() * 2;

                // Here scaleRatio is photo pixels per product pixel, the inverse of getScaleRatio.
                // For a 4000x3000 photo on an 1800x1200 product it is 2.22.
                double scaleFactorX = (double) photoWidth / actualProductWidth;
                double scaleFactorY = (double) photoHeight / actualProductHeight;

                double scaleRatio = Math.min(scaleFactorX, scaleFactorY);

                // With no faces, nothing can be cut off, so false is emitted. This result is not
                // cached.
                if (orderItem.getFaces() == null || orderItem.getFaces().isEmpty()) {
                    emitter.onNext(false);
                    emitter.onComplete();
                    disposableMap.remove(key);
                    return;
                }

                boolean facesCroppedOut = detectIfFacesAreWithinBounds(orderItem.getFaces(), photo, actualProductWidth, actualProductHeight, product.getWrap(), scaleRatio);

                Timber.d("Result for Product: " + product.getName() + " on photo: " + orderItem.getOriginalPhoto().getUri().toString() + " facesCroppedOut: " + facesCroppedOut);

                boundsResultsMap.put(key, facesCroppedOut);
                disposableMap.remove(key);
                emitter.onNext(facesCroppedOut);
                emitter.onComplete();

            }, BackpressureStrategy.BUFFER);

            // subscribeOn runs the emitter on the computation scheduler, and observeOn delivers
            // results on the main thread.
            final Disposable cropDisposable = faceCroppedOutFlowable
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.computation())
                    .doOnCancel(() -> {
                        Timber.d("Cancelling task: " + key);
                        disposableMap.remove(key);
                    })
                    .timeout(10L, TimeUnit.SECONDS, subscriber -> {
                        disposableMap.remove(key);
                        subscriber.onNext(false);
                    })
                    .subscribe(onSuccess, onError, onComplete);

            // Stored under the bounds key so dismissDetectingFacesForOrderItemAndProduct can
            // cancel it.
            disposableMap.put(key, cropDisposable);
            compositeDisposable.add(cropDisposable);

        }, onError);
    }

    private boolean detectIfFacesAreWithinBounds(List<Face> faces, Photo photo, int
            productWidth, int productHeight,
                                                 int wrapWidth,
                                                 double scaleRatio) {
        Rect boundingRect = getFaceBoundingBox(faces, productWidth, productHeight, photo.getWidth(), photo.getHeight(), wrapWidth);

        //imagematrix location
        float xValue = (float) Math.min(productWidth - (photo.getWidth() / scaleRatio), 0) / 2;
        float yValue = (float) Math.min(productHeight - (photo.getHeight() / scaleRatio), 0) / 2;

        return detectBreachInBounds(productWidth, productHeight, xValue, yValue, (float) scaleRatio, wrapWidth, boundingRect);
    }

    /**
     * Converts the faces' box from photo pixels to product pixels, then tests each axis
     * separately. Truncating to int can shift the edges by up to one pixel.
     */
    private boolean detectBreachInBounds(int width, int height, float scaledLeft, float scaledTop, float scaleRatio, int wrapWidth, Rect boundingRect) {
        float boundLeft = (float) boundingRect.left / scaleRatio;
        float boundTop = (float) boundingRect.top / scaleRatio;
        float boundWidth = (float) boundingRect.width() / scaleRatio;
        float boundHeight = (float) boundingRect.height() / scaleRatio;
        boolean xValueBreach = checkBound(width, (int) boundLeft, (int) boundWidth, wrapWidth, scaledLeft);
        boolean yValueBreach = checkBound(height, (int) boundTop, (int) boundHeight, wrapWidth, scaledTop);

        return (xValueBreach) || (yValueBreach);
    }

    /**
     * The box's edges are the smallest left and top and the largest right and bottom over all
     * faces.
     */
    private Rect getFaceBoundingBox(List<Face> originalFaces,
                                    int productWidth,
                                    int productHeight,
                                    int photoWidth,
                                    int photoHeight, int wrapWidth) {
        // Smallest rectangle containing all detected faces
        int minX = Math.max(productWidth, photoWidth) + wrapWidth;
        int minY = Math.max(productHeight, photoHeight) + wrapWidth;
        int maxX = -wrapWidth;
        int maxY = -wrapWidth;
        for (Face oFace : originalFaces) {

            // Update minimum scaling rect
            Rect boundingRect = oFace.getBoundingBox();

            if (boundingRect.left < minX) {
                minX = boundingRect.left;
            }
            if (boundingRect.top < minY) {
                minY = boundingRect.top;
            }
            if (boundingRect.right > maxX) {
                maxX = boundingRect.right;
            }
            if (boundingRect.bottom > maxY) {
                maxY = boundingRect.bottom;
            }
        }

        Rect boundingRect = new Rect(minX, minY, maxX, maxY);

        return boundingRect;
    }

    private boolean checkIfMemoryIsLow(Photo photo) {
        int width = photo.getWidth();
        int height = photo.getHeight();
        int bytesInBit = 4;
        // The estimate is 4 bytes per pixel. For example, a 4000x3000 photo needs 48,000,000
        // bytes.
        long size = (long) bytesInBit * width * height;

        long maxHeapSizeInBytes = Runtime.getRuntime().maxMemory();
        // Returns true when the estimated size exceeds maxMemory minus the sum of totalMemory and
        // freeMemory.
        long takenSize = Runtime.getRuntime().totalMemory() + Runtime.getRuntime().freeMemory();

        if (maxHeapSizeInBytes - takenSize < size) {
            return true;
        } else {
            return false;
        }
    }

    private static String getOrderItemKey(OrderItem orderItem) {
        // One key per photo, so two order items holding the same photo share one detection entry.
        return FACE + orderItem.getOriginalPhoto().getId();
    }

    private static String getLineItemKey(OrderItem orderItem, LineItem lineItem) {
        return CROP + orderItem.getOriginalPhoto().getId() + lineItem.hashCode();
    }

    private String getProductKey(OrderItem orderItem, Product product) {
        return BOUNDS + orderItem.getOriginalPhoto().getId() + "|" + product.getWidth() + "," + product.getHeight();
    }


    /**
     * Builds the rotation matrix for the photo's EXIF orientation.
     */
    private Matrix getTransformMatrix(ExifInterface exif) {
        Matrix matrix = new Matrix();
        // Only the three rotation orientations change the matrix. Flipped, transposed and
        // undefined orientations leave it as identity.
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
        if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
            matrix.postRotate(180);
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
            matrix.postRotate(90);
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            matrix.postRotate(270);
        }
        return matrix;
    }

    /**
     * With DETECTION_AREA 1, periWidth equals width. A breach is then a face edge plus offset at
     * or below the wrap, or a far edge at or beyond width minus the wrap. For the example, top 900
     * - 75 = 825 and bottom 1005 against 1200 with wrap 0 give no breach.
     */
    private boolean checkBound(int width, int boundLeft, int boundWidth, int wrapWidth, float scaledLeft) {
        int periWidth = (int) (width * DETECTION_AREA);
        return (boundLeft + scaledLeft <= width - periWidth + wrapWidth)
                || (boundLeft + boundWidth + scaledLeft >= 0 + periWidth - wrapWidth);
    }

}
