/*
 * Holds one JSON:API "products" resource. The annotated fields are filled from the resource
 * attributes by their JSON names, and the HasOne/HasMany relationship fields are resolved against
 * this resource's document only when a getter is called. Most getters return the raw field. The
 * width and height getters go through checkWidthHeightMatch, so the physical size follows the
 * pixel orientation. The wrap, render and frame getters read a separate ProductMetaData object,
 * which is held beside the raw meta_data buffer, and the "with wraps" pixel sizes add the wrap on
 * both edges.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.squareup.moshi.Json;

import java.util.List;

import moe.banana.jsonapi2.HasMany;
import moe.banana.jsonapi2.HasOne;
import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.JsonBuffer;
import moe.banana.jsonapi2.Resource;

@JsonApi(type = "products")
public class Product extends Resource {

    @Json(name = "category_id")
    Integer mCategoryId;

    @Json(name = "checksum")
    String mCheckSum;

    @Json(name = "category_name")
    String mCategoryName;

    @Json(name = "created_at")
    String mCreatedAt;

    @Json(name = "deleted_at")
    String mDeletedAt;

    @Json(name = "finish")
    String mFinish;

    @Json(name = "max_images")
    Integer mMaxImages;

    @Json(name = "min_images")
    Integer mMinImages;

    /**
     * Physical size as decoded. Read it through getWidth/getHeight, which may swap the two sides;
     * getProductRatio uses these fields directly.
     */
    @Json(name = "height")
    Double mHeight;

    @Json(name = "minimum_resolution")
    Integer mMinimumResolution;

    @Json(name = "metric")
    Integer mMetric;

    @Json(name = "name")
    String mName;

    @Json(name = "long_description")
    String mLongDescription;

    @Json(name = "parent_product_id")
    Integer mParentProductId;

    @Json(name = "pixel_height")
    Integer mPixelHeight;

    @Json(name = "position")
    Integer mPosition;

    @Json(name = "pixel_width")
    Integer mPixelWidth;

    @Json(name = "print_service_id")
    Integer mPrintServiceId;

    @Json(name = "product_code")
    String mProductCode;

    @Json(name = "secondary_product_code")
    String mSecondaryProductCode;

    @Json(name = "short_description")
    String mShortDescription;

    @Json(name = "size")
    String mSize;

    @Json(name = "updated_at")
    String mUpdatedAt;

    @Json(name = "width")
    Double mWidth;

    @Json(name = "warning_resolution_percentage")
    Double warningResolutionPercentage;

    /**
     * Raw meta_data attribute, kept as an unparsed JsonBuffer. The typed view that the render,
     * wrap and frame getters use is mProductMetaData, and nothing in this class fills it from this
     * buffer.
     */
    @Json(name = "meta_data")
    private JsonBuffer mMetaData;


    /**
     * Starts as an empty ProductMetaData, so getWrap gives 0 and isWithFrame gives false until
     * setProductMetaData replaces it.
     */
    private ProductMetaData mProductMetaData = new ProductMetaData();

    /**
     * Result of the last checkWidthHeightMatch. It is recomputed on every getWidth/getHeight call,
     * so setWidth, setHeight or new pixel sizes take effect on the next read.
     */
    private boolean mDoWidthHeightMatchPixelWidthHeight = true;

    @Json(name = "category")
    private HasOne<ProductCategory> category;

    @Json(name = "prices")
    private HasMany<Price> mPrices;

    @Json(name = "product_images")
    private HasMany<ProductImage> mProductImages;

    @Json(name = "product_tags")
    private HasMany<ProductTag> mProductTags;

    /**
     * Resolves the category linkage against the document from getDocument(). It returns null when
     * the resource has no category relationship.
     */
    public ProductCategory getCategory() {
        return category == null ? null : category.get(getDocument());
    }

    /**
     * List relationships return null, not an empty list, when the relationship is absent.
     */
    public List<Price> getPrices() {
        return mPrices != null ? mPrices.get(getDocument()) : null;
    }

    public List<ProductImage> getProductImages() {
        return mProductImages != null ? mProductImages.get(getDocument()) : null;
    }

    public List<ProductTag> getProductTags() {
        return mProductTags != null ? mProductTags.get(getDocument()) : null;
    }

    public Integer getPrintServiceId() {
        return mPrintServiceId;
    }

    public Integer getParentProductId() {
        return mParentProductId;
    }

    public Integer getCategoryId() {
        return mCategoryId;
    }

    public String getProductCode() {
        return mProductCode;
    }

    public String getSecondaryProductCode() {
        return mSecondaryProductCode;
    }

    public String getName() {
        return mName;
    }

    public String getShortDescription() {
        return mShortDescription;
    }

    public String getLongDescription() {
        return mLongDescription;
    }

    public String getFinish() {
        return mFinish;
    }

    public void setFinish(String mFinish) {
        this.mFinish = mFinish;
    }

    /**
     * Returns the larger physical side whenever the orientations disagree, e.g. width 4, height 6
     * with pixels 1800x1200 gives 6 here and 4 from getHeight().
     */
    public Double getWidth() {
        // Both sides are needed because the swap decision compares them. One missing side gives
        // null rather than a side that might be in the wrong orientation.
        if (mWidth == null || mHeight == null) {
            return null;
        }
        // Must run before the ternary so the flag reflects the current sides and pixel sizes.
        checkWidthHeightMatch();
        return (mDoWidthHeightMatchPixelWidthHeight ? mWidth : mHeight);
    }

    /**
     * Mirror of getWidth. Both getters read the same flag, so together they return either both
     * sides as stored or both sides swapped.
     */
    public Double getHeight() {
        if (mHeight == null || mWidth == null) {
            return null;
        }
        checkWidthHeightMatch();
        return (mDoWidthHeightMatchPixelWidthHeight ? mHeight : mWidth);
    }

    public Integer getPixelWidth() {
        return mPixelWidth;
    }

    public Integer getPixelHeight() {
        return mPixelHeight;
    }

    public Integer getMinimumResolution() {
        return mMinimumResolution;
    }

    public Double getWarningResolutionPercentage() {
        return warningResolutionPercentage;
    }

    /**
     * Any positive metric value counts as metric. Null, zero and negative values give false, so
     * the result is never null.
     */
    public Boolean getMetric() {
        return mMetric != null && mMetric > 0;
    }

    public Integer getMaxImages() {
        return mMaxImages;
    }

    public Integer getMinImages() {
        return mMinImages;
    }

    public String getCreatedAt() {
        return mCreatedAt;
    }

    public String getUpdatedAt() {
        return mUpdatedAt;
    }

    public String getDeletedAt() {
        return mDeletedAt;
    }

    public String getCheckSum() {
        return mCheckSum;
    }

    public Integer getPosition() {
        return mPosition;
    }

    /**
     * A new side can change the orientation comparison, so getWidth/getHeight may start or stop
     * swapping after this call.
     */
    public void setWidth(double width) {
        mWidth = width;
    }

    public void setHeight(double height) {
        mHeight = height;
    }

    public String getCategoryName() {
        return mCategoryName;
    }

    /**
     * These values come from the metadata's render object, not from the product's pixel size.
     */
    public Integer getRenderWidth() {
        return mProductMetaData.getProductRender().getWidth();
    }

    public Integer getRenderHeight() {
        return mProductMetaData.getProductRender().getHeight();
    }

    public Integer getWrap() {
        Integer wrap = mProductMetaData.getWrap();
        // A missing wrap is reported as 0, so callers that add the wrap to pixel sizes get the
        // bare size.
        return wrap == null ? 0 : wrap;
    }

    public JsonBuffer getMetaData() {
        return mMetaData;
    }

    public void setMetaData(JsonBuffer mMetaData) {
        this.mMetaData = mMetaData;
    }

    /**
     * Width/height are kept as given only when the physical size and the pixel size are both
     * landscape or square, or both portrait; otherwise getWidth()/getHeight() swap them.
     * Missing values count as a match.
     */
    private void checkWidthHeightMatch() {
        if (mPixelWidth == null || mPixelHeight == null || mWidth == null || mHeight == null) {
            mDoWidthHeightMatchPixelWidthHeight = true;
        } else {
            // For example, 6x4 with 1800x1200 pixels gives true == true, so no swap. A square 5x5
            // with 1000x1500 pixels gives true vs false, so the sides are swapped.
            mDoWidthHeightMatchPixelWidthHeight = (mWidth >= mHeight) ==
                    (mPixelWidth >= mPixelHeight);
        }
    }

    /**
     * Adds the wrap to both edges. For example, pixel width 1200 with wrap 50 gives 1200 + 100 =
     * 1300.
     */
    public Integer getPixelWidthWithWraps() {
        return mPixelWidth + getWrap() * 2;
    }

    public Integer getPixelHeightWithWraps() {
        return mPixelHeight + getWrap() * 2;
    }

    public ProductMetaData getProductMetaData() {
        return mProductMetaData;
    }

    public void setProductMetaData(ProductMetaData mProductMetaData) {
        this.mProductMetaData = mProductMetaData;
    }

    /**
     * True when either frame flag in the metadata is set.
     */
    public boolean isWithFrame() {
        return mProductMetaData.isWithFrame();
    }

    public String getSize() {
        return mSize;
    }

    public void setSize(String size) {
        this.mSize = size;
    }

    /**
     * Returns the product's ratio of its shorter side to its longer side.
     *
     * @return Aspect ratio of the product as a value between 0 and 1.
     */
    public double getProductRatio() {
        // Uses the raw fields, so the orientation swap has no effect. For example, width 4 and
        // height 6 give 4 / 6 ≈ 0.667 in either order.
        return Math.min(mWidth, mHeight) / Math.max(mWidth, mHeight);
    }

}
