/*
 * Maps a JSON:API Product resource with snake_case keys into fields for codes, descriptions,
 * physical and pixel sizes, image limits and timestamps. Its HasMany relationships to prices,
 * images and tags are resolved against the parsed document. The width and height getters may swap
 * the two values: on each call checkWidthHeightMatch compares the physical and pixel sizes to
 * decide. Render size, wrap and frame come from a separate ProductMetaData object that is replaced
 * through its setter.
 */
package com.galvaren.printicularsdk.model.jsonapi.useraccounts.response;

import com.galvaren.printicularsdk.model.jsonapi.Price;
import com.galvaren.printicularsdk.model.jsonapi.ProductImage;
import com.galvaren.printicularsdk.model.jsonapi.ProductMetaData;
import com.galvaren.printicularsdk.model.jsonapi.ProductTag;
import com.squareup.moshi.Json;

import java.util.List;

import moe.banana.jsonapi2.HasMany;
import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.JsonBuffer;
import moe.banana.jsonapi2.Resource;

@JsonApi(type = "Product")
public class V2Product extends Resource {

    /**
     * Fields without a private modifier are package-visible, so classes in this package can read
     * or write them directly.
     */
    @Json(name = "print_service_id")
    Integer mPrintServiceId;

    @Json(name = "parent_product_id")
    Integer mParentProductId;

    @Json(name = "category_id")
    Integer mCategoryId;

    @Json(name = "category_name")
    String mCategoryName;

    @Json(name = "product_code")
    String mProductCode;

    @Json(name = "secondary_product_code")
    String mSecondaryProductCode;

    @Json(name = "name")
    String mName;

    @Json(name = "short_description")
    String mShortDescription;

    @Json(name = "long_description")
    String mLongDescription;

    @Json(name = "width")
    Double mWidth;

    @Json(name = "height")
    Double mHeight;

    @Json(name = "pixel_width")
    Integer mPixelWidth;

    @Json(name = "pixel_height")
    Integer mPixelHeight;

    @Json(name = "minimum_resolution")
    Integer mMinimumResolution;

    @Json(name = "metric")
    Boolean mMetric;

    @Json(name = "max_images")
    Integer mMaxImages;

    @Json(name = "min_images")
    Integer mMinImages;

    @Json(name = "created_at")
    String mCreatedAt;

    @Json(name = "updated_at")
    String mUpdatedAt;

    @Json(name = "deleted_at")
    String mDeletedAt;

    @Json(name = "checksum")
    String mCheckSum;

    @Json(name = "position")
    Integer mPosition;

    /**
     * Kept as an unparsed JsonBuffer; this class never converts it into mProductMetaData, and the
     * two are set independently.
     */
    @Json(name = "meta_data")
    private JsonBuffer mMetaData;

    @Json(name = "prices")
    private HasMany<Price> mPrices;

    @Json(name = "product_images")
    private HasMany<ProductImage> mProductImages;

    @Json(name = "product_tags")
    private HasMany<ProductTag> mProductTags;

    @Json(name = "size")
    String mSize;

    /**
     * Starts as a new instance so the render, wrap and frame getters have an object to call before
     * setProductMetaData replaces it.
     */
    private ProductMetaData mProductMetaData = new ProductMetaData();

    /**
     * Result of the last checkWidthHeightMatch call. True returns width and height as stored,
     * false swaps them. It is rewritten on each getWidth or getHeight call before being read.
     */
    private boolean mDoWidthHeightMatchPixelWidthHeight = true;


    public List<Price> getPrices() {
        return  (mPrices == null ) ? null : mPrices.get(getDocument());
    }

    public List<ProductImage> getProductImages() {
        return  (mProductImages == null ) ? null : mProductImages.get(getDocument());
    }

    public List<ProductTag> getProductTags() {
        return  (mProductTags == null) ? null : mProductTags.get(getDocument());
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


    /**
     * Returns null unless both mWidth and mHeight are set; otherwise it returns mWidth when the
     * check passes and mHeight when it fails. Example: width 8, height 10 and pixels 800 by 1000
     * fail because 8 < 10, so getWidth gives 10 and getHeight gives 8.
     */
    public Double getWidth() {
        if (mWidth == null || mHeight == null)
            return null;

        checkWidthHeightMatch();


        if (mDoWidthHeightMatchPixelWidthHeight) {
            return mWidth;
        }
        else {
            return mHeight;
        }
    }

    /**
     * Mirrors getWidth with the same check, returning mWidth when it fails, so the two getters
     * give the pair either as stored or swapped.
     */
    public Double getHeight() {
        if (mHeight == null || mWidth == null)
            return null;

        checkWidthHeightMatch();


        if (mDoWidthHeightMatchPixelWidthHeight) {
            return mHeight;
        }
        else {
            return mWidth;
        }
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

    public Boolean getMetric() {
        if (mMetric != null) {
            return mMetric;
        }
        return null;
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
     * Stores the value boxed, and the next getWidth or getHeight call reruns the check. A width
     * set below the height therefore makes both getters swap.
     */
    public void setWidth(double width) {
        this.mWidth = width;
    }

    public void setHeight(double height) {
        this.mHeight = height;
    }

    public String getCategoryName() {
        return mCategoryName;
    }

    /**
     * Delegates to the render entry of mProductMetaData, as getRenderHeight does, so
     * mProductMetaData must be non-null.
     */
    public Integer getRenderWidth() {
        return mProductMetaData.getProductRender().getWidth();
    }

    public Integer getRenderHeight() {
        return mProductMetaData.getProductRender().getHeight();
    }

    /**
     * Treats a missing wrap as 0, so the WithWraps sizes fall back to the bare pixel size.
     */
    public Integer getWrap() {
        Integer wrap = mProductMetaData.getWrap();
        return (wrap == null) ? 0 : wrap;
    }


    public JsonBuffer getMetaData() {
        return mMetaData;
    }

    public void setMetaData(JsonBuffer m) {
        mMetaData = m;
    }

    /**
     * Sets the flag to false only when all four sizes are present and either the physical width is
     * below the height or the pixel width is below the pixel height. Any missing value resets it
     * to true. Example: 10 by 8 with pixels 800 by 1000 gives false, because 800 < 1000.
     */
    private void checkWidthHeightMatch() {
        if (mPixelWidth != null &&
                mPixelHeight != null &&
                mWidth != null &&
                mHeight != null) {
            mDoWidthHeightMatchPixelWidthHeight = !((mWidth.doubleValue() < mHeight.doubleValue()) || (mPixelWidth.intValue() < mPixelHeight.intValue()));
        }
        else {
            mDoWidthHeightMatchPixelWidthHeight = true;
        }
    }


    /**
     * Adds the wrap on both sides, e.g. pixel width 1000 with wrap 50 gives 1100. mPixelWidth is
     * unboxed for the addition, so it must be set.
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

    public void setProductMetaData(ProductMetaData productMetaData) {
        this.mProductMetaData = productMetaData;
    }

    public boolean isWithFrame() {
        return this.mProductMetaData.isWithFrame();
    }


    public String getSize() {
        return mSize;
    }

    public void setSize(String size) {
        this.mSize = size;
    }


    /**
     * Divides the smaller physical side by the larger, e.g. 8 by 10 gives 0.8, so orientation does
     * not matter. It reads the raw fields, not the possibly swapped getters, and unboxes both, so
     * both must be set.
     */
    public double getProductRatio() {
        return Math.min(mWidth, mHeight) / Math.max(mWidth, mHeight);
    }

}
