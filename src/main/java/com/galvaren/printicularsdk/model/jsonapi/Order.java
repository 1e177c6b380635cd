/*
 * Models an order resource of JSON:API type "orders" for the jsonapi2 Moshi adapter. Plain
 * attributes map straight onto fields through their @Json keys. The print service, line items,
 * store, address, shipping methods and gift certificate are held as HasOne/HasMany links. The
 * relationship getters resolve those links through getContext(), the document the order belongs
 * to, so they only return objects once the order sits in a parsed document. Many fields, such as
 * totals, ids and timestamps, have getters only, so only the adapter fills them when reading JSON.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.squareup.moshi.Json;

import java.util.List;

import moe.banana.jsonapi2.HasMany;
import moe.banana.jsonapi2.HasOne;
import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

@JsonApi(type = "orders")
public class Order extends Resource {

    /**
     * This link has only a setter in this class, like the store and single shipping method links:
     * callers can attach it but cannot read it back through Order.
     */
    @Json(name = "print_service")
    private HasOne<PrintService> mPrintService;

    public void setPrintService(HasOne<PrintService> printService) {
        mPrintService = printService;
    }

    @Json(name = "line_items")
    private HasMany<LineItem> mLineItems;

    public void setLineItems(HasMany<LineItem> lineItems) {
        mLineItems = lineItems;
    }

    /**
     * Returns null, not an empty list, when the link was never set or the key was absent;
     * otherwise the link is resolved against the document from getContext().
     */
    public List<LineItem> getLineItems() {
        return mLineItems != null ?  mLineItems.get(getContext()) : null;
    }

    @Json(name = "store")
    private HasOne<Store> mStore;

    public void setStore(HasOne<Store> store) {
        mStore = store;
    }

    @Json(name = "address")
    private HasOne<Address> mAddress;

    public void setAddress(HasOne<Address> address) {
        mAddress = address;
    }

    /**
     * Like the other relationship getters this is null-guarded, so it returns null when the
     * "address" relationship is absent.
     */
    public Address getAddress() {
        return mAddress != null ? mAddress.get(getContext()) : null;
    }

    /**
     * The Integer id fields stay null when their key is missing; the boxed type keeps absence
     * distinct from 0, and unboxing a null into int throws NullPointerException.
     */
    @Json(name = "user_id")
    private Integer mUserId;

    public Integer getUserId() {
        return mUserId;
    }

    @Json(name = "print_service_id")
    private Integer mPrintServiceId;

    public Integer getPrintServiceId() {
        return mPrintServiceId;
    }

    @Json(name = "address_id")
    private Integer mAddressId;

    public Integer getAddressId() {
        return mAddressId;
    }

    @Json(name = "expected_print_time")
    private String mExpectedPrintTime;

    public String getExpectedPrintTime() {
        return mExpectedPrintTime;
    }

    @Json(name = "coupon_id")
    private Integer mCouponId;

    @Json(name = "coupon_code")
    private String mCouponCode;

    public Integer getCouponId() {
        return mCouponId;
    }

    public String getCouponCode() {
        return mCouponCode;
    }

    @Json(name = "vendor_id")
    private Integer mVendorId;

    public Integer getVendorId() {
        return mVendorId;
    }

    @Json(name = "store_id")
    private Integer mStoreId;

    public Integer getStoreId() {
        return mStoreId;
    }

    @Json(name = "supplier_order_id")
    private Integer mSupplierOrderId;

    public Integer getSupplierOrderId() {
        return mSupplierOrderId;
    }

    @Json(name = "client_name")
    private String mClientName;

    public void setClientName(String clientName) {
        mClientName = clientName;
    }

    public String getClientName() {
        return mClientName;
    }

    @Json(name = "client_version")
    private String mClientVersion;

    public void setClientVersion(String clientVersion) {
        mClientVersion = clientVersion;
    }

    public String getClientVersion() {
        return mClientVersion;
    }

    /**
     * Money amounts are boxed Double values exactly as sent, with no rounding or currency handling
     * here, so check for null before doing arithmetic on them.
     */
    @Json(name = "subtotal")
    private Double mSubtotal;

    public Double getSubtotal() {
        return mSubtotal;
    }

    @Json(name = "tax_total")
    private Double mTaxTotal;

    public Double getTaxTotal() {
        return mTaxTotal;
    }

    @Json(name = "discount")
    private Double mDiscount;

    public Double getDiscount() {
        return mDiscount;
    }

    @Json(name = "total")
    private Double mTotal;

    public Double getTotal() {
        return mTotal;
    }

    @Json(name = "currency")
    private String mCurrency;

    public void setCurrency(String currency) {
        mCurrency = currency;
    }

    public String getCurrency() {
        return mCurrency;
    }

    /**
     * Timestamps are kept as raw strings; nothing in this class parses or validates their format.
     */
    @Json(name = "created_at")
    private String mCreatedAt;

    public String getCreatedAt() {
        return mCreatedAt;
    }

    @Json(name = "updated_at")
    private String mUpdatedAt;

    public String getUpdatedAt() {
        return mUpdatedAt;
    }

    @Json(name = "device_token")
    private String mDeviceToken;

    public String getDeviceToken() {
        return mDeviceToken;
    }

    @Json(name = "freight_total")
    private Double mFreightTotal;

    public Double getFreightTotal() {
        return mFreightTotal;
    }

    @Json(name = "status")
    private String mStatus;

    public String getStatus() {
        return mStatus;
    }

    @Json(name = "creator_client_id")
    private Integer mCreatorClientId;

    public Integer getCreatorClientId() {
        return mCreatorClientId;
    }

    @Json(name = "updater_client_id")
    private Integer mUpdaterClientId;

    public Integer getUpdaterClientId() {
        return mUpdaterClientId;
    }

    @Json(name = "freight_tracking_number")
    private String mFreightTrackingNumber;

    public String getFreightTrackingNumber() {
        return mFreightTrackingNumber;
    }

    @Json(name = "freight_provider")
    private String mFreightProvider;

    public String getFreightProvider() {
        return mFreightProvider;
    }

    @Json(name = "transaction_id")
    private String mTransactionId;

    public void setTransactionId(String transactionId) {
        mTransactionId = transactionId;
    }

    public String getTransactionId() {
        return mTransactionId;
    }

    @Json(name = "vendor_order_id")
    private Integer mVendorOrderId;

    public Integer getVendorOrderId() {
        return mVendorOrderId;
    }


    @Json(name = "vendor_discount")
    private Double mVendorDiscount;

    public Double getVendorDiscount() {
        return mVendorDiscount;
    }

    @Json(name = "freight_tax")
    private Double mFreightTax;

    public Double getFreightTax() {
        return mFreightTax;
    }

    @Json(name = "subtotal_tax")
    private Double mSubtotalTax;

    public Double getSubtotalTax() {
        return mSubtotalTax;
    }

    @Json(name = "stripe_token")
    private String mStripeToken;

    public String getStripeToken() {
        return mStripeToken;
    }

    @Json(name = "kin_jwt")
    private String mKinJwt;

    public String getKinJwt() {
        return mKinJwt;
    }

    public void setKinJwt(String v) {
        mKinJwt = v;
    }

    /**
     * Bound to the plain key "token", not a key that follows the field name, so changing this
     * annotation changes which JSON member fills the field.
     */
    @Json(name = "token")
    private String mKinConfirmJwt;

    public String getKinConfirmJwt() {
        return mKinConfirmJwt;
    }

    public void setKinConfirmJwt(String v) {
        mKinConfirmJwt = v;
    }

    public void setStripeToken(String stripeToken) {
        mStripeToken = stripeToken;
    }

    @Json(name = "stripe_customer_id")
    private String mStripeCustomerId;

    public String getStripeCustomerId() {
        return mStripeCustomerId;
    }

    public void setStripeCustomerId(String stripeCustomerId) {
        mStripeCustomerId = stripeCustomerId;
    }

    /**
     * The getter below returns the boxed Boolean, so an absent value comes back as null rather
     * than false.
     */
    @Json(name = "stripe_create_customer")
    private Boolean mStripeCreateCustomer;

    public Boolean isStripeCreateCustomer() {
        return mStripeCreateCustomer;
    }

    public void setStripeCreateCustomer(Boolean stripeCreateCustomer) {
        mStripeCreateCustomer = stripeCreateCustomer;
    }

    @Json(name = "did_charge")
    private Boolean mDidCharge;

    /**
     * Null when "did_charge" was not in the response; using it directly in a condition would unbox
     * null and throw.
     */
    public Boolean didCharge() {
        return mDidCharge;
    }

    @Json(name = "language")
    private String mLanguage;

    public String getLanguage() {
        return mLanguage;
    }

    public void setLanguage(String language) {
        this.mLanguage = language;
    }

    @Json(name = "enable_sms")
    private Boolean mEnableSms;

    public Boolean getEnableSms() {
        return mEnableSms;
    }

    public void setEnableSms(Boolean enableSms) {
        this.mEnableSms = enableSms;
    }

    /**
     * This key is camelCase "totalQuantity", unlike the snake_case keys around it, and it must
     * match the JSON exactly for the value to bind.
     */
    @Json(name = "totalQuantity")
    private Integer mTotalQuantity;

    public Integer getTotalQuantity() {
        return mTotalQuantity;
    }

    public void setTotalQuantity(Integer totalQuantity) {
        this.mTotalQuantity = totalQuantity;
    }

    /**
     * Embedded as a nested object under "payment" rather than held as a relationship, so it is
     * read directly with no getContext() lookup.
     */
    @Json(name = "payment")
    private Payment payment;

    public Payment getPayment() {
        return payment;
    }

    public void setPayment(Payment payment) {
        this.payment = payment;
    }

    /**
     * "shipping_methods" is a to-many link read through the getter below, while the separate
     * "shipping_method" key holds a to-one link that can only be set.
     */
    @Json(name = "shipping_methods")
    private HasMany<PrintServiceShippingMethod> shippingMethods;

    public List<PrintServiceShippingMethod> getShippingMethods() {
        return shippingMethods != null ?  shippingMethods.get(getContext()) : null;
    }

    @Json(name = "shipping_method")
    private HasOne<PrintServiceShippingMethod> shippingMethod;

    public void setShippingMethod(HasOne<PrintServiceShippingMethod> printServiceShippingMethod){
        shippingMethod = printServiceShippingMethod;
    }

    @Json(name = "gift_certificate")
    private HasOne<GiftCertificate> giftCertificate;

    /**
     * Null-guarded like the other link getters, so an order without a gift certificate yields
     * null.
     */
    public GiftCertificate getGiftCertificate() {
        return giftCertificate != null ?  giftCertificate.get(getContext()) : null;
    }

    public void setGiftCertificate(HasOne<GiftCertificate> giftCertificate) {
        this.giftCertificate = giftCertificate;
    }
}
