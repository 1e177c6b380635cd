/*
 * Static helpers that pick a print service by id, price its products and build the sorted product
 * list shown for an order. Pricing has two paths: getPrice uses retailer prices when a store is
 * set and isDisplayRetailerPricing agrees, and otherwise matches the current country's currency.
 * getCurrentCurrency uses the same check to decide whether to show the retailer currency that
 * setRetailerCurrency saved on the order. getProducts takes the store's products (limited to those
 * the service offers) or else the service's own products, drops invalid or unpriced ones through
 * removeInvalidProduct, which calls getPrice, and then sorts with sProductComparator. The filter
 * methods narrow service lists for single-retailer mode and for pickup.
 */
package com.zenvatia.printicularandroid.util;

import android.content.Context;
import android.text.TextUtils;

import com.galvaren.printicularsdk.model.jsonapi.Price;
import com.galvaren.printicularsdk.model.jsonapi.PrintService;
import com.galvaren.printicularsdk.model.jsonapi.Product;
import com.galvaren.printicularsdk.model.jsonapi.Store;
import com.galvaren.printicularsdk.model.jsonapi.types.FulfillmentType;
import com.zenvatia.printicularandroid.model.LineItem;
import com.zenvatia.printicularandroid.model.OrderItem;
import com.zenvatia.printicularandroid.model.PrinticularOrder;
import com.zenvatia.printicularandroid.settings.CountrySettings;
import com.zenvatia.printicularandroid.settings.PrintServiceSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class PrintServiceUtils {

    /**
     * Orders products by position descending when both have one, puts a product with a position
     * before one without, and orders two without by category id ascending; ties fall back to area
     * (height times width, 0 without a size) ascending, so a 4x6 (24) sorts before a 5x7 (35).
     */
    private static Comparator<Product> sProductComparator = (product1, product2) -> {
        // When both products have a position, the reversed compareTo puts the higher position
        // first; equal positions fall through to the area check.
        if (product1.getPosition() != null && product2.getPosition() != null) {
            int compare = product2.getPosition().compareTo(product1.getPosition());
            if (compare != 0) {
                return compare;
            }
        } else if (product1.getPosition() != null || product2.getPosition() != null) {
            // Exactly one product has a position here, and that one sorts first.
            return product1.getPosition() != null ? -1 : 1;
        } else {
            // Two products without a position are ordered by category id, and the same category
            // falls through to the area check.
            int compare = product1.getCategoryId().compareTo(product2.getCategoryId());
            if (compare != 0) {
                return compare;
            }
        }
        // A missing height counts as area 0, so among otherwise tied products a sizeless one sorts
        // first.
        double size1 = product1.getHeight() == null ? 0 : product1.getHeight() * product1.getWidth();
        double size2 = product2.getHeight() == null ? 0 : product2.getHeight() * product2.getWidth();
        if (size1 < size2) {
            return -1;
        } else if (size1 == size2) {
            return 0;
        } else {
            return 1;
        }
    };

    /**
     * The order's print service is replaced even when no id matches, in which case it becomes
     * null.
     */
    public static void setTargetPrintService(PrinticularOrder order, List<PrintService> printServices, int printServiceId, Context context) {
        PrintService printService = getPrintServiceById(printServices, printServiceId);
        order.setPrintService(printService);
    }

    /**
     * Linear scan that parses each service id as an int; a non-numeric id makes Integer.parseInt
     * throw, which ends the search; returns null when nothing matches.
     */
    public static PrintService getPrintServiceById(List<PrintService> printServices, int id) {
        for (PrintService printService : printServices) {
            if (Integer.parseInt(printService.getId()) == id) {
                return printService;
            }
        }
        return null;
    }

    /**
     * Reads prices straight from the given product rather than from a service, and returns the
     * first price in the current country's currency, or null if there is none.
     */
    public static Double getPrintServicePrice(Context context, Product product) {
        String currency = GeneralUtils.getCurrentCountry(context).getCurrencySettings().getCurrency();
        List<Price> prices = product.getPrices();
        for (Price p : prices) {
            if (GeneralUtils.isTheSameCurrency(currency, p.getCurrency())) {
                return p.getTotal();
            }
        }
        return null;
    }

    public static Double getPrice(Context context, PrintService printService, Product product, Store store) {
        return getPrice(GeneralUtils.getCurrentCountry(context), printService, product, store);
    }

    /**
     * Example: with a store set, a multi-retailer setup and service id 13, retailer pricing is
     * used; if that finds no price for the store's retailer the result is null, with no fallback
     * to currency pricing.
     */
    public static Double getPrice(CountrySettings settings, PrintService printService, Product product, Store store) {
        if (store != null && isDisplayRetailerPricing(printService, settings)) {
            return getRetailerPricing(printService, product, store);
        } else {
            return getDefaultPricing(settings, printService, product);
        }
    }

    /**
     * Looks the product up by id in the service's own list, so it is that entry's prices that
     * count and not those on the passed product; the first currency match wins, and null comes
     * back when the id is not listed or no currency matches.
     */
    private static Double getDefaultPricing(CountrySettings countrySettings, PrintService printService, Product product) {
        List<Product> products = printService.getProducts();
        String currency = countrySettings.getCurrencySettings().getCurrency();
        for (Product currentProduct : products) {
            if (!currentProduct.getId().equals(product.getId())) {
                continue;
            }
            if (currentProduct == null || currentProduct.getPrices() == null) {
                continue;
            }
            for (Price price : currentProduct.getPrices()) {
                if (GeneralUtils.isTheSameCurrency(currency, price.getCurrency())) {
                    return price.getTotal();
                }
            }
        }
        return null;
    }

    /**
     * Picks the first price whose retailer id equals the store's, ignoring case; the price's
     * currency is not checked, and prices without a retailer id are skipped.
     */
    private static Double getRetailerPricing(PrintService printService, Product product, Store store) {
        List<Product> products = printService.getProducts();
        for (Product currentProduct : products) {
            if (!currentProduct.getId().equals(product.getId())) {
                continue;
            }

            for (Price price : currentProduct.getPrices()) {
                if (price.getRetailerId() == null) {
                    continue;
                }

                if (price.getRetailerId().equalsIgnoreCase(store.getRetailerId())) {
                    return price.getTotal();
                }
            }
        }
        return null;
    }

    /**
     * Walks the store's products in order and saves the currency of the first matching service
     * price for the store's retailer, then stops; when nothing matches, the order's retailer
     * currency keeps its previous value.
     */
    public static void setRetailerCurrency(PrinticularOrder order) {
        PrintService printService = order.getPrintService();
        Store store = order.getStore();
        if (printService == null || store == null || store.getProducts() == null || store.getProducts().size() == 0) {
            return;
        }

        for (Product storeProduct : store.getProducts()) {
            for (Product product : printService.getProducts()) {
                if (!product.getId().equals(storeProduct.getId())) {
                    continue;
                }

                for (Price price : product.getPrices()) {
                    if (price.getRetailerId() == null) {
                        continue;
                    }

                    if (price.getRetailerId().equalsIgnoreCase(store.getRetailerId())) {
                        order.setRetailerCurrency(price.getCurrency());
                        return;
                    }
                }
            }
        }
    }

    /**
     * Returns the order's retailer currency when the country has no currency or when retailer
     * pricing applies, so it depends on setRetailerCurrency having run for the current store; this
     * check uses the app-wide print service settings rather than a country's.
     */
    public static String getCurrentCurrency(Context context, PrinticularOrder order) {
        String sdkCurrency = GeneralUtils.getCurrentCountry(context).getCurrencySettings().getCurrency();
        if (TextUtils.isEmpty(sdkCurrency) || isDisplayRetailerPricing(context, order.getPrintService())) {
            return order.getRetailerCurrency();
        }
        return sdkCurrency;
    }

    /**
     * For a reorder with a country code, returns the CountrySettings value whose country code
     * equals it; it falls back to the current country when the order is not a reorder, has no
     * code, or no value matches.
     */
    public static CountrySettings getCountrySettingsRespectReorder(Context context, PrinticularOrder order) {
        if (order.isReOrder() && order.getReOrderCountry() != null) {
            CountrySettings reOrderCountry = null;
            for (CountrySettings country : CountrySettings.values()) {
                String countryCode = country.getCountryInfo().getCountryCode();
                if (order.getReOrderCountry().equals(countryCode)) {
                    reOrderCountry = country;
                    break;
                }
            }
            if (reOrderCountry == null) {
                return GeneralUtils.getCurrentCountry(context);
            }

            return reOrderCountry;
        }
        return GeneralUtils.getCurrentCountry(context);
    }

    public static List<Product> getProducts(Context context, PrinticularOrder order) {
        List<Product> products;
        Store store = order.getStore();
        PrintService printService = order.getPrintService();

        // A store without products means the service's own products are used, and when the service
        // has none either the result is an empty list.
        if (store == null || store.getProducts() == null || store.getProducts().isEmpty()) {
            if (printService != null && printService.getProducts() != null && !printService.getProducts().isEmpty()) {
                // getProducts builds a new list on every call, so the removal and sort below
                // leave the service's products as they are.
                products = printService.getProducts();
            } else {
                products = new ArrayList<>();
            }
        } else {
            // A store with products limits the list to the products of that store which the
            // service also offers.
            products = getAvailableStoreProducts(order.getPrintService(), store);
        }
        // Filtering runs before sorting, so the comparator only orders products that survived.
        removeInvalidProduct(context, order, products);
        Collections.sort(products, sProductComparator);
        return products;
    }

    /**
     * Keeps the store's order but adds the service's Product objects, which carry the prices. For
     * example, store ids [5, 9, 2] against service ids [2, 5] give the service's 5 then 2. Store
     * products the service lacks are dropped, and a repeated store id adds the same product twice.
     */
    private static List<Product> getAvailableStoreProducts(PrintService printService, Store store) {
        List<Product> printServiceProducts = printService.getProducts();
        List<Product> storeProducts = store.getProducts();
        List<Product> products = new ArrayList<>();
        if (printServiceProducts == null || storeProducts == null) {
            return products;
        }

        for (Product storeProduct : storeProducts) {
            for (Product pickupProduct : printServiceProducts) {
                if (storeProduct.getId().equals(pickupProduct.getId())) {
                    products.add(pickupProduct);
                    break;
                }
            }
        }
        return products;
    }

    /**
     * Remove products from the list based on the criteria.
     * Remove: product that has no width or height, is unavailable or has no price
     */
    private static void removeInvalidProduct(Context context, PrinticularOrder order, List<Product> products) {
        // Kiosk services skip every check, so their products keep missing sizes and prices; a
        // non-empty list needs the order to have a print service.
        if (products == null || products.isEmpty() || order.getPrintService().getFulfillmentType() == FulfillmentType.KIOSK) {
            return;
        }

        Iterator<Product> iterator = products.iterator();
        while (iterator.hasNext()) {
            Product currentProduct = iterator.next();
            if (shouldRemoveProduct(context, currentProduct, order)) {
                iterator.remove();
            } else {
                // A product that passes the size and availability checks is still dropped when
                // getPrice finds nothing, for example under retailer pricing with no price for the
                // order's store.
                if (getPrice(context, order.getPrintService(), currentProduct, order.getStore()) == null) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * True for a null product, a missing or zero width or height, a product FirebaseSettings
     * reports as unavailable, or a special product that is not yet allowed.
     */
    private static boolean shouldRemoveProduct(Context context, Product currentProduct, PrinticularOrder order) {
        return currentProduct == null || currentProduct.getWidth() == null || currentProduct.getHeight() == null
                || currentProduct.getWidth() == 0 || currentProduct.getHeight() == 0
                || !FirebaseSettings.isProductAvailable(context, currentProduct)
                || !isNormalOrValidSpecialProduct(context, currentProduct, order);
    }

    /**
     * Keeps the product when special store search is off, when the product is not in a special
     * category, or when the order already holds its category id, the kind of id
     * SpecialProductValidator adds after a store search.
     */
    private static boolean isNormalOrValidSpecialProduct(Context context, Product currentProduct, PrinticularOrder order) {
        return !FirebaseSettings.isSpecialProductStoreSearchEnabled(context)
                || !ProductUtils.INSTANCE.isSpecialCategoryProduct(currentProduct)
                || order.getAvailableSpecialCategoryIds().contains(currentProduct.getCategoryId());
    }

    /**
     * Only allow printServices based whether single retailer or not
     */
    public static List<PrintService> filterPrintServices(Context context, List<PrintService> printServices) {
        // Null input gives null; any other input gives a new list.
        if (printServices == null) {
            return null;
        }
        final PrintServiceSettings printServiceSettings = GeneralUtils.getPrintServiceSettings(context);
        List<PrintService> filteredPrintService = new ArrayList<>();
        // In single-retailer mode it keeps the service whose id matches the preferred pickup id,
        // compared as text ignoring case, plus every delivery service; otherwise it copies all
        // services.
        if (GeneralUtils.isSingleRetailer(context)) {
            for (PrintService printService : printServices) {
                if (printService.getId().equalsIgnoreCase(String.valueOf(printServiceSettings.getPreferredPickupPrintServiceId()))) {
                    filteredPrintService.add(printService);
                } else if (printService.getFulfillmentType() == FulfillmentType.DELIVERY) {
                    filteredPrintService.add(printService);
                }
            }
        } else {
            filteredPrintService.addAll(printServices);
        }
        return filteredPrintService;
    }

    /**
     * Checking the functionality to only allow pickup
     */
    public static List<PrintService> filterPickupPrintServices(Context context, List<PrintService> printServices) {
        if (printServices == null) {
            return null;
        }
        // Runs the single-retailer filter first, so in that mode at most the services whose id
        // matches the preferred pickup id can survive this pickup filter.
        List<PrintService> printServicesForSingleRetailer = filterPrintServices(context, printServices);
        List<PrintService> pickupPrintServices = new ArrayList<>();
        for (PrintService printService : printServicesForSingleRetailer) {
            if (printService.getFulfillmentType() == FulfillmentType.PICKUP) {
                pickupPrintServices.add(printService);
            }
        }
        return pickupPrintServices;
    }

    public static boolean isShowingOrderNumber(PrintService printService) {
        return printService != null && isShowingOrderNumber(printService.getId());
    }

    /**
     * A non-numeric id gives false, as do the ids listed in the switch; any other numeric id gives
     * true.
     */
    private static boolean isShowingOrderNumber(String printServiceId) {
        try {
            int targetPrintServiceId = Integer.parseInt(printServiceId);
            // Print services that don't show an order number
            switch (targetPrintServiceId) {
                case 2:
                case 7:
                case 23:
                case 34:
                case 18:
                case 19:
                    return false;
                default:
                    return true;
            }
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Reads the app-wide print service settings, while the CountrySettings overload reads that
     * country's settings.
     */
    private static boolean isDisplayRetailerPricing(Context context, PrintService printService) {
        return isDisplayRetailerPricing(printService, GeneralUtils.getPrintServiceSettings(context));
    }

    private static boolean isDisplayRetailerPricing(PrintService printService, CountrySettings countrySettings) {
        return isDisplayRetailerPricing(printService, countrySettings.getPrintServiceSettings());
    }

    /**
     * False for a null service or in single-retailer mode; otherwise true only for service id 13,
     * and a non-numeric id gives false.
     */
    private static boolean isDisplayRetailerPricing(PrintService printService, PrintServiceSettings printServiceSettings) {
        if (printService == null || printServiceSettings.isSingleRetailer()) {
            return false;
        }

        int printServiceId;
        try {
            printServiceId = Integer.parseInt(printService.getId());
        } catch (NumberFormatException e) {
            return false;
        }

        switch (printServiceId) {
            case 13:
                return true;
        }

        return false;
    }


    /**
     * Needs a context, the shipping options flag, an order whose service id is the string "21",
     * and items from no more than one category.
     */
    public static boolean isShippingOptionEnabled(Context context, PrinticularOrder order) {
        return context != null && FirebaseSettings.isShippingOptionsEnable(context)
                && order != null && order.getPrintService() != null && String.valueOf(21).equals(order.getPrintService().getId())
                && !doesExceedShippingOptionCategoryLimit(order);
    }

    /**
     * Collects distinct category names across all line items of all order items; for example, two
     * items in category A and one in B give 2, which exceeds the limit. A null name counts as one
     * distinct value.
     */
    private static boolean doesExceedShippingOptionCategoryLimit(PrinticularOrder order) {
        List<String> uniqueCategories = new ArrayList<>();
        for (OrderItem orderItem : order.getOrderItems()) {
            for (LineItem lineItem : orderItem.getLineItems()) {
                if (!uniqueCategories.contains(lineItem.getProduct().getCategoryName())) {
                    uniqueCategories.add(lineItem.getProduct().getCategoryName());
                }
            }
        }
        return uniqueCategories.size() > 1; // 1 is the maxsize of categories allowed
    }
}
