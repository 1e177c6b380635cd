/*
 * Holds the payload of an app notification carried by a content resource. It has a banner image,
 * body title and text, a coupon code, a button label and colours, and a redirect flag. It also has
 * optional delivery, pickup and discount warnings and a minimum-version check. Moshi fills each
 * field from its JSON key, and every field has a getter and a setter with no validation. Each
 * warning pairs a MessageView with a Condition.
 */
package com.galvaren.printicularsdk.model.jsonapi.content;

import com.squareup.moshi.Json;

import java.io.Serializable;

import moe.banana.jsonapi2.JsonApi;

@JsonApi(type = "standardAppNotification")
public class StandardAppNotification implements Serializable
{
    @Json(name = "bannerImage") Image bannerImage;
    @Json(name = "bodyTitle") String bodyTitle;
    @Json(name = "bodyText") String bodyText;
    @Json(name = "couponCode") String couponCode;
    @Json(name = "buttonText") String buttonText;
    /**
     * Defaults to false, and stays false when the JSON omits the key.
     */
    @Json(name = "redirectToFirstScreen") boolean redirectToFirstScreen = false;
    /**
     * Both colour values stay raw strings, with no parsing or format check here.
     */
    @Json(name = "buttonTextColor") String buttonTextColor;
    @Json(name = "buttonColor") String buttonColor;
    @Json(name = "deliveryWarning") DeliveryWarning deliveryWarning;
    /**
     * Parsed with the DeliveryWarning shape, messageView plus condition, so getPickupWarning
     * returns a DeliveryWarning rather than a PickupWarning.
     */
    @Json(name = "pickupWarning") DeliveryWarning pickupWarning;
    /**
     * Uses ConditionMessageView, which has the same two keys as DeliveryWarning and adds setters.
     */
    @Json(name = "discountWarning") ConditionMessageView discountWarning;
    /**
     * Bound to the JSON key minVersion rather than versionCheck, so both reading and writing use
     * minVersion.
     */
    @Json(name = "minVersion") VersionCheck versionCheck;

    public Image getBannerImage() {
        return bannerImage;
    }

    public void setBannerImage(Image bannerImage) {
        this.bannerImage = bannerImage;
    }

    public String getBodyTitle() {
        return bodyTitle;
    }

    public void setBodyTitle(String bodyTitle) {
        this.bodyTitle = bodyTitle;
    }

    public String getBodyText() {
        return bodyText;
    }

    public void setBodyText(String bodyText) {
        this.bodyText = bodyText;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public boolean isRedirectToFirstScreen() {
        return redirectToFirstScreen;
    }

    public void setRedirectToFirstScreen(boolean redirectToFirstScreen) {
        this.redirectToFirstScreen = redirectToFirstScreen;
    }

    public String getButtonTextColor() {
        return buttonTextColor;
    }

    public void setButtonTextColor(String buttonTextColor) {
        this.buttonTextColor = buttonTextColor;
    }

    public String getButtonColor() {
        return buttonColor;
    }

    public void setButtonColor(String buttonColor) {
        this.buttonColor = buttonColor;
    }

    public DeliveryWarning getDeliveryWarning()
    {
        return deliveryWarning;
    }

    public void setDeliveryWarning(DeliveryWarning deliveryWarning)
    {
        this.deliveryWarning = deliveryWarning;
    }

    public ConditionMessageView getDiscountWarning()
    {
        return discountWarning;
    }

    public void setDiscountWarning(ConditionMessageView discountWarning)
    {
        this.discountWarning = discountWarning;
    }

    public DeliveryWarning getPickupWarning()
    {
        return pickupWarning;
    }

    public void setPickupWarning(DeliveryWarning pickupWarning)
    {
        this.pickupWarning = pickupWarning;
    }

    public String getCouponCode()
    {
        return couponCode;
    }

    public void setCouponCode(String couponCode)
    {
        this.couponCode = couponCode;
    }

    public VersionCheck getVersionCheck()
    {
        return versionCheck;
    }

    public void setVersionCheck(VersionCheck versionCheck)
    {
        this.versionCheck = versionCheck;
    }
}
