/*
 * Moshi-mapped meta values: coupon code, dry-run flag, auto-confirm flag, device token, distance
 * and estimated pickup time, each with plain accessors.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.squareup.moshi.Json;

import java.io.Serializable;

public class Meta implements Serializable {

    @Json(name = "coupon_code")
    private String mCouponCode;

    @Json(name = "dryrun")
    private Boolean mDryRun;

    /**
     * 是否自動確定訂單
     **/
    @Json(name = "auto_confirm")
    private int mAutoConfirm;

    @Json(name = "device_token")
    private String mDeviceToken;

    @Json(name = "distance")
    private Double mDistance;

    @Json(name = "estimated_pickup_time")
    private String mPickupTime;

    public String getDeviceToken() {
        return mDeviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        mDeviceToken = deviceToken;
    }

    public Double getDistance() {
        return mDistance;
    }

    public void setDistance(Double distance) {
        mDistance = distance;
    }

    public String getPickupTime() {
        return mPickupTime;
    }

    /**
     * Boxed, so it is null until set or parsed.
     */
    public Boolean isDryRun() {
        return mDryRun;
    }

    public void setDryRun(Boolean dryRun) {
        mDryRun = dryRun;
    }

    public String getCouponCode() {
        return mCouponCode;
    }

    public void setCouponCode(String couponCode) {
        mCouponCode = couponCode;
    }


    /**
     * Stores true as 1 and false as 0 in the int field; left unset it stays 0, and nothing here
     * reads it back.
     */
    public void setAutoConfirm(boolean isAutoConfirm) {
        mAutoConfirm = isAutoConfirm ? 1 : 0;
    }

}
