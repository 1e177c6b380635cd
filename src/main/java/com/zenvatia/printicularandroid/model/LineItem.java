package com.zenvatia.printicularandroid.model;

import android.graphics.Matrix;
import android.text.TextUtils;

import com.galvaren.printicularsdk.model.jsonapi.Image;
import com.galvaren.printicularsdk.model.jsonapi.Product;
import com.galvaren.printicularsdk.model.jsonapi.ProductImage;
import com.galvaren.printicularsdk.model.jsonapi.modelInterface.LineItemInterface;
import com.zenvatia.photokit.models.DesignerPrintsPhoto;
import com.zenvatia.photokit.models.Photo;

import java.io.Serializable;

/**
 * Object.clone is shallow, so a copy shares the product, image and thumbnail objects with this
 * item. The matrix arrays are copied, so writing through setMatrix on one item leaves the other.
 */
public class LineItem implements Cloneable, Serializable, LineItemInterface {

    public Product product;

    private float[] matrix = null;
    private float[] thumbnailMatrix = null;

    private Image image;

    private Photo croppedPhotoThumbnail = null;

    private String svg;

    private Boolean isVertical;

    private int selectedTemplateIndex = -1;

    private ProductImage productImage;

    public int quantity = 1;

    private Boolean facesCroppedOut = null;

    private String designerPrintTemplateId;

    /**
     * The template id is taken only when the order item's current photo is a DesignerPrintsPhoto.
     * When called from OrderItem(Product), originalPhoto is still null at this point.
     */
    public LineItem(OrderItem orderItem) {
        if (orderItem.isDesignerPrint() && orderItem.getPhoto() instanceof DesignerPrintsPhoto) {
            designerPrintTemplateId = ((DesignerPrintsPhoto) orderItem.getPhoto()).getTemplateId();
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        LineItem copy = (LineItem) super.clone();
        if (matrix != null) copy.matrix = matrix.clone();
        if (thumbnailMatrix != null) copy.thumbnailMatrix = thumbnailMatrix.clone();
        return copy;
    }

    @Override
    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    @Override
    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getSvg() {
        return svg;
    }

    public void setSvg(String s) {
        svg = s;
    }

    /**
     * Gets the transform Matrix of the photo (identity if none is set).
     */
    public Matrix getMatrix() {
        // A fresh Matrix is returned each time, so changing it does not change this item. Call
        // setMatrix to store changes.
        Matrix result = new Matrix();
        if (matrix != null) result.setValues(matrix);
        return result;
    }

    /**
     * Sets the transform Matrix of the photo (see getMatrix()).
     */
    public void setMatrix(Matrix value) {
        // The 9-value array is created once and then reused. A matrix cannot be cleared back to
        // identity through this setter.
        if (matrix == null) matrix = new float[9];
        value.getValues(matrix);
    }

    /**
     * Gets the values of the auto-crop thumbnail Matrix.
     */
    public float[] getThumbnailMatrix() {
        // This returns the stored array itself, so a caller that changes it changes this item.
        return (thumbnailMatrix == null) ? null : thumbnailMatrix;
    }

    /**
     * Gets the Matrix of the auto-cropped thumbnail, or null if none is set.
     */
    public Matrix getAutoCropThumbnailMatrix() {
        if (thumbnailMatrix == null) return null;
        Matrix result = new Matrix();
        result.setValues(thumbnailMatrix);
        return result;
    }

    /**
     * Sets the values of the auto-crop thumbnail Matrix.
     */
    public void setThumbnailMatrix(float[] thumbnailMatrix) {
        if (thumbnailMatrix == null) this.thumbnailMatrix = null;
        // The array is kept by reference, not copied.
        this.thumbnailMatrix = thumbnailMatrix;
    }

    /**
     * Sets the Matrix of the auto-cropped thumbnail; null clears it.
     */
    public void setAutoCropThumbnailMatrix(Matrix value) {
        if (value == null) {
            thumbnailMatrix = null;
        } else {
            // The existing 9-value array is refilled, so any array earlier handed out by
            // getThumbnailMatrix sees the new values.
            if (thumbnailMatrix == null) thumbnailMatrix = new float[9];
            value.getValues(thumbnailMatrix);
        }
    }

    /**
     * Gets the cropped photo thumbnail.
     */
    public Photo getCroppedPhotoThumbnail() { return croppedPhotoThumbnail; }

    /**
     * Sets the cropped photo thumbnail.
     */
    public void setCroppedPhotoThumbnail(Photo croppedPhotoThumbnail) { this.croppedPhotoThumbnail = croppedPhotoThumbnail; }

    public int getSelectedTemplateIndex() { return selectedTemplateIndex; }

    public void setSelectedTemplateIndex(int selectedTemplateIndex) { this.selectedTemplateIndex = selectedTemplateIndex; }

    /**
     * Ready only when both the svg is non-empty and the cropped thumbnail is set.
     */
    public boolean isCroppedPhotoReady() { return !TextUtils.isEmpty(svg) && croppedPhotoThumbnail != null; }

    public Boolean isVertical() { return isVertical; }

    public void setVertical(Boolean vertical) { isVertical = vertical; }

    public Boolean isFacesCroppedOut() { return facesCroppedOut; }

    public void setFacesCroppedOut(Boolean facesCroppedOut) { this.facesCroppedOut = facesCroppedOut; }

    public ProductImage getProductImage() {
        return productImage;
    }

    public void setProductImage(ProductImage productImage) {
        this.productImage = productImage;
    }

    public String getDesignerPrintTemplateId() {
        return designerPrintTemplateId;
    }

    public void setDesignerPrintTemplateId(String designerPrintTemplateId) {
        this.designerPrintTemplateId = designerPrintTemplateId;
    }

}
