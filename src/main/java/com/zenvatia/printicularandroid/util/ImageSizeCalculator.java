/*
 * Checks whether a photo has enough pixels to print on a product, and picks which photo represents
 * an order item for a chosen product. Product dimensions are oriented to the photo, with the
 * longer side as width for landscape photos and as height otherwise. They come from the product's
 * pixel sizes, optionally including wraps, or fall back to its physical size times DPI when those
 * are not positive. The resolution check scales these dimensions by the product's warning
 * percentage and compares them with the photo's size divided by the image scale.
 */
package com.zenvatia.printicularandroid.util;

import com.galvaren.printicularsdk.model.jsonapi.Product;
import com.zenvatia.photokit.models.Photo;
import com.zenvatia.printicularandroid.model.LineItem;
import com.zenvatia.printicularandroid.model.OrderItem;

import timber.log.Timber;

public class ImageSizeCalculator {
    private static double RESOLUTION_ALLOWANCE = 0.8;

    /**
     * Multiplier for the fallback used when a product reports no positive pixel dimensions.
     */
    private static int DPI = 300;

    /**
     * A square photo is not landscape, so it is treated as portrait by the size calculations.
     */
    public boolean isSquarePhoto(Photo photo) {
        return photo.getWidth() == photo.getHeight();
    }

    public boolean isLandscapePhoto(Photo photo) {
        return photo.getWidth() > photo.getHeight();
    }

    /**
     * For landscape photos this returns the longer product side, otherwise the shorter. For
     * example, pixel sizes 3000 and 2000 give 3000 for landscape and 2000 for portrait.
     */
    public double calculateProductWidth(boolean isPhotoLandscape, Product product, boolean withWraps) {
        double calculatedProductWidth = 0;
        if (isPhotoLandscape) {
            if (withWraps) {
                calculatedProductWidth = Math.max(product.getPixelWidthWithWraps(), product.getPixelHeightWithWraps());
            } else {
                calculatedProductWidth = Math.max(product.getPixelWidth(), product.getPixelHeight());
            }
            // Fallback when pixel sizes are zero or negative. A product of width 6 and height 4
            // gives max(1800, 1200) = 1800.
            if (calculatedProductWidth <=0) {
                calculatedProductWidth = Math.max(product.getWidth() * DPI, product.getHeight() * DPI);
            }
        } else {
            if (withWraps) {
                calculatedProductWidth = Math.min(product.getPixelWidthWithWraps(), product.getPixelHeightWithWraps());
            } else {
                calculatedProductWidth = Math.min(product.getPixelWidth(), product.getPixelHeight());
            }
            if (calculatedProductWidth <=0) {
                calculatedProductWidth = Math.min(product.getWidth() * DPI, product.getHeight() * DPI);
            }
        }
        return calculatedProductWidth;
    }

    /**
     * Mirror of calculateProductWidth: the shorter side for landscape photos and the longer side
     * otherwise. Width and height therefore always form the product's two sides oriented to match
     * the photo.
     */
    public double calculateProductHeight(boolean isPhotoLandscape, Product product, boolean withWraps) {
        double calculatedProductHeight = 0;
        if (isPhotoLandscape) {
            if (withWraps) {
                calculatedProductHeight = Math.min(product.getPixelWidthWithWraps(), product.getPixelHeightWithWraps());
            } else {
                calculatedProductHeight = Math.min(product.getPixelWidth(), product.getPixelHeight());
            }
            if (calculatedProductHeight <=0) {
                calculatedProductHeight = Math.min(product.getWidth() * DPI, product.getHeight() * DPI);
            }
        } else {
            if (withWraps) {
                calculatedProductHeight = Math.max(product.getPixelWidthWithWraps(), product.getPixelHeightWithWraps());
            } else {
                calculatedProductHeight = Math.max(product.getPixelWidth(), product.getPixelHeight());
            }
            if (calculatedProductHeight <=0) {
                calculatedProductHeight = Math.max(product.getWidth() * DPI, product.getHeight() * DPI);
            }
        }
        return calculatedProductHeight;
    }

    /**
     * The first line item whose product id matches the selected product decides whether a ready
     * cropped thumbnail can be returned. Line items without a product are skipped.
     */
    public Photo getPhotoFromOrderItem(OrderItem orderItem, Product selectedProduct) {
        LineItem matchingLineItem = null;
        for (LineItem lineItem : orderItem.getLineItems()) {
            if (lineItem.getProduct() != null && lineItem.getProduct().getId().equals(selectedProduct.getId())) {
                matchingLineItem = lineItem;
                break;
            }
        }

        // If already cropped, use the cropped thumbnail
        if (matchingLineItem != null && matchingLineItem.isCroppedPhotoReady()) {
            return matchingLineItem.getCroppedPhotoThumbnail();
        }

        // This must run before getPhoto so the returned photo reflects the designer-print variant
        // chosen for this product.
        ProductUtils.INSTANCE.setDesignerPrintPhotoWithProduct(orderItem, selectedProduct);

        return orderItem.getPhoto();
    }

    /**
     * Returns true when the product has no warning percentage, or when it is zero. A null
     * imageScale counts as 1.
     */
    public boolean isPhotoLargeEnoughForProduct(Photo photo, Product product, Float imageScale) {
        boolean isPhotoLargeEnoughForProduct = true;
        if (product.getWarningResolutionPercentage() != null && product.getWarningResolutionPercentage() != 0) {
            if (imageScale == null) {
                imageScale = 1f;
            }
            boolean isLandscapePhoto = isLandscapePhoto(photo);
            double productWidth = calculateProductWidth(isLandscapePhoto, product, true);
            double productHeight = calculateProductHeight(isLandscapePhoto, product, true);

            // Dividing by the scale shrinks the effective size. For example, a 4000x3000 photo at
            // scale 2 is judged as 2000x1500.
            double photoWidth = photo.getWidth() / imageScale;
            double photoHeight = photo.getHeight() / imageScale;

            double value = product.getWarningResolutionPercentage() == null
                ? 0 : product.getWarningResolutionPercentage();

            // Both sides must reach the product side times the percentage. With a 3000x2000
            // product and 0.8, the photo needs at least 2400x1600, so the scaled 2000x1500 photo
            // above fails.
            isPhotoLargeEnoughForProduct = photoWidth >= productWidth * value &&
                photoHeight >= productHeight * value;

            Timber.d("Product name: " + product.getName());
            Timber.d("Photo is large enough: " + isPhotoLargeEnoughForProduct);
            Timber.d("PhotoWidth: " + photoWidth + " ProductWidth: " + productWidth * value
                + " PhotoHeight: " + photoHeight + " ProductHeight: " + productHeight * value);
        }

        return isPhotoLargeEnoughForProduct;
    }

    /**
     * The orientation flag is inverted before sizing. With 3000x2000 pixels and isLandscape true,
     * this yields "W, 2000.0:3000.0".
     */
    public String getProductRatioAsString(Product product, boolean isLandscape) {
        double productW = calculateProductWidth(!isLandscape, product, false);
        double productH = calculateProductHeight(!isLandscape, product, false);

        return "W, " + productW + ":" + productH;
    }
}
