/*
 * Maps a JSON:API Order resource: client and device identifiers, status, quantity, money amounts
 * as strings, coupon, tracking URLs, fulfillment type, creation time and a reorder flag. Line
 * items, store, address, print service and thumbnail image are held as HasOne or HasMany
 * references. Each becomes a full object only when its getter runs, by lookup through
 * getContext(). getSingleLineItems and getThumbnail check their reference for null first and
 * return null when the payload omitted that relationship.
 */
package com.galvaren.printicularsdk.model.jsonapi.useraccounts.response;

import com.squareup.moshi.Json;

import java.util.List;

import moe.banana.jsonapi2.HasMany;
import moe.banana.jsonapi2.HasOne;
import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

@JsonApi(type = "Order")
public class V2Order extends Resource {

    @Json(name = "clientName")
    private String clientName;

    @Json(name = "clientVersion")
    private String clientVersion;

    @Json(name = "status")
    private String status;

    @Json(name = "totalQuantity")
    private Integer totalQuantity;

    /**
     * Money amounts, including freight and both discounts, are kept as the strings the server
     * sent; nothing here parses or totals them.
     */
    @Json(name = "total")
    private String total;

    @Json(name = "freight")
    private String freight;

    @Json(name = "freightDiscount")
    private String freightDiscount;

    @Json(name = "subtotalDiscount")
    private String subtotalDiscount;

    @Json(name = "couponCode")
    private String couponCode;

    /**
     * Deserialized from a JSON array. It is the only field in this class with a setter, so callers
     * can replace it after parsing.
     */
    @Json(name = "trackingUrls")
    private String[] trackingUrls;

    @Json(name = "deviceId")
    private String deviceId;

    @Json(name = "fulfillmentType")
    private String fulfillmentType;

    @Json(name = "createdAt")
    private String createdAt;

    /**
     * Boxed, so an absent flag reads as null rather than false; callers using it in a condition
     * must check for null first.
     */
    @Json(name = "isReorderable")
    private Boolean reOrderable;

    /**
     * Filled from the JSON key lineItems and read through getSingleLineItems.
     */
    @Json(name = "lineItems")
    private HasMany<V2LineItem> lineItems;

    @Json(name = "store")
    private HasOne<V2Store> store;

    @Json(name = "address")
    private HasOne<V2Address> address;

    @Json(name = "printService")
    private HasOne<V2PrintService> printService;

    @Json(name = "thumbnailImage")
    private HasOne<V2Image> thumbnail;


    public String getClientName() {
        return clientName;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public String getStatus() {
        return status;
    }

    public Integer getTotalQuantity() {
        return totalQuantity;
    }

    public String getTotal() {
        return total;
    }

    public String getFreight() {
        return freight;
    }

    public String getFreightDiscount() {
        return freightDiscount;
    }

    public String getSubtotalDiscount() {
        return subtotalDiscount;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String[] getTrackingUrls() {
        return trackingUrls;
    }

    public void setTrackingUrls(String[] trackingUrls) {
        this.trackingUrls = trackingUrls;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getFulfillmentType() {
        return fulfillmentType;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public Boolean isReOrderable() {
        return reOrderable;
    }

    /**
     * Resolves each line item reference through getContext(). It returns null, not an empty list,
     * when the relationship was absent.
     */
    public List<V2LineItem> getSingleLineItems() {
        if(lineItems != null) {
            return lineItems.get(getContext());
        } else {
            return null;
        }
    }

    public V2Store getStore() {
        return store.get(getContext());
    }

    public V2Address getAddress() {
        return address.get(getContext());
    }

    public V2PrintService getPrintService() {
        return printService.get(getContext());
    }

    /**
     * Reads the relationship filled from the JSON key thumbnailImage and returns null when the
     * order has none.
     */
    public V2Image getThumbnail() {
        if(thumbnail != null) {
            return thumbnail.get(getContext());
        }
        return  null;
    }
}
