package com.galvaren.printicularsdk.utils;

import com.galvaren.printicularsdk.model.jsonapi.Product;
import com.galvaren.printicularsdk.model.jsonapi.ProductImage;
import com.galvaren.printicularsdk.model.jsonapi.ProductImageMetaData;
import com.galvaren.printicularsdk.model.jsonapi.ProductMetaData;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.Moshi;

import java.util.List;

import moe.banana.jsonapi2.JsonBuffer;
import timber.log.Timber;

/**
 * Class for utility methods relating to products and product images.
 */
public class ProductUtils {

    /**
     * Decodes each product's meta data and stores it on the product,
     * then does the same for its product images.
     *
     * @param products List of Products to check.
     */
    public static void setProductWrapIfNeeded(List<Product> products) {
        // Null or empty lists are ignored. A new Moshi adapter is built on each call.
        if (products != null && products.size() > 0) {

            Moshi moshi = new Moshi.Builder().build();
            JsonAdapter<ProductMetaData> pma = moshi.adapter(ProductMetaData.class);

            for (Product p : products) {
                // A product whose metadata does not decode is logged and skipped, so one bad
                // product does not stop the rest. Its images are then not processed either.
                try {
                    JsonBuffer metaData = p.getMetaData();
                    if (metaData != null) {
                        ProductMetaData productMetaData = (ProductMetaData) metaData.get(pma);
                        // Existing product metadata is kept when decoding yields null.
                        if (productMetaData != null) {
                            p.setProductMetaData(productMetaData);
                        }
                    }
                    // Product images are decoded even when the product has no metadata.
                    setProductImageMetaData(p.getProductImages());
                } catch (JsonDataException e) {
                    Timber.w(e);
                }
            }
        }
    }

    /**
     * Decodes each product image's meta data and stores it on the product image.
     *
     * @param productImages List of ProductImages to check.
     */
    public static void setProductImageMetaData(List<ProductImage> productImages) {
        // Same rules as for products: null or empty lists are ignored, and decode failures are
        // logged for each image and skipped.
        if (productImages != null && productImages.size() > 0) {

            Moshi moshi = new Moshi.Builder().build();
            JsonAdapter<ProductImageMetaData> imma = moshi.adapter(ProductImageMetaData.class);

            for (ProductImage pi : productImages) {
                try {
                    JsonBuffer metaData = pi.getMetaData();
                    if (metaData != null) {
                        ProductImageMetaData productImageMetaData = (ProductImageMetaData) metaData.get(imma);
                        if (productImageMetaData != null) {
                            pi.setProductImageMetaData(productImageMetaData);
                        }
                    }
                } catch (JsonDataException e) {
                    Timber.w(e);
                }
            }
        }
    }
}
