/*
 * Holds the state of one order while it is being built: its order items and their line items, the
 * chosen print service, store, address, shipping method and coupon, plus the lists these are
 * chosen from. resetAndKeepPhotos clears the choices and the shared screen-state singletons, drops
 * product order items and unassigns products from the rest. getOrderInstance flattens every line
 * item into the SDK Order sent to the service. That call reads the product of every line item and
 * the print service, so products must be assigned and a print service chosen first.
 */
package com.zenvatia.printicularandroid.model;

import android.content.Context;
import android.net.Uri;

import com.galvaren.printicularsdk.model.jsonapi.Address;
import com.galvaren.printicularsdk.model.jsonapi.ClientPrintService;
import com.galvaren.printicularsdk.model.jsonapi.Order;
import com.galvaren.printicularsdk.model.jsonapi.PrintService;
import com.galvaren.printicularsdk.model.jsonapi.PrintServiceShippingMethod;
import com.galvaren.printicularsdk.model.jsonapi.Store;
import com.galvaren.printicularsdk.model.jsonapi.content.Content;
import com.galvaren.printicularsdk.model.jsonapi.paymentconfigs.PaymentConfiguration;
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplate;
import com.galvaren.printicularsdk.model.jsonapi.types.FulfillmentType;
import com.zenvatia.printicularandroid.screen.placeordernew.model.BasicInfoState;
import com.zenvatia.printicularandroid.screen.placeordernew.model.DeliveryInfoState;
import com.zenvatia.printicularandroid.screen.placeordernew.model.OrderInfoState;
import com.zenvatia.printicularandroid.screen.placeordernew.model.PaymentInfoState;
import com.zenvatia.printicularandroid.screen.placeordernew.model.ShippingOptionInfoState;
import com.zenvatia.printicularandroid.screen.placeordernew.model.StoreInfoState;
import com.zenvatia.printicularandroid.util.ClientPrintServiceUtils;
import com.zenvatia.printicularandroid.util.GeneralUtils;
import com.zenvatia.printicularandroid.util.PrintServiceUtils;
import com.zenvatia.printicularandroid.util.ProductUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import moe.banana.jsonapi2.HasMany;
import moe.banana.jsonapi2.HasOne;

/**
 * Object specifying a single order.
 */
public class PrinticularOrder implements Serializable {

    /**
     * Each order item owns its own line item list. getAllLineItems, getTotalQuantity and the
     * special-product checks all walk these lists in order.
     */
    private List<OrderItem> mOrderItems = new ArrayList<>();
    private Address mAddress;
    private Content content;

    private PrintService mPrintService;
    private List<PrintService> mAvailablePrintServices;
    private ClientPrintService clientPrintService;
    private List<ClientPrintService> availableClientPrintServices;
    private PaymentConfiguration paymentConfig;
    private PrintServiceShippingMethod shippingMethod;
    private List<PrintServiceShippingMethod> availableShippingMethods;

    private String mRetailerCurrency;
    private List<ProductTemplate> cardProductTemplates;

    private Store mStore;
    /**
     * Changed only together with mStore through setStore.
     */
    private boolean mCurrentStoreNearest = false;

    /**
     * Category IDs of the available special products.
     */
    private Set<Integer> mAvailableSpecialCategoryIds = new HashSet<>();

    private String mCouponCode;

    private String mClickedEventLink;

    private boolean shouldShowPromoDialog;

    // Below are default values
    private boolean acceptTerms = true;
    /**
     * receiveSms is copied into the Order by getOrderInstance, while acceptTerms, isReOrder and
     * reOrderCountry are only stored and returned here.
     */
    private boolean receiveSms = false;
    private boolean isReOrder = false;
    private String reOrderCountry = null;

    public PrinticularOrder() { }

    /**
     * Resets most attribute fields and removes all product order items.
     *
     */
    public void resetAndKeepPhotos() {
        // Leaves clientPrintService, shippingMethod, the available lists, payment config, content
        // and retailer currency as they are. The print service is cleared directly, not through
        // setPrintService, so the client print service is not updated.
        mPrintService = null;
        mAddress = null;
        mStore = null;
        mCurrentStoreNearest = false;
        mAvailableSpecialCategoryIds = new HashSet<>();
        mCouponCode = null;

        // The place-order screen state singletons are reset together with the order, so they start
        // fresh when the next order is built.
        BasicInfoState.INSTANCE.resetState();
        DeliveryInfoState.INSTANCE.resetState();
        OrderInfoState.INSTANCE.resetState();
        PaymentInfoState.INSTANCE.resetState();
        ShippingOptionInfoState.INSTANCE.resetState();
        StoreInfoState.INSTANCE.resetState();

        // Iterate through current order items
        // product order items are removed, the others are kept with their products unassigned
        Iterator<OrderItem> iterator = mOrderItems.iterator();

        // Removing through the iterator is what lets items be dropped during the loop; calling
        // remove on the ArrayList inside a for-each would throw ConcurrentModificationException.
        while (iterator.hasNext()) {
            OrderItem orderItem = iterator.next();

            if (orderItem.isProductOrderItem()) {
                iterator.remove();
            } else {
                for (LineItem lineItem : orderItem.getLineItems()) {
                    // Kept items lose their products, so products must be assigned again before
                    // getProductIdArray or getOrderInstance runs, since both call
                    // getProduct().getId().
                    lineItem.setProduct(null);
                }
            }
        }
    }

    public Set<Integer> getAvailableSpecialCategoryIds() {
        return mAvailableSpecialCategoryIds;
    }

    public void addAvailableSpecialCategoryId(Integer categoryId) {
        mAvailableSpecialCategoryIds.add(categoryId);
    }

    public List<PrintService> getAvailablePrintServices(Context context) {
        // The raw list may still be null if setAvailablePrintServices was never called; filtering
        // is left to PrintServiceUtils.
        return PrintServiceUtils.filterPrintServices(context, mAvailablePrintServices);
    }

    public List<PrintService> getAvailablePickupPrintServices(Context context) {
        return PrintServiceUtils.filterPickupPrintServices(context, mAvailablePrintServices);
    }

    public void setAvailablePrintServices(List<PrintService> availablePrintServices) {
        mAvailablePrintServices = availablePrintServices;
    }

    public List<ClientPrintService> getAvailableClientPrintServices() {
        return availableClientPrintServices;
    }

    public void setAvailableClientPrintServices(List<ClientPrintService> availableClientPrintServices) {
        this.availableClientPrintServices = availableClientPrintServices;
    }

    public Address getAddress() {
        return mAddress;
    }

    public void setAddress(Address address) {
        mAddress = address;
    }

    public PrintService getPrintService() {
        return mPrintService;
    }

    public void setPrintService(PrintService printService) {
        mPrintService = printService;
        // Also updates the client print service through ClientPrintServiceUtils, so a print
        // service should be chosen through this setter.
        ClientPrintServiceUtils.setClientPrintService(this, printService);
    }

    public Store getStore() {
        return mStore;
    }

    public void setStore(Store store, boolean currentStoreNearest) {
        mStore = store;
        mCurrentStoreNearest = currentStoreNearest;
    }

    public List<LineItem> getAllLineItems() {
        List<LineItem> allLineItems = new ArrayList<>();

        // Returns a new list in order-item order. Removing from it leaves the order untouched, but
        // the LineItem objects are the same ones the order holds.
        for (OrderItem orderItem : getOrderItems()) {
            allLineItems.addAll(orderItem.getLineItems());
        }

        return allLineItems;
    }

    public List<OrderItem> getOrderItems() {
        return mOrderItems;
    }

    public boolean isCurrentStoreNearest() {
        return mCurrentStoreNearest;
    }

    public String getRetailerCurrency() {
        return mRetailerCurrency;
    }

    public void setRetailerCurrency(String retailerCurrency) {
        mRetailerCurrency = retailerCurrency;
    }

    public Integer[] getProductIdArray() {
        List<Integer> prodIds = new ArrayList<>();
        for (LineItem lineItem: getAllLineItems()) {
            // Product ids are parsed from strings, so a non-numeric id throws
            // NumberFormatException. The contains check keeps the first occurrence of each id:
            // products 3, 5, 3 give [3, 5].
            int prodId = Integer.parseInt(lineItem.getProduct().getId());
            if(!prodIds.contains(prodId)) {
                prodIds.add(prodId);
            }
        }

        return prodIds.toArray(new Integer[prodIds.size()]);
    }

    public String getCouponCode() {
        // An empty code is stored back as null, so hasCoupon and getCouponCode treat "" the same
        // as no coupon.
        if (mCouponCode != null && mCouponCode.isEmpty()) mCouponCode = null;
        return mCouponCode;
    }

    public void setCouponCode(String couponCode) {
        mCouponCode = couponCode;
    }

    public boolean hasCoupon() {
        return mCouponCode != null && !mCouponCode.isEmpty();
    }

    public Order getOrderInstance(String retailerCurrency, boolean includeImage, boolean includeShippingMethod) {
        // Builds one SDK line item per local line item. includeImage adds image ids, and
        // includeShippingMethod allows the shipping method to be attached.
        HasMany<com.galvaren.printicularsdk.model.jsonapi.LineItem> lineItems = new HasMany<>();

        // Adds line items to the hasMany field, includes the image if requested
        for (LineItem lineItem : getAllLineItems()) {
            com.galvaren.printicularsdk.model.jsonapi.LineItem lineItemInstance = new com.galvaren.printicularsdk.model.jsonapi.LineItem();
            // Requires every line item to have a product with a numeric id; items unassigned by
            // resetAndKeepPhotos would fail here.
            lineItemInstance.setProductId(Integer.parseInt(lineItem.getProduct().getId()));
            if (includeImage && lineItem.getImage() != null) {
                lineItemInstance.setImageId(Integer.parseInt(lineItem.getImage().getId()));
            }

            lineItemInstance.setQuantity(lineItem.getQuantity());
            lineItemInstance.setSvg(lineItem.getSvg());
            lineItemInstance.setVertical(lineItem.isVertical());

            lineItems.add(lineItemInstance);

            String designerPrintId = lineItem.getDesignerPrintTemplateId();
            // The designer print template id is stored as a string and parsed here, so it must be
            // numeric.
            if (designerPrintId != null) lineItemInstance.setProductTemplateId(Integer.valueOf(designerPrintId));
        }

        Order order = new Order();
        order.setClientName(GeneralUtils.getPrinticularClientName());
        order.setClientVersion("2.0.0");
        order.setCurrency(retailerCurrency);
        order.setLanguage(Locale.getDefault().getLanguage());
        // mPrintService is wrapped even if null. Below, its fulfillment type is read only when a
        // store or an included shipping method is present.
        order.setPrintService(new HasOne<>(mPrintService));
        // Sets store if one is selected
        if (mStore != null && (mPrintService.getFulfillmentType() == FulfillmentType.PICKUP || mPrintService.getFulfillmentType() == FulfillmentType.KIOSK)) {
            order.setStore(new HasOne<>(mStore));
        }
        // Sets shipping method if necessary
        if (includeShippingMethod && shippingMethod != null && mPrintService.getFulfillmentType() == FulfillmentType.DELIVERY) {
            order.setShippingMethod(new HasOne<>(shippingMethod));
        }
        order.setLineItems(lineItems);
        // The address is wrapped even when no address is set.
        order.setAddress(new HasOne<>(mAddress));
        order.setEnableSms(receiveSms);

        return order;
    }

    /**
     * A mixed order makes both this and doesIncludeStandardProducts true; an order with no line
     * items makes both false.
     */
    public boolean doesIncludeSpecialProducts() {
        for (OrderItem orderItem : getOrderItems()) {
            for (LineItem lineItem : orderItem.getLineItems()) {
                if (ProductUtils.INSTANCE.isSpecialCategoryProduct(lineItem.getProduct())) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean doesIncludeStandardProducts() {
        for (OrderItem orderItem : getOrderItems()) {
            for (LineItem lineItem : orderItem.getLineItems()) {
                if (!ProductUtils.INSTANCE.isSpecialCategoryProduct(lineItem.getProduct())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Only line items are removed, so an order item can be left with an empty line item list.
     */
    public void removeSpecialProducts() {
        for (OrderItem orderItem : getOrderItems()) {
            Iterator<LineItem> iterator = orderItem.getLineItems().iterator();

            while (iterator.hasNext()) {
                LineItem lineItem = iterator.next();
                if (ProductUtils.INSTANCE.isSpecialCategoryProduct(lineItem.getProduct())) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Returns the ID of the currently selected print service, or an empty string if none is selected.
     *
     */
    public String getCurrentPrintServiceIdOrEmpty() {
        return mPrintService == null ? "" : mPrintService.getId();
    }

    public Uri getClickedEventLink() {
        // Uri.EMPTY stands for no link. Storing the link as a String keeps the field serializable,
        // since Uri is Parcelable, not Serializable.
        return mClickedEventLink == null ? Uri.EMPTY : Uri.parse(mClickedEventLink);
    }

    public void setClickedEventLink(Uri uri) {
        mClickedEventLink = uri.toString();
    }

    public boolean hasDeliveryOnlyProduct() {
        // Any single delivery-only order item is enough to return true.
        if(mOrderItems != null) {
            for (OrderItem orderItem: mOrderItems) {
                if (orderItem.isDeliveryOnly()) {
                    return true;
                }
            }
        }
        return false;
    }

    public ClientPrintService getClientPrintService() {
        return clientPrintService;
    }

    /**
     * Matches by the id of each client print service's linked print service and returns the first
     * match, or null when none matches or the list is null or empty.
     */
    public ClientPrintService getClientPrintServiceForPrintService(String printServiceId) {
        if (availableClientPrintServices == null || availableClientPrintServices.isEmpty()) {
            return null;
        }

        for (ClientPrintService clientPrintService: availableClientPrintServices) {
            if (clientPrintService.getPrintServiceResourceId().getId().equals(printServiceId)) {
                return clientPrintService;
            }
        }

        return null;
    }

    public void setClientPrintService(ClientPrintService clientPrintService) {
        this.clientPrintService = clientPrintService;
    }

    public boolean isCorrectPrintService(PrintService printService) {
        // Compares ids, not object identity, so two separately loaded copies of the same service
        // match; null on either side gives false.
        return mPrintService != null && printService != null && mPrintService.getId().equals(printService.getId());
    }

    public PaymentConfiguration getPaymentConfig() {
        return paymentConfig;
    }

    public void setPaymentConfig(PaymentConfiguration paymentConfig) {
        this.paymentConfig = paymentConfig;
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public List<ProductTemplate> getCardProductTemplates() {
        return cardProductTemplates;
    }

    public void setCardProductTemplates(List<ProductTemplate> cardProductTemplates) {
        this.cardProductTemplates = cardProductTemplates;
    }

    public boolean shouldShowPromoDialog() {
        return this.shouldShowPromoDialog;
    }

    public void setShouldShowPromoDialog(boolean shouldShowPromoDialog) {
        this.shouldShowPromoDialog = shouldShowPromoDialog;
    }

    /**
     * Adds up the quantity of each line item across all order items; an order with no items gives
     * 0.
     */
    public int getTotalQuantity() {
        int totalQuantity = 0;
        if(!mOrderItems.isEmpty()) {
            for (OrderItem orderItem: mOrderItems) {
                List<LineItem> lineItems = orderItem.getLineItems();
                if(lineItems != null && !lineItems.isEmpty()) {
                    for(LineItem lineItem: lineItems) {
                        totalQuantity += lineItem.getQuantity();
                    }
                }
            }
        }
        return totalQuantity;
    }

    /**
     * A limit of 0 or less, or no print service, means no limit and gives 0. With limit 10 and
     * total 13 this returns 3; with total 7 it returns -3, so callers compare the result against
     * 0.
     */
    public int getExcessOfTotalQuantity() {
        if(mPrintService != null) {
            int limit = mPrintService.getPrintQuantityLimit();
            if(limit > 0) {
                return getTotalQuantity() - limit;
            }
        }
        return 0;
    }

    public PrintServiceShippingMethod getShippingMethod() {
        return shippingMethod;
    }

    public void setShippingMethod(PrintServiceShippingMethod shippingMethod) {
        this.shippingMethod = shippingMethod;
    }

    public List<PrintServiceShippingMethod> getAvailableShippingMethods() {
        return availableShippingMethods;
    }

    public void setAvailableShippingMethods(List<PrintServiceShippingMethod> availableShippingMethods) {
        this.availableShippingMethods = availableShippingMethods;
    }

    public boolean doesAcceptTerms() {
        return acceptTerms;
    }

    public void setAcceptTerms(boolean acceptTerms) {
        this.acceptTerms = acceptTerms;
    }

    public boolean doesReceiveSms() {
        return receiveSms;
    }

    public void setReceiveSms(boolean receiveSms) {
        this.receiveSms = receiveSms;
    }

    public boolean isReOrder() {
        return isReOrder;
    }

    public void setReOrder(boolean reOrder) {
        isReOrder = reOrder;
    }

    public String getReOrderCountry() {
        return reOrderCountry;
    }

    public void setReOrderCountry(String reOrderCountry) {
        this.reOrderCountry = reOrderCountry;
    }

}
