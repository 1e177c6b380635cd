/*
 * JSON:API resource of type line_items mapped by Moshi, with getProduct and getQuantity
 * implementing LineItemInterface. Scalar fields come straight from the JSON; product and original
 * image are HasOne relationships resolved on demand through the document the item belongs to,
 * while the gift certificate is embedded directly as an attribute. Setters cover the fields a
 * caller picks when building an item: product, quantity, image, SVG, orientation, template and
 * gift certificate.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.galvaren.printicularsdk.model.jsonapi.modelInterface.LineItemInterface;
import com.squareup.moshi.Json;

import moe.banana.jsonapi2.HasOne;
import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

@JsonApi(type = "line_items")
public class LineItem extends Resource implements LineItemInterface {

    @Json(name = "order_id")
    private Integer mOrderId;

    @Json(name = "product_id")
    private Integer mProductId;

    @Json(name = "quantity")
    private Integer mQuantity;

    @Json(name = "price_id")
    private Integer mPriceId;

    /**
     * Money values are kept as strings exactly as received; any arithmetic needs parsing by the
     * caller.
     */
    @Json(name = "unit_price")
    private String mUnitPrice;

    @Json(name = "tax_total")
    private String mTaxTotal;

    @Json(name = "subtotal")
    private String mSubtotal;

    @Json(name = "total")
    private String mTotal;

    @Json(name = "discount")
    private String mDiscount;

    @Json(name = "subtotal_tax")
    private String mSubtotalTax;

    @Json(name = "image_id")
    private Integer mImageId;

    @Json(name = "created_at")
    private String mCreatedAt;

    @Json(name = "updated_at")
    private String mUpdatedAt;

    @Json(name = "svg")
    private String mSvg;

    @Json(name = "vertical")
    private Boolean mVertical;

    @Json(name = "product_template_id")
    private Integer productTemplateId;

    @Json(name = "product")
    private HasOne<Product> mProduct;

    /**
     * Unlike the snake_case keys around it, this relationship is read from the camelCase key
     * originalImage.
     */
    @Json(name = "originalImage")
    private HasOne<Image> mOriginalImage;

    /**
     * Held as an embedded object, not a relationship, so it needs no document lookup.
     */
    @Json(name = "gift_certificate")
    private GiftCertificate giftCertificate;

    public LineItem() {
    }

    /**
     * join products
     **/
    @Override
    public Product getProduct() {
        // Null when the item has no product relationship; otherwise the product is looked up in
        // this item's document context.
        if (mProduct != null) {
            return mProduct.get(getContext());
        } else {
            return null;
        }
    }

    /**
     * join images
     **/
    public Image getImage() {
        // Reads the originalImage relationship, so its result does not follow mImageId, which
        // setImageId changes.
        if (mOriginalImage != null) {
            return mOriginalImage.get(getContext());
        } else {
            return null;
        }
    }

    public void setProductId(Integer productId) {
        mProductId = productId;
    }

    public void setQuantity(Integer quantity) {
        mQuantity = quantity;
    }

    public void setImageId(Integer imageId) {
        mImageId = imageId;
    }

    public Integer getOrderId() {
        return mOrderId;
    }

    public Integer getProductId() {
        return mProductId;
    }

    @Override
    public Integer getQuantity() {
        return mQuantity;
    }

    public String getTotal() {
        return mTotal;
    }

    public String getCreatedAt() {
        return mCreatedAt;
    }

    public String getUpdatedAt() {
        return mUpdatedAt;
    }

    public Integer getImageId() {
        return mImageId;
    }

    public Integer getPriceId() {
        return mPriceId;
    }

    public String getUnitPrice() {
        return mUnitPrice;
    }

    public String getTaxTotal() {
        return mTaxTotal;
    }

    public String getSubtotal() {
        return mSubtotal;
    }

    public String getDiscount() {
        return mDiscount;
    }

    public String getSubtotalTax() {
        return mSubtotalTax;
    }

    public String getSvg() {
        return mSvg;
    }

    public void setSvg(String svg) {
        mSvg = svg;
    }

    /**
     * Returns the boxed value, which is null when the key was absent; unboxing it into a boolean
     * would then throw.
     */
    public Boolean isVertical() {
        return mVertical;
    }

    public void setVertical(Boolean vertical) {
        mVertical = vertical;
    }

    public Integer getProductTemplateId() {
        return productTemplateId;
    }

    public void setProductTemplateId(Integer productTemplateId) {
        this.productTemplateId = productTemplateId;
    }

    public GiftCertificate getGiftCertificate() {
        return giftCertificate;
    }

    public void setGiftCertificate(GiftCertificate giftCertificate) {
        this.giftCertificate = giftCertificate;
    }
}
