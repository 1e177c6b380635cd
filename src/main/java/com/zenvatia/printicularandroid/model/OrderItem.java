/*
 * Ties one photo, or one fixed product, to the line items ordered from it. An item built from a
 * product starts with one line item of quantity 1 and takes its thumbnail and preview photos from
 * that product. An item built from a photo starts with no line items. getPhoto prefers the
 * compressed copy over the original, and a designer print can swap in a photo variant that matches
 * a product. Face detection results are kept only in memory, in transient fields.
 */
package com.zenvatia.printicularandroid.model;

import com.google.mlkit.vision.face.Face;
import com.galvaren.printicularsdk.model.jsonapi.Product;
import com.galvaren.printicularsdk.model.jsonapi.ProductImage;
import com.zenvatia.photokit.SourceTypeEnum;
import com.zenvatia.photokit.models.DesignerPrintsPhoto;
import com.zenvatia.photokit.models.Photo;
import com.zenvatia.printicularandroid.util.FixedProductUtils;
import com.zenvatia.printicularandroid.util.PhotoKitUtils;
import com.zenvatia.printicularandroid.util.PhotoUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OrderItem implements Serializable {

    private Photo originalPhoto;
    /**
     * getLineItems returns this list itself, so callers such as PrinticularOrder add to and remove
     * from it in place.
     */
    private List<LineItem> lineItems = new ArrayList<>();
    private List<Photo> previewPhotos;
    private Photo compressedPhoto;

    /**
     * Transient, so after deserialization faces is null and hasAttemptedFaceDetection is false,
     * even though every constructor sets an empty list.
     */
    private transient List<Face> faces;
    private transient boolean hasAttemptedFaceDetection = false;

    public OrderItem(Product product) {
        LineItem lineItem = new LineItem(this);
        lineItem.setQuantity(1);
        lineItem.setProduct(product);
        lineItems.add(lineItem);
        // originalPhoto is assigned only after the line item above is built, so the LineItem
        // constructor sees this item with no photo yet.
        originalPhoto = FixedProductUtils.Companion.getThumbnailPhoto(product);
        previewPhotos = FixedProductUtils.Companion.getPreviewPhotos(product);
        faces = new ArrayList<>();
    }

    public OrderItem(Photo photo) {
        originalPhoto = photo;
        faces = new ArrayList<>();
    }

    public OrderItem(OrderItem orderItem) {
        originalPhoto = orderItem.getOriginalPhoto();
        compressedPhoto = orderItem.getCompressedPhoto();
        // The list object is shared, not copied, so a line item added to either item shows in
        // both. Preview photos are not copied, so getPreviewPhotos on the copy falls back to the
        // original photo.
        lineItems = orderItem.lineItems;
        faces = new ArrayList<>();
    }

    public Photo getPhoto() {
        return compressedPhoto != null ? compressedPhoto : originalPhoto;
    }

    /**
     * Falls back to the compressed or original photo when the item is not a designer print, the
     * product is null or no variant matches the product.
     */
    public Photo getPhoto(Product product) {
        // designer prints use the photo variant matching the given product, if there is one
        if (isDesignerPrint() && getPhoto() instanceof DesignerPrintsPhoto && product != null) {
            DesignerPrintsPhoto photo = (DesignerPrintsPhoto) getPhoto();
            Photo designerPrintsPhotoForProduct = PhotoUtils.INSTANCE.getCorrectDesignerPrintsPhotoForProduct(photo, product);
            return designerPrintsPhotoForProduct != null
                    ? designerPrintsPhotoForProduct
                    : getPhoto();
        }
        return compressedPhoto != null ? compressedPhoto : originalPhoto;
    }

    public Photo getOriginalPhoto() { return originalPhoto; }

    public Photo getCompressedPhoto() { return compressedPhoto; }

    public void setCompressedPhoto(Photo compressedPhoto) { this.compressedPhoto = compressedPhoto; }

    public void setOriginalPhoto(Photo originalPhoto) { this.originalPhoto = originalPhoto; }

    public List<LineItem> getLineItems() {
        return lineItems;
    }

    public List<Photo> getPreviewPhotos() {
        // With no preview photos, for example on an item built from a Photo, this returns a
        // one-element immutable list holding the original photo.
        return previewPhotos != null && !previewPhotos.isEmpty() ? previewPhotos : Collections.singletonList(originalPhoto);
    }

    public List<ProductImage> getProductImage() {
        List<ProductImage> productImages = new ArrayList<>();

        // The images of each line item's product are concatenated in line item order. Line items
        // with no product or no images are skipped, and duplicate images are kept.
        for (LineItem lineItem: lineItems) {
            if (lineItem.getProduct() != null && lineItem.getProduct().getProductImages() != null) {
                productImages.addAll(lineItem.getProduct().getProductImages());
            }
        }

        return productImages;
    }

    public boolean isDeliveryOnly() {
        return FixedProductUtils.Companion.isStickerOrderItem(this) || FixedProductUtils.Companion.isVoucherOrderItem(this) || FixedProductUtils.Companion.isGiftOrderItem(this);
    }

    public boolean isDesignerPrint() {
        return PhotoKitUtils.isPhotoDesignerPrint(getOriginalPhoto());
    }

    public boolean isApiPhoto() {
        // Checks the original photo's source type, never the compressed copy's.
        return originalPhoto.getSourceTypeEnum() == SourceTypeEnum.API_PHOTO;
    }

    public List<Face> getFaces() {
        return faces;
    }

    public void setFaces(List<Face> faces) {
        this.faces = faces;
    }

    public boolean hasAttemptedFaceDetection() {
        return hasAttemptedFaceDetection;
    }

    public void setHasAttemptedFaceDetection(boolean hasAttemptedFaceDetection) {
        this.hasAttemptedFaceDetection = hasAttemptedFaceDetection;
    }

    public boolean isProductOrderItem() {
        return FixedProductUtils.Companion.isStickerOrderItem(this) || FixedProductUtils.Companion.isVoucherOrderItem(this) || FixedProductUtils.Companion.isGiftOrderItem(this);
    }
}
